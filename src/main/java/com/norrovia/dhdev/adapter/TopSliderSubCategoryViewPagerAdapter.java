/*
 * A ViewPager adapter for a video sub-category slider in which each page shows one VideoData with
 * its image, title, duration, categories and an optional badge. A tap first checks network
 * availability. With a connection, it opens a Dailymotion or YouTube player activity chosen by the
 * video type. Without one, it shows a connection toast. Badge selection compares the video type
 * against the LIVE_BLOG and BREAKING values. Pages are keyed by their own View and are added to or
 * removed from the container by instantiateItem and destroyItem.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.model.videosubcategory.VideoData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

/**
 * The class and its constructor are package-private, so only this package creates the slider.
 */
class TopSliderSubCategoryViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The page count reads this list's size directly, so it must be non-null.
     */
    private List<VideoData> mContentDataList;


    TopSliderSubCategoryViewPagerAdapter(Context context, List<VideoData> contentDataList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentDataList;
    }


    @Override
    public int getCount() {
        return mContentDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The view is inflated without a parent, so the root's layout_ attributes are ignored. It
        // is attached by addView at the end.
        View view = mLayoutInflater.inflate(R.layout.adapter_topslider_video_subcategory, null);
        final VideoData contentData = mContentDataList.get(position);

        ImageView imageView = (ImageView) view.findViewById(R.id.topImage);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView videoTime = (TextView) view.findViewById(R.id.video_time);
        TextView category = (TextView) view.findViewById(R.id.category);
        ImageView ivArticleType = view.findViewById(R.id.ivTopSliderArticleType);
        TextView tvArticleType = view.findViewById(R.id.tvTopSliderArticleType);

        // An empty title or category is written as "" and stays visible, keeping its space in the
        // layout.
        if (!TextUtils.isEmpty(contentData.getTitle()))
            title.setText(contentData.getTitle());
        else
            title.setText("");

        // An empty duration hides the time label entirely, unlike the title and category.
        if (!TextUtils.isEmpty(contentData.getDuration())) {
            videoTime.setVisibility(View.VISIBLE);
            videoTime.setText(contentData.getDuration());
        } else {
            videoTime.setVisibility(View.GONE);
            videoTime.setText("");
        }
        if (!TextUtils.isEmpty(contentData.getFieldCategories()))
            category.setText(contentData.getFieldCategories());
        else
            category.setText("");

        // With case ignored: a LIVE_BLOG video type shows the live badge only when showRedDot is
        // TRUE, since a null flag counts as false and is never unboxed. BREAKING shows its badge.
        // Anything else hides both views.
        if (!TextUtils.isEmpty(contentData.getVideoType()) && contentData.getVideoType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                /*if live and red dot flag is true*/
            if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                tvArticleType.setVisibility(View.VISIBLE);
                ivArticleType.setVisibility(View.VISIBLE);
                tvArticleType.setText(mContext.getString(R.string.type_live));
                ivArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            } else {
                tvArticleType.setVisibility(View.GONE);
                ivArticleType.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(contentData.getVideoType()) && contentData.getVideoType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            tvArticleType.setVisibility(View.VISIBLE);
            ivArticleType.setVisibility(View.VISIBLE);
            tvArticleType.setText(mContext.getString(R.string.type_breaking));
            ivArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            tvArticleType.setVisibility(View.GONE);
            ivArticleType.setVisibility(View.GONE);
        }


        // Without an image URL, nothing is loaded and the ImageView keeps its layout default.
        if (!TextUtils.isEmpty(contentData.getFieldImage()))
            ImageLoaderUtils.getInstance().consumptionImage(mContext,contentData.getFieldImage(), imageView);

        // The whole page view is the tap target.
        view.setOnClickListener(v -> {
            // Connectivity is checked at tap time, not at bind time, so a page built while offline
            // still opens once the network returns.
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                String videoType = contentData.getVideoType();
                // An empty video type does nothing: no player and no toast.
                if (!TextUtils.isEmpty(videoType)){
                    if(videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())){
                        // Both player activities receive is_recommended false, video_id, nid and
                        // duration. Only the target class differs between the two branches.
                        Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                        intent.putExtra("is_recommended", false);
                        intent.putExtra("video_id", contentData.getVideoId());
                        intent.putExtra("nid", contentData.getNid());
                        intent.putExtra("duration", contentData.getDuration());
                        mContext.startActivity(intent);
                    } else if(videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())){
                        Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                        intent.putExtra("is_recommended", false);
                        intent.putExtra("video_id", contentData.getVideoId());
                        intent.putExtra("nid", contentData.getNid());
                        intent.putExtra("duration", contentData.getDuration());
                        mContext.startActivity(intent);
                    } else {
                        // A video type matching neither Dailymotion nor YouTube shows the retry
                        // toast.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                // This toast appears only when there is no network, whatever the video type.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });

        // The page must be in the container before it is returned, because the returned view is
        // the key that isViewFromObject matches.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view from instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

}
