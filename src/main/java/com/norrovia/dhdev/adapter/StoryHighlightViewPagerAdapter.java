/*
 * Builds the pages of a story-highlight ViewPager, one StoryHighlightFragment for each home-page
 * node in the list. Each page gets its fragment arguments from the node at its index: the story
 * id, an optional timestamp, path and tag list, the story items, and the page's index and the list
 * size. FragmentStatePagerAdapter calls getItem only when a page is needed, and getCount limits
 * page indexes to the list size. The start position given at construction decides which single
 * page is told to start.
 */
package com.norrovia.dhdev.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.fragment.StoryHighlightFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;

public class StoryHighlightViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index of the page whose fragment gets "to_be_start" set to true; every other page gets
     * false.
     */
    private int mPosition;
    private ArrayList<HomePageNodeData> mHomePageNodeData;

    public StoryHighlightViewPagerAdapter(@NonNull FragmentManager fm, int behavior, int mPosition, ArrayList<HomePageNodeData> mHomePageNodeData) {
        super(fm, behavior);
        this.mPosition = mPosition;
        this.mHomePageNodeData = mHomePageNodeData;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        HomePageNodeData mData = mHomePageNodeData.get(position);
        StoryHighlightFragment storyHighlightFragment = new StoryHighlightFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("viewPagerId", R.id.view_pager);
        bundle.putString("storyID", mHomePageNodeData.get(position).getNid());
        if (!TextUtils.isEmpty(mData.getAuthoredOnStamp())) {
            bundle.putString("authored_on_stamp", mData.getAuthoredOnStamp());
        }

        if (!TextUtils.isEmpty(mData.getPath())) {
            bundle.putString("path", mData.getPath());
        }

        if (mData.getTagsList() != null && mData.getTagsList().size() > 0) {
            bundle.putStringArrayList("TagList", (ArrayList<String>) mData.getTagsList());
        }

        // Only an exact index match starts a page. With mPosition 2, page 2 gets true and pages 0,
        // 1 and 3 get false. A value outside the list starts no page.
        if(mPosition == position) {
            bundle.putBoolean("to_be_start",true);
        } else {
            bundle.putBoolean("to_be_start",false);
        }

        // Together with "item_pos", this tells the fragment where it sits. For example, the first
        // of five pages gets item_pos 0 and total_item 5.
        bundle.putInt("total_item", mHomePageNodeData.size());
        bundle.putInt("item_pos", position);
        bundle.putParcelableArrayList("storyItems", (ArrayList<? extends Parcelable>) (mData.getStoryItems()));
        storyHighlightFragment.setArguments(bundle);
        return storyHighlightFragment;
    }

    @Override
    public int getCount() {
        return mHomePageNodeData.size();
    }
}
