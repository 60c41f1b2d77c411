/*
 * Shows a paged list of notifications loaded from a URL template, which is built from an intent
 * extra and a base URL kept in stored config. onCreate binds the views, builds the URL, asks for
 * filter categories, loads sort types and then requests the first page. Results come back through
 * onResponseListener, keyed by request code. A filter or sort choice resets the page to 0, clears
 * the list and requests again, and reaching the last item calls addDataToList for the next page.
 * Back sends a badge-clearing broadcast, and stop reports scroll depth and time on screen.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.NotificationHubAdapter;
import com.norrovia.dhdev.adapter.SortByFilterAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.SortByPopMenu;
import com.norrovia.dhdev.listener.FilterSelectedListener;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.SortType;
import com.norrovia.dhdev.model.filter.FilterResponse;
import com.norrovia.dhdev.model.notificationhub.NotificationData;
import com.norrovia.dhdev.model.notificationhub.NotificationHubModel;
import com.norrovia.dhdev.utils.RecyclerViewMargin;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class NotificationHubActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mCategoryName;
    private String mHubUrl;
    private FilterResponse filterResponse;
    private NotificationHubAdapter notificationHubAdapter;
    private List<SortType> sortbyList = new ArrayList<>();
    private String mSelectedFilterBy = "all";
    private String mSelectedSortBy = "";
    private int mPage = 0;
    /**
     * The same list instance is appended to across pages, handed to the adapter, and cleared in
     * place by updateData.
     */
    private List<NotificationData> mNotificationItemsList = new ArrayList<>();
    /**
     * Starts true, so paging is off until a response with items sets it from the server total.
     */
    private boolean noMoreNewsAvailable = true;
    /**
     * List size at the last setAdapter call, used by addAnalytics as the divisor for scroll
     * percent.
     */
    protected int mTotalItems;
    private TextView notificationHubResultMessage;
    private View mViewPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before callApi because createDynamicUrl reads mHubUrl, and
        // initView must run first so that showErrorMessage has mErrorMessage.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_hub);
        initView();
        getIntentData();
        getFilterList();
        getSortByPopupData();
        callApi();

    }

    private void getIntentData() {
        if (getIntent() != null) {
            // The extra is prefixed with the stored base URL only when a config object exists and
            // its base URL is non-empty; otherwise the extra is used as given, which may be null.
            mHubUrl = getIntent().getStringExtra("category_url");
            if(mSharedPreferenceManager.getObject("config_response",ConfigModel.class)!=null) {
                String baseUrl = mSharedPreferenceManager.getObject("config_response", ConfigModel.class).getBaseUrl();
                if (!TextUtils.isEmpty(baseUrl)) {
                    mHubUrl = baseUrl + mHubUrl;
                }
            }
        }
    }

    private void setCategoryName(String categoryNameValue) {
        // An empty value leaves the current toolbar title unchanged.
        if (!TextUtils.isEmpty(categoryNameValue)) {
            mCategoryName.setText(categoryNameValue);
        }
    }

    private void initView() {
        // mProgressBar and mErrorMessage are fields of the base class, shared with showProgress
        // and hideProgress.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mErrorMessage = findViewById(R.id.errorMessage);
        mCategoryName = findViewById(R.id.toolbarTitle);
        notificationHubResultMessage = findViewById(R.id.notificationHubResultMessage);
        findViewById(R.id.backIcon).setOnClickListener(this);
        ImageView filterResult = findViewById(R.id.filter_results);
        ImageView sortByDate = findViewById(R.id.sort_by_date);
        mViewPopup = findViewById(R.id.viewpopup);
        sortByDate.setOnClickListener(this);
        filterResult.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.notificationHubRecyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // Converts 12dp to pixels, rounded to the nearest pixel: at density 2.75, 12 × 2.75 + 0.5
        // = 33.5, which gives 33.
        int margin = (int) ((12 * getResources().getDisplayMetrics().density) + 0.5f);
        RecyclerViewMargin decoration = new RecyclerViewMargin(margin);
        mRecyclerView.addItemDecoration(decoration);
    }

   private void callApi() {
        // When offline, no request is made and the offline message is shown instead. An empty URL
        // silently skips the call.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = createDynamicUrl();
            if (!TextUtils.isEmpty(url)) {
                showProgress();
                getNotificationHubList(url, RequestCode.NOTIFICATION_HUB);
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    private void showErrorMessage(String message) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);
        hideProgress();
    }

    private void getFilterList() {
        // Unlike callApi, being offline here shows nothing; the filter icon stays inert until
        // filterResponse is set.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getCategoryFilterData();
            if (!TextUtils.isEmpty(url)) {
                // The reply is stored in onResponseListener under SEARCH_FILTER_LIST.
                getFilterList(url, RequestCode.SEARCH_FILTER_LIST);
            }
        }
    }

    private String getCategoryFilterData() {
        ConfigModel configData = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configData != null && !TextUtils.isEmpty(configData.getBaseUrl()) && !TextUtils.isEmpty(configData.getParentCategory())) {
            return configData.getBaseUrl() + configData.getParentCategory();
        } else {
            // Empty when the config, base URL or parent category is missing, and getFilterList
            // treats that as "skip the request".
            return "";
        }
    }

    private void getSortByPopupData() {
        ConfigModel configData = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        // If no sort types are configured, sortbyList stays empty and the sort icon does nothing.
        if (configData != null && configData.getSortTypes() != null && configData.getSortTypes().size() > 0) {
            sortbyList = new ArrayList<>();
            sortbyList.addAll(configData.getSortTypes());
        }
    }

   private  String createDynamicUrl() {
        String url = null;
        // Returns null when this branch is not taken, and callers check for emptiness before
        // requesting.
        if (ValidationUtility.isEmptyOrNull(mHubUrl)) {
            // Fill the placeholders of the hub url template
            url = mHubUrl.replaceAll("@@page_no@@", String.valueOf(mPage));
            url = url.replaceAll("@@category_id@@", mSelectedFilterBy);
            url = url.replaceAll("@@sort_by@@", mSelectedSortBy);
            // Putting the current milliseconds into @@time@@ makes each request URL different.
            url= url.replaceAll("@@time@@",String.valueOf(System.currentTimeMillis()));
            CustomLogUtility.logD("timestamp",String.valueOf(System.currentTimeMillis()));
        }
        return url;
    }

    @Override
    public void onBackPressed() {
        // The broadcast is sent before finish so that listeners can clear the badge count even
        // when leaving through the toolbar back icon.
        fireBroadcast();
        finish();
    }

    private void fireBroadcast() {
        Intent intent = new Intent("clear_action_notification_badge_count");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                onBackPressed();
                break;
            case R.id.filter_results:
                // The bottom sheet opens only after the filter response has arrived with at least
                // one entry.
                if (filterResponse != null && filterResponse.getData() != null && filterResponse.getData().size() > 0) {
                    showSearchFilterBottomDialog(filterResponse, new FilterSelectedListener() {
                        @Override
                        public void onFilterSelected(String categoryNameValue, String url) {
                            if (!TextUtils.isEmpty(categoryNameValue)) {
                                mSelectedFilterBy = categoryNameValue;
                            } else {
                                mSelectedFilterBy = "all";
                            }
                            updateData();
                        }
                    });
                }
                break;
            case R.id.sort_by_date:
                if (sortbyList != null && sortbyList.size() > 0) {
                    showSortByPopupMenu();
                }
                break;
            default:
                break;
        }
    }
   private void showSortByPopupMenu() {
        // The popup is focusable and touchable outside, so tapping elsewhere dismisses it, and it
        // hangs below mViewPopup at 150dp wide.
        final SortByPopMenu popup = new SortByPopMenu(NotificationHubActivity.this, sortbyList);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setElevation(20);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_round_sortby));
        int width = getPxFromDp(150);
        popup.setWidth(width);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(mViewPopup);
        popup.setCategorySelectedListener(new SortByFilterAdapter.SortBySelectedListener() {
            @Override
           public void onSortBySelected(int position, SortType sortbyItem) {
                popup.dismiss();
                // A sort type with an empty type only closes the popup, keeping the previous sort
                // and list.
                if (!TextUtils.isEmpty(sortbyItem.getType())) {
                    mSelectedSortBy = sortbyItem.getType();
                    updateData();
                }
            }
        });
    }
    private int getPxFromDp(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Truncates rather than rounds: 150dp at density 2.75 is 412.5, which gives 412.
        return (int) (dpValue * scale);
    }
    @Override
    public void onResponseListener(int apiCode, Object data) {
        try {
            if (apiCode == RequestCode.SEARCH_FILTER_LIST && data != null) {
                // Filter data is only stored here; it is read when the filter icon is tapped.
                filterResponse = (FilterResponse) data;
            }
            if (apiCode == RequestCode.NOTIFICATION_HUB) {
                if (data != null) {
                    hideProgressIndicators();
                    NotificationHubModel model = (NotificationHubModel) data;
                    if (!TextUtils.isEmpty(model.getDataMessage())) {
                        notificationHubResultMessage.setText(model.getDataMessage());
                    } else {
                        notificationHubResultMessage.setText("");
                    }
                    if (model.getNotificationDataList() != null && model.getNotificationDataList().size() > 0) {
                        // Pages are appended, so earlier pages stay visible while later ones load.
                        mNotificationItemsList.addAll(model.getNotificationDataList());
                        // Paging stops once the loaded count reaches or passes the server total.
                        // For example, with a total of 45 and pages of 20, the counts go 20, 40,
                        // 45, and paging stops at 45.
                        noMoreNewsAvailable = (mNotificationItemsList.size() >= model.getTotalCount().intValue());
                        setAdapter();
                    } else {
                        // An empty page also ends paging and shows the no-notification message.
                        noMoreNewsAvailable = true;
                        showErrorMessage(getString(R.string.no_notification_found));
                    }

                } else {
                    showErrorMessage(getString(R.string.no_notification_found));
                }
            }
        } catch (Exception e) {
            // Cast errors or a null total count end up here and are only printed, so the list
            // keeps its previous state.
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        mTotalItems = mNotificationItemsList.size();
        // The adapter and its last-item listener are created once; later pages reuse them and
        // refresh the whole set.
        if (notificationHubAdapter == null) {
            notificationHubAdapter = new NotificationHubAdapter(this, mNotificationItemsList);
            mRecyclerView.setAdapter(notificationHubAdapter);
            notificationHubAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            notificationHubAdapter.setNotificationDataList(mNotificationItemsList);
            notificationHubAdapter.notifyDataSetChanged();
        }
    }

    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // Requests are made only while online and while the loaded count is below the server
            // total.
            if (!noMoreNewsAvailable) {
                String url = "";
                if (!TextUtils.isEmpty(mHubUrl)) {
                    // The page is advanced before the URL is built, so the request asks for the
                    // next page.
                    mPage = mPage + 1;
                    url = createDynamicUrl();
                }
                if (ValidationUtility.isEmptyOrNull(url)) {
                    getNotificationHubList(url, RequestCode.NOTIFICATION_HUB);
                }
            }
        }
    }
     public void updateData() {
        int position;
        // Resetting to page 0 makes the next response replace the list contents instead of
        // extending them.
        mPage = 0;
        mErrorMessage.setVisibility(View.GONE);
        if (mNotificationItemsList != null && mNotificationItemsList.size() > 0) {
            showProgress();
            // The size is captured before clear so the adapter is told how many rows were removed.
            position = mNotificationItemsList.size();
            mNotificationItemsList.clear();
            if (notificationHubAdapter != null) {
                notificationHubAdapter.notifyItemRangeRemoved(0, position);
            }
        }
        String url = createDynamicUrl();
        if (NetworkUtility.getInstance().isNetworkAvailable(this) && !TextUtils.isEmpty(url)) {
            showProgress();
            getNotificationHubList(url, RequestCode.NOTIFICATION_HUB);
        }
    }

    @Override
    public void onErrorListener(int apiCode, String message) {
        // Every failure, including a failed filter request, shows the no-notification message and
        // hides progress.
        showErrorMessage(getString(R.string.no_notification_found));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on each stop, so leaving and returning reports the screen again.
        addAnalytics();
    }
    private void addAnalytics() {
        try {
            int maxScrollPercent = 0;
            int maxScrolled = notificationHubAdapter != null ? notificationHubAdapter.getMaxScrolled() : 0;

            if (notificationHubAdapter != null && maxScrolled != 0) {
                // For example, maxScrolled 17 with 40 items gives 1700 / 40 = 42 with integer
                // division, and this is capped at 100.
                maxScrollPercent = maxScrolled * 100 / mTotalItems;
                if (maxScrollPercent > 100) {
                    maxScrollPercent = 100;
                }
            }
            // Round the scroll depth to the nearest ten percent
            if (maxScrollPercent != 0) {
                double scrollPercent = (double) maxScrollPercent / 10;
                // 42 becomes 4.2, rounds to 4 and gives 40; a half rounds up, so 45 becomes 50.
                maxScrollPercent = (int) (Math.round(scrollPercent) * 10);
            }
            if (maxScrollPercent <= 100) {
                // Time on screen is in whole seconds since mResumeTime, which is set in the base
                // class.
                addAnalyticsVisitScreen("sc_notification_hub", maxScrollPercent, (System.currentTimeMillis() - mResumeTime) / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
