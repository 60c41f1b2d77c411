/*
 * Shows photo search results in a two-column grid, paged like the news results. The tab's
 * SearchSchema and the configured base URL form a URL template, and onResume or updateFragment
 * request page 1 with RequestCode.SEARCH_PHOTO_LIST. onResponseListener appends each page to
 * mGlobalSearchNewsItemList, which the adapter shows. The adapter's last-item callback calls
 * addDataToList for the next page until the loaded count reaches the reported total. No card click
 * or read-article receiver is set up here.
 */
package com.norrovia.dhdev.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SearchPhotoListAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsItem;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsResponse;
import com.norrovia.dhdev.model.searchpage.SearchSchema;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SearchUtility;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class SearchResultPhotoFragment extends BaseFragment {
    private RecyclerView mRecyclerViewSearchPhoto;
    private SearchPhotoListAdapter searchPhotoListAdapter;
    private String mSearchNewsUrl;
    private String mTitle;
    private TextView mSearchResultText;
    private String mUrl = "";
    /**
     * One list shared with the adapter: appended to for each page and cleared when the search
     * restarts.
     */
    private List<SearchNewsItem> mGlobalSearchNewsItemList = new ArrayList<>();
    /**
     * Page number last requested; addDataToList pre-increments it, and updateFragment and an
     * unloaded onPause reset it.
     */
    private int mPage = 1;
    /**
     * Starts false, so paging is allowed before any response, and becomes true once the loaded
     * count reaches the total.
     */
    private boolean noMoreNewsAvailable = false;
    /**
     * Set when setAdapter first creates the adapter. Until then, each onResume clears the list and
     * requests page 1 again.
     */
    private boolean isDataLoaded = false;
    public SearchResultPhotoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mSearchNewsUrl must be set here, before onResume builds page 1 from it.
        getBundleData();
        initView(view);
    }


    private void initView(View view) {

        progressBar = view.findViewById(R.id.progressBar);
        mErrorMessage = view.findViewById(R.id.errorMessage);

        mRecyclerViewSearchPhoto = view.findViewById(R.id.search_photo_recyclerview);
        mSearchResultText = view.findViewById(R.id.search_result);
        // Two photos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerViewSearchPhoto.setLayoutManager(layoutManager);
    }

    /**
     * Joins the configured base URL and the schema's relative URL. If the bundle, schema, schema
     * URL or base URL is missing, the template stays unset, while the title is kept whenever a
     * schema exists.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SearchSchema schema = (SearchSchema) bundle.getSerializable("key_tab");
            if (schema != null) {
                mTitle = schema.getTitle();
            }
            if (schema != null
                    && !TextUtils.isEmpty(schema.getUrl())) {
                ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
                if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl())) {
                    mSearchNewsUrl = configModel.getBaseUrl() + schema.getUrl();
                }
            }
        }
    }

    @Override
    public void onResponseListener(int responseCode, Object responseObject) {
        // Only photo list responses are handled here.
        if (responseCode == RequestCode.SEARCH_PHOTO_LIST) {
            try {
                if (responseObject != null) {
                    hideProgressIndicators();
                    SearchNewsResponse searchNewsResponse = (SearchNewsResponse) responseObject;
                    if (!TextUtils.isEmpty(searchNewsResponse.getDataMessage())) {
                        mSearchResultText.setText(searchNewsResponse.getDataMessage());
                    } else {
                        // Clearing the text keeps an earlier page's message from lingering.
                        mSearchResultText.setText("");
                    }
                    if (searchNewsResponse.getData() != null && searchNewsResponse.getData().size() > 0) {
                        mGlobalSearchNewsItemList.addAll(searchNewsResponse.getData());
                        // Paging stops when the loaded count reaches or passes the reported
                        // total.
                        noMoreNewsAvailable = (mGlobalSearchNewsItemList.size() >= searchNewsResponse.getTotalCount().intValue());
                        //Set Adapter here
                        setAdapter();
                    } else {
                        // An empty page leaves noMoreNewsAvailable unchanged, so later scrolls
                        // still request further pages.
                        // The message is shown only when no earlier page is on screen.
                        if (mGlobalSearchNewsItemList.isEmpty()) {
                            showErrorMessage(getResources().getString(R.string.result_not_found));
                        }
                        if (searchPhotoListAdapter != null) {
                            searchPhotoListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null response shows the retry message and keeps the list that is already
                    // loaded.
                    showErrorMessage(getResources().getString(R.string.please_retry));
                }
            } catch (Exception e) {
                // Any exception while handling, such as a failed cast, is printed and progress
                // hidden; the list stays as it was.
                e.printStackTrace();
                hideProgressIndicators();
            }
        }
    }

    @Override
    public void onErrorListener(int status, String errorMessage) {
        // The guard avoids reading resources after the fragment is detached.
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


    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String errorMessage) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMessage);
        hideProgress();
    }

    /**
     * The first call creates the adapter on the shared list, marks the data as loaded and wires
     * the last-item callback. Later calls hand over the same list and redraw it.
     */
    private void setAdapter() {
        if (searchPhotoListAdapter == null) {
            isDataLoaded = true;
            searchPhotoListAdapter = new SearchPhotoListAdapter(mContext, mGlobalSearchNewsItemList);
            mRecyclerViewSearchPhoto.setAdapter(searchPhotoListAdapter);
            searchPhotoListAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            searchPhotoListAdapter.setContentDataList(mGlobalSearchNewsItemList);
            searchPhotoListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fetches the next page only while the network is up and paging is not finished. For example,
     * with mPage at 1 the URL is built for page 2. The request goes out only if the url passes the
     * ValidationUtility check.
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) &&
                !noMoreNewsAvailable) {
            String url = "";
            if (ValidationUtility.isEmptyOrNull(mSearchNewsUrl)) {
                url = createDynamicUrl(++mPage, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter());
            }
            if (ValidationUtility.isEmptyOrNull(url)) {
                getSearchPhoto(url, RequestCode.SEARCH_PHOTO_LIST);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerUpdateReceiver();
        // Before the first adapter exists, every resume restarts from a cleared list and page 1.
        if (!isDataLoaded) {
            showProgress();
            mGlobalSearchNewsItemList.clear();
            getSearchPhoto(createDynamicUrl(1, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_PHOTO_LIST);
        }
    }

    /**
     * Restarts from page 1 with the sort and filter currently held by SearchUtility. The list is
     * cleared before the request, and the response refills it through setAdapter.
     */
    @Override
    public void updateFragment() {
        mPage = 1;
        showProgress();
        mErrorMessage.setVisibility(View.GONE);
        mGlobalSearchNewsItemList.clear();
        getSearchPhoto(createDynamicUrl(1, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_PHOTO_LIST);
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
        // A partly paged list keeps its page number across a pause; only an unloaded fragment
        // starts again at 1.
        if (!isDataLoaded) {
            mPage = 1;
        }
        unRegisterReceiver();
    }

    private String createDynamicUrl(int pageNumber, String mSortByFilter, String categoryId) {
        String dynamicUrl = null;
        if (ValidationUtility.isEmptyOrNull(mSearchNewsUrl)) {
            dynamicUrl = mSearchNewsUrl.replaceAll("@@page_no@@", String.valueOf(pageNumber));
            String keyword = mSharedPreferenceManager.getString("search_keyword", "");

            if (!TextUtils.isEmpty(keyword)) {
                // literal replacement, the keyword is user input
                dynamicUrl = dynamicUrl.replace("@@search_text@@", keyword);
            } else {
                dynamicUrl = dynamicUrl.replaceAll("@@search_text@@", "");
            }
            dynamicUrl = dynamicUrl.replaceAll("@@category_id@@", categoryId);
            dynamicUrl = dynamicUrl.replaceAll("@@sort_by@@", mSortByFilter);
        }
        return dynamicUrl;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the title, the number of loaded photos and the current filter category and sort
        // each time the fragment stops.
        addAnalyticsSearchResults(mTitle, "" + mGlobalSearchNewsItemList.size(), 0, SearchUtility.getIntance().getSelectedFilterCategory(), SearchUtility.getIntance().getSelectedSortBy());
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void startStory() {

    }

    @Override
    public void setScrollToZero() {

    }


}
