/*
 * Shows the all-news section as a tab strip over a ViewPager, with one page per entry in a tab
 * list. When the view is created, initView links the tabs to the pager, getAllNewsTabsUrl builds
 * the feed URL from the saved config, and checkForOfflineData draws any cached tab list before it
 * requests a fresh one. The GET_HOME_TABS_LIST reply arrives in onResponseListener, which caches
 * it and rebuilds the adapter and tabs only when its JSON differs from the current list.
 * mAllNewsTabDataList is shared by the adapter, createTabs and the tab listener. Refresh,
 * scroll-to-top and resume calls are passed on to the page at the pager's current position.
 */
package com.norrovia.dhdev.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.AllNewsViewPagerAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.customview.CustomTabLayout;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.AllNewsTabData;
import com.norrovia.dhdev.model.home.AllNewsTabsModel;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;

import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

public class AllNewsFragment extends BaseFragment {
    /**
     * Both flags are read only in onResume, where the current page's scroll listener is reattached
     * only when both are true. Because they are public and static, every instance shares them and
     * other classes can set them.
     */
    public static boolean toVisibleBottomBar = true, highImpactStatus = false;
    private CustomTabLayout mTabLayout;
    private ViewPager mViewPager;
    private AllNewsViewPagerAdapter allNewsViewPagerAdapter;
    private String mAllNewsTabsUrl;
    private List<AllNewsTabData> mAllNewsTabDataList;
    /**
     * The two heights are measured once, after layout, and saved under "tab_height" and
     * "main_layout_height". When a key is already stored, the field keeps its initial 0.
     */
    private int tabHeight = 0;
    private int mainLayoutHeight = 0;

