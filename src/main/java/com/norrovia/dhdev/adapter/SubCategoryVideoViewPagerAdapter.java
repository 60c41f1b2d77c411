/*
 * Supplies one VideoSubCategoryFragment per subcategory entry to a ViewPager, passing the entry's
 * category and id as fragment arguments. As a FragmentStatePagerAdapter it builds fragments on
 * demand in getItem; the behavior flag goes straight to the superclass.
 */
package com.norrovia.dhdev.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.fragment.VideoSubCategoryFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryVideoViewPagerAdapter extends FragmentStatePagerAdapter {

    private String mCategoryId;
    private List<HomePageNodeData> mSubCategoryNodeListData;

    public SubCategoryVideoViewPagerAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<HomePageNodeData> pnodeData) {
        super(fm, behavior);
        mSubCategoryNodeListData = pnodeData;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        HomePageNodeData model = mSubCategoryNodeListData.get(position);
        return setCategoryFragmentData(model);
    }

    @Override
    public int getCount() {
        return mSubCategoryNodeListData.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is the empty string.
        return "";
    }

    /**
     * Each argument is added only when the model is non-null and the value non-empty, so the
     * fragment may get a bundle lacking Category, CATEGORYID or both.
     */
    private Fragment setCategoryFragmentData(HomePageNodeData model) {
        Fragment fragment = new VideoSubCategoryFragment();

        Bundle bundle = new Bundle();
        if (model != null && !TextUtils.isEmpty(model.getCategory())) {
            bundle.putString("Category", model.getCategory());
        }
        if (model != null && !TextUtils.isEmpty(model.getId()))
            bundle.putString("CATEGORYID", model.getId());

        fragment.setArguments(bundle);
        return fragment;
    }
}
