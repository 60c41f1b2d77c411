/*
 * Supplies the fragments for the All News view pager, one page per tab entry in the list passed to
 * the constructor. For each position, getItem looks up the tab and picks a home, category, video
 * or photo fragment from its view type. It then fills that fragment's arguments bundle from the
 * tab; unmatched types get a plain Fragment, so the pager always has a page. As a
 * FragmentStatePagerAdapter it may drop off-screen pages and call getItem again for the same
 * position. getCount and getItem read the same list, which is held by reference rather than
 * copied.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.fragment.CategoryFragment;
import com.norrovia.dhdev.fragment.HomeFragment;
import com.norrovia.dhdev.fragment.PhotoFragment;
import com.norrovia.dhdev.fragment.VideoFragment;
import com.norrovia.dhdev.model.home.AllNewsTabData;
import com.norrovia.dhdev.utils.HomeNewsViewType;

import java.util.List;

public class AllNewsViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<AllNewsTabData> mAllNewsTabDataList;
    private Context mContext;

    /**
     * behavior is passed straight to the base adapter, where it sets whether only the current page
     * is resumed.
     */
    public AllNewsViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<AllNewsTabData> allNewsTabDataList, Context mContext) {
        super(fm, behavior);
        this.mAllNewsTabDataList = allNewsTabDataList;
        this.mContext = mContext;
    }


    /**
     * View types are matched ignoring case. An empty view type, or one that matches none of the
     * four, yields an empty fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // position is expected to be below getCount, which reports the size of this same list.
        final AllNewsTabData selectedTabData = mAllNewsTabDataList.get(position);

        Fragment result = null;
        // Each branch checks emptiness before comparing, so a null view type falls through every
        // branch without an exception.
        if (!TextUtils.isEmpty(selectedTabData.getViewType()) && selectedTabData.getViewType().equalsIgnoreCase(HomeNewsViewType.TABS_HOME.getType())) {
            result = setHomeFragmentData(selectedTabData);
        } else if (!TextUtils.isEmpty(selectedTabData.getViewType()) && selectedTabData.getViewType().equalsIgnoreCase(HomeNewsViewType.TABS_CATEGORY.getType())) {
            result = setCategoryNewsFragmentData(selectedTabData);
        } else if (!TextUtils.isEmpty(selectedTabData.getViewType()) && selectedTabData.getViewType().equalsIgnoreCase(HomeNewsViewType.TABS_VIDEOS.getType())) {
            result = setVideoFragmentData(selectedTabData);
        } else if (!TextUtils.isEmpty(selectedTabData.getViewType()) && selectedTabData.getViewType().equalsIgnoreCase(HomeNewsViewType.TABS_PHOTOS.getType())) {
            result = setPhotoFragmentData(selectedTabData);
        }
        if (result == null) {
            result = new Fragment();
        }

        return result;
    }

    private Fragment setVideoFragmentData(AllNewsTabData selectedTabData) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // Video, photo and category pages share the "Category" name and the "category_set_margin"
        // flag, and differ in the key under which the tab's URL is stored.
        bundle.putString("video_list_url", selectedTabData.getUrl());
        bundle.putString("Category", selectedTabData.getCategory());
        bundle.putBoolean("category_set_margin", true);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    private Fragment setPhotoFragmentData(AllNewsTabData selectedTabData) {
        PhotoFragment photoFragment = new PhotoFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("photo_list_url", selectedTabData.getUrl());
        bundle.putString("Category", selectedTabData.getCategory());
        bundle.putBoolean("category_set_margin", true);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    private Fragment setHomeFragmentData(AllNewsTabData selectedTabData) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // The home page receives the whole tab object, serialized under "key_tab", instead of
        // separate fields.
        bundle.putSerializable("key_tab",selectedTabData);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    private Fragment setCategoryNewsFragmentData(AllNewsTabData selectedTabData) {
        CategoryFragment categoryNewsFragment = new CategoryFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("category_url", selectedTabData.getUrl());
        bundle.putString("Category", selectedTabData.getCategory());
        bundle.putBoolean("category_set_margin", true);
        // Only the category page also gets the "isTaboola" flag, set to true.
        bundle.putBoolean("isTaboola", true);
        categoryNewsFragment.setArguments(bundle);
        return categoryNewsFragment;
    }

    @Override
    public int getCount() {
        return mAllNewsTabDataList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is an empty string, so this adapter contributes no tab labels.
        return "";
    }
}
