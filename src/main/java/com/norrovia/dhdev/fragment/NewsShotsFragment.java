/*
 * Shows news-shot cards in a vertical pager, with a pull-to-refresh that works only on the first
 * card. On view creation it builds the feed URL from the cached config, shows any cached cards,
 * and fetches fresh ones when the network is up. Each response is cached, filtered through
 * NewsShotsUtility and given to the pager adapter with one blank page appended; page changes
 * update the swipe hint and the HomeActivity page counter. A background thread builds a list of
 * nid/type pairs, which card clicks pass to the detail activity. On pause, scroll depth and dwell
 * time are reported.
 */
package com.norrovia.dhdev.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.NewsShotsPagerAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.customview.YViewPager;
import com.norrovia.dhdev.listener.OnListingCardClickedListener;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.newshots.NewsShotsFilterListener;
import com.norrovia.dhdev.newshots.NewsShotsUtility;
import com.norrovia.dhdev.utils.AppObjects;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

public class NewsShotsFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private YViewPager mViewPager;
    private String mNewsShotsUrl;
    private NewsShotsPagerAdapter mPagerAdapter;
    /**
     * Static, so the value is shared by every instance: each page selection clears it, and only
     * selecting the second-to-last real card sets it back to true.
     */
    public static boolean shouldLastCardVisible = true;
    /**
     * Holds the time of the last non-null response and stays zero until then, so the first
     * checkAPIPurgeTime call always sees more than 60 s elapsed.
     */
    private long prevApiCallTimeStamp;
    private TextView newsShotsSwipeUp;
    /**
     * Comes from the server's total count rather than the list size, and keeps its old value (zero
     * at first) when the response has no total.
     */
    private int totalCardCounts;
    /**
     * Volatile because the background thread in generateNidList writes it while launchDetailPage
     * reads it on the main thread.
     */
    private volatile ArrayList<HomePageNodeData> nidList;
    public OnListingCardClickedListener onListingCardClickedListener;

    public NewsShotsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news_shots, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Must run before checkForOfflineData, because getNewsShotsDataFromServer does nothing
        // while mNewsShotsUrl is empty.
        getNewsShotsUrl();
        checkForOfflineData();
    }

    /**
     * Online with a cached online response, it shows the cache and then fetches quietly; online
     * without one, it fetches with a spinner; offline, it shows only the offline cache and never
     * fetches.
     */
    private void checkForOfflineData() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (isDataAvailableForOffline("news_shots_response_online")) {
                loadWithOfflineData("news_shots_response_online");
                getNewsShotsDataFromServer(false);
            } else {
                getNewsShotsDataFromServer(true);
            }
        } else {
            if (isDataAvailableForOffline("news_shots_response")) {
                loadWithOfflineData("news_shots_response");
            }
        }
    }

    private void initView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));
        // Returning true tells the layout the child can still scroll, which blocks pull-to-refresh
        // on every card except the first.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                if (mViewPager != null) {
                    return (mViewPager.getCurrentItem() != 0);
                }
                return false;
            }
        });
        setClickListener();
        mViewPager = (YViewPager) view.findViewById(R.id.newsShotsVerticalViewpager);
        newsShotsSwipeUp = view.findViewById(R.id.news_shots_swipe_up);
        progressBar = view.findViewById(R.id.progressBar);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPagingEnabled(true);
        mViewPager.setPadding(0, 0, 0, getResources().getInteger(R.integer.news_shots_bottom_padding));
        mViewPager.setPageMargin(getResources().getInteger(R.integer.news_shots_page_margin));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                shouldLastCardVisible = false;

                // When totalCardCounts matches the card count, this position is the blank trailing
                // page: with 10 cards, selecting page 10 hides the hint, sets "10/10" and snaps
                // back to page 9.
                if (position == totalCardCounts) {
                    newsShotsSwipeUp.setVisibility(View.GONE);
                    if (mContext instanceof HomeActivity) {
                        ((HomeActivity) mContext).makeNewsShotPageCountGone();
                    }
                    ((HomeActivity) mContext).setNewsShotPageCount(totalCardCounts + "/" + totalCardCounts);
                    mViewPager.setCurrentItem(totalCardCounts - 1);
                } else if (position == totalCardCounts - 1) {
                    newsShotsSwipeUp.setVisibility(View.VISIBLE);
                    newsShotsSwipeUp.setText(R.string.end_of_the_card_text);
                    if (mContext instanceof HomeActivity) {
                        ((HomeActivity) mContext).makeNewsShotPageCountVisible();
                    }
                } else if (position == totalCardCounts - 2) {
                    newsShotsSwipeUp.setVisibility(View.VISIBLE);
                    newsShotsSwipeUp.setText(R.string.swipe_up);
                    shouldLastCardVisible = true;
                } else {
                    newsShotsSwipeUp.setVisibility(View.VISIBLE);
                    newsShotsSwipeUp.setText(R.string.swipe_up);
                }

                // Shows a one-based counter, so position 3 of 10 reads "4/10"; positions at or
                // past the total are clamped to "10/10".
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).setNewsShotPageCount((position + 1) + "/" + totalCardCounts);
                    if (position >= totalCardCounts) {
                        ((HomeActivity) mContext).setNewsShotPageCount(totalCardCounts + "/" + totalCardCounts);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a network the refresh is dropped and the spinner stopped at once, or it
                // would keep spinning.
                if (NetworkCheck.isNetworkAvailable(mContext)) {
                    getNewsShotsDataFromServer(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Checks every bottom-navigation entry, so if several are of the news-shots type the last one
     * with a base URL wins. If the config or a match is missing, the URL stays unset and no fetch
     * is made.
     */
    private void getNewsShotsUrl() {
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String baseUrl = configModel.getBaseUrl();
            if (configModel.getBottomNavigation() != null &&
                    configModel.getBottomNavigation().size() > 0) {
                List<BottomNavigation> bottomNavigation = configModel.getBottomNavigation();
                for (int i = 0; i < bottomNavigation.size(); i++) {
                    String type = bottomNavigation.get(i).getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase(BottomNavigationViewType.NEWS_SHOTS.getType())) {
                            if (!TextUtils.isEmpty(baseUrl)) {
                                mNewsShotsUrl = baseUrl + bottomNavigation.get(i).getFeedUrl();
                                mScreenName = bottomNavigation.get(i).getTitle();
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * When online but the URL is empty, nothing is called, including hideProgress.
     */
    private void getNewsShotsDataFromServer(boolean showProgressIndicator) {

        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mNewsShotsUrl)) {
                if (showProgressIndicator) {
                    showProgress();
                }
                getNewsShotsList(mNewsShotsUrl, RequestCode.GET_NEWS_SHOTS_LIST);
            }
        } else {
            hideProgress();
        }
    }

    /**
     * Compares the absolute gap so a clock that moved backwards still counts as elapsed time; for
     * example, a last call 61 000 ms ago gives true.
     */
    public boolean checkAPIPurgeTime() {
        long currentTimestamp = System.currentTimeMillis();
        long timeIntervalToPurgeApi = TimeUnit.SECONDS.toMillis(60L);
        return (Math.abs(prevApiCallTimeStamp - currentTimestamp) > timeIntervalToPurgeApi);
    }

    /**
     * Throttles refreshes so the server is called at most once per 60 s after a successful
     * response.
     */
    private void refreshPage() {
        if (checkAPIPurgeTime()) {
            getNewsShotsDataFromServer(false);
        }
    }

    @Override
    public void onResponseListener(int requestCode, Object responseObj) {
        if (requestCode == RequestCode.GET_NEWS_SHOTS_LIST) {
            try {
                if (responseObj != null) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Stamped before parsing, so a response that later throws still starts the 60
                    // s throttle window.
                    prevApiCallTimeStamp = System.currentTimeMillis();
                    HomePageNode mHomePageNode = (HomePageNode) responseObj;
                    // Stores the online cache that loadWithOfflineData later reads back with Gson
                    // when the network is up.
                    mSharedPreferenceManager.saveString("news_shots_response_online", mHomePageNode.toString());
                    // Builds the cache read under "news_shots_response" by checkForOfflineData
                    // when there is no network.
                    OfflineConsumptionUtils.getInstance().generateNewsShotsCacheList(mContext, mHomePageNode,
                            "news_shots_response");
                    if (mHomePageNode.getHomePageNodeDataList() != null) {
                        if (mHomePageNode.getHomePageNodeDataList().size() > 0) {
                            if (mHomePageNode.getTotalCount() != null) {
                                totalCardCounts = mHomePageNode.getTotalCount();
                            }
                            setAdapter(mHomePageNode.getHomePageNodeDataList());
                        } else {
                            newsShotsSwipeUp.setVisibility(View.GONE);
                            hideProgress();
                        }
                    } else {
                        newsShotsSwipeUp.setVisibility(View.GONE);
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                hideProgress();
            }
        }

    }

    /**
     * mTotalItems takes the unfiltered list size, which is the value addAnalytics divides by. A
     * single card shows the end-of-cards text right away.
     */
    private void setAdapter(ArrayList<HomePageNodeData> homePageNodeDataList) {

        try {
            mTotalItems = homePageNodeDataList.size();

            newsShotsSwipeUp.setVisibility(View.VISIBLE);
            if (homePageNodeDataList.size() == 1) {
                newsShotsSwipeUp.setText(getString(R.string.end_of_the_card_text));
            }

            if (mContext instanceof HomeActivity) {
                ((HomeActivity) mContext).setNewsShotPageCount("1/" + totalCardCounts);
            }

            // Progress is hidden only when the filter reports back, so the spinner covers
            // filtering as well as loading.
            NewsShotsUtility.getInstance().filterList(homePageNodeDataList, new NewsShotsFilterListener() {
                @Override
                public void onComplete(ArrayList<HomePageNodeData> homePageNodeDataList) {
                    hideProgress();
                    // The first load creates the adapter. Later loads detach it, swap its data and
                    // attach it again so the pager rebuilds its pages. Both paths add one blank
                    // page so the user can swipe past the last card.
                    if (mPagerAdapter == null && getChildFragmentManager() != null) {
                        HomePageNodeData homePageNodeData = new HomePageNodeData();
                        homePageNodeDataList.add(homePageNodeData);
                        initializeAdapter(homePageNodeDataList);
                    } else {
                        mViewPager.setAdapter(null);
                        HomePageNodeData homePageNodeData = new HomePageNodeData();
                        homePageNodeDataList.add(homePageNodeData);
                        mViewPager.setExpectedAdapterCount(homePageNodeDataList.size());
                        mPagerAdapter.setDataList(homePageNodeDataList);
                        mViewPager.setAdapter(mPagerAdapter);
                    }
                    // The list passed here still ends with the blank page, which generateNidList
                    // skips.
                    generateNidList(homePageNodeDataList);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Clears nidList first, so launchDetailPage ignores clicks until the thread publishes the new
     * list. For 5 cards plus the blank page, the loop copies nid and type for the 5 cards only.
     */
    private void generateNidList(ArrayList<HomePageNodeData> homePageNodeDataList) {
        nidList = new ArrayList<>();

        // The list is filled off the main thread into a local list, then published to the field.
        Thread nidListThread = new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<HomePageNodeData> builtList = new ArrayList<>();
                    for (int i = 0; i < homePageNodeDataList.size() - 1; i++) {
                        HomePageNodeData homePageNodeData = new HomePageNodeData();
                        homePageNodeData.setNid(homePageNodeDataList.get(i).getNid());
                        homePageNodeData.setType(homePageNodeDataList.get(i).getType());
                        builtList.add(homePageNodeData);
                    }
                    // Assigning the finished list in one write means readers see either the empty
                    // list or the complete one, never a list still being filled.
                    nidList = builtList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        nidListThread.start();

    }

    /**
     * Registers the click listener globally through AppObjects, so a card click at a position
     * reaches launchDetailPage in this fragment.
     */
    private void initializeAdapter(ArrayList<HomePageNodeData> mHomePageNodeDataList) {
        mPagerAdapter = new NewsShotsPagerAdapter(getChildFragmentManager(), 1,
                mHomePageNodeDataList, mContext);
        mViewPager.setAdapter(mPagerAdapter);
        onListingCardClickedListener = new OnListingCardClickedListener() {
            @Override
            public void onCardClicked(int position) {
                launchDetailPage(position);
            }
        };

        AppObjects.getInstance().setOnListingCardClickedListener(onListingCardClickedListener);
    }

    /**
     * launchDetailPage()- Launches the detail page for the news shot at the given position.
     */
    public void launchDetailPage(int position) {
        if (nidList != null && nidList.size() > 0) {
            Intent mIntent = new Intent(mContext, ConsumptionControllerActivity.class);
            mIntent.putExtra("position", position);
            mIntent.putExtra("article_type", "news_shots");
            // Sends the full nid list along with the clicked position, so the detail screen gets
            // the whole feed and not just one card.
            mIntent.putParcelableArrayListExtra("contentType", nidList);
            mContext.startActivity(mIntent);

            NewsShotsUtility mNewsShotsObj = NewsShotsUtility.getInstance();
            //Saving the nid of the opened card
            mNewsShotsObj.save(nidList.get(position).getNid());
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        // Errors that arrive after the fragment is detached are ignored, since its views may no
        // longer be usable.
        if (getActivity() != null && isAdded() && requestCode == RequestCode.GET_NEWS_SHOTS_LIST) {
            if (newsShotsSwipeUp != null) {
                newsShotsSwipeUp.setVisibility(View.GONE);
            }

            hideProgress();

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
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
    public void updateFragment() {

    }

    @Override
    public void refreshFragment() {
        // Acts only once an adapter exists, meaning cards have been shown, and refreshPage still
        // applies the 60 s throttle.
        if (mPagerAdapter != null) {
            CustomLogUtility.logD("FragmentCheck", "News shots Fragment : Refresh Fragment");
            refreshPage();
        }
    }

    @Override
    public void setScrollToZero() {
        if (mViewPager != null && mPagerAdapter != null) {
            CustomLogUtility.logD("FragmentCheck", "News shots Fragment : Scroll to Zero");
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is created in onResume on the main thread, so the HomeActivity bar and
        // container changes run there 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).showBottomBar();
                    ((HomeActivity) mContext).hideWhatsBrewingContainer();
                    ((HomeActivity) mContext).hideMyNewsAdoptionContainer();
                }
            }
        }, 100);
    }

    @Override
    public void startStory() {
    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onPause() {
        super.onPause();
        addAnalytics();
    }

    /**
     * Works out scroll depth as a percent of the unfiltered card count, capped at 100 and rounded
     * to the nearest ten. For example, maxScrolled 7 of 20 items gives 35, then Math.round(3.5) =
     * 4, so 40. A zero item count with nonzero scroll throws ArithmeticException, which the catch
     * absorbs. Dwell time is in whole seconds since mResumeTime.
     */
    private void addAnalytics() {
        try {
            int percentScrolled = 0;
            int maxScrolled = mPagerAdapter != null ? mPagerAdapter.getMaxScrolled() : 0;
            if (mPagerAdapter != null && maxScrolled != 0) {
                percentScrolled = (maxScrolled * 100) / mTotalItems;
                if (percentScrolled > 100) {
                    percentScrolled = 100;
                }
            }
            if (percentScrolled != 0) {
                percentScrolled = (int) (Math.round(percentScrolled / 10.0) * 10.0);
            }
            long difference = System.currentTimeMillis() - mResumeTime;
            long dwellTime = difference / 1000;
            addAnalyticsVisitScreen(mScreenName, percentScrolled, dwellTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same path as a fresh response but leaves the progress indicator alone and writes
     * no cache. A missing stored string makes Gson return null, and the resulting exception is
     * caught, so no cards are shown.
     */
    private void loadWithOfflineData(String offlineKey) {
        try {
            HomePageNode mHomePageNode = new Gson().fromJson(
                    getOfflineModelStr(offlineKey), HomePageNode.class
            );
            if (mHomePageNode.getHomePageNodeDataList() != null) {
                if (mHomePageNode.getHomePageNodeDataList() != null &&
                        mHomePageNode.getHomePageNodeDataList().size() > 0) {
                    if (mHomePageNode.getTotalCount() != null) {
                        totalCardCounts = mHomePageNode.getTotalCount();
                    }
                    setAdapter(mHomePageNode.getHomePageNodeDataList());
                } else {
                    newsShotsSwipeUp.setVisibility(View.GONE);
                }
            } else {
                newsShotsSwipeUp.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
