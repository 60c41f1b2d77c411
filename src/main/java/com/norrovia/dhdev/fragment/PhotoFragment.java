/*
 * Shows a scrolling photo list for one tab, fetched from a URL built from the fragment arguments
 * and the stored config base URL. onViewCreated reads the arguments and binds the views, then
 * either shows a lite-mode card in place of the list or starts the first load with the progress
 * loader; pull-to-refresh and refreshFragment reload without the loader. onResponseListener passes
 * a non-empty node list to setAdapter, which creates the adapter once and afterwards swaps its
 * data. Error text shows only while no adapter exists, so a failed reload leaves the earlier list
 * on screen. On pause, the adapter's deepest scroll position and the time since resume are sent as
 * a screen-visit event.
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
import com.norrovia.dhdev.adapter.PhotoFragmentAdapter;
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

public class PhotoFragment extends BaseFragment {

    /**
     * Request URL: the "photo_list_url" argument, prefixed with the config base URL when a config
     * is stored.
     */
    private String mPhotoTabUrl;
    private PhotoFragmentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AllNewsTabData mTabData;
    private CardView mLiteModeLayout;
    /**
     * Read from the "category_set_margin" argument in getTabData; initView uses it to decide
     * whether the list gets padding.
     */
    private boolean isMarginToBeSet = false;

    public PhotoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getTabData must run first: initView reads isMarginToBeSet and getResponse needs
        // mPhotoTabUrl.
        getTabData();
        initView(view);

        // In lite mode no request is made at all; only the lite-mode card is visible.
        if (SingleTonClass.getInstance().isLiteModeStatus()) {
            mLiteModeLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLiteModeLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            getResponse(true);
        }
    }

    private void initView(View view) {

        mErrorMessage = view.findViewById(R.id.errorMessage);
        mLiteModeLayout = view.findViewById(R.id.lite_mode_layout);
        progressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));

        // Pull-to-refresh can start when item 0 is fully visible or the list cannot scroll up, so
        // an empty list can still be pulled to retry. mRecyclerView is assigned below, before any
        // gesture can call this.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // With no layout manager the position is -1, which is not 0, so the answer then
                // rests only on canScrollVertically.
                int scrollPos = mLayoutManager != null ? mLayoutManager.findFirstCompletelyVisibleItemPosition() : -1;
                // Returning true blocks the pull gesture. Example: first fully visible item at
                // position 3 and the list can still move up gives true; item 0 fully visible gives
                // false, so refresh may start.
                if (scrollPos != 0 && mRecyclerView.canScrollVertically(-1))
                    return true;
                else
                    return false;
            }
        });
        mRecyclerView = view.findViewById(R.id.photo_recyclerview);

        if (isMarginToBeSet) {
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
                // When offline the spinner is just stopped; no error text is shown and the current
                // list stays.
                if (NetworkCheck.isNetworkAvailable(mContext)) {
                    getResponse(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getTabData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPhotoTabUrl = bundle.getString("photo_list_url");
            mScreenName = bundle.getString("Category", "");
            isMarginToBeSet = bundle.getBoolean("category_set_margin", false);
        }

        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        // Without a stored config the argument URL is used exactly as passed.
        if (configModel != null)
            mPhotoTabUrl = configModel.getBaseUrl() + mPhotoTabUrl;
    }


    private void getResponse(boolean showLoader) {
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            // An empty URL means no request and no loader, so nothing on screen changes.
            if (!TextUtils.isEmpty(mPhotoTabUrl)) {
                if (showLoader) {
                    showProgress();
                }
                getPhotoNewsData(RequestCode.PHOTO_NEWS_REQUEST_CODE, mPhotoTabUrl);
            }
        } else {
            // The offline message only becomes visible if no adapter has been created yet (see
            // showErrorMessage).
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
    public void refreshFragment() {
        // Calls made while offline are ignored without any message.
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            CustomLogUtility.logD("FragmentCheck", "Photo Fragment : Refresh Fragment");
            getResponse(false);
        }
    }

    @Override
    public void setScrollToZero() {
        // mRecyclerView is null until initView has run, so earlier calls do nothing.
        if (mRecyclerView!=null) {
            CustomLogUtility.logD("FragmentCheck", "Photo Fragment : Scroll to Zero");
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void startStory() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // Indicators are cleared before the request code is checked, so every response stops
            // the spinner and hides the error text.
            hideProgressIndicators();
            if (requestCode == RequestCode.PHOTO_NEWS_REQUEST_CODE) {
                if (response != null) {
                    HomePageModel responseModel = (HomePageModel) response;
                    List<HomePageNode> att = responseModel.getNodeList();
                    // An empty or missing node list leaves the current list unchanged; the error
                    // text stays hidden because it was cleared above.
                    if (att != null && att.size() > 0) {
                        setAdapter(att);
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
        // Requires initView to have assigned mErrorMessage.
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String error) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Only shown while nothing has loaded; once an adapter exists, a failed reload keeps the
        // old content visible.
        if (mAdapter == null) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(error);
        }
        hideProgress();
    }

    private void setAdapter(List<HomePageNode> attList) {
        if (mAdapter != null) {
            mAdapter.setPhotoList(attList);
            mAdapter.notifyDataSetChanged();
            // mAdapter outlives a recreated view, while initView assigns a new RecyclerView with
            // no adapter; this check attaches the kept adapter to it.
            if (mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            }
        } else {
            mAdapter = new PhotoFragmentAdapter(mContext, attList, mScreenName);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        // Errors arriving after the fragment is detached are dropped, since getString needs an
        // attached context.
        if (getActivity() != null && isAdded()) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Waits 100 ms before showing the bottom bar and hiding the two HomeActivity containers;
        // the Handler posts on the looper of the thread running onResume.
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
    public void onPause() {
        super.onPause();
        addAnalytics();
    }

    private void addAnalytics() {
        try {
            // No adapter means no list was ever shown, so no event is sent.
            if (mAdapter == null) {
                return;
            }
            int max = mAdapter.getMaxScrolled();
            int scrolledPercentage = 0;
            if (mAdapter != null) {
                // Percentage of mTotalItems reached, capped at 100. Example: max 7 of 20 items
                // gives 35. A zero mTotalItems throws ArithmeticException, caught below, so no
                // event is sent.
                scrolledPercentage = (max == 0) ? 0 : (max * 100) / mTotalItems;
                if (scrolledPercentage > 100) {
                    scrolledPercentage = 100;
                }
            }
            // Round the scrolled percentage to the nearest ten
            int roundTen = scrolledPercentage;
            if (scrolledPercentage != 0) {
                // Example: 35 becomes 3.5, Math.round gives 4, result 40; 34 gives 3.4, then 3,
                // result 30; 4 gives 0.4, then 0, result 0.
                double value = scrolledPercentage / 10.0;
                double roundValue = Math.round(value);
                roundTen = (int) (roundValue * 10);
            }
            // Visit time is whole seconds since mResumeTime.
            addAnalyticsVisitScreen(mScreenName, roundTen, ((System.currentTimeMillis() - mResumeTime) / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
