/*
 * Shows the menu screen: a search box with a recent-keyword history and server search suggestions,
 * above a scrolling menu of a category strip, a topics list, an app list and a "more" list. The
 * Topics, App and More buttons switch which list is visible, and the Homepage button opens a
 * separate activity. On view creation it wires the views, requests search suggestions and
 * registers two broadcast receivers. On resume it requests the menu feed, using a URL built from
 * the cached config, until one response has arrived; that response starts the topics and app
 * requests, and every result comes back through onResponseListener keyed by request code.
 * selectedManageBtn, SEARCH_MODE and searchKeywordList are shared across the click, key, receiver
 * and response callbacks, and the last menu response is kept in preferences for offline use.
 */
package com.norrovia.dhdev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.AppSettingsActivity;
import com.norrovia.dhdev.activity.CategoryActivity;
import com.norrovia.dhdev.activity.CompleteProfileActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.ManageHomePageActivity;
import com.norrovia.dhdev.activity.MyProfileBenefitsActivity;
import com.norrovia.dhdev.activity.MyProfileRegistrationFormActivity;
import com.norrovia.dhdev.activity.SearchResultActivity;
import com.norrovia.dhdev.activity.SubCategoryActivity;
import com.norrovia.dhdev.activity.WebViewActivity;
import com.norrovia.dhdev.adapter.AppMenuAdapter;
import com.norrovia.dhdev.adapter.CategoryMenuAdapter;
import com.norrovia.dhdev.adapter.ExpandableMenuAdapter;
import com.norrovia.dhdev.adapter.MoreAdapter;
import com.norrovia.dhdev.adapter.SugestKeywordAdapter;
import com.norrovia.dhdev.adapter.SugestionAdapter;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnSugestClickListener;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.menu.AppData;
import com.norrovia.dhdev.model.menu.AppItems;
import com.norrovia.dhdev.model.menu.MenuResponse;
import com.norrovia.dhdev.model.menu.Subcategory;
import com.norrovia.dhdev.model.menu.TopicParentItem;
import com.norrovia.dhdev.model.menu.TopicsResponse;
import com.norrovia.dhdev.model.searchtag.SearchSuggestionsResponse;
import com.norrovia.dhdev.model.searchtag.Suggestions;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view kept from initView so onResume can install the back-key listener on it through
     * handleBackPress.
     */
    private View mView;
    private MoreAdapter mMoreAdapter;
    private RecyclerView mMoreRecyclerView;
    private AppMenuAdapter mAppMenuAdapter;
    private RecyclerView mAppMenuRecyclerView;
    private CategoryMenuAdapter mCategoryMenuAdapter;
    private RecyclerView mCategoryMenuRecyclerView;
    private ExpandableListView mExpandableMenuListView;
    private ExpandableMenuAdapter listAdapter;
    private TextView mExpandableMenuTitle;
    private TextView mAppMenuTitle;
    private TextView mMoreTitle;
    private EditText mSearchBox;
    private ImageView mSearchIcon;
    private ImageView mSearchBack;
    private RecyclerView rvSugestion;
    private RecyclerView rvSugestKeyword;
    private NestedScrollView mNestedscrollMenu;
    private LinearLayout mSearchSuggestionsLayout;
    /**
     * clearUserSearchHistory is the link that wipes the saved keyword history; it is made visible
     * whenever a history exists or a new keyword is saved.
     */
    private TextView selectSuggestions,clearUserSearchHistory;
    /**
     * True while the search layout should take the back key; onResume recomputes it from the
     * visibility of the suggestions layout, and the back arrow and back key set it false.
     */
    private boolean SEARCH_MODE = true;
    /**
     * Registered in onViewCreated and unregistered in onDestroy; it only raises
     * isCategoryRefreshRequired, and the refresh itself happens in onResume.
     */
    private BroadcastReceiver clearCountReceiver;
    /**
     * Set by the badge-count broadcast and cleared in onResume once the category adapter exists
     * and has been notified.
     */
    private boolean isCategoryRefreshRequired = false;
    /**
     * Set only when a MENU_LIST_DATA response arrives, so offline starts and failed requests leave
     * it false and each onResume tries the menu request again.
     */
    private boolean isMenuDataSet = false;
    private BroadcastReceiver searchBoxReceiver;
    /**
     * True when the search box was opened by the "open_search_box" broadcast; the back arrow then
     * clears it and returns the host to its home fragment.
     */
    private boolean isReceivedSearchBoxCallback = false;
    /**
     * Name of the selected section button kept as a string; it starts as "mManageTopicsMenuBtn"
     * and setExpandableListData compares against that value before showing the topics list.
     */
    String selectedManageBtn = "";
    private SugestionAdapter sugestionAdapter;
    private SugestKeywordAdapter sugestKeywordAdapter;
    /**
     * Recent search keywords, oldest first, capped at five by saveKeywords and mirrored in the
     * "save_keyword" preference.
     */
    List<String> searchKeywordList = new ArrayList<>();
    /**
     * Last topics data received; onResume walks it to collapse any expanded groups.
     */
    List<TopicParentItem> topicParentItems = new ArrayList<>();
    TextView mManageHomepageMenuBtn,mManageAppMenuBtn,mManageMoreBtn,mManageTopicsMenuBtn;
    /**
     * Topic group most recently clicked; both the group and child click listeners overwrite it
     * before using it.
     */
    TopicParentItem parentItem;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates without attaching; the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu_layout, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mNetworkUtility is an inherited field; it is assigned here because the section-button
        // clicks in onClick check the network through it.
        mNetworkUtility = NetworkUtility.getInstance();

        // initView must run first: the suggestion response started by getSearchList sets an
        // adapter on rvSugestion, which initView looks up.
        initView(view);
        getSearchList();

        // Both receivers are registered on the host context, so they stay registered until
        // onDestroy and not only while the view is visible.
        registerBadgeCountReceiver();

        registerSearchBoxReceiver();
    }

    /**
     * Listens for "clear_action_notification_badge_count" so the category strip can be redrawn
     * with cleared badges when this screen next resumes.
     */
    private void registerBadgeCountReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("clear_action_notification_badge_count");

        // Drops an earlier receiver first so that calling this twice never leaves two receivers
        // registered at once.
        if (clearCountReceiver != null) {
            mContext.unregisterReceiver(clearCountReceiver);
        }
        clearCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // The action is compared ignoring case, although the filter already limits
                // delivery to this one action.
                if (action != null && action.equalsIgnoreCase("clear_action_notification_badge_count")) {
                    isCategoryRefreshRequired = true;
                }
            }
        };
        mContext.registerReceiver(clearCountReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onViewCreated; unregistering them here stops callbacks
        // from reaching views that are being torn down.
        mContext.unregisterReceiver(clearCountReceiver);
        mContext.unregisterReceiver(searchBoxReceiver);
    }

    /**
     * Looks up every view, attaches this fragment as click listener, sets the initial Topics
     * selection and, inside HomeActivity, fills in the drawer header name and actions.
     */
    private void initView(View view) {
        clearUserSearchHistory = view.findViewById(R.id.clearUserSearchHistory);
        clearUserSearchHistory.setOnClickListener(this);

        rvSugestion = view.findViewById(R.id.rvSugestion);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvSugestion.setLayoutManager(linearLayoutManager);

        rvSugestKeyword = view.findViewById(R.id.rvSugestKeyword);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        rvSugestKeyword.setLayoutManager(lm);

        // Runs after clearUserSearchHistory and rvSugestKeyword are found, because the adapter
        // setup shows or hides the clear link and attaches to that list.
        setSugestKeywordAdapter();

        mView = view;
        mSearchBack = view.findViewById(R.id.ic_search_back);
        mSearchIcon = view.findViewById(R.id.search);
        mSearchIcon.setOnClickListener(this);
        mSearchBack.setOnClickListener(this);
        // progressBar and mErrorMessage are inherited fields; they are assigned here so
        // hideProgressIndicators and showErrorMessage have views to change.
        progressBar = view.findViewById(R.id.progressBar);
        mErrorMessage = view.findViewById(R.id.errorMessage);
        mNestedscrollMenu = view.findViewById(R.id.nestedscroll);
        mAppMenuTitle = view.findViewById(R.id.appText);
        mMoreTitle = view.findViewById(R.id.moreText);

        mManageHomepageMenuBtn = view.findViewById(R.id.manage_homepage);
        mManageHomepageMenuBtn.setOnClickListener(this);

        mManageAppMenuBtn = view.findViewById(R.id.manage_app);
        mManageAppMenuBtn.setOnClickListener(this);

        mManageMoreBtn = view.findViewById(R.id.manage_more);
        mManageMoreBtn.setOnClickListener(this);

        mManageTopicsMenuBtn = view.findViewById(R.id.manage_topics);
        mManageTopicsMenuBtn.setOnClickListener(this);

        // Homepage, App and More start in the disabled style and Topics in the selected style,
        // matching the selectedManageBtn value set just below.
        mManageHomepageMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
        mManageHomepageMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));

        mManageAppMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
        mManageAppMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));

        mManageMoreBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
        mManageMoreBtn.setTextColor(mContext.getColor(R.color.menu_selected));

        mManageTopicsMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector));
        mManageTopicsMenuBtn.setTextColor(mContext.getColor(R.color.no_change_white));
        selectedManageBtn = "mManageTopicsMenuBtn";

        mExpandableMenuTitle = view.findViewById(R.id.topicText);
        mExpandableMenuListView = view.findViewById(R.id.expandable_list_view);
        mCategoryMenuRecyclerView = view.findViewById(R.id.recycler_view_category);
        // The category strip scrolls sideways, while the app, more and suggestion lists scroll
        // vertically.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mCategoryMenuRecyclerView.setLayoutManager(linearLayoutManager1);
        mAppMenuRecyclerView = view.findViewById(R.id.app_recyclerview);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        mAppMenuRecyclerView.setLayoutManager(linearLayoutManager2);
        mMoreRecyclerView = view.findViewById(R.id.menu_recyclerview);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
        mMoreRecyclerView.setLayoutManager(linearLayoutManager3);

        // The header views are fields of HomeActivity, so the name and the two header click
        // actions are wired only when that activity is the host.
        if (mContext instanceof HomeActivity) {

            // A logged-in user with a stored name shows that name, one with an empty name shows
            // data_not_available, and a logged-out user shows "Guest"; a logged-in user without a
            // stored user object leaves the header unchanged.
            if (mSharedPreferenceManager.getBoolean("is_user_logged_in", false)) {
                User userModel = mSharedPreferenceManager.getObject("user_data", User.class);
                if (userModel != null) {
                    if (!TextUtils.isEmpty(userModel.getName())) {
                        ((HomeActivity) mContext).setUserName(userModel.getName());
                    } else {
                        ((HomeActivity) mContext).setUserName(getString(R.string.data_not_available));
                    }
                }
            } else {
                ((HomeActivity) mContext).setUserName("Guest");
            }

            ((HomeActivity) mContext).mSettingMenuHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchSettingActivity(mContext, AppSettingsActivity.class);
                }
            });

            ((HomeActivity)mContext).mUserNameMenuHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchApplicableMyProfileScreen();
                }
            });
        }

        mSearchBox = view.findViewById(R.id.search_box);
        mSearchSuggestionsLayout = view.findViewById(R.id.search_tag_layout);
        mSearchBox.setOnClickListener(this);
        // Handles the keyboard search action the same way as the search icon: analytics, hide
        // keyboard, record history, then open the results screen.
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input counts as empty and shows the toast instead of
                    // searching.
                    if (!TextUtils.isEmpty(mSearchBox.getText().toString().trim())) {
                        String searchText = mSearchBox.getText().toString().trim();
                        if (!TextUtils.isEmpty(searchText)) {
                            addAnalyticsSearchItem(searchText);
                        }
                        Utils.hideSoftKeyboard(v);
                        saveKeywords(searchText);
                        // History gets the trimmed text while the preference and the results
                        // screen get the raw text; for "  news " the history holds "news" and the
                        // search runs on "  news ".
                        mSharedPreferenceManager.saveString("search_keyword", mSearchBox.getText().toString() + "");
                        launchSearchResultActivity(mContext, SearchResultActivity.class, mSearchBox.getText().toString());
                        // Returning true consumes the search action; any other action, or an empty
                        // box, returns false so the editor applies its default handling.
                        return true;
                    } else {
                        showToast(mContext, "Please enter search keyword.");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds the history list from the "save_keyword" preference; when that preference is absent,
     * the field keeps its current list and the clear link is hidden.
     */
    private void setSugestKeywordAdapter() {

        if (mSharedPreferenceManager.getStringArray("save_keyword") != null) {
            clearUserSearchHistory.setVisibility(View.VISIBLE);
            searchKeywordList = mSharedPreferenceManager.getStringArray("save_keyword");
        } else {
            clearUserSearchHistory.setVisibility(View.GONE);
        }
        // Tapping a history entry fills the box, moves the cursor to the end, re-saves the keyword
        // (nothing changes if it is already present) and opens the results screen.
        sugestKeywordAdapter = new SugestKeywordAdapter(mContext, searchKeywordList,
                new OnSugestClickListener() {
                    @Override
                    public void onClickSugestion(String searchedKeyword) {
                        if (!TextUtils.isEmpty(searchedKeyword)) {
                            addAnalyticsSearchItem(searchedKeyword);
                        }

                        mSearchBox.setText(searchedKeyword);
                        mSearchBox.setSelection(searchedKeyword.length());
                        saveKeywords(searchedKeyword);
                        mSharedPreferenceManager.saveString("search_keyword", searchedKeyword + "");
                        launchSearchResultActivity(mContext, SearchResultActivity.class, searchedKeyword);
                    }
                });
        rvSugestKeyword.setAdapter(sugestKeywordAdapter);
    }

    /**
     * Adds a keyword to the history only if an identical string is not already in it, so a
     * repeated search keeps its old position rather than moving to the end.
     */
    private void saveKeywords(String keyword) {
        if (searchKeywordList != null) {
            if (!searchKeywordList.contains(keyword)) {
                clearUserSearchHistory.setVisibility(View.VISIBLE);
                // keep only the five most recent keywords
                if (searchKeywordList != null && searchKeywordList.size() == 5) {
                    // With [a, b, c, d, e] stored and "f" searched, the oldest entry "a" is
                    // removed and the list becomes [b, c, d, e, f].
                    searchKeywordList.remove(0);
                    searchKeywordList.add(keyword);
                } else {
                    searchKeywordList.add(keyword);
                }
                // The whole list is written back under "save_keyword" after each change so
                // setSugestKeywordAdapter can rebuild it on the next view creation.
                mSharedPreferenceManager.saveStringArray((ArrayList<String>) searchKeywordList, "save_keyword");
                if (sugestKeywordAdapter != null) {
                    sugestKeywordAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Chooses the profile screen from two stored flags: logged in with saved preferences opens the
     * complete profile, logged in without them opens the benefits screen, and logged out opens the
     * registration form.
     */
    private void launchApplicableMyProfileScreen() {
        boolean userLoginSts = SharedPreferenceManager.getInstance(mContext).getBoolean("is_user_logged_in", false);
        boolean isUserPreferred = SharedPreferenceManager.getInstance(mContext).getBoolean("is_user_preferences_saved", false);
        Intent intent = null;
        if (userLoginSts && isUserPreferred) {
            intent = new Intent(mContext, CompleteProfileActivity.class);
        } else if (userLoginSts) {
            intent = new Intent(mContext, MyProfileBenefitsActivity.class);
        } else {
            intent = new Intent(mContext, MyProfileRegistrationFormActivity.class);
        }
        mContext.startActivity(intent);
    }

    /**
     * Builds the menu feed URL from the cached config as baseUrl plus the feedUrl of the first
     * bottom-navigation entry whose type matches the MENU type, ignoring case. It returns "" when
     * there is no config, no entries, no match, or an empty baseUrl.
     */
    private String getMenuAPi() {

        String menuApi = "";
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel mConfigModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String baseUrl = mConfigModel.getBaseUrl();
            if (mConfigModel.getBottomNavigation() != null && mConfigModel.getBottomNavigation().size() > 0) {
                List<BottomNavigation> mBottomNavigationData = mConfigModel.getBottomNavigation();
                for (int i = 0; i < mBottomNavigationData.size(); i++) {
                    String type = mBottomNavigationData.get(i).getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase(BottomNavigationViewType.MENU.getType())) {
                            if (!TextUtils.isEmpty(baseUrl)) {
                                menuApi = baseUrl + mBottomNavigationData.get(i).getFeedUrl();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return menuApi;
    }

    private void getMenuResponse() {

        // Online with a URL it shows progress and requests the menu; online without a URL it shows
        // the retry message; offline it falls back to the copy saved from the last response.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String menuApi = getMenuAPi();
            if (!TextUtils.isEmpty(menuApi)) {
                showProgress();
                getMenuData(RequestCode.MENU_LIST_DATA, menuApi);
            } else {
                showErrorMessage(getString(R.string.please_retry));
            }
        } else {
            loadOfflineCategoryData();
        }
    }

    private void loadOfflineCategoryData() {
        // The stored object may be null on a first offline start; setCategoryMenuData then does
        // nothing.
        MenuResponse categoryResponse = mSharedPreferenceManager.getObject("MENU_CATEGORY", MenuResponse.class);
        setCategoryMenuData(categoryResponse);
    }

    private void saveCategoryDataOffline(MenuResponse categoryResponse) {
        // Called from setCategoryMenuData for every response whose data is present, so the offline
        // copy is the latest one seen.
        mSharedPreferenceManager.putObject("MENU_CATEGORY", categoryResponse);
    }

    /**
     * Requests the topics list only when online; offline it returns silently with no message, and
     * the progress shown here is hidden again in onResponseListener.
     */
    private void getTopicList(String url) {

        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            showProgress();
            getTopicListMenu(RequestCode.TOPICS_MENU_LIST, url);
        }
    }

    /**
     * Requests the app list only when online, under APP_MENU_LIST, with the same silent offline
     * behaviour as getTopicList.
     */
    private void getAppMenuList(String url) {

        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            showProgress();
            getAppSettingList(RequestCode.APP_MENU_LIST, url);
        }
    }

    /**
     * Passes the query to the results screen as the "searchText" extra and starts it from the
     * given context.
     */
    public void launchSearchResultActivity(Context context, Class targetActivity, String searchedText) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra("searchText", searchedText);
        context.startActivity(intent);
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onResumeFragment() {
    }

    @Override
    public void onPauseFragment() {

    }

    /**
     * Routes each network result by request code; every branch checks for a non-null object, and
     * any exception in the casts or handlers ends in the retry message.
     */
    @Override
    public void onResponseListener(int requestId, Object object) {
        try {
            // Progress and any earlier error message are cleared before the result is handled,
            // whichever request it belongs to.
            hideProgressIndicators();

            if (requestId == RequestCode.MENU_LIST_DATA && object != null) {
                // Marked before the data is applied, so onResume stops requesting the menu even if
                // the response holds no usable data.
                isMenuDataSet = true;
                MenuResponse menuModelResponse = (MenuResponse) object;
                setCategoryMenuData(menuModelResponse);
            }

            if (requestId == RequestCode.TOPICS_MENU_LIST && object != null) {
                TopicsResponse topicsResponse = (TopicsResponse) object;
                setExpandableListData(topicsResponse);
            }

            if (requestId == RequestCode.APP_MENU_LIST && object != null) {
                AppData appData = (AppData) object;
                setAppItemData(appData);
            }

            if (requestId == RequestCode.SEARCH_TAG_LIST && object != null) {
                SearchSuggestionsResponse searchSuggestionsResponse = (SearchSuggestionsResponse) object;
                if (searchSuggestionsResponse != null) {
                    if (searchSuggestionsResponse.getData() != null) {
                        // An empty suggestion list leaves the current suggestions and the stored
                        // keyword as they were.
                        if (searchSuggestionsResponse.getData().size() > 0) {
                            List<Suggestions> suggestionsList = searchSuggestionsResponse.getData();

                            setSugestionAdapter(suggestionsList);

                            // Stores the first suggestion's title under the same "search_keyword"
                            // key that each search action overwrites.
                            mSharedPreferenceManager.saveString("search_keyword", suggestionsList.get(0).getTitle());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    /**
     * Builds a new adapter for each suggestion response; tapping a suggestion runs the same steps
     * as tapping a history entry.
     */
    private void setSugestionAdapter(List<Suggestions> suggestionsList) {
        sugestionAdapter = new SugestionAdapter(mContext, suggestionsList,
                new OnSugestClickListener() {
                    @Override
                    public void onClickSugestion(String searchedKeyword) {

                        if (!TextUtils.isEmpty(searchedKeyword)) {
                            addAnalyticsSearchItem(searchedKeyword);
                        }

                        mSearchBox.setText(searchedKeyword);
                        mSearchBox.setSelection(searchedKeyword.length());
                        saveKeywords(searchedKeyword);
                        mSharedPreferenceManager.saveString("search_keyword", searchedKeyword + "");
                        launchSearchResultActivity(mContext, SearchResultActivity.class, searchedKeyword);
                    }
                });
        rvSugestion.setAdapter(sugestionAdapter);
    }

    /**
     * Null or empty topics data leaves the list, its adapter and topicParentItems unchanged.
     */
    private void setExpandableListData(TopicsResponse topicsResponse) {
        if (topicsResponse.getData() != null && topicsResponse.getData().size() > 0) {
            topicParentItems = topicsResponse.getData();

            // Shows the topics list only while Topics is the selected section, so a response that
            // arrives after switching to App or More stays hidden.
            if (!TextUtils.isEmpty(selectedManageBtn) && selectedManageBtn.equalsIgnoreCase("mManageTopicsMenuBtn"))
            {
                mExpandableMenuTitle.setVisibility(View.VISIBLE);
                mExpandableMenuListView.setVisibility(View.VISIBLE);
            }

            listAdapter = new ExpandableMenuAdapter(mContext, topicsResponse.getData());
            mExpandableMenuListView.setAdapter(listAdapter);

            // Returning true from the group click handles it fully, so tapping a topic opens its
            // category screen instead of expanding the group.
            mExpandableMenuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {

                    parentItem = topicsResponse.getData().get(groupPosition);
                    if (parentItem != null) {
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            String parentTitle = "";
                            if (!TextUtils.isEmpty(parentItem.getCategoryName())) {
                                parentTitle = parentItem.getCategoryName();
                            }
                            // Logs the tap with the topic name as category and the row id, as a
                            // string, as card position.
                            ClickItemBuilder clickItemBuilder = new ClickItemBuilder.Builder()
                                    .setItemName("cl_menu_topic")
                                    .setItemCategory(parentTitle)
                                    .setCardPosition("" + id).build();

                            addAnalyticsClickItem(clickItemBuilder);

                            // A topic without a URL shows the retry toast instead of opening an
                            // empty category screen.
                            if (!TextUtils.isEmpty(parentItem.getUrl())) {
                                launchCategoryActivity(parentItem.getUrl(), parentTitle);
                            } else {
                                showToast(mContext, getResources().getString(R.string.please_retry));
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                }
            });

            // A child tap gathers every subcategory of its parent, not only the tapped one, into
            // HomePageNodeData entries and passes the tapped index as CATEGORY_POS.
            mExpandableMenuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    List<HomePageNodeData> subCategoryData = new ArrayList<>();

                    parentItem = topicsResponse.getData().get(groupPosition);
                    Subcategory subChild = topicsResponse.getData().get(groupPosition).getSubcategories().get(childPosition);

                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        String parentTitle = "";
                        if (topicsResponse.getData() != null) {
                            if (!TextUtils.isEmpty(topicsResponse.getData().get(groupPosition).getCategoryName())) {
                                parentTitle = topicsResponse.getData().get(groupPosition).getCategoryName();
                            }
                        }
                        if (parentItem != null && parentItem.getSubcategories().size() > 0) {

                            // Nothing opens when the tapped subcategory has no URL, even though
                            // its siblings may have one.
                            if (!TextUtils.isEmpty(subChild.getUrl())) {
                                for (int i = 0; i < parentItem.getSubcategories().size(); i++) {
                                    HomePageNodeData subCategoryModel = new HomePageNodeData();
                                    subCategoryModel.setUrl(parentItem.getSubcategories().get(i).getUrl());
                                    subCategoryModel.setId(String.valueOf(parentItem.getSubcategories().get(i).getCategoryId()));
                                    subCategoryModel.setTitle(parentItem.getSubcategories().get(i).getCategoryName());
                                    subCategoryData.add(subCategoryModel);
                                }

                                // The parent topic URL is passed when present; otherwise an empty
                                // string is sent as category_url.
                                if (!TextUtils.isEmpty(parentItem.getUrl())) {
                                    launchSubCategoryActivity(subCategoryData, parentTitle, childPosition, parentItem.getUrl());
                                } else {
                                    launchSubCategoryActivity(subCategoryData, parentTitle, childPosition, "");
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }

                    // Returning false lets the list run its default child-click handling after the
                    // screen is launched.
                    return false;
                }
            });
        }
    }

    /**
     * The URL and title extras are added only when the URL is non-empty; otherwise the category
     * screen starts with no extras.
     */
    private void launchCategoryActivity(String url, String tilte) {
        Intent in = new Intent(mContext, CategoryActivity.class);
        if (!TextUtils.isEmpty(url)) {
            in.putExtra("category_url", url);
            in.putExtra("CategoryName", tilte);
        }
        mContext.startActivity(in);
    }

    private void launchSubCategoryActivity(List<HomePageNodeData> subChild, String categoryName, int categoryPosn, String parentUrl) {
        Intent in = new Intent(mContext, SubCategoryActivity.class);
        // The cast holds because the list passed in is built as an ArrayList of HomePageNodeData
        // in the child click listener.
        in.putParcelableArrayListExtra("SubCategory_Schema", (ArrayList<? extends Parcelable>) subChild);
        if (!TextUtils.isEmpty(categoryName)) {
            in.putExtra("CategoryName", categoryName);
        } else {
            // A null or empty category name is sent as "" so the extra is present in every case.
            in.putExtra("CategoryName", "");
        }

        in.putExtra("CATEGORY_POS", categoryPosn);
        in.putExtra("category_url", parentUrl);
        mContext.startActivity(in);
    }

    /**
     * Opens the web view with the URL as "api_url" and an empty "html_string".
     */
    private void launchWebView(String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("api_url", url);
        intent.putExtra("html_string", "");
        startActivity(intent);
    }

    /**
     * An empty or null app list keeps whatever adapter the app list already had.
     */
    private void setAppItemData(AppData appMenu) {
        if (appMenu.getData() != null && appMenu.getData().size() > 0) {
            mAppMenuAdapter = new AppMenuAdapter(appMenu.getData(), mContext);
            mAppMenuRecyclerView.setAdapter(mAppMenuAdapter);
        }
    }

    /**
     * Same rule as setAppItemData: a null or empty list leaves the More list untouched.
     */
    private void setMoreItemData(List<AppItems> appItemList) {
        if (appItemList != null && appItemList.size() > 0) {
            mMoreAdapter = new MoreAdapter(appItemList, mContext);
            mMoreRecyclerView.setAdapter(mMoreAdapter);
        }
    }

    /**
     * Applies a menu response: saves it for offline use, fills the category strip, renames the
     * Topics, App and More buttons from their view names, and starts the topics and app requests.
     * The More items come straight from this response, not from a separate request.
     */
    private void setCategoryMenuData(MenuResponse menuModelResponse) {
        if (menuModelResponse != null) {
            if (menuModelResponse.getData() != null) {
                saveCategoryDataOffline(menuModelResponse);

                // The strip is only made visible when categories exist; with none it keeps its
                // layout-defined visibility.
                if (menuModelResponse.getData().getCategory() != null && menuModelResponse.getData().getCategory().size() > 0) {
                    mCategoryMenuRecyclerView.setVisibility(View.VISIBLE);
                    mCategoryMenuAdapter = new CategoryMenuAdapter(menuModelResponse.getData().getCategory(), mContext);
                    mCategoryMenuRecyclerView.setAdapter(mCategoryMenuAdapter);
                }

                if (menuModelResponse.getData().getTopics() != null) {
                    if (!TextUtils.isEmpty(menuModelResponse.getData().getTopics().getUrl())) {
                        String topicApi = menuModelResponse.getData().getTopics().getUrl();
                        if(!TextUtils.isEmpty(menuModelResponse.getData().getTopics().getViewName()))
                        {
                            mManageTopicsMenuBtn.setText(menuModelResponse.getData().getTopics().getViewName());
                        }
                        // Starts the topics request; its result comes back as TOPICS_MENU_LIST and
                        // is handled by setExpandableListData.
                        getTopicList(topicApi);
                    }
                }

                if (menuModelResponse.getData().getApp() != null) {
                    if (!TextUtils.isEmpty(menuModelResponse.getData().getApp().getUrl())) {
                        String topicApi = menuModelResponse.getData().getApp().getUrl();
                        if(!TextUtils.isEmpty(menuModelResponse.getData().getApp().getViewName()))
                        {
                            mManageAppMenuBtn.setText(menuModelResponse.getData().getApp().getViewName());
                        }
                        // The local name topicApi here holds the app-list URL; the result returns
                        // as APP_MENU_LIST.
                        getAppMenuList(topicApi);
                    }
                }

                if (menuModelResponse.getData().getMore() != null && menuModelResponse.getData().getMore().getData().size() > 0) {
                    if(!TextUtils.isEmpty(menuModelResponse.getData().getMore().getViewName()))
                    {
                        mManageMoreBtn.setText(menuModelResponse.getData().getMore().getViewName());
                    }
                    setMoreItemData(menuModelResponse.getData().getMore().getData());
                }
            }
        }
    }

    /**
     * Returns baseUrl plus the configured suggestions page, or "" when the config, its baseUrl or
     * the page is missing.
     */
    private String getSearchData() {
        String baseUrl = "";
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null) {
            baseUrl = configModel.getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                if (!TextUtils.isEmpty(configModel.getSearchSuggestions_page())) {
                    String searchPage = configModel.getSearchSuggestions_page();

                    return baseUrl + searchPage;
                } else {
                    return "";
                }
            }
        }
        return "";
    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {
        // getString needs an attached fragment, so the retry message is shown only while the
        // fragment is added to an activity.
        if (getActivity() != null && isAdded()) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }


    /**
     * Dispatches taps for the search box, back arrow, search icon, clear-history link and the four
     * section buttons.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Tapping the box switches to the suggestions layout, forces the keyboard and lets the
            // back key close search.
            case R.id.search_box: {
                showSearchLayout();
                makeEditTextFocusable();
                SEARCH_MODE = true;
                break;
            }
            case R.id.ic_search_back: {
                mSearchBox.setText("");
                hideSearchLayout(view);
                this.SEARCH_MODE = false;

                // When the search box was opened by the broadcast, closing it also sends the host
                // back to its home fragment.
                if(isReceivedSearchBoxCallback){
                    isReceivedSearchBoxCallback = false;
                    ((HomeActivity)mContext).launchHomeFragmentFromMenuSearch();
                }
                break;
            }
            // Same flow as the keyboard search action, except the preference is written before the
            // history entry.
            case R.id.search: {
                if (!TextUtils.isEmpty(mSearchBox.getText().toString().trim())) {
                    String searchText = mSearchBox.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchText)) {
                        addAnalyticsSearchItem(searchText);
                    }
                    Utils.hideSoftKeyboard(view);
                    mSharedPreferenceManager.saveString("search_keyword", mSearchBox.getText().toString() + "");
                    saveKeywords(searchText);
                    launchSearchResultActivity(mContext, SearchResultActivity.class, mSearchBox.getText().toString());
                } else {
                    showToast(mContext, getString(R.string.enter_search_keyword));
                }
                break;
            }

            case R.id.clearUserSearchHistory: {
                clearUserSearchHistoryData();
                break;
            }

            // Only records the selection and logs the tap; it opens another screen and leaves the
            // button styles unchanged.
            case R.id.manage_homepage: {
                selectedManageBtn = "mManageHomepageMenuBtn";
                addAnalyticsClickItem(new ClickItemBuilder.Builder().setItemName("cl_menu_manage_hp").build());
                openManageHomepageActivity();
                break;
            }

            case R.id.manage_more: {

                selectedManageBtn = "mManageMoreBtn";

                // The restyle and list switch run only when the More list is hidden, so tapping
                // More while it is already shown does nothing.
                if(mMoreRecyclerView.getVisibility() == View.GONE ||
                        mMoreRecyclerView.getVisibility() == View.INVISIBLE) {
                    mManageMoreBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector));
                    mManageMoreBtn.setTextColor(mContext.getColor(R.color.no_change_white));
                    mManageTopicsMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageTopicsMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));
                    mManageHomepageMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageHomepageMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));

                    mManageAppMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageAppMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));


                    // Offline, the buttons are restyled but the lists stay as they were; the More
                    // list is shown only when the network is available.
                    if (mNetworkUtility.isNetworkAvailable(mContext)) {
                        mMoreRecyclerView.setVisibility(View.VISIBLE);
                        mMoreTitle.setVisibility(View.VISIBLE);
                        mExpandableMenuTitle.setVisibility(View.GONE);
                        mExpandableMenuListView.setVisibility(View.GONE);
                        mAppMenuRecyclerView.setVisibility(View.GONE);
                        mAppMenuTitle.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case R.id.manage_app: {

                selectedManageBtn = "mManageAppMenuBtn";

                // Same pattern as More: acts only when the app list is hidden and swaps lists only
                // when online.
                if(mAppMenuRecyclerView.getVisibility() == View.GONE ||
                        mAppMenuRecyclerView.getVisibility() == View.INVISIBLE) {
                    mManageAppMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector));
                    mManageAppMenuBtn.setTextColor(mContext.getColor(R.color.no_change_white));
                    mManageHomepageMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageHomepageMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));

                    mManageTopicsMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageTopicsMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));
                    mManageMoreBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageMoreBtn.setTextColor(mContext.getColor(R.color.menu_selected));

                    if (mNetworkUtility.isNetworkAvailable(mContext)) {
                        mAppMenuRecyclerView.setVisibility(View.VISIBLE);
                        mAppMenuTitle.setVisibility(View.VISIBLE);
                        mExpandableMenuTitle.setVisibility(View.GONE);
                        mExpandableMenuListView.setVisibility(View.GONE);
                        mMoreRecyclerView.setVisibility(View.GONE);
                        mMoreTitle.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case R.id.manage_topics: {

                selectedManageBtn = "mManageTopicsMenuBtn";
                if((mExpandableMenuListView.getVisibility() == View.GONE ||
                        mExpandableMenuListView.getVisibility() == View.INVISIBLE)) {
                    mManageTopicsMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector));
                    mManageTopicsMenuBtn.setTextColor(mContext.getColor(R.color.no_change_white));

                    mManageHomepageMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageHomepageMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));

                    mManageAppMenuBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageAppMenuBtn.setTextColor(mContext.getColor(R.color.menu_selected));

                    mManageMoreBtn.setBackground(mContext.getDrawable(R.drawable.menu_bg_selector_disabled));
                    mManageMoreBtn.setTextColor(mContext.getColor(R.color.menu_selected));

                    if (mNetworkUtility.isNetworkAvailable(mContext)) {
                        // The topics list is shown only once a topics response has created its
                        // adapter; the app and more lists are hidden either way.
                        if(listAdapter != null) {
                            mExpandableMenuTitle.setVisibility(View.VISIBLE);
                            mExpandableMenuListView.setVisibility(View.VISIBLE);
                        }
                        mAppMenuRecyclerView.setVisibility(View.GONE);
                        mAppMenuTitle.setVisibility(View.GONE);
                        mMoreRecyclerView.setVisibility(View.GONE);
                        mMoreTitle.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    /**
     * Removes the stored history, empties the in-memory list, refreshes the history view and hides
     * the clear link.
     */
    private void clearUserSearchHistoryData() {

        CustomLogUtility.logD("clear_user_search", "clear search performed");
        mSharedPreferenceManager.clearDataWithKey("save_keyword");
        searchKeywordList.clear();
        sugestKeywordAdapter.notifyDataSetChanged();
        clearUserSearchHistory.setVisibility(View.GONE);

    }

    /**
     * Swaps the menu scroll view for the suggestions layout and shows the back arrow.
     */
    private void showSearchLayout() {
        mSearchSuggestionsLayout.setVisibility(View.VISIBLE);
        mNestedscrollMenu.setVisibility(View.GONE);
        mSearchBack.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the hint, forces the soft keyboard open and makes the box focusable so typing goes
     * into it.
     */
    private void makeEditTextFocusable() {
        mSearchBox.setHint(getResources().getString(R.string.tab_here_to_access_the_cheat_sheet));
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        mSearchBox.setFocusableInTouchMode(true);
        mSearchBox.setFocusable(true);
        mSearchBox.setClickable(true);
        mSearchBox.setCursorVisible(true);
        mSearchBox.requestFocus();
    }

    /**
     * Suggestions are requested once per view creation, and only when online with a configured
     * suggestions URL.
     */
    private void getSearchList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String searchUrl = getSearchData();
            if (!TextUtils.isEmpty(searchUrl)) {
                getSearchSuggestions(searchUrl, RequestCode.SEARCH_TAG_LIST);
            }
        }
    }

    /**
     * The context is used only to build the intent; the activity is started through the fragment.
     */
    public void launchSettingActivity(Context context, Class targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        startActivity(intent);
    }

    /**
     * Called at the start of every response so stale errors and the spinner disappear together.
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Shows the message in place of content and hides the spinner; failures while updating the
     * views are only printed.
     */
    private void showErrorMessage(String message) {
        try {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(message);
            hideProgress();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes showSearchLayout and clears focusability, so the next tap on the box is a click again
     * and reopens search through onClick.
     */
    private void hideSearchLayout(View view) {
        mSearchBox.setHint(getResources().getString(R.string.search_here));
        mSearchSuggestionsLayout.setVisibility(View.GONE);
        mNestedscrollMenu.setVisibility(View.VISIBLE);
        mSearchBack.setVisibility(View.GONE);
        mSearchBox.setFocusable(false);
        Utils.hideSoftKeyboard(view);
    }

    /**
     * The root view must be focusable and focused to receive key events. The listener sees both
     * the down and up back events; the first closes search and sets SEARCH_MODE false, so the
     * second returns false and passes on.
     */
    private void handleBackPress(final View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && SEARCH_MODE) {
                    SEARCH_MODE = false;
                    mSearchBox.setText("");
                    hideSearchLayout(view);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps retrying the menu request on each resume until one menu response has been
        // received.
        if (!isMenuDataSet) {
            getMenuResponse();
        }

        // If the adapter does not exist yet, the flag stays set and the refresh is tried again on
        // a later resume.
        if (isCategoryRefreshRequired) {
            if (mCategoryMenuAdapter != null) {
                mCategoryMenuAdapter.notifyDataSetChanged();
                isCategoryRefreshRequired = false;
            }
        }

        // Collapses every expanded topic group so the list reopens fully collapsed.
        if(listAdapter != null && topicParentItems != null && topicParentItems.size() > 0) {
            for (int i = 0; i < topicParentItems.size(); i++) {
                boolean isGroupExpand = mExpandableMenuListView.isGroupExpanded(i);
                if (isGroupExpand) {
                    mExpandableMenuListView.collapseGroup(i);
                }
            }
        }
        // After 100 ms, and only inside HomeActivity, the host's two containers are hidden and the
        // bottom bar is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mContext != null && mContext instanceof HomeActivity)
                {
                    ((HomeActivity)mContext).hideWhatsBrewingContainer();
                    ((HomeActivity) mContext).hideMyNewsAdoptionContainer();
                }
                if (mContext != null && mContext instanceof HomeActivity) {
                    // Cleared here and set back to true in onPause, so the flag is false only
                    // while this screen is resumed.
                    AllNewsFragment.toVisibleBottomBar = false;
                    ((HomeActivity) mContext).showBottomBar();
                }
            }
        }, 100);

        // A pending thank-you from the app list is shown once and then reset; on that resume the
        // back-key listener is not reinstalled.
        if(mAppMenuAdapter != null && mAppMenuAdapter.toShowThankYouDialog)
        {
            Utils.showThankYouDialog(mContext);
            mAppMenuAdapter.toShowThankYouDialog = false;
        }else
        {
            // Search mode follows whether the suggestions layout is visible, so the back key
            // closes search only when it is open.
            SEARCH_MODE = mSearchSuggestionsLayout.getVisibility() == View.VISIBLE;
            handleBackPress(mView);
        }
    }


    /**
     * Starts the manage-homepage screen from the fragment.
     */
    private void openManageHomepageActivity()
    {
        Intent in = new Intent(mContext, ManageHomePageActivity.class);
        startActivity(in);
    }

    @Override
    public void startStory() {

    }

    @Override
    public void refreshFragment() {
        CustomLogUtility.logD("FragmentCheck", "Menu Fragment : Refresh Fragment");
    }

    @Override
    public void updateFragment() {

    }

    /**
     * Scrolls to the top and simulates a Topics tap; that tap switches the lists only when the
     * topics list is hidden.
     */
    @Override
    public void setScrollToZero() {
        if (mNestedscrollMenu != null) {
            CustomLogUtility.logD("FragmentCheck", "Menu Fragment : Scroll to Zero");
            mNestedscrollMenu.scrollTo(0, 0);
            mManageTopicsMenuBtn.performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen name and the time since mResumeTime are sent as a screen visit each time the
        // fragment pauses.
        mScreenName = "Menu";
        AllNewsFragment.toVisibleBottomBar = true;
        addAnalytics();
    }

    private void addAnalytics() {

        try {
            // The elapsed milliseconds are cut to whole seconds, so 4500 ms is reported as 4.
            long lRes = System.currentTimeMillis() - mResumeTime;

            addAnalyticsVisitScreen(mScreenName, 0, lRes / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Listens for "open_search_box" and opens the search layout by tapping the box, which runs the
     * search_box branch of onClick.
     */
    private void registerSearchBoxReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("open_search_box");

        if (searchBoxReceiver != null) {
            mContext.unregisterReceiver(searchBoxReceiver);
        }
        searchBoxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (action != null && action.equalsIgnoreCase("open_search_box")) {

                    if (mSearchBox != null) {
                        // The flag is raised before the tap so a later back-arrow tap knows to
                        // return the host to its home fragment.
                        isReceivedSearchBoxCallback = true;
                        // simulate a tap on the search box to open the search layout
                        mSearchBox.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                        // The up event completes the down event sent just before; the EditText
                        // treats the pair as a click, which calls onClick.
                        mSearchBox.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                    }
                }
            }
        };
        mContext.registerReceiver(searchBoxReceiver, intentFilter);
    }

}
