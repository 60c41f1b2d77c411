/*
 * Supplies a pager with one fragment per entry of a node list, where the list's final entry is
 * shown as a "more coming soon" card instead of its own data. Each data page receives its node,
 * its index and a last-shot flag as arguments, and the indices handed out are recorded so
 * getMaxScrolled can report how far paging has gone.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.fragment.MoreNewsCardsComingSoonFragment;
import com.norrovia.dhdev.fragment.NewsShotsDataFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NewsShotsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<HomePageNodeData> dataList;
    private Context mContext;
    private Set<Integer> positionSet = new HashSet<>();

    public NewsShotsPagerAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<HomePageNodeData> dataList, Context mContext) {
        super(fm, behavior);
        this.dataList = dataList;
        this.mContext = mContext;
    }

    public void setDataList(ArrayList<HomePageNodeData> dataList) {
        this.dataList = dataList;
    }


    @Override
    public Fragment getItem(int position) {
        // The last slot becomes the placeholder card, so a list of 5 gives data pages 0 to 3 and
        // the card at 4.
        if (position == dataList.size() - 1) {
            return getMoreNewsComingSoonFragment();
        } else {
            return getNewsShotsDataFragment(position);
        }

    }

    private Fragment getNewsShotsDataFragment(int position) {
        // Records only pages whose fragments have actually been created.
        positionSet.add(position);
        NewsShotsDataFragment fragment = new NewsShotsDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataList.get(position));
        bundle.putInt("position", position);

        // With size 5, indices 0 to 2 get false and index 3, the data page just before the card,
        // gets true.
        if (position < dataList.size() - 2) {
            bundle.putBoolean("is_last_news_shot", false);
        } else {
            bundle.putBoolean("is_last_news_shot", true);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment getMoreNewsComingSoonFragment() {
        return new MoreNewsCardsComingSoonFragment();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }


    @Override
    public float getPageWidth(int position) {
        TypedValue typedValue = new TypedValue();
        // Every position returns the same width, read as a float from the dimension resource.
        mContext.getResources().getValue(R
                .dimen.page_width, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * Highest index created so far, or 0 if none, so 0 cannot tell "first page seen" from "nothing
     * created".
     */
    public int getMaxScrolled() {
        if (positionSet != null && positionSet.size() > 0) {
            return Collections.max(positionSet);
        }
        return 0;
    }
}
