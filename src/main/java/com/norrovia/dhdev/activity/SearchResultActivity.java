/*
 * Runs a search screen whose result tabs come from a server schema fetched at a URL built from the
 * stored config. onCreate binds the views, requests the tab schema, requests the category filter
 * list in the background and reads the sort options from the same config. When the schema arrives
 * it fills the pager and tabs. Each later change is pushed out as an "UPDATE_FRAGMENT" broadcast:
 * a new keyword saved in shared preferences, or a filter or sort choice stored in SearchUtility.
 * onPause and onDestroy clear the filter choice but leave the sort choice in place.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SearchResultViewPagerAdapter;
import com.norrovia.dhdev.adapter.SortByFilterAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.CustomTabLayout;
import com.norrovia.dhdev.customview.SortByPopMenu;
import com.norrovia.dhdev.listener.FilterSelectedListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.SortType;
import com.norrovia.dhdev.model.filter.FilterResponse;
import com.norrovia.dhdev.model.searchpage.SearchPageResponse;
import com.norrovia.dhdev.model.searchpage.SearchSchema;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SearchUtility;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private EditText mSearchBox;
    private ViewPager mViewPagerSearch;
    private CustomTabLayout mTabLayoutSearch;
    private ImageView mSearchIcon;
    private CoordinatorLayout mSearchCoordinator;
    private RelativeLayout mHeaderTabsLayout;
    private View mViewPopup;
    /**
     * Stays null until the filter-list request succeeds, and until then the filter button does
     * nothing.
     */
    private FilterResponse filterResponse;
    /**
     * Starts empty and is replaced only when the config holds sort types, so an empty list
     * disables the sort button.
     */
    List<SortType> sortbyList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setScreenName("sc_search");
        // initView must run first, because getSearchKeyword writes into mSearchBox and the request
        // paths toggle the progress and error views it binds.
        initView();
        getSearchKeyword();
        getFilterList();
        getSortByPopupData();
    }

    /**
     * Pre-fills the box with the caller's "searchText" extra and loads the tab schema; the schema
     * request itself is built from config alone.
     */
    private void getSearchKeyword() {
        if(getIntent().getExtras()!=null){
            String searchKeyword= getIntent().getStringExtra("searchText");
            mSearchBox.setText(searchKeyword);
            getSearchPageData(searchKeyword);
        }else{
            getSearchPageData("");
        }

    }

    /**
     * Binds every view and click handler, and links the tab layout to the pager so tabs can follow
     * the adapter set later in createViewPager.
     */
    private void initView() {
        mSearchIcon= (ImageView) findViewById(R.id.search);
        mSearchIcon.setOnClickListener(this);
        mProgressBar= (ProgressBar) findViewById(R.id.progressBar);
        mErrorMessage= (TextView) findViewById(R.id.errorMessage);
        mSearchCoordinator= (CoordinatorLayout) findViewById(R.id.search_coordinator);
        ImageView mBack = (ImageView) findViewById(R.id.ic_search_back);
        mBack.setOnClickListener(this);
        mViewPagerSearch= (ViewPager) findViewById(R.id.view_pager);
        mTabLayoutSearch= (CustomTabLayout) findViewById(R.id.tabs);
        mTabLayoutSearch.setupWithViewPager(mViewPagerSearch);
        ImageView mBtnFilterNews= (ImageView) findViewById(R.id.filter_news_search);
        ImageView mBtnSortBy = (ImageView) findViewById(R.id.sort_by_date);
        mHeaderTabsLayout= (RelativeLayout) findViewById(R.id.tabsRl);
        mViewPopup= findViewById(R.id.viewpopup);
        mBtnSortBy.setOnClickListener(this);
        mBtnFilterNews.setOnClickListener(this);
        mSearchBox= (EditText) findViewById(R.id.search_box);
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This check uses the trimmed text, so whitespace-only input is rejected
                    // with a prompt.
                    if (!TextUtils.isEmpty(mSearchBox.getText().toString().trim())) {
                        Utils.hideSoftKeyboard(view);
                        String searchText = mSearchBox.getText().toString().trim();
                        if (!TextUtils.isEmpty(searchText)) {
                            // The keyword is saved and broadcast rather than searched here, so any
                            // receiver registered for "UPDATE_FRAGMENT" reads it back from
                            // preferences.
                            addAnalyticsSearchItem(searchText);
                        }
                        mSharedPreferenceManager.saveString("search_keyword", searchText);
                        Intent broadcastIntent = new Intent("UPDATE_FRAGMENT");
                        sendBroadcast(broadcastIntent);
                        // Returning true consumes the search action; the false paths let the
                        // default editor handling continue.
                        return true;
                    } else {
                        showToast(SearchResultActivity.this, "Please enter search keyword.");
                    }

                }
                return false;
            }
        });

    }
    /**
     * Joins the config's base URL and search-page path, for example "api/" plus "search" gives
     * "api/search". A missing config or either part empty gives "", which the caller turns into
     * the retry message.
     */
    private String getSearchData(String searchKeyword){
        ConfigModel configResponseModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configResponseModel != null) {
            if (!TextUtils.isEmpty(configResponseModel.getBaseUrl()) && !TextUtils.isEmpty(configResponseModel.getSearch_page())) {
                String searchUrl = configResponseModel.getBaseUrl();
                searchUrl += configResponseModel.getSearch_page();
                return searchUrl;
            } else {
                return "";
            }
        }
        return "";

    }
    @Override
    public void onResponseListener(int responseCode, Object response) {
        try {
            if(responseCode== RequestCode.SEARCH_PAGE_RESPONSE&&response!=null){
                // The progress and error views are reset only for a search-page response; a
                // filter-list response must not touch them.
                hideProgressIndicators();
                mHeaderTabsLayout.setVisibility(View.VISIBLE);
                SearchPageResponse searchPageResponse= (SearchPageResponse) response;
                // With a null or empty schema the header is shown but the pager and tabs stay
                // empty.
                if(searchPageResponse.getSchema()!=null&&searchPageResponse.getSchema().size()>0){
                    // The adapter is set before the tabs are customised, so tabs exist at each
                    // index that setCustomTab addresses.
                    createViewPager(searchPageResponse.getSchema());
                    createTabs(searchPageResponse.getSchema());
                }
            }
            if (responseCode == RequestCode.SEARCH_FILTER_LIST && response != null) {
                filterResponse = (FilterResponse) response;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            hideProgressIndicators();
        }
    }

    @Override
    public void onErrorListener(int responseCode, String errorMsg) {
        // A failure of the background filter request (23) leaves the results shown; any other
        // failure replaces them with the retry message.
        if (responseCode == RequestCode.SEARCH_FILTER_LIST) {
            return;
        }
        showErrorMessage(getString(R.string.please_retry));
    }

    /**
     * Builds one page per schema entry. Only the visible fragment is resumed, and one page on each
     * side is kept alive.
     */
    private void createViewPager(List<SearchSchema> schemaList){

        SearchResultViewPagerAdapter searchResultViewPagerAdapter= new SearchResultViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,schemaList);
        mViewPagerSearch.setOffscreenPageLimit(1);
        mViewPagerSearch.setAdapter(searchResultViewPagerAdapter);
    }

    private void createTabs(List<SearchSchema> schemaList){
        if(schemaList!=null&&schemaList.size()>0) {
            for (int i = 0; i < schemaList.size(); i++) {
                mTabLayoutSearch.setCustomTab(schemaList.get(i).getTitle(), i);
            }
            // Selecting index 0 puts the first schema entry on screen after the tabs are rebuilt.
            TabLayout.Tab tab = mTabLayoutSearch.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Checks the network, then the config URL, and only then shows progress. Each failure shows
     * its own message in place of the results.
     */
    private void getSearchPageData(String searchKeyword){
        if(NetworkUtility.getInstance().isNetworkAvailable(this)){
            String searchURL= getSearchData(searchKeyword);
            if(!TextUtils.isEmpty(searchURL)){
                showProgress();
                getsearchtaplist(searchURL,RequestCode.SEARCH_PAGE_RESPONSE);
            }else{
                showErrorMessage(getString(R.string.please_retry));
            }
        }else{
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    @Override
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {
    }

    private String getCategoryFilterData() {
        ConfigModel configResponseModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configResponseModel != null) {
            if (!TextUtils.isEmpty(configResponseModel.getBaseUrl()) && !TextUtils.isEmpty(configResponseModel.getParentCategory())) {
                String filterURL = configResponseModel.getBaseUrl();
                filterURL += configResponseModel.getParentCategory();
                return filterURL;
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Runs silently: no network or no URL means no request, and the filter button stays inactive.
     */
    private void getFilterList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String categoryFiltersURL = getCategoryFilterData();
            if (!TextUtils.isEmpty(categoryFiltersURL)) {
                getFilterList(categoryFiltersURL, RequestCode.SEARCH_FILTER_LIST);
            }
        }
    }

    /**
     * A fresh list is copied from the config, so later changes to the config object do not reach
     * the popup.
     */
    private void getSortByPopupData() {
        ConfigModel configResponseModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configResponseModel != null && configResponseModel.getSortTypes() != null && configResponseModel.getSortTypes().size() > 0) {
            sortbyList  = new ArrayList<>();
            sortbyList.addAll(configResponseModel.getSortTypes());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search:
                // Repeats the editor's search action for the icon tap, using the string resource
                // for the empty-input prompt.
                if (!TextUtils.isEmpty(mSearchBox.getText().toString().trim())) {
                    Utils.hideSoftKeyboard(view);
                    String searchText = mSearchBox.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchText)) {
                        addAnalyticsSearchItem(searchText);
                    }
                    mSharedPreferenceManager.saveString("search_keyword", searchText);
                    Intent broadcastIntent = new Intent("UPDATE_FRAGMENT");
                    sendBroadcast(broadcastIntent);
                } else {
                    showToast(SearchResultActivity.this, getString(R.string.enter_search_keyword));
                }
                break;
            case R.id.filter_news_search:
                // The dialog opens only after a filter response with at least one entry has
                // arrived.
                if (filterResponse != null && filterResponse.getData() != null && filterResponse.getData().size() > 0) {
                    showSearchFilterBottomDialog(filterResponse, new FilterSelectedListener() {
                        @Override
                        public void onFilterSelected(String type, String title) {
                            // The chosen type and title are kept in the shared SearchUtility
                            // instance, where the broadcast receivers can read them.
                            SearchUtility.getIntance().setSelectedFilter(type);
                            SearchUtility.getIntance().setSelectedFilterCategory(title);
                            Intent broadcastIntent = new Intent("UPDATE_FRAGMENT");
                            sendBroadcast(broadcastIntent);
                        }
                    });

                }
                break;
            case R.id.ic_search_back:
                finish();
                break;
            case R.id.sort_by_date:
                // With no sort types in the config, the tap is ignored.
                if (sortbyList != null && sortbyList.size() > 0)
                    showSortByPopupMenu();
                break;
        }
    }
    /**
     * Shows the results area and hides the error text; showErrorMessage below does the reverse.
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        mSearchCoordinator.setVisibility(View.VISIBLE);
        hideProgress();
    }
    private void showErrorMessage(String message) {
        mSearchCoordinator.setVisibility(View.GONE);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);
        hideProgress();
    }

    private void showSortByPopupMenu() {
        // The popup anchors under mViewPopup at a fixed width of 150dp. Being focusable with
        // outside touch enabled, a tap elsewhere dismisses it.
        final SortByPopMenu menu = new SortByPopMenu(this, sortbyList);
        menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.setElevation(20);
        menu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_round_sortby));// set menu bg color
        menu.setWidth(getPxFromDp(150));
        menu.setOutsideTouchable(true);
        menu.setFocusable(true);
        menu.showAsDropDown(mViewPopup);  // show popup menu
        menu.setCategorySelectedListener(new SortByFilterAdapter.SortBySelectedListener() {
            @Override
            public void onSortBySelected(int position, SortType sortType) {
                // The menu is dismissed before the broadcast, and the sort type is kept in
                // SearchUtility. Unlike the filter, it is not cleared on pause.
                menu.dismiss();
                SearchUtility.getIntance().setSelectedSortBy(sortType.getType());
                Intent broadcastIntent = new Intent("UPDATE_FRAGMENT");
                sendBroadcast(broadcastIntent);
            }
        });
    }
    /**
     * Scales by screen density and truncates toward zero: at density 2.625, 150dp gives 393.75,
     * which becomes 393 px.
     */
    private int getPxFromDp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, even briefly, resets the filter type and category. The sort choice
        // is left as it was.
        SearchUtility.getIntance().setSelectedFilter("");
        SearchUtility.getIntance().setSelectedFilterCategory("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchUtility.getIntance().setSelectedFilter("");
        SearchUtility.getIntance().setSelectedFilterCategory("");
    }


}
