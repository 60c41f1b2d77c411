/*
 * Shows video search results as a paged list that is fetched once per fragment instance and then
 * kept across pause and resume. The URL comes from the bundle's path joined to the configured base
 * URL, with page, keyword, category and sort placeholders filled for each request. Each response
 * is appended to mGlobalSearchNewsItemList before the adapter is created or refreshed, and the
 * adapter's last-item callback asks for the next page. isDataLoaded, set when the adapter is first
 * built, separates the two lifecycles: while it is false, onResume fetches page 1 and onPause
 * resets mPage. The tab title from the arguments labels both the adapter and the analytics event
 * sent from onStop.
 */
package com.norrovia.dhdev.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SearchVideoListAdapter;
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
import java.util.regex.Matcher;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class SearchResultVideoFragment extends BaseFragment {

    private RecyclerView mRecyclerViewSearchVideo;
    private List<SearchNewsItem> mGlobalSearchNewsItemList = new ArrayList<>();
    /**
     * Only mUrl is initialised to ""; mSearchNewsUrl and mTitle start as null and keep that value
     * when the arguments or config lack them.
     */
    private String mSearchNewsUrl, mTitle, mUrl = "";
    /**
     * Recomputed on each non-empty response and checked by addDataToList before any load-more
     * request.
     */
    private boolean noMoreNewsAvailable = false;
    /**
     * Last page requested; addDataToList pre-increments it, and updateFragment, or onPause before
     * data has loaded, resets it to 1.
     */
    private int mPage = 1;
    private TextView mSearchResultText;
    private SearchVideoListAdapter searchVideoListAdapter;
    /**
     * Becomes true when the adapter is first built and is never cleared, so after that resumes
     * keep the list and the page count.
     */
    private boolean isDataLoaded = false;

    public SearchResultVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read before the views are bound; requests wait for onResume.
        getBundleData();
        initView(view);
    }

    /**
     * Binds the progress and error views that hideProgressIndicators and showErrorMessage rely on.
     */
    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        mErrorMessage = view.findViewById(R.id.errorMessage);
        mRecyclerViewSearchVideo = view.findViewById(R.id.search_video_recyclerview);
        mSearchResultText = view.findViewById(R.id.search_result);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerViewSearchVideo.setLayoutManager(layoutManager);
    }

    @Override
    public void onResponseListener(int responseId, Object result) {
        // Only video-list responses are handled here.
        if (responseId == RequestCode.SEARCH_VIDEO_LIST) {
            try {
                if (result != null) {
                    // Progress and any earlier error are hidden before the result is inspected.
                    hideProgressIndicators();
                    SearchNewsResponse searchNewsResponse = (SearchNewsResponse) result;
                    // The server's message is shown, or the text is blanked so a previous message
                    // does not remain.
                    if (!TextUtils.isEmpty(searchNewsResponse.getDataMessage())) {
                        mSearchResultText.setText(searchNewsResponse.getDataMessage());
                    } else {
                        mSearchResultText.setText("");
                    }
                    if (searchNewsResponse.getData() != null && searchNewsResponse.getData().size() > 0) {
                        mGlobalSearchNewsItemList.addAll(searchNewsResponse.getData());
                        // Reaching or passing the total count stops further load-more requests.
                        noMoreNewsAvailable = mGlobalSearchNewsItemList.size() >= searchNewsResponse.getTotalCount();
                        setAdapter();
                    } else {
                        // The message is shown only when no earlier page is on screen.
                        if (mGlobalSearchNewsItemList.isEmpty()) {
                            showErrorMessage(getResources().getString(R.string.result_not_found));
                        }
                        // Redraws the list after updateFragment clears it, even when the new page
                        // is empty.
                        if (searchVideoListAdapter != null) {
                            searchVideoListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null result shows the retry message.
                    showErrorMessage(getResources().getString(R.string.please_retry));
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressIndicators();
            }
        }
    }

    @Override
    public void onErrorListener(int responseId, String errorMessage) {
        // getString needs the fragment attached, so errors that arrive after detach are ignored.
        if (getActivity() != null && isAdded()) {
            showErrorMessage(getString(R.string.please_retry));
        }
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
     * mTitle is taken from any schema present, even one without a URL; the URL needs both a schema
     * path and a cached base URL.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            SearchSchema searchSchema = (SearchSchema) bundle.getSerializable("key_tab");
            if (searchSchema != null)
                mTitle = searchSchema.getTitle();
            if (searchSchema != null && !TextUtils.isEmpty(searchSchema.getUrl())) {
                ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
                if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()))
                    mSearchNewsUrl = configModel.getBaseUrl() + searchSchema.getUrl();
            }
        }
    }

    /**
     * These base-class hooks do nothing in this fragment.
     */
    @Override
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
    }

    private void setAdapter() {
        if (searchVideoListAdapter == null) {
            // Setting the flag here means only a non-empty response marks the data as loaded; an
            // empty first page leaves resumes retrying page 1.
            isDataLoaded = true;
            searchVideoListAdapter = new SearchVideoListAdapter(mContext, mGlobalSearchNewsItemList, mTitle);
            mRecyclerViewSearchVideo.setAdapter(searchVideoListAdapter);
            // Each time the last item becomes visible, addDataToList may request the next page.
            searchVideoListAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            // Later pages pass the same list object again and redraw everything.
            searchVideoListAdapter.setContentDataList(mGlobalSearchNewsItemList);
            searchVideoListAdapter.notifyDataSetChanged();
        }
    }

    private void addDataToList() {
        // No request is made while offline or after the total count has been reached.
        if (!NetworkUtility.getInstance().isNetworkAvailable(mContext) || noMoreNewsAvailable) {
            return;
        }
        String dynamicUrl = "";
        if (ValidationUtility.isEmptyOrNull(mSearchNewsUrl)) {
            // Pre-increment: after page 1, the first callback asks for page 2, and mPage stays
            // advanced even if that request fails.
            dynamicUrl = createDynamicUrl(++mPage, SearchUtility.getIntance().getSelectedSortBy(),
                    SearchUtility.getIntance().getSelectedFilter());
        }
        // The request is sent only when the ValidationUtility check accepts the built URL.
        if (ValidationUtility.isEmptyOrNull(dynamicUrl)) {
            getSearchVideo(dynamicUrl, RequestCode.SEARCH_VIDEO_LIST);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume, but the page-1 reload happens only until the
        // first non-empty response.
        registerUpdateReceiver();
        if (!isDataLoaded) {
            showProgress();
            mGlobalSearchNewsItemList.clear();
            getSearchVideo(createDynamicUrl(1, SearchUtility.getIntance().getSelectedSortBy(),
                    SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_VIDEO_LIST);
        }
    }

    /**
     * Always reloads from page 1, whether or not data was loaded. The cleared list is redrawn when
     * the response arrives, because both response branches refresh an existing adapter.
     */
    @Override
    public void updateFragment() {
        mPage = 1;
        showProgress();
        mErrorMessage.setVisibility(View.GONE);
        mGlobalSearchNewsItemList.clear();
        getSearchVideo(createDynamicUrl(1, SearchUtility.getIntance().getSelectedSortBy(),
                SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_VIDEO_LIST);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once data has loaded, mPage is kept so that scrolling after a resume continues from the
        // last page fetched.
        if (!isDataLoaded) {
            mPage = 1;
        }
        unRegisterReceiver();
    }

    private String createDynamicUrl(int page, String sortBy, String category_id) {
        String dynamicUrl = null;
        if (ValidationUtility.isEmptyOrNull(mSearchNewsUrl)) {
            String str = mSearchNewsUrl.replaceAll("@@page_no@@", String.valueOf(page));
            // The keyword is read from shared preferences on each call.
            String search_keyword = mSharedPreferenceManager.getString("search_keyword", "");
            if (!TextUtils.isEmpty(search_keyword))
                str = str.replaceAll("@@search_text@@", Matcher.quoteReplacement(search_keyword));
            else
                str = str.replaceAll("@@search_text@@", "");
            str = str.replaceAll("@@category_id@@", category_id);
            str = str.replaceAll("@@sort_by@@", sortBy);
            dynamicUrl = str;
        }
        return dynamicUrl;
    }


    /**
     * Back presses return false, and the remaining hooks are empty.
     */
    @Override
    public boolean onBackPress() {
        return false;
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

    /**
     * Sends an analytics event on every stop with the title, the number of items loaded so far as
     * a string, and the current filter category and sort. For example, three pages of 20 items
     * report "60".
     */
    @Override
    public void onStop() {
        super.onStop();
        addAnalyticsSearchResults(mTitle, mGlobalSearchNewsItemList.size() + "", 0, SearchUtility.getIntance().getSelectedFilterCategory(),
                SearchUtility.getIntance().getSelectedSortBy());
    }
}
