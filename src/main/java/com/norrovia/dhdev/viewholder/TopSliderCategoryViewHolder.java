/*
 * Binds a category carousel shown in a ViewPager with a page indicator. The constructor turns off
 * padding clipping, and setAdapter then adds right padding and a page margin from integer
 * resources, so the next page is drawn into the padding beside the current one. Each setAdapter
 * call creates a new TopSliderCategoryViewPagerAdapter over the given items.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.TopSliderCategoryViewPagerAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class TopSliderCategoryViewHolder extends RecyclerView.ViewHolder {

    public ViewPager topSliderViewPager;
    public PageIndicatorView view_pager_indicator;
    public TopSliderCategoryViewPagerAdapter topSliderCategoryAdapter;

    public void setAdapter(Context context, List<HomePageNodeData> itemList)
    {
        topSliderViewPager.setPadding(0, 0, context.getResources().getInteger(R.integer.top_slider_right_padding), 0);
        topSliderViewPager.setPageMargin(context.getResources().getInteger(R.integer.top_slider_page_margin));
        // Indicator spacing and dot radius are fixed values here, not read from resources.
        view_pager_indicator.setPadding(20);
        view_pager_indicator.setRadius(5);
        topSliderCategoryAdapter = new TopSliderCategoryViewPagerAdapter(context, itemList);
        topSliderViewPager.setAdapter(topSliderCategoryAdapter);
    }

    public TopSliderCategoryViewHolder(View itemView)
    {
        super(itemView);
        topSliderViewPager = itemView.findViewById(R.id.topSliderCategoryViewPager);
        view_pager_indicator = itemView.findViewById(R.id.view_pager_indicator);
        topSliderViewPager.setClipToPadding(false);
    }
}
