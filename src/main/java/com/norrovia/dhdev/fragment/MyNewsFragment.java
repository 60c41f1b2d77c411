/*
 * Shows the signed-in user's personalised news feed as a vertical list, with pull-to-refresh. When
 * the view is created, the fragment builds the feed URL from the cached app config. It then shows
 * any cached copy of the feed and, when online, requests a fresh one. Each successful response is
 * cached for later use and passed to setAdapter, which collects the article and live-blog items
 * and gives them to one reused MyNewsFragmentAdapter. A broadcast receiver redraws the rows when
 * an article is read, and onPause reports the scroll depth and time spent on screen.
 */
package com.norrovia.dhdev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.MyNewsFragmentAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

/**
 * Relies on inherited fields such as mContext, mSharedPreferenceManager, mErrorMessage,
 * mTotalItems, mScreenName and mResumeTime.
 */
public class MyNewsFragment extends BaseFragment {

    private String mUrl;
    private RecyclerView mHomeRecyclerView;
    /**
     * Is set to true the first time onResume finds an adapter, so later setAdapter calls stop
     * calling checkCounter.
     */
    private boolean isCounterIncreased = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyNewsFragmentAdapter mMyNewsFragmentAdapter;
    private BroadcastReceiver broadCastReceiverArticleRead;
    private NestedScrollView nestedScrollView;
    private TextView mTitle, mSubTitle;
    /**
     * Holds the flattened article and live-blog items from the last node list, rebuilt on every
     * setAdapter call.
     */
    ArrayList<HomePageNodeData> parentHomePageNodeDataArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before any data can load, because loading cached data calls
        // setAdapter, which needs the RecyclerView and the title views.
        initView(view);
        // The URL must be resolved before checkForOfflineData, since getResponse silently does
        // nothing when mUrl is empty.
        mUrl = getMyNewsUrl();
        checkForOfflineData();
        registerReadArticleReceiver();
    }

    private void registerReadArticleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ARTICLE_READ_BY_USER");
        broadCastReceiverArticleRead = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again even though the filter allows only this action; the
                // redraw is skipped while no adapter exists yet.
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ARTICLE_READ_BY_USER") && mMyNewsFragmentAdapter != null) {
                    mMyNewsFragmentAdapter.notifyDataSetChanged();
                }
            }
        };
        // Registered on the context rather than the view, so it stays active until
        // unregisterBroadCast runs in onDestroyView.
        mContext.registerReceiver(broadCastReceiverArticleRead, intentFilter);
    }

    private void checkForOfflineData() {
        // Online with a cached online response: the cache is shown at once and then refreshed
        // without a spinner. Online with no cache: fetch with a spinner. Offline: only the
        // "my_news_response" cache is shown, if present, and no error text is set.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (isDataAvailableForOffline("my_news_response_online")) {
                loadWithOfflineData("my_news_response_online");
                getResponse(false);
            } else {
                getResponse(true);
            }
        } else {
            if (isDataAvailableForOffline("my_news_response")) {
                loadWithOfflineData("my_news_response");
            }
        }
    }

    private void initView(View v) {
        nestedScrollView = v.findViewById(R.id.nestedscroll);
        // mErrorMessage and progressBar are inherited fields bound here; the inherited
        // showProgress and hideProgress are called after this point.
        mErrorMessage = v.findViewById(R.id.errorMessage);
        mTitle = v.findViewById(R.id.my_news_title);
        mSubTitle = v.findViewById(R.id.subTitle);
        progressBar = v.findViewById(R.id.progressBar);

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));

        mHomeRecyclerView = v.findViewById(R.id.recyclerview);
        mHomeRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mHomeRecyclerView.setLayoutManager(linearLayoutManager);
        // On a first view the adapter is still null here, so the list stays empty until setAdapter
        // creates one; on a recreated view the existing adapter is attached again.
        mHomeRecyclerView.setAdapter(mMyNewsFragmentAdapter);
        setClickListener();
    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped straight away, because no response callback will
                // arrive to stop it.
                if (NetworkCheck.isNetworkAvailable(mContext)) {
                    getResponse(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getResponse(boolean isShowProgress) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            // An empty URL means the config had no usable My News entry, so nothing is requested
            // and no spinner is shown.
            if (!TextUtils.isEmpty(mUrl)) {
                if (isShowProgress) {
                    showProgress();
                }
                // When the purge-time check fails, no request is made; the empty message means
                // showErrorMessage only stops the spinners and shows no text.
                if (Utils.checkMyNewsAPIPurgeTime(mContext)) {
                    getMyNewsData(RequestCode.GET_MY_NEWS, mUrl);
                } else {
                    showErrorMessage("");
                }
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    private String getMyNewsUrl() {
        // Reads the cached config response; the first matching MY_NEWS navigation entry with a
        // non-empty base URL decides both the URL and the analytics screen name.
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String baseUrl = configModel.getBaseUrl();
            if (configModel.getBottomNavigation() != null && configModel.getBottomNavigation().size() > 0) {
                List<BottomNavigation> bottomNavigation = configModel.getBottomNavigation();
                for (int i = 0; i < bottomNavigation.size(); i++) {
                    String type = bottomNavigation.get(i).getType();
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(BottomNavigationViewType.MY_NEWS.getType())) {
                        if (!TextUtils.isEmpty(baseUrl)) {
                            mScreenName = bottomNavigation.get(i).getTitle();
                            String feedUrl = bottomNavigation.get(i).getFeedUrl();
                            String url = baseUrl + feedUrl;
                            // The feed url carries a user id placeholder, filled only for logged-in users
                            if (mSharedPreferenceManager.getBoolean("is_user_logged_in", false)) {
                                int userId = mSharedPreferenceManager.getInt("user_id", -1);
                                // For example, with a stored user id of 42, each "@@user_id@@"
                                // becomes "42"; a logged-in user with no stored id gets "-1".
                                url = url.replaceAll("@@user_id@@", String.valueOf(userId));
                            } else {
                                // Logged-out users get the placeholder removed, leaving whatever
                                // text surrounds it in the feed URL.
                                url = url.replaceAll("@@user_id@@", "");
                            }
                            return url;
                        }
                    }
                }
            }
        }
        // An empty string tells getResponse to skip the network call.
        return "";
    }

    @Override
    public void refreshFragment() {
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            CustomLogUtility.logD("FragmentCheck", "My News Fragment : Refresh Fragment");
            // Refreshes without a spinner so the content already on screen stays visible.
            getResponse(false);
        }
    }

    @Override
    public void setScrollToZero() {
        if (nestedScrollView != null) {
            CustomLogUtility.logD("FragmentCheck", "My News Fragment : Scroll to Zero");
            nestedScrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onResponseListener(int apiRequestCode, Object data) {
        try {
            // Spinners and the error text are cleared before the data is parsed, so they clear
            // even when the response is null.
            hideProgressIndicators();
            switch (apiRequestCode) {
                case RequestCode.GET_MY_NEWS:
                    if (data != null) {
                        HomePageModel homePageModel = (HomePageModel) data;
                        // Both caches are written even when the node list is empty; the raw model
                        // string feeds the online cache that checkForOfflineData reads on the next
                        // launch.
                        mSharedPreferenceManager.saveString("my_news_response_online", homePageModel.toString());
                        OfflineConsumptionUtils.getInstance().generateMyNewsCacheList(mContext, homePageModel, "my_news_response");

                        List<HomePageNode> nodeList = homePageModel.getNodeList();
                        if (nodeList != null && nodeList.size() > 0) {
                            // The first-call flag and the call time are stored only for a
                            // non-empty list, along with the display update.
                            mSharedPreferenceManager.saveBoolean("first_my_news_api_call", false);
                            mSharedPreferenceManager.saveLong("my_news_api_call_time", System.currentTimeMillis());
                            setAdapter(nodeList);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure while casting or caching is logged and the indicators are hidden again;
            // the list keeps its previous content.
            e.printStackTrace();
            hideProgressIndicators();
        }
    }

    private void hideProgressIndicators() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String message) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Error text is shown only while no adapter exists, that is, when the screen has nothing
        // else to show; once data is displayed, failures only stop the spinners.
        if (mMyNewsFragmentAdapter == null) {
            if (!TextUtils.isEmpty(message)) {
                mErrorMessage.setVisibility(View.VISIBLE);
                mErrorMessage.setText(message);
            }
        }
        hideProgress();
    }

    private void setAdapter(List<HomePageNode> list) {
        parentHomePageNodeDataArrayList = new ArrayList<>();
        // mTotalItems counts nodes, not the articles collected below; addAnalytics later divides
        // by it.
        mTotalItems = list.size();
        try {
            for (int j = 0; j < list.size(); j++) {
                // Only nodes with a My News single-article or multiple-article view type supply
                // items, and within them only items of type Article or Liveblog, compared without
                // regard to case.
                if (list.get(j).getViewType().equalsIgnoreCase(HomeNewsViewType.MY_NEWS_SINGLE_ARTICLE.getType())
                        || (list.get(j).getViewType().equalsIgnoreCase(HomeNewsViewType.MY_NEWS_MULTIPLE_ARTICLE.getType()))) {
                    for (HomePageNodeData homePageNodeData : list.get(j).getHomePageNodeDataList()) {
                        if (homePageNodeData.getType().equalsIgnoreCase("Article") ||
                                homePageNodeData.getType().equalsIgnoreCase("Liveblog")) {
                            parentHomePageNodeDataArrayList.add(homePageNodeData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the collection loop, but the items gathered so far are still
            // passed to the adapter.
            e.printStackTrace();
        }

        // Only runs on loads that happen before any onResume has found an adapter; from then on
        // onResume updates the counter instead.
        if (!isCounterIncreased) {
            checkCounter();
        }

        // The adapter is reused so the RecyclerView keeps its instance; it receives the full node
        // list plus the flattened items.
        if (mMyNewsFragmentAdapter != null) {
            mMyNewsFragmentAdapter.setMyNewsList(list);
            mMyNewsFragmentAdapter.setParentHomePageNodeDataArrayList(parentHomePageNodeDataArrayList);
            mMyNewsFragmentAdapter.notifyDataSetChanged();
        } else {
            mMyNewsFragmentAdapter = new MyNewsFragmentAdapter(mContext, list, parentHomePageNodeDataArrayList);
            mHomeRecyclerView.setAdapter(mMyNewsFragmentAdapter);
        }
    }

    @Override
    public void onErrorListener(int apiRequestCode, String message) {
        // getString needs the fragment to be attached, so errors that arrive after it has left its
        // activity are ignored.
        if (getActivity() != null && isAdded()) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The HomeActivity chrome changes run 100 ms after resume, and only when the context is a
        // HomeActivity.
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
        // Each resume with loaded data counts as one more viewing toward the three-view limit in
        // checkCounter.
        if (mMyNewsFragmentAdapter != null) {
            isCounterIncreased = true;
            checkCounter();
        }
    }

    // Shows the title and subtitle only for the first three times
    private void checkCounter() {
        // The count starts at 0: viewings 0, 1 and 2 show the headers and save 1, 2 and 3; from 3
        // onward the headers are hidden and the count is no longer saved.
        int counter = mSharedPreferenceManager.getInt("my_news_title_counter", 0);
        if (counter < 3) {
            mTitle.setVisibility(View.VISIBLE);
            mSubTitle.setVisibility(View.VISIBLE);
            counter++;
            mSharedPreferenceManager.saveInt("my_news_title_counter", counter);
        } else {
            mTitle.setVisibility(View.GONE);
            mSubTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFragment() {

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
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        addAnalytics();
    }

    private void addAnalytics() {
        int percentageScroll = 0;
        try {
            // getMaxScrolled comes from the adapter; with no adapter, zero scroll is reported.
            int maxCount = mMyNewsFragmentAdapter != null ? mMyNewsFragmentAdapter.getMaxScrolled() : 0;

            if (mMyNewsFragmentAdapter != null && maxCount != 0) {
                // For example, maxCount 7 with mTotalItems 20 gives 700 / 20 = 35; the cap keeps
                // the value at or below 100.
                percentageScroll = (maxCount * 100) / mTotalItems;
                if (percentageScroll > 100) {
                    percentageScroll = 100;
                }
            }
            if (percentageScroll != 0) {
                // Rounds to the nearest ten: 35 / 10.0 = 3.5, which Math.round makes 4, giving 40.
                percentageScroll = (int) (Math.round(percentageScroll / 10.0) * 10);
            }
            // Time on screen is reported in whole seconds, measured from the inherited
            // mResumeTime.
            addAnalyticsVisitScreen(mScreenName, percentageScroll, (System.currentTimeMillis() - mResumeTime) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadWithOfflineData(String key) {
        hideProgress();
        String homeDataStr = getOfflineModelStr(key);
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so a missing cache leaves the list as it
        // is.
        HomePageModel homePageModel = gson.fromJson(homeDataStr, HomePageModel.class);
        if (homePageModel != null) {
            if (homePageModel.getNodeList() != null && homePageModel.getNodeList().size() > 0) {
                setAdapter(homePageModel.getNodeList());
            }
        }
    }

    private void loadWithBgSyncOfflineData() {
        hideProgress();
        // Reads the background-sync cache key and, like loadWithOfflineData, passes the list to
        // setAdapter only when it is non-empty.
        String homeDataStr = getOfflineModelStr("my_news_offline_data");
        Gson gson = new Gson();
        HomePageModel homePageModel = gson.fromJson(homeDataStr, HomePageModel.class);
        if (homePageModel != null) {
            if (homePageModel.getNodeList() != null && homePageModel.getNodeList().size() > 0) {
                setAdapter(homePageModel.getNodeList());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onViewCreated, so each created view registers one
        // receiver and removes it again.
        unregisterBroadCast();
    }

    private void unregisterBroadCast() {
        if (broadCastReceiverArticleRead != null) {
            mContext.unregisterReceiver(broadCastReceiverArticleRead);
        }
    }
}
