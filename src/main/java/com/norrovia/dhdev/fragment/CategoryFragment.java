/*
 * Hosts one news category tab: it builds the feed URL from fragment arguments and the cached
 * config, fetches that feed, and shows it in a RecyclerView through a single reused
 * CategoryFragmentAdapter. Fetches start from onResume, pull-to-refresh and refreshFragment, and
 * the first two also check network availability. Fetches through onResume or refreshFragment are
 * throttled to one per 60 seconds after the last non-null response. Results and errors arrive
 * through onResponseListener and onErrorListener, which clear the loaders and then fill the list
 * or show an error. A broadcast receiver redraws the list when an article is read. onPause reports
 * scroll depth and time on screen.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.CategoryFragmentAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.utils.wd.log.CustomLogUtility;

public class CategoryFragment extends BaseFragment {


    private RecyclerView mCategoryRecyclerView;
    private CategoryFragmentAdapter mCategoryFragmentAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mCategory;
    /**
     * Stays empty when the arguments or the cached config give no usable path or base URL, and
     * getCategoryPageResponse then makes no request and shows no error.
     */
    private String mCategoryTabUrl = "";
    private String mTabDataUrl;
    /**
     * Set only when a non-null category response arrives, so a failed call does not start the
     * 60-second throttle. Its initial zero makes the first check pass.
     */
    private long prevApiCallTimeStamp;
    private boolean isMarginToBeSet = false;
    /**
     * Rebuilt by setAdapter on each response and passed to the adapter as its top-stories list.
     */
    ArrayList<HomePageNodeData> parentHomePageNodeDataArrayList;
    private BroadcastReceiver broadCastReceiverArticleRead;
    private boolean isTaboola = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initView, which reads isMarginToBeSet, and before onResume triggers the
        // first fetch using mCategoryTabUrl.
        getCategoryTabData();
        initView(view);
        // The fragment instance can outlive its view, so this check keeps a recreated view from
        // registering a second receiver.
        if (broadCastReceiverArticleRead == null)
            registerReadArticleReceiver();
    }

    private void registerReadArticleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ARTICLE_READ_BY_USER");
        broadCastReceiverArticleRead = new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                if (intent.getAction() != null &&
                        intent.getAction().equalsIgnoreCase("ARTICLE_READ_BY_USER")) {
                    if (mCategoryFragmentAdapter != null) {
                        mCategoryFragmentAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Registered on mContext and removed only in onDestroy, so read-state redraws also reach
        // the adapter while no view is attached.
        mContext.registerReceiver(broadCastReceiverArticleRead, intentFilter);
    }

    private void initView(View view) {
        mErrorMessage = view.findViewById(R.id.errorMessage);
        progressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Pull-to-refresh is allowed while item 0 is fully visible or the list cannot
                // scroll up, so an empty list can still be pulled to retry.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mCategoryRecyclerView.getLayoutManager());
                // A missing layout manager yields -1, which counts as not at the top.
                int topPosition = layoutManager != null ? layoutManager.findFirstCompletelyVisibleItemPosition() : -1;
                return topPosition != 0 && mCategoryRecyclerView.canScrollVertically(-1);
            }
        });

        RecyclerView mRecyclerView = view.findViewById(R.id.category_tab_recyclerview);
        mCategoryRecyclerView = mRecyclerView;

        if (isMarginToBeSet)
            setPaddingForRecyclerView(mRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mCategoryRecyclerView.setLayoutManager(layoutManager);


        setClickListener();

    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once; otherwise onResponseListener or
                // onErrorListener stops it later.
                if (NetworkCheck.isNetworkAvailable(mContext))
                    getCategoryPageResponse(false);
                else
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getCategoryTabData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabDataUrl = bundle.getString("category_url", "");
            mCategory = bundle.getString("Category", "");
            isMarginToBeSet = bundle.getBoolean("category_set_margin", false);
            isTaboola = bundle.getBoolean("isTaboola", false);
            mScreenName = mCategory;

        }
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            String baseUrl = mSharedPreferenceManager.getObject("config_response", ConfigModel.class).getBaseUrl();
            if (mTabDataUrl != null && !TextUtils.isEmpty(mTabDataUrl) && !TextUtils.isEmpty(baseUrl))
                mCategoryTabUrl = baseUrl + mTabDataUrl;
        }

    }

    private void getCategoryPageResponse(boolean isShowLoader) {
        if (!NetworkCheck.isNetworkAvailable(mContext)) {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        } else if (!TextUtils.isEmpty(mCategoryTabUrl)) {
            // The full-screen loader appears only before the first result. Later loads, such as
            // pull-to-refresh, which passes false, rely on the swipe spinner.
            if (mCategoryFragmentAdapter == null && isShowLoader)
                showProgress();

            getCategoryNewsData(RequestCode.CATEGORY_NEWS_REQUEST_CODE, mCategoryTabUrl);
        }
    }


    /**
     * Returns true when more than 60,000 ms separate now from the last successful response, in
     * either direction because of Math.abs. Example: a response 45 s ago gives 45,000 ms, which is
     * not greater than 60,000, so it returns false; after 61 s it returns true.
     */
    public boolean checkAPIPurgeTime() {
        boolean purgeAPICall = false;
        long currentTimeMilli = System.currentTimeMillis();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        long millisecond = timeUnit.toMillis(60L);
        long diff = Math.abs(prevApiCallTimeStamp - currentTimeMilli);
        if (diff > millisecond) {
            purgeAPICall = true;
        }
        return purgeAPICall;
    }

    @Override
    public void refreshFragment() {
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            CustomLogUtility.logD("FragmentCheck", "Category Fragment : Refresh Fragment");
            if (checkAPIPurgeTime()) {
                getCategoryPageResponse(false);
            }
        }
    }

    @Override
    public void setScrollToZero() {
        if (mCategoryRecyclerView != null) {
            CustomLogUtility.logD("FragmentCheck", "Category Fragment : Scroll to Zero");
            mCategoryRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void startStory() {
    }

    @Override
    public void updateFragment() {
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
    }

    @Override
    public void onResponseListener(int requestCode, Object responseData) {
        try {
            // Runs for every request code, so any response also hides the error text and both
            // loaders.
            hideProgressIndicators();
            if (requestCode == RequestCode.CATEGORY_NEWS_REQUEST_CODE) {
                if (responseData != null) {
                    prevApiCallTimeStamp = System.currentTimeMillis();
                    HomePageModel homePageModel = (HomePageModel) responseData;
                    List<HomePageNode> homeNewsList = homePageModel.getNodeList();
                    // An empty or missing node list leaves the current adapter contents unchanged.
                    if (homeNewsList != null && homeNewsList.size() > 0) {
                        setAdapter(homeNewsList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressIndicators();
        }
    }

    private void hideProgressIndicators() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String errorMessage) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        if (mCategoryFragmentAdapter == null) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(errorMessage);
        }
        hideProgress();
    }

    private void setAdapter(List<HomePageNode> homeNewsList) {
        parentHomePageNodeDataArrayList = new ArrayList<>();
        // mTotalItems counts sections, not the flattened stories, and addAnalytics divides by it.
        mTotalItems = homeNewsList.size();
        try {
            for (int i = 0; i < homeNewsList.size(); i++) {

                // Only stories of type Article or Liveblog, from the top-stories, top-slider and
                // high-impact sections, go into the parent list. Example: a slider with 3 articles
                // and 1 video contributes 3 entries.
                if (homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_STORIES.getType()) ||
                        homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_SLIDER.getType()) ||
                        homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.HIGH_IMPACT.getType())
                ) {
                    for (HomePageNodeData homePageNodeData : homeNewsList.get(i).getHomePageNodeDataList()) {
                        if (homePageNodeData.getType().equalsIgnoreCase("Article") ||
                                homePageNodeData.getType().equalsIgnoreCase("Liveblog")) {
                            parentHomePageNodeDataArrayList.add(homePageNodeData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is reused after the first load. The RecyclerView setup below runs once per
        // adapter; a recreated view is reattached to the existing adapter.
        if (mCategoryFragmentAdapter != null) {
            // After the view is recreated, the new RecyclerView has no adapter, so the kept one is
            // attached again.
            if (mCategoryRecyclerView.getAdapter() != mCategoryFragmentAdapter)
                mCategoryRecyclerView.setAdapter(mCategoryFragmentAdapter);
            mCategoryFragmentAdapter.setCategoryNewsList(homeNewsList);
            mCategoryFragmentAdapter.setParentTopStoriesList(parentHomePageNodeDataArrayList);
            mCategoryFragmentAdapter.notifyDataSetChanged();

        } else {
            mCategoryFragmentAdapter = new CategoryFragmentAdapter(mContext, homeNewsList, mCategory, parentHomePageNodeDataArrayList, isTaboola);
            mCategoryRecyclerView.setAdapter(mCategoryFragmentAdapter);
            mCategoryRecyclerView.setItemAnimator(null);
            mCategoryRecyclerView.setHasFixedSize(true);
            // These settings are applied only when the adapter is first created, so a RecyclerView
            // from a recreated view keeps the defaults.
            mCategoryRecyclerView.setItemViewCacheSize(50);
        }
    }


    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        if (getActivity() != null && isAdded()) {
            // This clears the error text first; showErrorMessage then shows the retry message only
            // if no adapter exists yet, so loaded content stays visible.
            hideProgressIndicators();
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /** Show the bottom bar and hide the home page containers **/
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

        // The first resume passes because prevApiCallTimeStamp starts at zero, and it shows the
        // full-screen loader when no adapter exists yet.
        if (checkAPIPurgeTime()) {
            getCategoryPageResponse(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        addAnalytics();
    }

    private void addAnalytics() {


        try {
            int currentItem = 0;
            int maxScrolled = mCategoryFragmentAdapter != null ? mCategoryFragmentAdapter.getMaxScrolled() : 0;

            if (mCategoryFragmentAdapter != null && maxScrolled != 0) {

                // Example: maxScrolled 7 with mTotalItems 12 gives 700 / 12 = 58, which rounds to
                // 60. Values above 100 are capped. If mTotalItems is zero, the division throws and
                // the catch below skips the report.
                currentItem = maxScrolled * 100 / mTotalItems;
                if (currentItem > 100) {
                    currentItem = 100;
                }
            }

            // round the scrolled percentage to the nearest ten
            if (currentItem != 0) {
                currentItem = (int) (Math.round(currentItem / 10.0) * 10.0);
            }

            // Stay time is reported in whole seconds, using integer division of the elapsed
            // milliseconds.
            long stayMilli = System.currentTimeMillis() - mResumeTime;


            if (currentItem <= 100) {
                addAnalyticsVisitScreen(mScreenName, currentItem, stayMilli / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadCast();
    }

    private void unregisterBroadCast() {
        // The field is never reset to null here, so it stays set after unregistering.
        if (broadCastReceiverArticleRead != null)
            mContext.unregisterReceiver(broadCastReceiverArticleRead);
    }

    @Override
    public boolean onBackPress() {
        return false;
    }


}
