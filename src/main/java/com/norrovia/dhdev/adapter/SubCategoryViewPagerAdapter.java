/*
 * Supplies one SubCategoryFragment per entry to a ViewPager, passing the entry's url and title as
 * fragment arguments. Fragments are built on demand in getItem, and the behavior flag is handed
 * unchanged to FragmentStatePagerAdapter.
 */
package com.norrovia.dhdev.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.fragment.SubCategoryFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryViewPagerAdapter extends FragmentStatePagerAdapter {

    private String mCategoryId;
    private List<HomePageNodeData> mSubCategoryNodeListData;

    public SubCategoryViewPagerAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<HomePageNodeData> pnodeData) {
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
     * Here the Category key carries the entry's title, while category_url carries its url. Either
     * key is left out when the model is null or the value empty.
     */
    private Fragment setCategoryFragmentData(HomePageNodeData model) {
        Fragment fragment = new SubCategoryFragment();

        Bundle bundle = new Bundle();
        if (model != null && !TextUtils.isEmpty(model.getUrl())) {
            bundle.putString("category_url", model.getUrl());
        }
        if (model != null && !TextUtils.isEmpty(model.getTitle())) {
            bundle.putString("Category", model.getTitle());
        }

        fragment.setArguments(bundle);
        return fragment;
    }
}
