/*
 * Shows news search results as a paged vertical list. onViewCreated builds a URL template from the
 * tab's SearchSchema and the configured base URL. onResume or updateFragment fill that template
 * for page 1 and request it with RequestCode.SEARCH_NEWS_LIST. onResponseListener appends each
 * page to mGlobalSearchNewsItemList, the list the adapter shows, and the adapter's last-item
 * callback asks for the next page until the reported total is reached. After each page a
 * background thread rebuilds nidList, which is handed to ConsumptionControllerActivity when a card
 * is tapped, and a broadcast receiver redraws the list when an article is marked read.
 */
package com.norrovia.dhdev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.adapter.SearchNewsListAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.listener.OnListingCardClickedListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsItem;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsResponse;
import com.norrovia.dhdev.model.searchpage.SearchSchema;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SearchUtility;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class SearchResultNewsFragment extends BaseFragment {
    /**
     * True means addDataToList requests no further page. It starts true, so scrolling cannot page
     * before the first response, and that response then sets it from the total count.
     */
    private boolean noMoreNewsAvailable;
    private String mSearchNewsUrl;
    private String mTitle;
    private RecyclerView mRecyclerView;
    /**
     * Page number last requested: addDataToList pre-increments it, while updateFragment and an
     * unloaded onPause reset it to 1.
     */
    private int mPage = 1;
    private BroadcastReceiver broadCastReceiverArticleRead;
    private TextView mSearchResultText;
    private List<SearchNewsItem> mGlobalSearchNewsItemList = new ArrayList<>();
    private SearchNewsListAdapter searchNewsAdapter;
    /**
     * Set once, when setAdapter first creates the adapter. While it is false, each onResume clears
     * the list and requests page 1 again.
     */
    private boolean isDataLoaded = false;
    /**
     * Built on a worker thread and read by the card click handler; volatile so the click handler
     * sees the list the worker last published.
     */
    private volatile ArrayList<HomePageNodeData> nidList;
    /**
     * Raised under the fragment's lock on each generateNidList call. A worker publishes only if
     * its number is still the latest, so an older, slower worker cannot overwrite a newer list.
     */
    private int nidListGeneration;

    public SearchResultNewsFragment() {
        noMoreNewsAvailable = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mSearchNewsUrl must be set here, because onResume builds page 1 from it later in the
        // lifecycle.
        getBundleData();
        initView(view);
        // Any receiver from an earlier view is unregistered before a new one is registered, and
        // the last one is unregistered in onDestroy.
        unregisterBroadCast();
        registerReadArticleReceiver();
    }

    /**
     * Registers a receiver that refreshes the list once the user has read an
     * article.
     */
    private void registerReadArticleReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ARTICLE_READ_BY_USER");
        broadCastReceiverArticleRead = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null action is skipped before comparing. If no page has arrived yet, there is
                // no adapter and nothing is redrawn.
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("ARTICLE_READ_BY_USER")
                            && searchNewsAdapter != null) {
                        searchNewsAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Registered on mContext, not on the view, so it stays active until unregisterBroadCast
        // runs.
        mContext.registerReceiver(broadCastReceiverArticleRead, filter);
    }

    /**
     * Joins the configured base URL and the schema's relative URL into mSearchNewsUrl. If the
     * bundle, schema, schema URL or base URL is missing, the template stays unset, while the title
     * is taken whenever a schema exists.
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
                // The base URL comes from the ConfigModel stored in shared preferences under
                // "config_response".
                ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
                if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl())) {
                    mSearchNewsUrl = configModel.getBaseUrl() + schema.getUrl();

                }
            }
        }

    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        mErrorMessage = view.findViewById(R.id.errorMessage);

        mRecyclerView = view.findViewById(R.id.search_news_recyclerview);
        mSearchResultText = view.findViewById(R.id.search_result);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void generateNidList(final List<SearchNewsItem> list) {
        // The items are copied here on the calling thread. The worker fills its own list and
        // publishes it only if no newer list has been requested since.
        final List<SearchNewsItem> items = new ArrayList<>(list);
        final int generation;
        synchronized (this) {
            generation = ++nidListGeneration;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    // Each item yields one node in list order, so index i here matches adapter
                    // position i, which the card click handler relies on.
                    ArrayList<HomePageNodeData> nids = new ArrayList<>();
                    for (int i = 0; i < items.size(); ++i) {
                        HomePageNodeData pageNodeData = new HomePageNodeData();
                        pageNodeData.setNid(items.get(i).getNid());
                        pageNodeData.setType(items.get(i).getType());
                        nids.add(pageNodeData);
                    }
                    synchronized (SearchResultNewsFragment.this) {
                        if (generation == nidListGeneration) {
                            nidList = nids;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onResponseListener(int responseCode, Object responseObject) {
        // Responses carrying any other request code are ignored.
        if (responseCode == RequestCode.SEARCH_NEWS_LIST) {
            try {
                if (responseObject != null) {
                    hideProgressIndicators();
                    SearchNewsResponse model = (SearchNewsResponse) responseObject;
                    if (!TextUtils.isEmpty(model.getDataMessage())) {
                        // An empty data message clears the text, so a message from an earlier page
                        // does not linger.
                        mSearchResultText.setText(model.getDataMessage());
                    } else {
                        mSearchResultText.setText("");
                    }
                    if (model.getData() != null && model.getData().size() > 0) {
                        mGlobalSearchNewsItemList.addAll(model.getData());
                        // Paging stops once the size reaches or passes the total. For example, a
                        // total of 25 is reached after pages of 10, 10 and 5.
                        noMoreNewsAvailable = mGlobalSearchNewsItemList.size() >= model.getTotalCount().intValue();
                        //Set Adapter here
                        setAdapter();
                    } else {
                        noMoreNewsAvailable = true;
                        // The message is shown only when no earlier page is on screen.
                        if (mGlobalSearchNewsItemList.isEmpty()) {
                            showErrorMessage(getResources().getString(R.string.result_not_found));
                        }
                        if (searchNewsAdapter != null) {
                            searchNewsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null response shows the retry message and leaves the loaded list
                    // untouched.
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
        // The guard keeps getString from running on a fragment that is no longer attached.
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
        // Paired with unRegisterReceiver in onPause.
        registerUpdateReceiver();
        if (!isDataLoaded) {
            showProgress();
            mGlobalSearchNewsItemList.clear();
            getSearchNews(createDynamicUrl(1, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_NEWS_LIST);
        }
    }

    /**
     * Restarts the search from page 1 with the sort and filter currently held by SearchUtility.
     * The list is cleared and the adapter notified before the request, so old results disappear at
     * once.
     */
    @Override
    public void updateFragment() {
        mPage = 1;
        showProgress();
        mErrorMessage.setVisibility(View.GONE);
        mGlobalSearchNewsItemList.clear();
        if (searchNewsAdapter != null) {
            searchNewsAdapter.notifyDataSetChanged();
        }
        getSearchNews(createDynamicUrl(mPage, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter()), RequestCode.SEARCH_NEWS_LIST);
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
        // The page is reset only before the first load, so a partly paged list keeps its page
        // count across a pause.
        if (!isDataLoaded) {
            mPage = 1;
        }
        unRegisterReceiver();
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

    /**
     * The first call creates the adapter on the shared list, marks the data as loaded and wires
     * paging and card clicks. Later calls hand over the same list again and redraw it. Every call
     * then rebuilds nidList from the whole list.
     */
    private void setAdapter() {
        if (searchNewsAdapter == null) {
            isDataLoaded = true;
            searchNewsAdapter = new SearchNewsListAdapter(mContext, mGlobalSearchNewsItemList, mTitle);
            mRecyclerView.setAdapter(searchNewsAdapter);
            // Reaching the last visible item is what drives paging.
            searchNewsAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
            searchNewsAdapter.setOnListingCardClickedListener(new OnListingCardClickedListener() {
                @Override
                public void onCardClicked(int position) {
                    try {
                        Intent consumptionController = new Intent(mContext, ConsumptionControllerActivity.class);
                        consumptionController.putExtra("position", position);
                        // The tapped position indexes nidList directly. If that lookup throws, the
                        // exception is printed below and no activity starts.
                        consumptionController.putParcelableArrayListExtra("contentType", nidList);
                        consumptionController.putExtra("content_id", nidList.get(position).getNid());
                        mContext.startActivity(consumptionController);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            searchNewsAdapter.setContentDataList(mGlobalSearchNewsItemList);
            searchNewsAdapter.notifyDataSetChanged();
        }

        // Runs on a background thread, so nidList may lag briefly behind the list just shown.
        generateNidList(mGlobalSearchNewsItemList);
    }

    /**
     * Requests the next page only while the network is up and paging is not finished. mPage is
     * advanced before the URL is built, so after page 1 the request is for page 2. It is sent only
     * if the built url passes the same ValidationUtility check.
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext) &&
                !noMoreNewsAvailable) {
            String url = "";
            if (ValidationUtility.isEmptyOrNull(mSearchNewsUrl)) {
                url = createDynamicUrl(++mPage, SearchUtility.getIntance().getSelectedSortBy(), SearchUtility.getIntance().getSelectedFilter());
            }
            if (ValidationUtility.isEmptyOrNull(url)) {
                getSearchNews(url, RequestCode.SEARCH_NEWS_LIST);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the title, the number of loaded results and the current filter category and sort
        // on every stop.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the receiver registered in onViewCreated when the fragment is destroyed.
        unregisterBroadCast();
    }

    private void unregisterBroadCast() {
        if (broadCastReceiverArticleRead != null) {
            mContext.unregisterReceiver(broadCastReceiverArticleRead);
        }
    }
}
