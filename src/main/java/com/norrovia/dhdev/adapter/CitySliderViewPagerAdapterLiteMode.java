/*
 * Supplies lite-mode city slider pages to a ViewPager: one card per HomePageInnerData showing only
 * a title, with no image. instantiateItem builds and attaches each page, destroyItem removes it,
 * and isViewFromObject matches them because the page view is the key object. Tapping a card may
 * send article-view analytics and, for article or live-blog types, opens
 * ConsumptionControllerActivity with a node list derived from the slider items.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageInnerData;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class CitySliderViewPagerAdapterLiteMode extends PagerAdapter {

    private Context mContext;
    private List<HomePageInnerData> mContentDataList;
    private LayoutInflater mLayoutInflater;
    private boolean isTrackAnalytics;
    private boolean isMyNews;

    /**
     * Created by CityRecyclerViewAdapterLiteMode for each slider bind; the context must be a
     * BaseActivity whenever a tap sends analytics.
     */
    CitySliderViewPagerAdapterLiteMode(Context context, List<HomePageInnerData> contentDataList, boolean isTrackAnalytics, boolean isMyNews) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentDataList;
        this.isTrackAnalytics = isTrackAnalytics;
        this.isMyNews = isMyNews;
    }

    @Override
    public int getCount() {
        return mContentDataList.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container,final int position) {
        // Inflated without a parent, so the XML root's layout params are not applied; the view is
        // attached to the container below.
        View view = mLayoutInflater.inflate(R.layout.adapter_city_slider_lite_mode, null);
        final HomePageInnerData contentData = mContentDataList.get(position);
        final CardView cardview = view.findViewById(R.id.citySliderCardview);
        TextView title = view.findViewById(R.id.citySliderTitle);
        if (!TextUtils.isEmpty(contentData.getTitle())) {
            title.setText(contentData.getTitle());
        } else {
            title.setText("");
        }
        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Article-view analytics need tracking on plus a non-empty title and category.
                if (isTrackAnalytics && !TextUtils.isEmpty(contentData.getTitle()) && !TextUtils.isEmpty(contentData.getFieldCategories())) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    if (isMyNews) {
                        baseActivity.addAnalyticsMyNewsArticleViews(contentData.getTitle(), contentData.getFieldCategories());
                    } else  {
                        baseActivity.addAnalyticsAllNewsArticleViews(contentData.getTitle(), contentData.getFieldCategories());
                    }
                }
                String type = contentData.getType();
                if (!TextUtils.isEmpty(type)) {
                    // Matches the literal ARTICLE and LIVEBLOG strings ignoring case; other types
                    // only record analytics.
                    if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("LIVEBLOG")) {
                        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                        intent.putExtra("position", position);
                        // The list is rebuilt on each tap in the same order as mContentDataList,
                        // so position still indexes the tapped item.
                        intent.putParcelableArrayListExtra("contentType", (ArrayList) generateHomePageNodeList());
                        intent.putExtra("content_id", mContentDataList.get(position).getNid());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Copies only nid and type of each slider item into new HomePageNodeData objects; no other
     * fields are set here.
     */
    private List<HomePageNodeData> generateHomePageNodeList() {
        List<HomePageNodeData> contentDataList = new ArrayList<>();
        for(int i = 0; i < mContentDataList.size(); i ++) {
            HomePageNodeData homePageNodeData = new HomePageNodeData();
            homePageNodeData.setNid(mContentDataList.get(i).getNid());
            homePageNodeData.setType(mContentDataList.get(i).getType());
            contentDataList.add(homePageNodeData);
        }
        return contentDataList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with the addView in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so plain equality is
        // enough.
        return view.equals(object);
    }
}
