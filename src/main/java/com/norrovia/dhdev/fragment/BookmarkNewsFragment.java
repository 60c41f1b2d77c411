/*
 * Lists the saved news bookmarks in a RecyclerView and lets the user filter them by keyword or
 * category, or change their order. onResume sets the mode to all on the first show and reloads.
 * updateFragment chooses a mode from the saved search keyword and from SearchUtility's sort and
 * category selections. fetchBookmark runs that mode in an AsyncTask, then clears the keyword and
 * sort selection and either hands the result to the adapter or shows a no-bookmarks message.
 * mGlobalSearchNewsItemList holds the full list that both filters read, and nidList mirrors the
 * shown rows so a tapped card can be opened.
 */
package com.norrovia.dhdev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.adapter.BookmarkNewsListAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkCallback;
import com.norrovia.dhdev.bookmark.BookmarkModel;
import com.norrovia.dhdev.bookmark.BookmarkRefreshListener;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.OnListingCardClickedListener;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ContentTypeViewType;
import com.norrovia.dhdev.utils.SearchUtility;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarkNewsFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private BookmarkNewsListAdapter bookmarkNewsListAdapter;

    /**
     * Holds the current mode, which is 0 until the first onResume. Each reload applies it again.
     */
    private int TYPE = 0;
    /**
     * The mode codes are compared only with each other inside fetchBookmark, so only their being
     * distinct matters.
     */
    private final int TYPE_ALL = 100;
    private final int TYPE_FILTER_KEY = 200;
    private final int TYPE_FILTER_CATEGORY = 300;
    private final int TYPE_SORT_NORMAL = 400;
    private final int TYPE_SORT_REVERSE = 500;

    /**
     * Holds one ARTICLE entry per shown bookmark, in the same order, so a card's position indexes
     * straight into it.
     */
    private ArrayList<HomePageNodeData> nidList;
    /**
     * Only the all and sort modes replace this list. Filter results never do, so each new filter
     * starts from the full list rather than narrowing the last result.
     */
    private ArrayList<BookmarkModel> mGlobalSearchNewsItemList;

    public BookmarkNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bookmark_newslist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        registerReadArticleReceiver();
    }

    private BroadcastReceiver broadCastReceiverArticleRead;

    /**
     * Unregistering first stops a repeated view creation from leaving two receivers registered.
     * The receiver is registered on mContext and removed in onDestroy; all it does is redraw the
     * current rows after an article is read.
     */
    private void registerReadArticleReceiver() {
        unregisterBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ARTICLE_READ_BY_USER");
        broadCastReceiverArticleRead = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ARTICLE_READ_BY_USER")) {
                    if (bookmarkNewsListAdapter != null) {
                        bookmarkNewsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        mContext.registerReceiver(broadCastReceiverArticleRead, intentFilter);
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        mErrorMessage = view.findViewById(R.id.errorMessage);
        mRecyclerView = view.findViewById(R.id.search_news_recyclerview);
        TextView mSearchResult = view.findViewById(R.id.search_result);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unRegisterReceiver in onPause.
        registerUpdateReceiver();
        // Later resumes keep the last mode, so coming back to the screen applies an active
        // category filter or sort order again.
        if (TYPE == 0) {
            TYPE = TYPE_ALL;
        }
        refreshBookmarks();
    }

    /** Reads the files again, then applies the current mode (on resume and after a removal). */
    private void refreshBookmarks() {
        BookmarkUtils.getInstance().fetchAllBookmarks(BookmarkArticleType.NEWS, bookmarkModels -> mGlobalSearchNewsItemList = bookmarkModels);
        fetchBookmark(TYPE);
    }

    private void fetchBookmark(int type) {
        // onPreExecute and onPostExecute run on the main thread, which is why the progress bar and
        // views are touched only there. The mode is captured from the parameter, not from TYPE.
        new AsyncTask<Void, Void, Void>() {
            private ArrayList<BookmarkModel> tempList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The all and normal-sort modes fetch the same way, so the normal order is
                // whatever fetchAllBookmarks returns, and reverse mode is that order reversed.
                if (type == TYPE_ALL) {
                    BookmarkUtils.getInstance().fetchAllBookmarks(BookmarkArticleType.NEWS, new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;

                        }
                    });
                } else if (type == TYPE_FILTER_KEY) {

                    String mKey = "";
                    // The keyword must be read here, because onPostExecute clears it afterwards.
                    mKey = mSharedPreferenceManager.getString("search_keyword", "");

                    BookmarkUtils.getInstance().filterByKey(mKey, mGlobalSearchNewsItemList, new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;

                        }
                    });

                } else if (type == TYPE_FILTER_CATEGORY) {

                    // The category selection is not cleared in onPostExecute, unlike the keyword
                    // and sort selection, so it stays in force for later updates.
                    BookmarkUtils.getInstance().filterByCategory(SearchUtility.getIntance().getSelectedFilterCategory(), mGlobalSearchNewsItemList, new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;
                        }
                    });

                } else if (type == TYPE_SORT_NORMAL) {
                    BookmarkUtils.getInstance().fetchAllBookmarks(BookmarkArticleType.NEWS, new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;

                        }
                    });
                } else if (type == TYPE_SORT_REVERSE) {
                    BookmarkUtils.getInstance().fetchAllBookmarks(BookmarkArticleType.NEWS, new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;
                            // Reverses in place. tempList becomes mGlobalSearchNewsItemList in
                            // onPostExecute, so the stored full list is reversed too.
                            Collections.reverse(tempList);

                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Filter results are kept out of the full list, so a later filter still searches
                // every bookmark.
                if (type == TYPE_ALL || type == TYPE_SORT_NORMAL || type == TYPE_SORT_REVERSE) {
                    mGlobalSearchNewsItemList = tempList;
                }

                // Clearing these means the next updateFragment with no new input falls through to
                // the category filter or the full list.
                mSharedPreferenceManager.saveString("search_keyword", "");
                SearchUtility.getIntance().setSelectedSortBy("");
                hideProgress();

                // A null or empty result shows the message and hides the list instead of drawing
                // empty rows.
                if (tempList != null && tempList.size() > 0) {
                    setAdapter(tempList);
                    mErrorMessage.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mErrorMessage.setVisibility(View.VISIBLE);
                    mErrorMessage.setText("No bookmarks found");
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @Override
    public void updateFragment() {
        // Precedence is keyword, then sort, then category, then all. The keyword wins only when a
        // full list exists; for example, keyword "x" with an empty list falls through to the sort
        // check.
        String mSearchKey = mSharedPreferenceManager.getString("search_keyword", "");
        if (!TextUtils.isEmpty(mSearchKey)) {
            ArrayList<BookmarkModel> mList = mGlobalSearchNewsItemList;
            if (mList != null && mList.size() > 0) {
                TYPE = TYPE_FILTER_KEY;
                fetchBookmark(TYPE_FILTER_KEY);
                return;
            }
        }

        if (!TextUtils.isEmpty(SearchUtility.getIntance().getSelectedSortBy())) {
            // "DESC" maps to the fetched order, and any other non-empty value maps to the reversed
            // order.
            if (SearchUtility.getIntance().getSelectedSortBy().equalsIgnoreCase("DESC")) {
                TYPE = TYPE_SORT_NORMAL;
                fetchBookmark(TYPE_SORT_NORMAL);
            } else {
                TYPE = TYPE_SORT_REVERSE;
                fetchBookmark(TYPE_SORT_REVERSE);
            }
        } else if (!TextUtils.isEmpty(SearchUtility.getIntance().getSelectedFilterCategory())) {
            TYPE = TYPE_FILTER_CATEGORY;
            fetchBookmark(TYPE_FILTER_CATEGORY);
        } else {
            TYPE = TYPE_ALL;
            fetchBookmark(TYPE_ALL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterReceiver();
    }

    /**
     * This method is used to hide all the progress indicators such as
     * circular progress bar and error view
     **/
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * This method is used to show error view and set message to it
     * to let the user know about the failure case
     **/
    private void showErrorMessage(String msg) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(msg);
        hideProgress();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    /**
     * A new list is created on every call. Because run() is called directly, the loop runs on the
     * calling thread and finishes before setAdapter continues. An exception partway through leaves
     * only the entries added so far.
     */
    private void generateNidList(ArrayList<BookmarkModel> bookmarkModels) {
        nidList = new ArrayList<>();
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < bookmarkModels.size(); i++) {
                        HomePageNodeData homePageNodeData = new HomePageNodeData();
                        homePageNodeData.setNid(bookmarkModels.get(i).getId());
                        homePageNodeData.setType(ContentTypeViewType.ARTICLE.getType());
                        nidList.add(homePageNodeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();

    }

    private void setAdapter(ArrayList<BookmarkModel> finalBookmarkList) {
        // The article list is built before the adapter is set, so taps always find an entry for
        // each row.
        generateNidList(finalBookmarkList);

        BookmarkRefreshListener bookmarkRefreshListener = new BookmarkRefreshListener() {
            @Override
            public void doRefresh() {
                // Reloads the files and applies the current mode again, not just the last result.
                refreshBookmarks();
            }
        };

        // The adapter and its listeners are created only once. Later calls only swap in the new
        // list, and the click handler reads the nidList field at tap time, so it always sees the
        // latest list.
        if (bookmarkNewsListAdapter == null) {
            bookmarkNewsListAdapter = new BookmarkNewsListAdapter(mContext, finalBookmarkList);
            mRecyclerView.setAdapter(bookmarkNewsListAdapter);
            bookmarkNewsListAdapter.setBookmarkRefreshListener(bookmarkRefreshListener);
            bookmarkNewsListAdapter.setOnListingCardClickedListener(new OnListingCardClickedListener() {
                @Override
                public void onCardClicked(int position) {
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", position);
                    // Sends the tapped position together with the entries for all shown bookmarks.
                    intent.putParcelableArrayListExtra("contentType", nidList);
                    mContext.startActivity(intent);
                }
            });

        } else {
            bookmarkNewsListAdapter.setList(finalBookmarkList);
            bookmarkNewsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void setScrollToZero() {
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String msg) {

    }

    @Override
    public void startStory() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The article-read receiver lives until destroy, while the update receiver is released in
        // every onPause.
        unregisterBroadCast();
    }

    private void unregisterBroadCast() {
        if (broadCastReceiverArticleRead != null) {
            mContext.unregisterReceiver(broadCastReceiverArticleRead);
        }
    }


    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }

}
