/*
 * Shows a paged list of news items for one category tab and fetches more pages as the user reaches
 * the end. onViewCreated reads the tab URL and category from the arguments and joins the URL to
 * the cached config's base URL. It then binds the views, requests page 0 and registers an
 * article-read receiver, in that order because the request needs the URL and the response writes
 * to the views. onResponseListener appends each page to mItemsList, decides whether more remain,
 * refreshes the adapter and loads the Taboola unit. Reaching the bottom of the scroll view and the
 * adapter's last-item callback both call addDataToList, whose two flags allow at most one
 * next-page request at a time.
 */
package com.norrovia.dhdev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SubCategoryAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.TaboolaConfiguration;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class SubCategoryFragment extends BaseFragment {

    /**
     * Size of mItemsList when it was last handed to the adapter; set back to 0 when a first-page
     * load starts.
     */
    protected int mTotalItems;
    NestedScrollView nestedscroll;
    private String mSubCategoryTabUrl = "";
    private String mTabDataUrl;
    private String mCategory;
    private RecyclerView mSubCategoryRecyclerView;
    private SubCategoryAdapter mSubCategoryAdapter;
    private TBLClassicUnit tblClassicUnit;
    private TextView topStoriesTitle;
    /**
     * Starts true so that no next page is requested before the first response has set it from the
     * total count.
     */
    private boolean noMoreNewsAvailable = true;
    /**
     * Page number written into the URL template; the first request uses 0, and each next-page
     * request adds 1.
     */
    private int mPage = 0;
    /**
     * True while a next-page request is pending; it blocks duplicate requests and tells
     * onErrorListener to undo the page increment.
     */
    private boolean mLoadingNextPage = false;
    /**
     * Items from every page loaded so far; the adapter is given this same list, so appending here
     * and notifying the adapter shows new rows.
     */
    private ArrayList<HomePageNodeData> mItemsList = new ArrayList<>();

    @Nullable
    private BroadcastReceiver broadCastReceiverArticleRead;

    /**
     * Heading taken from the latest response; it is also passed to the adapter when the adapter is
     * created.
     */
    private String viewName = null;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getCategoryTabData();
        initView(view);
        getSubCategoryPageResponse();
        registerReadArticleReceiver();
    }

    private void registerReadArticleReceiver() {
        // Drops any receiver left from an earlier view so that a second onViewCreated does not
        // leave two registered.
        unregisterBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ARTICLE_READ_BY_USER");

        // Redraws the rows when ARTICLE_READ_BY_USER arrives. It is registered on mContext and
        // unregistered in onDestroy or before a new view registers again.
        broadCastReceiverArticleRead = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("ARTICLE_READ_BY_USER")) {
                        if (mSubCategoryAdapter != null) {
                            mSubCategoryAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        };

        mContext.registerReceiver(broadCastReceiverArticleRead, filter);
    }


    private void initView(@NonNull  View view) {

        tblClassicUnit = view.findViewById(R.id.tblClassicUnit);
        topStoriesTitle = view.findViewById(R.id.topStoriesTitle);
        nestedscroll = view.findViewById(R.id.nestedscroll);
        nestedscroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // load the next page once the scroll view reaches its bottom
                View view = nestedscroll.getChildAt(nestedscroll.getChildCount() - 1);
                // Distance between the bottom of the last child and the bottom of the visible
                // area; for example, a child bottom of 2400 with height 800 and scrollY 1600 gives
                // 0. Only an exact 0 triggers, and the guards in addDataToList ignore repeat
                // events while a page is loading.
                int diff = (view.getBottom() - (nestedscroll.getHeight() + nestedscroll.getScrollY()));
                if (diff == 0) {
                    addDataToList();
                }
            }
        });

        mErrorMessage = view.findViewById(R.id.errorMessage);
        progressBar = view.findViewById(R.id.progressBar);
        mSubCategoryRecyclerView = view.findViewById(R.id.sub_category_recyclerview);
        // With nested scrolling off, the list scrolls as part of nestedscroll, whose scroll events
        // drive the paging check above.
        mSubCategoryRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mSubCategoryRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Reads the config cached under "config_response" and attaches tblClassicUnit to a classic
     * page only when taboolaEnable is TRUE and all five strings are non-empty; otherwise it does
     * nothing. It runs after every non-empty page.
     */
    private void initTaboola() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        Boolean taboolaEnabled = false;
        if (configModel != null && configModel.getTaboolaConfiguration() != null) {
            TaboolaConfiguration taboolaConfiguration = configModel.getTaboolaConfiguration();
            String pageUrl = taboolaConfiguration.getPage_url();
            String pageTypeName = taboolaConfiguration.getPage_type();
            String targetType = taboolaConfiguration.getTarget_type();
            String placement = taboolaConfiguration.getPlacement();
            String mode = taboolaConfiguration.getMode();
            // Boolean.TRUE.equals treats a null flag as disabled without unboxing it.
            if (Boolean.TRUE.equals(taboolaConfiguration.getTaboolaEnable()) && !TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageTypeName)
                    && !TextUtils.isEmpty(targetType) && !TextUtils.isEmpty(placement) && !TextUtils.isEmpty(mode)) {
                TBLClassicPage classicPage = Taboola.getClassicPage(pageUrl, pageTypeName);
                tblClassicUnit.setTargetType(targetType);

                TBLClassicListener myClassicPageListener = new TBLClassicListener() {
                    @Override
                    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String thumbnailUrl) {
                        return super.onItemClick(placementName, itemId, clickUrl, isOrganic, thumbnailUrl);
                    }
                };

                classicPage.addUnitToPage(tblClassicUnit, placement, mode, 2, myClassicPageListener);
                tblClassicUnit.fetchContent();
            }
        }
    }


    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // This also hides any earlier error text before the new result is applied.
            hideProgressIndicators();
            switch (requestCode) {


                case RequestCode.SUB_CATEGORY_NEWS_REQUEST_CODE:
                    // The pending flag is cleared before parsing, so a null response still lets
                    // the next scroll request a page.
                    mLoadingNextPage = false;
                    if (response != null) {

                        HomePageNode homePageNode = (HomePageNode) response;

                        List<HomePageNodeData> sectionNew = homePageNode.getHomePageNodeDataList();
                        viewName = homePageNode.getViewName();
                        if (!TextUtils.isEmpty(viewName)) {
                            topStoriesTitle.setVisibility(View.VISIBLE);
                            topStoriesTitle.setText(viewName);
                        } else {
                            topStoriesTitle.setVisibility(View.GONE);
                        }

                        if (sectionNew != null && sectionNew.size() > 0) {
                            mItemsList.addAll(sectionNew);
                            // Paging stops once the loaded count reaches the server total; for
                            // example, 20 loaded of 45 leaves more to fetch, and 45 of 45 stops.
                            noMoreNewsAvailable = mItemsList.size() >= homePageNode.getTotalCount();
                            setAdapter();
                            initTaboola();
                        } else {
                            // An empty page ends paging; showErrorMessage shows its text only
                            // while no adapter exists, so on later pages it only hides the
                            // progress bar.
                            noMoreNewsAvailable = true;
                            showErrorMessage(getString(R.string.please_retry));
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressIndicators();
            // getString needs an attached fragment, so the message is shown only while the
            // fragment is added.
            if (isAdded()) {
                showErrorMessage(getString(R.string.please_retry));
            }
        }
    }


    @Override
    public void onErrorListener(int requestCode, String message) {
        // Only a failed next-page request rolls back mPage, so the next attempt fetches the same
        // page; for example, if page 3 fails, mPage returns to 2 and the next scroll asks for 3
        // again. A failed first load leaves mPage at 0.
        if (mLoadingNextPage) {
            mLoadingNextPage = false;
            mPage = mPage - 1;
        }
        if (getActivity() != null && isAdded()) {
            hideProgressIndicators();
            showErrorMessage(getString(R.string.please_retry));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The base-fragment hooks below have empty bodies; this fragment starts loading from
     * onViewCreated instead.
     */
    @Override
    public void updateFragment() {
    }

    @Override
    public void startStory() {

    }

    private void getCategoryTabData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabDataUrl = bundle.getString("category_url", "");
            mCategory = bundle.getString("Category", "");
            // The category name doubles as the screen name held by the base fragment.
            mScreenName = mCategory;
        }
        String baseUrl = "";
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null) {
            baseUrl = configModel.getBaseUrl();
        }
        if (mTabDataUrl != null && !TextUtils.isEmpty(mTabDataUrl) && !TextUtils.isEmpty(baseUrl)) {
            if (mTabDataUrl.contains(baseUrl)) {
                mSubCategoryTabUrl = mTabDataUrl;
            } else {
                mSubCategoryTabUrl = baseUrl + mTabDataUrl;
            }
        }
    }

    /**
     * Resets all paging state to a first load before requesting page 0; without a network it shows
     * the connection message and sends no request.
     */
    private void getSubCategoryPageResponse() {
        mTotalItems = 0;
        mItemsList.clear();
        mPage = 0;
        mLoadingNextPage = false;
        noMoreNewsAvailable = true;
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String dynamicUrl = createDynamicUrl();
            if (!TextUtils.isEmpty(dynamicUrl)) {
                showProgress();
                getSubCategoryNewsData(RequestCode.SUB_CATEGORY_NEWS_REQUEST_CODE, dynamicUrl);
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    @Override
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {
    }

    @Override
    public boolean onBackPress() {
        return false;
    }


    @Override
    public void setScrollToZero() {
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void onResumeFragment() {
    }


    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * The message is shown only while no adapter exists, so rows already on screen are not
     * covered; the progress bar is hidden in either case.
     */
    private void showErrorMessage(String message) {
        if (mSubCategoryAdapter == null) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(message);
        }
        hideProgress();
    }

    /**
     * The first call creates the adapter over mItemsList and hooks its last-item callback to
     * addDataToList; later calls hand over the same list and redraw it.
     */
    private void setAdapter() {

        mTotalItems = mItemsList.size();
        if (mSubCategoryAdapter == null) {
            mSubCategoryAdapter = new SubCategoryAdapter(mContext, mItemsList, viewName);
            mSubCategoryRecyclerView.setAdapter(mSubCategoryAdapter);
            mSubCategoryAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible(){
                    addDataToList();
                }
            });
        } else {
            mSubCategoryAdapter.setDataList(mItemsList);
            mSubCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the next page only when a network is available, more items remain and no page is
     * already loading.
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!noMoreNewsAvailable && !mLoadingNextPage) {
                String dynamicHomeCategoriesUrl = "";
                if (!TextUtils.isEmpty(mSubCategoryTabUrl)) {
                    // mPage is advanced before the URL is built so that the template receives the
                    // next page number.
                    mPage = mPage + 1;
                    dynamicHomeCategoriesUrl = createDynamicUrl();
                }
                if (ValidationUtility.isEmptyOrNull(dynamicHomeCategoriesUrl)) {
                    // The flag is set before the request goes out, so scroll events that arrive
                    // before the response do not start another request.
                    mLoadingNextPage = true;
                    getSubCategoryNewsData(RequestCode.SUB_CATEGORY_NEWS_REQUEST_CODE, dynamicHomeCategoriesUrl);
                }
            }
        }
    }


    private String createDynamicUrl() {
        String homeCategoryUrl = null;
        if (ValidationUtility.isEmptyOrNull(mSubCategoryTabUrl)) {
            homeCategoryUrl = mSubCategoryTabUrl.replaceAll("@@page_no@@", String.valueOf(mPage));
        }
        return homeCategoryUrl;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registerReceiver call made in onViewCreated.
        unregisterBroadCast();
    }

    private void unregisterBroadCast() {
        if (broadCastReceiverArticleRead != null) {
            mContext.unregisterReceiver(broadCastReceiverArticleRead);
        }
    }
}