    public AllNewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initView must run first because the progress and error helpers touch
        // its views, and the URL must be read before checkForOfflineData, since an empty URL makes
        // the request a no-op.
        initView(view);
        getAllNewsTabsUrl();
        checkForOfflineData();
    }

    /**
     * With a cached response, the cached tabs are drawn at once and the refresh runs without a
     * loader. Without one, the loader is shown. A later response with a different tab list replaces
     * mAllNewsTabDataList, which the tab listener reads, and rebuilds the adapter and tabs from it.
     */
    private void checkForOfflineData() {
        boolean dataAvailableForOffline = isDataAvailableForOffline("all_news_tabs_response");
        if (dataAvailableForOffline) {
            loadWithOfflineData();
            getAllNewsTabsResponse(false);
        } else {
            getAllNewsTabsResponse(true);
        }
    }

    /**
     * Converts 50 dp to pixels, and the +0.5 rounds before the int cast truncates; at density
     * 1.33, 66.5 + 0.5 = 67.0 gives 67 px instead of 66.
     */
    public void setMarginForViewPager() {
        if (mViewPager != null) {
            final float scale = getResources().getDisplayMetrics().density;
            int padding_in_dp = (int) (50 * scale + 0.5f);
            mViewPager.setPadding(0, 0, 0, padding_in_dp); // left, top, right, bottom
        }
    }

    /**
     * With no network, only the error helper runs. With a network but an empty URL, nothing
     * happens: no loader, no request and no error.
     */
    private void getAllNewsTabsResponse(boolean isShowLoader) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mAllNewsTabsUrl)) {
                if (isShowLoader) {
                    showProgress();
                }
                getAllNewsTabsList(mAllNewsTabsUrl, RequestCode.GET_HOME_TABS_LIST);
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));

        }
    }

    /*This method reads the all news feed url and screen title from the saved config */
    private void getAllNewsTabsUrl() {
        // Without a saved config, mAllNewsTabsUrl stays null, so getAllNewsTabsResponse sends no
        // request.
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) == null) {
        } else {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String title;
            String baseUrl = configModel.getBaseUrl();
            if (configModel.getBottomNavigation() != null && configModel.getBottomNavigation().size() > 0) {
                List<BottomNavigation> bottomNavigationList = configModel.getBottomNavigation();
                // The loop does not stop at a match, so if several entries have the all-news type,
                // the last one sets both the URL and the screen name.
                for (int i = 0; i < bottomNavigationList.size(); i++) {
                    String type = bottomNavigationList.get(i).getType();
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(BottomNavigationViewType.ALL_NEWS.getType())
                            && !TextUtils.isEmpty(baseUrl)) {
                        // The feed path is appended directly to the base URL with no separator
                        // added, so base "B/" and feed "tabs" give "B/tabs".
                        mAllNewsTabsUrl = baseUrl + bottomNavigationList.get(i).getFeedUrl();
                        title = bottomNavigationList.get(i).getTitle();
                        mScreenName = title;
                    }
                }
            }
        }
    }

    private void initView(View view) {
        mErrorMessage = view.findViewById(R.id.errorMessage);
        progressBar = view.findViewById(R.id.progressBar);
        mViewPager = view.findViewById(R.id.view_pager);
        mTabLayout = view.findViewById(R.id.tabs);

        // post() defers the read until after layout, when getMeasuredHeight is no longer 0. Once
        // the key is stored, later views skip the measurement.
        if (!mSharedPreferenceManager.exists("tab_height")) {
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabHeight = mTabLayout.getMeasuredHeight();
                    mSharedPreferenceManager.saveInt("tab_height", tabHeight);
                }
            });
        }

        // The listener indexes mAllNewsTabDataList by tab position. The catch absorbs any
        // exception, such as a null list before data arrives or a context that is not a
        // HomeActivity, so tab switching itself is never interrupted.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int position = tab.getPosition();
                    // Only tabs after the first hide the banner ad. Nothing in this listener shows
                    // it again.
                    if (position > 0) {
                        ((HomeActivity) mContext).hideBannerAd();
                    }
                    AllNewsTabData allNewsTabData = mAllNewsTabDataList.get(position);
                    if (!TextUtils.isEmpty(allNewsTabData.getCategory())) {
                        String category = allNewsTabData.getCategory();
                        addAnalyticsTopNavigationMenuTap(category);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Linking before any adapter exists lets the TabLayout refill its tabs whenever
        // createViewPager later sets an adapter on the pager. createTabs then applies a custom tab
        // for each position.
        mTabLayout.setupWithViewPager(mViewPager);

        final RelativeLayout rlMain = view.findViewById(R.id.rlMain);
        if (!mSharedPreferenceManager.exists("main_layout_height")) {
            rlMain.post(new Runnable() {
                @Override
                public void run() {
                    mainLayoutHeight = rlMain.getMeasuredHeight();
                    mSharedPreferenceManager.saveInt("main_layout_height", mainLayoutHeight);
                }
            });
        }
    }

    /*Create tabs for the viewpager and setup with the adapter*/
    private void createViewPager() {
        if (getActivity() != null) {
            // The adapter is built at most once per list. onResponseListener sets it to null to
            // force a rebuild with new data.
            if (allNewsViewPagerAdapter == null) {
                allNewsViewPagerAdapter = new AllNewsViewPagerAdapter(
                        getActivity().getSupportFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mAllNewsTabDataList, mContext
                );
                // Keeps up to three pages on each side of the current one alive. Under
                // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
                // state.
                mViewPager.setOffscreenPageLimit(3);
                mViewPager.setAdapter(allNewsViewPagerAdapter);
                createTabs();
                // HomeActivity is told the home data is ready after every build, whether the list
                // came from the cache or from the network.
                if (mContext != null) {
                    if (mContext instanceof HomeActivity) {
                        ((HomeActivity) mContext).getHomeResponseListener().onHomeResponse(true);
                    }
                }
            }
        }
    }

    /**
     * A null or empty list leaves the tabs untouched. Otherwise each position gets its category as
     * a custom tab, and the first tab is selected.
     */
    private void createTabs() {
        if (mAllNewsTabDataList != null && mAllNewsTabDataList.size() > 0) {
            for (int tabNumber = 0; tabNumber < mAllNewsTabDataList.size(); tabNumber++) {
                AllNewsTabData allNewsTabData = mAllNewsTabDataList.get(tabNumber);
                String category = allNewsTabData.getCategory();
                mTabLayout.setCustomTab(category, tabNumber);
            }
            TabLayout.Tab currentTab = mTabLayout.getTabAt(0);
            if (currentTab != null) {
                currentTab.select();
            }
        }
    }

    @Override
    public void refreshFragment() {
        if (allNewsViewPagerAdapter != null && mViewPager != null) {
            // For a FragmentPagerAdapter, instantiateItem returns the fragment already attached at
            // that position and creates one only if none exists, so this reaches the visible page.
            Fragment item = (Fragment) allNewsViewPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (item instanceof BaseFragment) {
                ((BaseFragment) item).refreshFragment();
            }
        }
    }

    @Override
    public void setScrollToZero() {

        if (allNewsViewPagerAdapter != null && mViewPager != null) {

            Fragment item = (Fragment) allNewsViewPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());

            if (item instanceof BaseFragment) {
                ((BaseFragment) item).setScrollToZero();
            }
        }
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        // Replies for other request codes and null replies are ignored. In the null case the
        // loader is also left as it is.
        if (requestCode == RequestCode.GET_HOME_TABS_LIST) {
            if (response != null) {
                try {

                    hideProgressIndicators();

                    AllNewsTabsModel allNewsTabsModel = (AllNewsTabsModel) response;
                    if (allNewsTabsModel.getAllNewsTabDataList() != null && allNewsTabsModel.getAllNewsTabDataList().size() > 0) {
                        // The reply is cached before the comparison, so the next launch takes the
                        // offline path in checkForOfflineData.
                        mSharedPreferenceManager.putObject("all_news_tabs_response", allNewsTabsModel);
                        Gson gson = new Gson();
                        // The lists are compared by their Gson JSON. An identical list keeps the
                        // current pages and selection. On the first load the current list is null
                        // and serialises as "null", so any non-empty reply rebuilds.
                        if (!gson.toJson(allNewsTabsModel.getAllNewsTabDataList()).equals(gson.toJson(mAllNewsTabDataList))) {
                            mAllNewsTabDataList = allNewsTabsModel.getAllNewsTabDataList();
                            // Setting the adapter to null is required because createViewPager
                            // builds only when it is null.
                            allNewsViewPagerAdapter = null;
                            createViewPager();
                        }
                    }
                } catch (Exception e) {
                    // After a failed cast or rebuild the loader is hidden and the previous tabs
                    // stay as they were.
                    e.printStackTrace();
                    hideProgressIndicators();
                }
            }
        }
    }

    /**
     * This method is used to hide all the progress indicators such as
     * circular progress bar and error view
     **/

    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * This method is used to show error view and set message to it
     * to let the user know about the failure case
     **/


    private void showErrorMessage(String msg) {
        try {
            // The error text appears only while no adapter exists, so tabs already drawn from the
            // cache stay visible when a refresh fails.
            if (allNewsViewPagerAdapter == null) {
                mErrorMessage.setVisibility(View.VISIBLE);
                mErrorMessage.setText(msg);
            }

            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorListener(int requestCode, String msg) {
        // getString needs an attached fragment, so late errors after detach are dropped.
        if (getActivity() != null && isAdded()) {
            if (requestCode == RequestCode.GET_HOME_TABS_LIST) {
                showErrorMessage(getString(R.string.please_retry));
            }
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {
        CustomLogUtility.logD("internet", "GONE");
    }

    @Override
    public void updateFragment() {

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

    @Override
    public void startStory() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When both static flags are set, the scroll listener is reattached to the current page,
        // but only if that page is a HomeFragment.
        if (toVisibleBottomBar) {
            if (highImpactStatus) {
                if (getActivity() != null) {
                    if (allNewsViewPagerAdapter != null && mViewPager != null) {
                        Fragment item = (Fragment) allNewsViewPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                        if (item instanceof HomeFragment) {
                            ((HomeFragment) item).attachScrollListenerToRecyclerView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the whole tab strip while lite mode is on, and shows it otherwise.
     */
    private void checkLiteModeStatus() {
        if (SingleTonClass.getInstance().isLiteModeStatus()) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mResumeTime is held by BaseFragment. Integer division truncates, so 4999 ms reports 4
        // seconds.
        long diff = System.currentTimeMillis() - mResumeTime;
        long seconds = diff / 1000;
        addAnalyticsVisitScreen(mScreenName, 0, seconds);
    }

    /**
     * Rebuilds the model from the cached JSON. An empty or missing tab list builds nothing, and
     * the pending network request fills the screen instead.
     */
    private void loadWithOfflineData() {
        String localData = getOfflineModelStr("all_news_tabs_response");
        Gson gson = new Gson();
        AllNewsTabsModel allNewsTabsModel = gson.fromJson(localData, AllNewsTabsModel.class);
        if (allNewsTabsModel.getAllNewsTabDataList() != null && allNewsTabsModel.getAllNewsTabDataList().size() > 0) {
            mAllNewsTabDataList = allNewsTabsModel.getAllNewsTabDataList();
            createViewPager();
        }
    }
}
