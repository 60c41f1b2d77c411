/*
 * Holds the top high-impact slider: a ViewPager of stories with a page indicator, plus image,
 * title and type views looked up once in the constructor. setAdapter sets the indicator's spacing
 * and dot radius, then pads and spaces the pager. It then gives the pager an adapter built from
 * both the slider list and the full home-page list.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.HighImpactViewPagerAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class HightImpactViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgHighimpact,ivTypeImage;
    public ViewPager highImpactViewPager;
    public HighImpactViewPagerAdapter highImpactAdapter;
    public TextView titleHighImpact;
    public TextView tvTopStoryTypeTitle,relatedHighImpact;
    public RelativeLayout topStoryType;
    public PageIndicatorView ViewPagerIndicator;

    public HightImpactViewHolder(View itemView) {
        super(itemView);
        imgHighimpact = itemView.findViewById(R.id.img_highimpact);
        highImpactViewPager = itemView.findViewById(R.id.highImpactViewPager);
        titleHighImpact = itemView.findViewById(R.id.title_high_impact);
        relatedHighImpact = itemView.findViewById(R.id.related_high_impact);
        ViewPagerIndicator = itemView.findViewById(R.id.viewPager_indicator);
        // With clipping off, the right padding set in setAdapter leaves a strip where the next
        // page shows in part, instead of being cut off at the padding edge.
        highImpactViewPager.setClipToPadding(false);
        ivTypeImage = itemView.findViewById(R.id.ivTopSliderArticleType);
        tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopSliderArticleType);
        topStoryType = itemView.findViewById(R.id.topStoryType);

    }

    public void setAdapter(List<HomePageNodeData> sliderList ,ArrayList<HomePageNodeData> homePageDataList , Context context) {
        ViewPagerIndicator.setPadding(20);
        ViewPagerIndicator.setRadius(5);
        // Values are in pixels; the 60 px on the right is the strip where the neighbouring page
        // peeks in.
        highImpactViewPager.setPadding(0, 0, 60, 0);
        // The resource integer is used as the pixel gap between pages.
        int paddingRight = context.getResources().getInteger(R.integer.top_slider_page_margin);
        highImpactViewPager.setPageMargin(paddingRight);

        highImpactAdapter = new HighImpactViewPagerAdapter(context, sliderList, homePageDataList);
        highImpactViewPager.setAdapter(highImpactAdapter);

    }
}
