/*
 * Binds the main top carousel: a ViewPager laid out so the next page peeks in, a page indicator,
 * and a listener that reports each selected page to the hosting activity's analytics.
 * setCarouselAdapter keeps the listener it last registered in a field, so a rebind removes it
 * before adding a new one.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.TopSliderViewPagerAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;

import sdk.utils.wd.log.CustomLogUtility;

public class TopSliderViewHolder extends RecyclerView.ViewHolder {

    public ViewPager topSliderViewPager;
    public PageIndicatorView view_pager_indicator;
    public RadioGroup radioGroup;
    public TopSliderViewPagerAdapter topSliderViewPagerAdapter;
    /**
     * The listener registered by the last setCarouselAdapter call; null before the first call.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public TopSliderViewHolder(View itemView) {
        super(itemView);

        topSliderViewPager = itemView.findViewById(R.id.topsliderviewPager);
        view_pager_indicator = itemView.findViewById(R.id.view_pager_indicator);
        topSliderViewPager.setClipToPadding(false);

    }

    public void setCarouselAdapter(final Context context,
                                   ArrayList<HomePageNodeData> item,
                                   ArrayList<HomePageNodeData> carouseAdData,
                                   int position,
                                   String widgetType)
    {
        view_pager_indicator.setPadding(20);
        view_pager_indicator.setRadius(5);
        topSliderViewPager.setPadding(0, 0, context.getResources().getInteger(R.integer.top_slider_right_padding), 0);
        topSliderViewPager.setPageMargin(context.getResources().getInteger(R.integer.top_slider_page_margin));

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int i)
            {

                // Page indexes arrive zero-based and are reported one-based, so selecting the
                // first page logs and records 1; the context must be a BaseActivity for the cast
                // that follows to succeed.
                CustomLogUtility.logD("card_swipe", "swipe" + (i + 1));

                ((BaseActivity) context).addAnalyticsTopNewsCardBlockViews(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        };

        // Without removing the old listener, each rebind would add another one and a single swipe
        // would be counted once per bind.
        if (pageChangeListener != null) {
            topSliderViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        topSliderViewPager.addOnPageChangeListener(listener);
        // Item list, ad items, position and widget type are passed to the adapter unchanged.
        topSliderViewPagerAdapter = new TopSliderViewPagerAdapter(context, item, carouseAdData, position, widgetType);
        topSliderViewPager.setAdapter(topSliderViewPagerAdapter);
    }
}
