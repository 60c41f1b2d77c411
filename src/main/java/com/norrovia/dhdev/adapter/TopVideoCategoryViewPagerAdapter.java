/*
 * Builds ViewPager pages of video content, each showing an image, title, duration, category and a
 * live or breaking badge, and routes a tap by content type. A live blog tap shows a coming-soon
 * toast. A VIDEO item opens the Dailymotion or YouTube player activity, picked by its video type,
 * with the video id, nid and duration. Every other case shows a please-retry toast. Each page is a
 * new view from instantiateItem, added to the container and returned as its own key, which
 * destroyItem and isViewFromObject rely on.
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
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.List;

/**
 * Package-private, so it can only be created from within this package.
 */
class TopVideoCategoryViewPagerAdapter extends PagerAdapter {

    /**
     * Page source; getCount returns its size, so it must not be null.
     */
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    TopVideoCategoryViewPagerAdapter(Context mContext, List<HomePageNodeData> contentData) {
        this.mContext = mContext;
        // The inflater is fetched once from the context's system service and reused for every
        // page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentData;
    }

    @Override
    public int getCount() {
        return mContentDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and attached by container.addView below. Each call makes a new
        // view, so nothing from an earlier page carries over.
        View itemView = mLayoutInflater.inflate(R.layout.adapter_top_video_category, null);

        final HomePageNodeData contentData = mContentDataList.get(position);
        ImageView imageView = itemView.findViewById(R.id.topImage);
        TextView titleText = itemView.findViewById(R.id.title);
        TextView videoTimeText = itemView.findViewById(R.id.video_time);
        TextView categoryText = itemView.findViewById(R.id.category);
        ImageView imageType = itemView.findViewById(R.id.ivTopSliderArticleType);
        TextView tvType = itemView.findViewById(R.id.tvTopSliderArticleType);

        if (!TextUtils.isEmpty(contentData.getTitle()))
            titleText.setText(contentData.getTitle());
        else
            titleText.setText("");

        // When empty, the duration is hidden entirely rather than shown blank.
        if (!TextUtils.isEmpty(contentData.getDuration())) {
            videoTimeText.setVisibility(View.VISIBLE);
            videoTimeText.setText(contentData.getDuration());
        } else {
            videoTimeText.setVisibility(View.GONE);
            videoTimeText.setText("");
        }

        if (!TextUtils.isEmpty(contentData.getCategory())) {
            categoryText.setText(contentData.getCategory());
        } else
            categoryText.setText("");
        // Same badge rules as the trending list: a live blog shows the live text and red dot only
        // when isShowRedDot is Boolean true, with null hidden; breaking shows its text and icon;
        // anything else hides both views. Type matching ignores case.
        if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                tvType.setVisibility(View.VISIBLE);
                imageType.setVisibility(View.VISIBLE);
                tvType.setText(mContext.getString(R.string.type_live));
                imageType.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            } else {
                tvType.setVisibility(View.GONE);
                imageType.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            tvType.setVisibility(View.VISIBLE);
            imageType.setVisibility(View.VISIBLE);
            tvType.setText(mContext.getString(R.string.type_breaking));
            imageType.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            tvType.setVisibility(View.GONE);
            imageType.setVisibility(View.GONE);
        }
        // With no image URL nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(contentData.getFieldImage())) {
            ImageLoaderUtils.getInstance().consumptionImage(mContext, contentData.getFieldImage(), imageView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live blogs are checked first, so they never reach the video branch whatever
                // their other fields hold.
                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                } else {
                    // Each else below binds to the nearest if. The result is please-retry for an
                    // empty type, a non-VIDEO type, an empty video type, or an unknown video type.
                    String contectItemType = contentData.getType();
                    if (!TextUtils.isEmpty(contectItemType))
                        if (contectItemType.equalsIgnoreCase("VIDEO")) {
                            String vType = contentData.getVideoType();
                            if (!TextUtils.isEmpty(vType))
                                if (vType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                    // The player gets is_recommended as false, plus the video id,
                                    // nid and duration as extras; the YouTube branch sends the
                                    // same set.
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", contentData.getVideoId());
                                    intent.putExtra("nid", contentData.getNid());
                                    intent.putExtra("duration", contentData.getDuration());
                                    mContext.startActivity(intent);
                                } else if (vType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", contentData.getVideoId());
                                    intent.putExtra("nid", contentData.getNid());
                                    intent.putExtra("duration", contentData.getDuration());
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                }
                            else
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }
                    else
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The view is added to the container here and returned as the key object, so
        // isViewFromObject can compare by identity.
        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
