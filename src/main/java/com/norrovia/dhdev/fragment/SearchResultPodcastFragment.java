/*
 * Shows podcast search results as a paged list that loads more as the user scrolls, built from one
 * URL template. getBundleData joins the configured base URL with the tab's path. createDynamicUrl
 * fills the template's page, keyword, category and sort placeholders, and onResume or
 * updateFragment request page 1 through getSearchPodcast. Each response reaches
 * onResponseListener, which appends it to mGlobalSearchNewsItemList and hands that list to the
 * adapter. The adapter's last-item callback then calls addDataToList for the next page, with mPage
 * and noMoreNewsAvailable deciding which page is asked for and when paging stops.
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
import com.norrovia.dhdev.adapter.SearchPodcastListAdapter;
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

public class SearchResultPodcastFragment extends BaseFragment {

    private RecyclerView mRecyclerViewSearchPodcast;
    private SearchPodcastListAdapter searchPodcastListAdapter;
    /**
     * Template URL holding @@...@@ placeholders; it stays empty when the arguments or the stored
     * config lack a URL.
     */
    private String mSearchNewsUrl = "";
    /**
     * Recomputed on each non-empty response and checked by addDataToList before any load-more
     * request.
     */
    private boolean noMoreNewsAvailable = false;
    /**
     * Last page requested; addDataToList pre-increments it, and onPause and updateFragment set it
     * back to 1.
     */
    private int mPage = 1;
    /**
     * The same list object is passed to the adapter's constructor and to setContentDataList, so it
     * is cleared and appended here, then the adapter is notified.
     */
    private List<SearchNewsItem> mGlobalSearchNewsItemList = new ArrayList<>();
    private TextView mSearchResultText;

    public SearchResultPodcastFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_podcast, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are bound; neither step sends a request, which waits
        // for onResume.
        getBundleData();
        initView(view);
    }

    /**
     * Binds progressBar and mErrorMessage, which the progress and error helpers below use, so
     * those helpers rely on this having run first.
     */
    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        mErrorMessage = view.findViewById(R.id.errorMessage);
        mRecyclerViewSearchPodcast = view.findViewById(R.id.search_podcast_recyclerview);
        mSearchResultText = view.findViewById(R.id.search_result);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerViewSearchPodcast.setLayoutManager(layoutManager);
    }

    /**
     * Builds mSearchNewsUrl by appending the SearchSchema path stored under "key_tab" to the base
     * URL of the ConfigModel cached under "config_response"; a missing bundle, schema, path or
     * base URL leaves the empty default.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SearchSchema searchSchema = (SearchSchema) bundle.getSerializable("key_tab");
            if (searchSchema != null && !TextUtils.isEmpty(searchSchema.getUrl())) {
                ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
                if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()))
                    mSearchNewsUrl = configModel.getBaseUrl() + searchSchema.getUrl();
            }
        }
    }

    @Override
    public void onResponseListener(int responseId, Object result) {
        // Responses for other request codes are ignored.
        if (responseId == RequestCode.SEARCH_PODCAST_LIST) {
            try {
                if (result != null) {
                    // Progress and any earlier error are hidden before the result is inspected.
                    hideProgressIndicators();
                    SearchNewsResponse searchNewsResponse = (SearchNewsResponse) result;
                    // The server's message is shown as given, or the text is blanked so a previous
                    // search's message does not remain.
                    if (!TextUtils.isEmpty(searchNewsResponse.getDataMessage())) {
                        mSearchResultText.setText(searchNewsResponse.getDataMessage());
                    } else {
                        mSearchResultText.setText("");
                    }
                    if (searchNewsResponse.getData() != null && searchNewsResponse.getData().size() > 0) {
                        mGlobalSearchNewsItemList.addAll(searchNewsResponse.getData());
                        // The flag is set once the list reaches or passes the total. For example, a
                        // total of 45 with 20 items per page sets it once the third page brings the
                        // list to 45.
                        noMoreNewsAvailable = mGlobalSearchNewsItemList.size() >= searchNewsResponse.getTotalCount();
                        setAdapter();
                    } else {
                        // The message is shown only when no earlier page is on screen.
                        if (mGlobalSearchNewsItemList.isEmpty()) {
                            showErrorMessage(getResources().getString(R.string.result_not_found));
                        }
                        // A list just cleared by onResume or updateFragment is redrawn here even
                        // when the new page is empty.
                        if (searchPodcastListAdapter != null) {
                            searchPodcastListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null result shows the retry message instead.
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
        // getString needs the fragment attached, so an error that arrives after detach is dropped.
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
     * Connectivity changes are not handled here; addDataToList checks the network itself each time
     * more items are wanted.
     */
    @Override
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {
    }

    /**
     * The first non-empty page creates the adapter; every later page reuses it.
     */
    private void setAdapter() {
        if (searchPodcastListAdapter == null) {
            searchPodcastListAdapter = new SearchPodcastListAdapter(mContext, mGlobalSearchNewsItemList);
            mRecyclerViewSearchPodcast.setAdapter(searchPodcastListAdapter);
            // This callback drives paging: each time the last item becomes visible, addDataToList
            // may request the next page.
            searchPodcastListAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            // Later pages pass the same list object again and redraw the whole list.
            searchPodcastListAdapter.setContentDataList(mGlobalSearchNewsItemList);
            searchPodcastListAdapter.notifyDataSetChanged();
        }
    }

    private void addDataToList() {
        // No request is made while offline or once the total count has been reached.
        if (!NetworkUtility.getInstance().isNetworkAvailable(mContext) || noMoreNewsAvailable) {
            return;
        }

        String dynamicUrl = "";
        if (ValidationUtility.isEmptyOrNull(mSearchNewsUrl)) {
            // Pre-increment: after page 1, the first callback asks for page 2 and leaves mPage at
            // 2, and mPage stays advanced even if that request fails.
            dynamicUrl = createDynamicUrl(++mPage, SearchUtility.getIntance().getSelectedSortBy(),
                    SearchUtility.getIntance().getSelectedFilter());
        }

        // The request goes out only when the ValidationUtility check accepts the built URL;
        // otherwise this call does nothing.
        if (ValidationUtility.isEmptyOrNull(dynamicUrl)) {
            getSearchPodcast(dynamicUrl, RequestCode.SEARCH_PODCAST_LIST);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        registerUpdateReceiver();
        // Every resume reloads from page 1. The list is emptied and the adapter notified before
        // the request, so results from the previous visit are not kept.
        mGlobalSearchNewsItemList.clear();
        if (searchPodcastListAdapter != null) {
            searchPodcastListAdapter.notifyDataSetChanged();
        }
        getSearchPodcast(createDynamicUrl(1, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_PODCAST_LIST);
    }

    @Override
    public void updateFragment() {
        // Same page-1 reload as onResume, but it also resets mPage and hides the error message
        // itself.
        mPage = 1;
        showProgress();
        mErrorMessage.setVisibility(View.GONE);
        mGlobalSearchNewsItemList.clear();
        if (searchPodcastListAdapter != null) {
            searchPodcastListAdapter.notifyDataSetChanged();
        }
        getSearchPodcast(createDynamicUrl(1, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_PODCAST_LIST);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here pairs with the page-1 request in onResume, so the next load-more after
        // returning asks for page 2.
        mPage = 1;
        unRegisterReceiver();
    }

    private String createDynamicUrl(int page, String sortBy, String category_id) {
        String dynamicUrl = null;
        if (ValidationUtility.isEmptyOrNull(mSearchNewsUrl)) {
            String str = mSearchNewsUrl.replaceAll("@@page_no@@", String.valueOf(page));
            // The keyword is read from shared preferences on every call, so each request uses the
            // most recently stored search.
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
     * Back presses return false, and the remaining base-class hooks do nothing in this fragment.
     */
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
    public void refreshFragment() {
    }

    @Override
    public void startStory() {
    }

    @Override
    public void setScrollToZero() {
    }
}
