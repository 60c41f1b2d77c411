/*
 * Supplies the High Impact pager with one page per HomePageNodeData item, each page showing that
 * item's title. instantiateItem inflates a page, binds the title and a click handler, adds the
 * page to the container and returns the page view itself as its key. isViewFromObject matches that
 * key by identity, and destroyItem removes it. Clicking a title records an analytics view, then
 * opens an article or video screen chosen by the item's type and video type, or shows a retry
 * toast.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter class for viewpage used in High Impact module
 */
public class HighImpactViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Items shown as pages; its size is the page count and each page position indexes into it.
     */
    private List<HomePageNodeData> mHighImpactDataList;
    /**
     * Passed whole to the article screen as the contentType extra, together with the clicked
     * page's position.
     */
    private ArrayList<HomePageNodeData> parentTopStoriesList;

    /*Constructor for HighImpactViewPagerAdapter*/
    public HighImpactViewPagerAdapter(Context context, List<HomePageNodeData> highImpactDataList, ArrayList<HomePageNodeData> parentTopStoriesList) {
        mContext = context;
        // The inflater comes from the context's system service; the same context is later cast to
        // BaseActivity on click, so it must be one.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHighImpactDataList = highImpactDataList;
        this.parentTopStoriesList = parentTopStoriesList;
    }

    @Override
    public int getCount() {
        return mHighImpactDataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so a plain reference comparison
        // identifies the page.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with no parent so it can be attached to the container explicitly below; a null
        // item still gets this page, just with no text or click handling.
        View view = mLayoutInflater.inflate(R.layout.viewpager_item_list_high_impact, null);
        final HomePageNodeData contentData = mHighImpactDataList.get(position);

        if (contentData != null) {

            TextView newsText = (TextView) view.findViewById(R.id.high_impact_news);
            // An empty or null title leaves the layout's own text in place.
            if (!TextUtils.isEmpty(contentData.getTitle())) {
                newsText.setText(contentData.getTitle());
            }

            newsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = contentData.getType();
                    // Analytics is recorded for any non-empty type before routing, even when that
                    // type then ends in the retry toast.
                    if(!TextUtils.isEmpty(type)){
                        ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(contentData.getTitle(), contentData.getCategory());
                        // Types are matched ignoring case, so article and Article both open the
                        // article screen.
                        if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("LIVEBLOG")) {
                            Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                            intent.putExtra("position", position);
                            intent.putParcelableArrayListExtra("contentType", parentTopStoriesList);
                            // The nid is read from the list again at the same position, giving the
                            // same item as contentData.
                            intent.putExtra("content_id", mHighImpactDataList.get(position).getNid());
                            mContext.startActivity(intent);
                        } else if(type.equalsIgnoreCase("VIDEO")){
                            String videoType = contentData.getVideoType();
                            // An empty video type falls through with no screen and no toast; a
                            // non-empty but unknown one shows the retry toast.
                            if(!TextUtils.isEmpty(videoType)){
                                if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                    // Both video screens receive the same four extras; only the
                                    // target activity differs by video type.
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", contentData.getVideoId());
                                    intent.putExtra("nid", contentData.getNid());
                                    intent.putExtra("duration", contentData.getDuration());
                                    mContext.startActivity(intent);
                                } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", contentData.getVideoId());
                                    intent.putExtra("nid", contentData.getNid());
                                    intent.putExtra("duration", contentData.getDuration());
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // The page is attached here because the pager expects instantiateItem to add its own view
        // to the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }
}
