package com.norrovia.dhdev.fragment;

import com.norrovia.dhdev.adapter.BookmarkVideoListAdapter;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkModel;

import java.util.ArrayList;

/**
 * Video tab of the bookmarks screen: the Photo tab's list modes over the video bookmarks; the adapter opens the
 * matching player on a row tap, and a removed bookmark reloads the list in the current mode.
 */
public class BookmarkVideoFragment extends BookmarkPhotoFragment {
    private BookmarkVideoListAdapter bookmarkVideoListAdapter;

    public BookmarkVideoFragment() {
        // Required empty public constructor
    }

    @Override
    protected BookmarkArticleType articleType() {
        return BookmarkArticleType.VIDEO;
    }

    @Override
    protected void setAdapter(ArrayList<BookmarkModel> finalBookmarkList) {
        // The adapter is created once; later loads swap its list and redraw.
        if (bookmarkVideoListAdapter == null) {
            bookmarkVideoListAdapter = new BookmarkVideoListAdapter(mContext, finalBookmarkList);
            mRecyclerView.setAdapter(bookmarkVideoListAdapter);
            bookmarkVideoListAdapter.setBookmarkRefreshListener(this::refreshBookmarks);
        } else {
            bookmarkVideoListAdapter.setContentDataList(finalBookmarkList);
            bookmarkVideoListAdapter.notifyDataSetChanged();
        }
    }
}
