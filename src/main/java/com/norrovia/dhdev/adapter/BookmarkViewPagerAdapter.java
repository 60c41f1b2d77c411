/*
 * Supplies one bookmark tab fragment per BookmarkItem to a ViewPager, with
 * FragmentStatePagerAdapter keeping the state of pages that are not shown. getItem picks the news,
 * video or photo fragment by comparing the item's title with the SearchResultViewType values. Each
 * helper wraps the item in a Bundle under key_tab for its fragment to read. The page count follows
 * the caller's list, and every page title is an empty string.
 */
package com.norrovia.dhdev.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.bookmark.BookmarkItem;
import com.norrovia.dhdev.fragment.BookmarkNewsFragment;
import com.norrovia.dhdev.fragment.BookmarkPhotoFragment;
import com.norrovia.dhdev.fragment.BookmarkVideoFragment;
import com.norrovia.dhdev.utils.SearchResultViewType;

import java.util.List;

public class BookmarkViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<BookmarkItem> bookmarkItems;

    /**
     * behavior is handed unchanged to FragmentStatePagerAdapter, which uses it to decide which
     * pages reach the resumed state.
     */
    public BookmarkViewPagerAdapter(FragmentManager fm, int behavior, List<BookmarkItem> bookmarkItems) {
        super(fm, behavior);
        this.bookmarkItems = bookmarkItems;
    }

    @Override
    public Fragment getItem(int position) {

        BookmarkItem bookmarkItem = bookmarkItems.get(position);
        // The empty check runs first so a null title never reaches equalsIgnoreCase. Matching
        // ignores case, so a title that differs from the NEWS type only in capitals still selects
        // the news fragment.
        if (!TextUtils.isEmpty(bookmarkItem.getTitle()) && bookmarkItem.getTitle().equalsIgnoreCase(SearchResultViewType.NEWS.getNewsType()))
            return setBookmarkNewsFragmentData(bookmarkItem);
        else if (!TextUtils.isEmpty(bookmarkItem.getTitle()) && bookmarkItem.getTitle().equalsIgnoreCase(SearchResultViewType.VIDEO.getNewsType()))
            return setBookmarkVideoFragmentData(bookmarkItem);
        else if (!TextUtils.isEmpty(bookmarkItem.getTitle()) && bookmarkItem.getTitle().equalsIgnoreCase(SearchResultViewType.PHOTO.getNewsType()))
            return setBookmarkPhotoFragment(bookmarkItem);

        return null;
    }

    private Fragment setBookmarkNewsFragmentData(BookmarkItem bookmarkItem) {
        BookmarkNewsFragment bookmarkNewsFragment = new BookmarkNewsFragment();
        Bundle args = new Bundle();
        // The whole BookmarkItem is serialized into the arguments, so the fragment gets it back
        // after being recreated.
        args.putSerializable("key_tab", bookmarkItem);
        bookmarkNewsFragment.setArguments(args);
        return bookmarkNewsFragment;
    }


    private Fragment setBookmarkVideoFragmentData(BookmarkItem bookmarkItem) {
        BookmarkVideoFragment bookmarkVideoFragment = new BookmarkVideoFragment();
        Bundle args = new Bundle();
        // Uses the same key_tab key as the news and photo helpers, so each fragment type reads its
        // item the same way.
        args.putSerializable("key_tab", bookmarkItem);
        bookmarkVideoFragment.setArguments(args);
        return bookmarkVideoFragment;
    }


    private Fragment setBookmarkPhotoFragment(BookmarkItem bookmarkItem) {
        BookmarkPhotoFragment bookmarkPhotoFragment = new BookmarkPhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_tab", bookmarkItem);
        bookmarkPhotoFragment.setArguments(args);
        return bookmarkPhotoFragment;
    }



    @Override
    public int getCount() {
        // One page per BookmarkItem, so the list must not be null.
        return bookmarkItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
