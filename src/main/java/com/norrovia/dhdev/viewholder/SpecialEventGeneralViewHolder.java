/*
 * Backs a general special-event section row with a title, a view-all label and a nested vertical
 * list of stories. setAdapter must come after the constructor, which finds the nested list, and it
 * rebuilds the list's layout manager and adapter on every call.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SpecialEventGeneralAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class SpecialEventGeneralViewHolder extends RecyclerView.ViewHolder {

    public SpecialEventGeneralAdapter specialEventGeneralAdapter;
    public RecyclerView categoryRecyclerView;
    public TextView categoryTitle, categoryViewAll;

    /**
     * All six parameters pass straight to the new adapter; this holder uses none of them itself.
     */
    public void setAdapter(Context mContext, List<HomePageNodeData> adapterData, int NEWS_LIST_SIZE, String sectionTitle, boolean isTopSlider, boolean showTopSliderDots) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        categoryRecyclerView.setLayoutManager(manager);

        specialEventGeneralAdapter = new SpecialEventGeneralAdapter(mContext, adapterData, NEWS_LIST_SIZE, sectionTitle, isTopSlider, showTopSliderDots);
        categoryRecyclerView.setAdapter(specialEventGeneralAdapter);

    }

    public SpecialEventGeneralViewHolder(View view) {
        super(view);
        categoryRecyclerView = (RecyclerView) view.findViewById(R.id.categoryRecyclerView);
        categoryTitle = (TextView) view.findViewById(R.id.categoryTitle);
        categoryViewAll = (TextView) view.findViewById(R.id.categoryViewAll);
        // The view-all label starts hidden here, while the opinion row makes its label with the
        // same id visible.
        categoryViewAll.setVisibility(View.GONE);
    }
}
