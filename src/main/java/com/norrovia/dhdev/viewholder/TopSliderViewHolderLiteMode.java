/*
 * Binds a carousel row with no page indicator: a ViewPager with right padding and page margin from
 * resources, drawn without padding clipping. setCarouselAdapterLite registers a page-change
 * listener that logs and reports each selected page to the hosting activity, swaps out the
 * listener from any earlier call, then installs a new lite-mode adapter.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.TopSliderViewPagerAdapterLiteMode;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;

public class TopSliderViewHolderLiteMode extends RecyclerView.ViewHolder
{
    public ViewPager topSliderViewPager;
    public TopSliderViewPagerAdapterLiteMode topSliderViewPagerAdapter;
    /**
     * Tracks the listener added by the latest call so the next call can remove it; null until the
     * first call.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TopSliderViewHolderLiteMode(View itemView)
    {
        super(itemView);
        topSliderViewPager = itemView.findViewById(R.id.topsliderviewPager);
        topSliderViewPager.setClipToPadding(false);
    }

    public void setCarouselAdapterLite(final Context context,
                                   List<HomePageNodeData> item,
                                   int position,
                                   boolean isTrackEvent) {

        topSliderViewPager.setPadding(0, 0, context.getResources().getInteger(R.integer.top_slider_right_padding), 0);
        topSliderViewPager.setPageMargin(context.getResources().getInteger(R.integer.top_slider_page_margin));

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Reports the zero-based page index plus one, so swiping to the third page records
                // 3; the context must be a BaseActivity or the cast fails.
                CustomLogUtility.logD("card_swipe_lite_mode", "swipe" + (i + 1));
                ((BaseActivity) context).addAnalyticsTopNewsCardBlockViews(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };

        // Removing first keeps exactly one listener from this holder attached, however many times
        // the holder is rebound.
        if (pageChangeListener != null) {
            topSliderViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        topSliderViewPager.addOnPageChangeListener(listener);

        topSliderViewPagerAdapter = new TopSliderViewPagerAdapterLiteMode(context, item, position, isTrackEvent);
        topSliderViewPager.setAdapter(topSliderViewPagerAdapter);
    }
}
