/*
 * Supplies one search-result page fragment per SearchSchema, picking the fragment class by
 * matching the schema title, ignoring case, against the news, video, photo and podcast types of
 * SearchResultViewType. Each fragment gets its schema in its arguments under "key_tab", which the
 * FragmentManager keeps when it recreates the fragment. Page count follows the schema list size,
 * and every page title is empty.
 */
package com.norrovia.dhdev.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.fragment.SearchResultNewsFragment;
import com.norrovia.dhdev.fragment.SearchResultPhotoFragment;
import com.norrovia.dhdev.fragment.SearchResultPodcastFragment;
import com.norrovia.dhdev.fragment.SearchResultVideoFragment;
import com.norrovia.dhdev.model.searchpage.SearchSchema;
import com.norrovia.dhdev.utils.SearchResultViewType;

import java.util.List;

public class SearchResultViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Order here is page order; getItem and getCount both index this list directly.
     */
    private List<SearchSchema> searchSchemas;

    public SearchResultViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<SearchSchema> searchSchemas) {
        super(fm, behavior);
        this.searchSchemas = searchSchemas;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        SearchSchema searchSchemaModel = searchSchemas.get(position);
        // Types are tried in the order news, video, photo, podcast, and the first match wins; a
        // title that differs from the video type only in letter case still picks the video
        // fragment.
        if ((!TextUtils.isEmpty(searchSchemaModel.getTitle())) && searchSchemaModel.getTitle().equalsIgnoreCase(SearchResultViewType.NEWS.getNewsType())) {
            return setSearchNewsFragmentData(searchSchemaModel);
        } else if ((!TextUtils.isEmpty(searchSchemaModel.getTitle())) && searchSchemaModel.getTitle().equalsIgnoreCase(SearchResultViewType.VIDEO.getNewsType())) {
            return setSearchVideoFragmentData(searchSchemaModel);
        } else if ((!TextUtils.isEmpty(searchSchemaModel.getTitle())) && searchSchemaModel.getTitle().equalsIgnoreCase(SearchResultViewType.PHOTO.getNewsType())) {
            return setSearchResultPhotoFragment(searchSchemaModel);
        } else if ((!TextUtils.isEmpty(searchSchemaModel.getTitle())) && searchSchemaModel.getTitle().equalsIgnoreCase(SearchResultViewType.PODCAST.getNewsType())) {
            return setSearchResultPodcastFragment(searchSchemaModel);
        }
        // Reached when the title is null, empty or matches none of the four types.
        return null;
    }

    /**
     * @param searchSchemaModel return Fragment for SearchResultNewsFragment
     */
    private Fragment setSearchNewsFragmentData(SearchSchema searchSchemaModel) {
        SearchResultNewsFragment searchResultNewsFragment = new SearchResultNewsFragment();
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so SearchSchema has to implement it; the four
        // factory methods differ only in the fragment class they create.
        bundle.putSerializable("key_tab", searchSchemaModel);
        searchResultNewsFragment.setArguments(bundle);
        return searchResultNewsFragment;
    }

    /**
     * @param searchSchemaModel return Fragment for SearchResultVideoFragment
     */
    private Fragment setSearchVideoFragmentData(SearchSchema searchSchemaModel) {
        SearchResultVideoFragment searchResultVideoFragment = new SearchResultVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_tab", searchSchemaModel);
        searchResultVideoFragment.setArguments(bundle);
        return searchResultVideoFragment;
    }

    /**
     * @param searchSchemaModel return Fragment for SearchResultPhotoFragment
     */
    private Fragment setSearchResultPhotoFragment(SearchSchema searchSchemaModel) {
        SearchResultPhotoFragment searchResultPhotoFragment = new SearchResultPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_tab", searchSchemaModel);
        searchResultPhotoFragment.setArguments(bundle);
        return searchResultPhotoFragment;
    }

    private Fragment setSearchResultPodcastFragment(SearchSchema searchSchemaModel) {
        SearchResultPodcastFragment searchResultPodcastFragment = new SearchResultPodcastFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_tab", searchSchemaModel);
        searchResultPodcastFragment.setArguments(bundle);
        return searchResultPodcastFragment;
    }

    @Override
    public int getCount() {
        return searchSchemas.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // No page gets a title from the adapter, whatever the schema title holds.
        return "";
    }
}
