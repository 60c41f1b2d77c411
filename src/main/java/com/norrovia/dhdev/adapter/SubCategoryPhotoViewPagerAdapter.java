/*
 * Builds the pages of a photo sub-category ViewPager, one PhotoSubCategoryFragment for each
 * home-page node. The node's category name and id are passed as fragment arguments, and each is
 * added only when it is non-empty. Pages are created on demand by FragmentStatePagerAdapter, and
 * getCount limits them to the list size.
 */
package com.norrovia.dhdev.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.fragment.PhotoSubCategoryFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryPhotoViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<HomePageNodeData> mSubCategoryNodeListData;

    private String mCategoryId;

    public SubCategoryPhotoViewPagerAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<HomePageNodeData> data) {
        super(fm, behavior);
        mSubCategoryNodeListData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return setCategoryFragmentData(mSubCategoryNodeListData.get(position));
    }

    /**
     * A null node, or one with an empty category and id, still gets a fragment, but with an empty
     * arguments bundle.
     */
    private Fragment setCategoryFragmentData(HomePageNodeData mHomePageNodeData) {
        Fragment mSubCategoryFragment = new PhotoSubCategoryFragment();
        Bundle mBundle = new Bundle();
        if (mHomePageNodeData != null && !TextUtils.isEmpty(mHomePageNodeData.getCategory())) {
            mBundle.putString("Category", mHomePageNodeData.getCategory());
        }

        if (mHomePageNodeData != null && !TextUtils.isEmpty(mHomePageNodeData.getId())) {
            mBundle.putString("CATEGORYID", mHomePageNodeData.getId());
        }

        mSubCategoryFragment.setArguments(mBundle);

        return mSubCategoryFragment;
    }

    @Override
    public int getCount() {
        return mSubCategoryNodeListData.size();
    }

    /**
     * Pages of this adapter have no title.
     *
     * @param position The position of the title requested
     * @return An empty title
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
