/*
 * Lists the videos of one category, loading the first page when the fragment resumes and asking
 * for more pages as the last item comes into view. The category ID from the arguments fills a URL
 * template from the stored config. The first reply may carry a NEXT_PAGE node whose link becomes
 * mPaginationUrl and turns paging on. Every page's nodes are appended to mVideoListGlobal, which
 * one adapter displays, and noMoreNewsAvailable blocks further page requests. Pull-to-refresh
 * clears this paging state and the adapter, then fetches the first page again, and each pause
 * reports scroll depth and time on screen.
 */
package com.norrovia.dhdev.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.SubCategoryVideoFragmentAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.videosubcategory.SubcategoryNodeData;
import com.norrovia.dhdev.model.videosubcategory.VideoData;
import com.norrovia.dhdev.model.videosubcategory.VideoSubCategoryResponse;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class VideoSubCategoryFragment extends BaseFragment {

    private RecyclerView mCategoryRecyclerView;
    private String mCategory;
    private String mCategoryID;
    private SubCategoryVideoFragmentAdapter mSubCategoryVideoFragmentAdapter;
    private String mBaseUrl;
    private String mCategoryTabUrl = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the nodes of every page loaded so far. The same list object is handed to the adapter,
     * which is redrawn after each append.
     */
    private List<SubcategoryNodeData> mVideoListGlobal = new ArrayList<>();
    /**
     * Starts true, so no next-page request is made until a first-page reply supplies a NEXT_PAGE
     * link.
     */
    private boolean noMoreNewsAvailable = true;
    /**
     * Page number put into the paging URL; it goes up by one each time addDataToList builds a URL.
     */
    private int mPage = 0;
    /**
     * Running count of videos received from next-page replies, compared with the server's total to
     * decide when paging stops.
     */
    private int listSize = 0;
    private String mPaginationUrl;
    /**
     * Set when the adapter is first created. onResume fetches the first page only while this is
     * false, so returning to the fragment does not reload it.
     */
    private boolean isDataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_subcategory, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The URL is built after the views are set up. The first request is made in onResume,
        // which comes after this in the lifecycle, so the URL is ready by then.
        initView(view);
        getCategoryTabData();
    }

    private void initView(View view) {
        mErrorMessage = (TextView) view.findViewById(R.id.errorMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));

        // Reports the list as scrollable up only when item 0 is not fully visible and the list
        // really can scroll up. A pull therefore refreshes at the top and also when the list is
        // empty or shorter than the screen. Example: an empty list gives position -1, but
        // canScrollVertically(-1) is false, so refresh is allowed.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mCategoryRecyclerView.getLayoutManager();
                int position = -1;
                if (layoutManager != null) {
                    position = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
                return position != 0 && mCategoryRecyclerView.canScrollVertically(-1);
            }
        });

        mCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.category_tab_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mCategoryRecyclerView.setLayoutManager(linearLayoutManager);

        setClickListener();
    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // resetAll must run before the request, so that the reply starts a fresh list and
                // a new adapter instead of appending to the old ones.
                if (NetworkCheck.isNetworkAvailable(mContext)) {
                    resetAll();
                    getCategoryPageResponse(false);
                } else
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void resetAll() {
        mVideoListGlobal.clear();
        noMoreNewsAvailable = true;
        mPage = 0;
        listSize = 0;
        mPaginationUrl = "";
        // With the adapter dropped, the next setAdapter creates and attaches a new one with a
        // fresh last-item listener.
        mSubCategoryVideoFragmentAdapter = null;
    }

    private void getCategoryTabData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("Category"))
                mCategory = bundle.getString("Category", "");
            if (bundle.containsKey("CATEGORYID"))
                mCategoryID = bundle.getString("CATEGORYID", "");
            // The analytics screen name is the category name, and it stays null when that argument
            // is absent.
            mScreenName = mCategory;
        }
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel config = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            mBaseUrl = config.getBaseUrl();
            if (!TextUtils.isEmpty(config.getVideoCategoryListingPage()) && !TextUtils.isEmpty(mBaseUrl)) {
                mCategoryTabUrl = mBaseUrl + config.getVideoCategoryListingPage();
                mCategoryTabUrl = mCategoryTabUrl.replaceAll("@@category_id@@", mCategoryID);
            }
        }
    }

    /**
     * Offline shows the connection error, while an empty URL returns without any message.
     */
    private void getCategoryPageResponse(boolean isProgress) {
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(mCategoryTabUrl)) {
                if (isProgress) {
                    showProgress();
                }
                getSubCategoryVideoData(RequestCode.SUB_CATEGORY_VIDEOLIST_API, mCategoryTabUrl);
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

    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public void onResponseListener(int requestType, Object data) {
        try {
            // The error text is hidden first and shown again below for empty or null replies.
            hideProgressIndicators();
            if (requestType == RequestCode.SUB_CATEGORY_VIDEOLIST_API) {
                if (data != null) {
                    //noinspection ConstantConditions
                    List<SubcategoryNodeData> mNodeList = ((VideoSubCategoryResponse) data).getNode();
                    if (mNodeList != null && mNodeList.size() > 0) {
                        for (int i = 0; i < mNodeList.size(); i++) {
                            SubcategoryNodeData subcategoryNodeData = mNodeList.get(i);
                            // A NEXT_PAGE node is a paging marker. Its API URL joined to the base
                            // URL becomes mPaginationUrl, paging is enabled, and the node is taken
                            // out of the list before the rest are appended. Without such a node
                            // the paging state stays as it was.
                            if (!TextUtils.isEmpty(subcategoryNodeData.getViewType()) && subcategoryNodeData.getViewType().equalsIgnoreCase("NEXT_PAGE")) {
                                if (!TextUtils.isEmpty(subcategoryNodeData.getApiUrl())) {
                                    mPaginationUrl = mBaseUrl + subcategoryNodeData.getApiUrl();
                                    noMoreNewsAvailable = false;
                                    mNodeList.remove(subcategoryNodeData);
                                }
                            }
                        }
                        // Appends to any earlier pages; only resetAll clears them.
                        mVideoListGlobal.addAll(mNodeList);
                        setAdapter();
                    } else {
                        showErrorMessage(getResources().getString(R.string.please_retry));
                    }
                } else {
                    showErrorMessage(getResources().getString(R.string.please_retry));
                }
            }
            if (requestType == RequestCode.NEXT_VIDEO_LIST) {
                if (data != null) {
                    //noinspection ConstantConditions
                    VideoSubCategoryResponse mCategoryResponse = (VideoSubCategoryResponse) data;
                    List<SubcategoryNodeData> mNodeList = mCategoryResponse.getNode();
                    if (mNodeList != null && mNodeList.size() > 0) {
                        // The first node's video list decides the running count and the stop rule,
                        // while every node of the reply is appended to mVideoListGlobal. If the
                        // first node or its data is null, nothing changes.
                        if (mNodeList.get(0) != null && mNodeList.get(0).getData() != null) {
                            List<VideoData> videoDataList = mNodeList.get(0).getData();
                            if (videoDataList.size() == 0) {
                                // An empty page counts as an error only while nothing has been
                                // shown yet.
                                if (mVideoListGlobal.size() == 0) {
                                    showErrorMessage(getResources().getString(R.string.please_retry));
                                }
                            }
                            listSize += videoDataList.size();
                            mVideoListGlobal.addAll(mCategoryResponse.getNode());
                            // Paging stops when the running count reaches or passes the server
                            // total, or a page brings no videos.
                            // Example: total 25 with pages of 10, 10 and 5 gives 25, which stops
                            // paging.
                            noMoreNewsAvailable = listSize >= mCategoryResponse.getTotal().intValue() || videoDataList.size() == 0;
                            setAdapter();
                        }
                    } else {
                        // An empty node list ends paging until the next refresh.
                        noMoreNewsAvailable = true;
                        showErrorMessage(getResources().getString(R.string.please_retry));
                    }
                } else {
                    showErrorMessage(getResources().getString(R.string.please_retry));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressIndicators();
            // showErrorMessage's getString needs an attached fragment.
            if (isAdded()) {
                showErrorMessage(getString(R.string.please_retry));
            }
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

        // Text shows only when there is no adapter or no items, so errors on later pages leave the
        // filled list untouched.
        if (mSubCategoryVideoFragmentAdapter == null || mVideoListGlobal.size() == 0) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(message);
        }
        hideProgress();

    }

    private void setAdapter() {
        if (mSubCategoryVideoFragmentAdapter == null) {
            // Create the Subcategory video adapter to bind the list to the RecyclerView
            mSubCategoryVideoFragmentAdapter = new SubCategoryVideoFragmentAdapter(mContext, mVideoListGlobal);
            isDataLoaded = true;
            // Attach the adapter to the RecyclerView
            mCategoryRecyclerView.setAdapter(mSubCategoryVideoFragmentAdapter);
            // Reaching the last item asks for the next page. addDataToList ignores the call when
            // offline or once paging has stopped.
            mSubCategoryVideoFragmentAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
            // When the adapter is created with an empty list, a next-page load is tried at once,
            // since no last item can come into view.
            if (mVideoListGlobal.size() == 0) {
                addDataToList();
            }
        } else {
            // Later pages refresh the same adapter with the whole accumulated list.
            mSubCategoryVideoFragmentAdapter.setVideoList(mVideoListGlobal);
            mSubCategoryVideoFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorListener(int mRequestType, String errorMessage) {
        // Errors that arrive after detach are dropped, because getString needs an attached
        // fragment.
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
        // Unlike VideoFragment, the bottom bar is shown at once rather than after a delay.
        if (mContext != null && mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).showBottomBar();
        }
        if (!isDataLoaded) {
            getCategoryPageResponse(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        addAnalytics();
    }

    /**
     * Same scroll-depth and duration event as VideoFragment. Example: maxScrolled 3 of mTotalItems
     * 8 gives 37, which rounds to 40. With no adapter the percentage stays 0 and the event is
     * still sent.
     */
    private void addAnalytics() {
        int percentage = 0;
        try {
            int maxScrolled = mSubCategoryVideoFragmentAdapter != null ? mSubCategoryVideoFragmentAdapter.getMaxScrolled() : 0;
            if (mSubCategoryVideoFragmentAdapter != null && maxScrolled != 0) {
                percentage = (100 * maxScrolled) / mTotalItems;
                if (percentage > 100)
                    percentage = 100;
            }

            if (percentage != 0) {
                double scrollPercentPageRoundOff = Math.round((((double) percentage) / 10.0)) * 10.0;
                percentage = (int) scrollPercentPageRoundOff;
            }
            // Time since mResumeTime in whole seconds, so 2,500 ms reports 2.
            long videoDurationInMillis = System.currentTimeMillis() - mResumeTime;
            long videoDurationInSeconds = videoDurationInMillis / 1000;
            addAnalyticsVisitScreen(mScreenName, percentage, videoDurationInSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDataToList() {
        // Each call is dropped when offline or once noMoreNewsAvailable is set, so repeated
        // last-item events after the final page send nothing.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && !noMoreNewsAvailable) {
            String mURL = "";
            if (ValidationUtility.isEmptyOrNull(mPaginationUrl)) {
                mURL = createDynamicUrl(mPage);
                mPage++;
            }

            if (ValidationUtility.isEmptyOrNull(mURL))
                getSubCategoryVideoData(RequestCode.NEXT_VIDEO_LIST, mURL);
        }
    }

    private String createDynamicUrl(int page) {
        String mURL = mPaginationUrl;
        if (ValidationUtility.isEmptyOrNull(mURL)) {
            mURL = mURL.replaceAll("@@page@@", String.valueOf(page));
            mURL = mURL.replaceAll("@@items_per_page@@", String.valueOf(10));
        }
        return mURL;
    }
}
