/*
 * Shows a single vertical list of video items loaded from one URL, or a lite-mode card instead of
 * the list when the app-wide lite-mode flag is set. The URL is built from the arguments and the
 * stored config before the views are set up. getResponse passes it to the inherited
 * getVideoNewsData, and onResponseListener handles replies tagged with the video request code by
 * building or refilling one adapter. The first load, pull-to-refresh and refreshFragment all go
 * through getResponse, and failures end in showErrorMessage. Each pause sends a scroll-depth and
 * time-on-screen event based on the adapter's furthest scrolled position.
 */
package com.norrovia.dhdev.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.VideoFragmentAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.AllNewsTabData;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;

import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;

public class VideoFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Full request URL: the relative path from the arguments with the configured base URL put in
     * front, or the path alone when no base URL is stored.
     */
    private String mVideoTabUrl;
    private CardView mLiteLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null until the first non-empty response arrives; showErrorMessage and addAnalytics
     * treat null as nothing shown yet.
     */
    private VideoFragmentAdapter mAdapter;
    private AllNewsTabData mTabData;
    /**
     * Read from the arguments before initView runs, where it decides whether
     * setPaddingForRecyclerView is applied to the list.
     */
    private boolean isMarginToBeSet = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_video_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which reads isMarginToBeSet, and before getResponse, which
        // needs mVideoTabUrl.
        getTabData();
        initView(view);
        // In lite mode the list is hidden and no first request is made.
        if (SingleTonClass.getInstance().isLiteModeStatus()) {
            mLiteLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLiteLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            getResponse(true);
        }
    }

    private void initView(View view) {
        mErrorMessage = (TextView) view.findViewById(R.id.errorMessage);
        mLiteLayout = view.findViewById(R.id.lite_mode_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));

        // Tells the refresh layout the list can still scroll up unless item 0 is fully visible, so
        // a pull refreshes only at the very top. Example: a first fully visible position of 3
        // returns true and the pull scrolls the list, while position 0 returns false and starts a
        // refresh. With no layout manager the position stays -1, which also blocks refresh.
        // mRecyclerView is assigned below, before any touch can reach this callback.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int position = -1;
                if (layoutManager != null) {
                    position = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
                return position != 0;
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.video_recyclerview);
        if(isMarginToBeSet) {
            setPaddingForRecyclerView(mRecyclerView);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setClickListener();
    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline the spinner is stopped at once and no message is shown.
                if (NetworkCheck.isNetworkAvailable(mContext))
                    getResponse(false);
                else
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Example: a stored base URL "B/" and an argument path "videos" give "B/videos".
     */
    private void getTabData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVideoTabUrl = bundle.getString("video_list_url");
            mScreenName = bundle.getString("Category", "");
            isMarginToBeSet = bundle.getBoolean("category_set_margin", false);
        }
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel config = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String mBaseUrl = config.getBaseUrl();
            if (!TextUtils.isEmpty(mBaseUrl)) {
                mVideoTabUrl = mBaseUrl + mVideoTabUrl;
            }
        }
    }

    /**
     * isProgress is true only for the first load, because refreshes show the swipe spinner
     * instead. An empty URL returns silently with no message, while no network shows the
     * connection error.
     */
    private void getResponse(boolean isProgress) {
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mVideoTabUrl)) {
                if (isProgress) {
                    showProgress();
                }
                getVideoNewsData(RequestCode.VIDEO_NEWS_REQUEST_CODE, mVideoTabUrl);
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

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
    public void refreshFragment() {
        // Refresh requests are dropped without any message when offline.
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            CustomLogUtility.logD("FragmentCheck", "Video Fragment : Refresh Fragment");
            getResponse(false);
        }

    }

    @Override
    public void setScrollToZero() {
        if (mRecyclerView != null) {
            CustomLogUtility.logD("FragmentCheck", "Video Fragment : Scroll to Zero");
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onResponseListener(int requestType, Object data) {
        try {
            // The error text is hidden before the data is checked, so an empty or null reply
            // leaves either a blank screen or the old list, not an error.
            hideProgressIndicators();
            if (requestType == RequestCode.VIDEO_NEWS_REQUEST_CODE) {
                if (data != null) {
                    //noinspection ConstantConditions
                    List<HomePageNode> mHomePageNodeList = ((HomePageModel) data).getNodeList();
                    // An empty node list is ignored and the list on screen stays as it was.
                    if (mHomePageNodeList != null && mHomePageNodeList.size() > 0) {
                        setAdapter(mHomePageNodeList);
                    }
                }
            }
        } catch (Exception e) {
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

        // Text appears only while nothing has been shown yet, so a failed refresh keeps the
        // current list visible with no overlay.
        if (mAdapter == null) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(message);
        }
        hideProgress();

    }

    /**
     * The first call creates the adapter with the screen name and attaches it. Later calls hand
     * the new list to the same adapter and redraw every row.
     */
    private void setAdapter(List<HomePageNode> mNodeList) {

        if (mAdapter != null) {
            mAdapter.setVideoList(mNodeList);
            mAdapter.notifyDataSetChanged();
        } else {
            // Create the Video adapter to bind the list to the RecyclerView
            mAdapter = new VideoFragmentAdapter(mContext, mNodeList, mScreenName);
            // Attach the adapter to the RecyclerView
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onErrorListener(int mRequestType, String errorMessage) {
        // getString needs the fragment to be attached, so errors that arrive after detach are
        // dropped.
        if (getActivity() != null && isAdded()) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void startStory() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs about 100 ms after resume on the current thread's looper, and acts only when the
        // context is a HomeActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).showBottomBar();
                    ((HomeActivity) mContext).hideWhatsBrewingContainer();
                    ((HomeActivity)mContext).hideMyNewsAdoptionContainer();
                }

            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The visit event is sent on every pause, so each resume-to-pause span is reported
        // separately.
        addAnalytics();
    }

    private void addAnalytics() {
        try {
            // Without an adapter no list was shown, and no event is sent.
            if (mAdapter == null) {
                return;
            }
            int totalVisible = mAdapter.getMaxScrolled();
            int scrollPercentPage = 0;
            if (mAdapter != null && totalVisible != 0) {
                // Gives the percent of mTotalItems reached, capped at 100 and then rounded to the
                // nearest ten. Example: maxScrolled 7 of 20 gives 35, and 3.5 rounds to 4, so 40
                // is reported; 34 would be reported as 30.
                scrollPercentPage = (100 * totalVisible) / mTotalItems;
                if (scrollPercentPage > 100)
                    scrollPercentPage = 100;
            }

            if (scrollPercentPage != 0) {
                double scrollPercentPageRoundOff = Math.round((((double) scrollPercentPage) / 10.0)) * 10.0;
                scrollPercentPage = (int) scrollPercentPageRoundOff;
            }
            // Time since mResumeTime, truncated to whole seconds, so 4,999 ms counts as 4.
            long videoDurationInMillis = System.currentTimeMillis() - mResumeTime;
            long videoDurationInSeconds = videoDurationInMillis / 1000;
            addAnalyticsVisitScreen(mScreenName, scrollPercentPage, videoDurationInSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
