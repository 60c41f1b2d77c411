/*
 * Holds a horizontally scrolling slider of category items; the constructor looks up the title, the
 * slider list and the root layout. setAdapter installs a horizontal, non-reversed layout manager
 * and an adapter built from the items and section code, replacing any earlier one.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CategorySliderRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class CategorySliderViewHolder extends RecyclerView.ViewHolder {
    public TextView categorySliderTitle;
    public RecyclerView categorySliderRecyclerView;
    public CategorySliderRecyclerViewAdapter categorySliderRecyclerViewAdapter;
    public LinearLayout rootView;

    public CategorySliderViewHolder(View view) {
        super(view);
        categorySliderRecyclerView = view.findViewById(R.id.categorySliderRecyclerView);
        categorySliderTitle = view.findViewById(R.id.categorySliderTitle);
        rootView = view.findViewById(R.id.rootLayout);
    }

    public void setAdapter(Context context, List<HomePageNodeData> items,String sectionCode) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        categorySliderRecyclerView.setLayoutManager(linearLayoutManager);
        // The fixed "SLIDER_TYPE_CATEGORY" string is passed as the slider-type argument for every
        // slider this holder builds.
        categorySliderRecyclerViewAdapter = new CategorySliderRecyclerViewAdapter(context, items,sectionCode ,"SLIDER_TYPE_CATEGORY");
        categorySliderRecyclerView.setAdapter(categorySliderRecyclerViewAdapter);
    }

}
