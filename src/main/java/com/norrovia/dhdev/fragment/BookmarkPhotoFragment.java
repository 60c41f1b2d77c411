package com.norrovia.dhdev.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.BookmarkPhotoListAdapter;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkCallback;
import com.norrovia.dhdev.bookmark.BookmarkModel;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.utils.SearchUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Photo tab of the bookmarks screen. It loads the photo bookmarks in the same modes as
 * BookmarkNewsFragment (all, keyword filter, category filter or one of two sort orders); the
 * adapter opens the gallery viewer on a row tap.
 */
public class BookmarkPhotoFragment extends BaseFragment {
    protected RecyclerView mRecyclerView;
    private BookmarkPhotoListAdapter bookmarkPhotoListAdapter;

    /**
     * The last list mode, reused by onResume. Zero means no mode is chosen yet, and onResume
     * turns it into TYPE_ALL.
     */
    protected int TYPE = 0;
    private final int TYPE_ALL = 100;
    private final int TYPE_FILTER_KEY = 200;
    private final int TYPE_FILTER_CATEGORY = 300;
    private final int TYPE_SORT_NORMAL = 400;
    private final int TYPE_SORT_REVERSE = 500;

    private ArrayList<BookmarkModel> mGlobalBookmarkList;

    public BookmarkPhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The news tab's layout has every view this tab needs.
        return inflater.inflate(R.layout.fragment_bookmark_newslist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        mErrorMessage = view.findViewById(R.id.errorMessage);
        mRecyclerView = view.findViewById(R.id.search_news_recyclerview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unRegisterReceiver in onPause.
        registerUpdateReceiver();
        if (TYPE == 0) {
            TYPE = TYPE_ALL;
        }
        refreshBookmarks();
    }

    /** Reads the files again, then applies the current mode (on resume and after a removal). */
    protected void refreshBookmarks() {
        BookmarkUtils.getInstance().fetchAllBookmarks(articleType(), bookmarkModels -> mGlobalBookmarkList = bookmarkModels);
        fetchBookmark(TYPE);
    }

    /**
     * The bookmark files are read off the main thread. The filter modes work on the list from the
     * last full load.
     */
    protected void fetchBookmark(int type) {
        new AsyncTask<Void, Void, Void>() {
            private ArrayList<BookmarkModel> tempList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (type == TYPE_ALL || type == TYPE_SORT_NORMAL || type == TYPE_SORT_REVERSE) {
                    BookmarkUtils.getInstance().fetchAllBookmarks(articleType(), new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;
                            if (type == TYPE_SORT_REVERSE) {
                                // Reverses in place, so the stored full list is reversed too.
                                Collections.reverse(tempList);
                            }
                        }
                    });
                } else if (type == TYPE_FILTER_KEY) {
                    String mKey = mSharedPreferenceManager.getString("search_keyword", "");
                    BookmarkUtils.getInstance().filterByKey(mKey, mGlobalBookmarkList, new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;
                        }
                    });
                } else if (type == TYPE_FILTER_CATEGORY) {
                    BookmarkUtils.getInstance().filterByCategory(SearchUtility.getIntance().getSelectedFilterCategory(), mGlobalBookmarkList, new BookmarkCallback() {
                        @Override
                        public void onFilerCompleted(ArrayList<BookmarkModel> bookmarkModels) {
                            tempList = bookmarkModels;
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (type == TYPE_ALL || type == TYPE_SORT_NORMAL || type == TYPE_SORT_REVERSE) {
                    mGlobalBookmarkList = tempList;
                }

                // Keyword and sort choice are cleared after each load, as in the news tab. The
                // category filter is kept.
                mSharedPreferenceManager.saveString("search_keyword", "");
                SearchUtility.getIntance().setSelectedSortBy("");
                hideProgress();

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

    /**
     * Same priority as the news tab: keyword (only once a full list is loaded), then sort, then
     * category, else all. A sort of "DESC" keeps the loaded order; any other value reverses it.
     */
    @Override
    public void updateFragment() {
        String mSearchKey = mSharedPreferenceManager.getString("search_keyword", "");
        if (!TextUtils.isEmpty(mSearchKey)) {
            if (mGlobalBookmarkList != null && mGlobalBookmarkList.size() > 0) {
                TYPE = TYPE_FILTER_KEY;
                fetchBookmark(TYPE_FILTER_KEY);
                return;
            }
        }

        if (!TextUtils.isEmpty(SearchUtility.getIntance().getSelectedSortBy())) {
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

    /** The kind of bookmark this tab lists; the Video tab lists videos. */
    protected BookmarkArticleType articleType() {
        return BookmarkArticleType.PHOTO;
    }

    protected void setAdapter(ArrayList<BookmarkModel> finalBookmarkList) {
        // The adapter is created once; later loads swap its list and redraw.
        if (bookmarkPhotoListAdapter == null) {
            bookmarkPhotoListAdapter = new BookmarkPhotoListAdapter(mContext, finalBookmarkList);
            mRecyclerView.setAdapter(bookmarkPhotoListAdapter);
        } else {
            bookmarkPhotoListAdapter.setContentDataList(finalBookmarkList);
            bookmarkPhotoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterReceiver();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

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
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }
}
