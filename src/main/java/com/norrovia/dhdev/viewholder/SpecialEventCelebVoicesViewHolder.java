/*
 * Backs a special-event section that pages through celebrity voice items in a ViewPager under a
 * title. The constructor finds the views and turns off padding clipping, and setAdapter then sets
 * the padding, the page margin and a new pager adapter.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CelebVoiceViewPagerAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class SpecialEventCelebVoicesViewHolder extends RecyclerView.ViewHolder {

    public ViewPager viewPager;
    public TextView title;

    public SpecialEventCelebVoicesViewHolder(View convertView) {
        super(convertView);

        title = (TextView) convertView.findViewById(R.id.title);
        viewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
        // With clipping off, the right padding set in setAdapter leaves room where the next page
        // shows beside the current one.
        viewPager.setClipToPadding(false);

    }

    public void setAdapter(Context context, List<HomePageNodeData> adapterData, int NEWS_LIST_SIZE, String sectionTitle, boolean isTopSlider, boolean showTopSliderDots) {
        // Both values are integer resources used as pixel sizes, because setPadding and
        // setPageMargin take pixels.
        viewPager.setPadding(0, 0, context.getResources().getInteger(R.integer.celeb_voice_slider_right_padding), 0);
        viewPager.setPageMargin(context.getResources().getInteger(R.integer.top_slider_page_margin));

        CelebVoiceViewPagerAdapter myViewPagerAdapter = new CelebVoiceViewPagerAdapter(context, adapterData, NEWS_LIST_SIZE, sectionTitle, isTopSlider, showTopSliderDots);
        viewPager.setAdapter(myViewPagerAdapter);

    }
}
