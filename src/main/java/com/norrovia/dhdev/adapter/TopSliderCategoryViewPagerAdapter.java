/*
 * A ViewPager adapter for a top slider of mixed content cards. Each card is built from one
 * HomePageNodeData and shows an image, title, category, a video icon and an optional LIVE or
 * BREAKING badge. A tap is routed by the item's type. Live blog, article and breaking items open
 * ConsumptionControllerActivity with the whole list and the tapped index. Video items open a
 * Dailymotion or YouTube player activity, chosen by video type. Other types show a retry toast.
 * The list passed in is held and shipped as-is to the consumption activity, so its indices match
 * the slider's pages.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;
import java.util.List;

public class TopSliderCategoryViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This backs both the page count and the Intent extra in sendToConsumption. It must be
     * non-null and, for that extra, an ArrayList.
     */
    private List<HomePageNodeData> mContentDataList;


    /**
     * The inflater is resolved once here and reused for each page.
     */
    public TopSliderCategoryViewPagerAdapter(Context context, List<HomePageNodeData> contentDataList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentDataList = contentDataList;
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
        // The view is inflated without a parent, so the root's layout_ attributes are ignored. The
        // view is added to the container before returning.
        View itemView1 = mLayoutInflater.inflate(R.layout.adapter_topslider_category, null);
        final HomePageNodeData contentData = mContentDataList.get(position);
        CardView topSliderCardview = (CardView) itemView1.findViewById(R.id.topSliderCardview);
        ImageView topSliderImage = (ImageView) itemView1.findViewById(R.id.topSliderImage);
        ImageView tvTopSliderVideoIcon = (ImageView) itemView1.findViewById(R.id.tvTopSliderVideoIcon);
        TextView tvTopSliderTitle = (TextView) itemView1.findViewById(R.id.tvTopSliderTitle);
        TextView tvTopSliderCategory = itemView1.findViewById(R.id.tvTopSliderCategory);
        ImageView ivTopSliderArticleType = itemView1.findViewById(R.id.ivTopSliderArticleType);
        TextView tvTopSliderArticleType = itemView1.findViewById(R.id.tvTopSliderArticleType);

        // An empty title or category is written as "" rather than hidden, so the view keeps its
        // place in the card.
        if (!TextUtils.isEmpty(contentData.getTitle()))
            tvTopSliderTitle.setText(contentData.getTitle());
        else
            tvTopSliderTitle.setText("");

        // With case ignored: LIVE_BLOG shows the live badge only when showRedDot is TRUE, because
        // a null flag would fail on unboxing and so counts as false. BREAKING always shows its
        // badge. Any other type hides both views.
        if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                /*if live and red dot flag is true*/
            if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                tvTopSliderArticleType.setVisibility(View.VISIBLE);
                ivTopSliderArticleType.setVisibility(View.VISIBLE);
                tvTopSliderArticleType.setText(mContext.getString(R.string.type_live));
                ivTopSliderArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            } else {
                tvTopSliderArticleType.setVisibility(View.GONE);
                ivTopSliderArticleType.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            tvTopSliderArticleType.setVisibility(View.VISIBLE);
            ivTopSliderArticleType.setVisibility(View.VISIBLE);
            tvTopSliderArticleType.setText(mContext.getString(R.string.type_breaking));
            ivTopSliderArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            tvTopSliderArticleType.setVisibility(View.GONE);
            ivTopSliderArticleType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contentData.getCategory()))
            tvTopSliderCategory.setText(contentData.getCategory());
        else
            tvTopSliderCategory.setText("");
        /*check for video*/
        if (contentData.getIsVideo() != null && contentData.getIsVideo()) {
            // Only a TRUE isVideo shows the play icon. Null or false clears the drawable and hides
            // the icon.
            tvTopSliderVideoIcon.setImageDrawable(mContext.getDrawable(R.drawable.top_slider_video_icon));
            tvTopSliderVideoIcon.setVisibility(View.VISIBLE);
        } else {
            tvTopSliderVideoIcon.setImageDrawable(null);
            tvTopSliderVideoIcon.setVisibility(View.GONE);
        }
        // Without an image URL, nothing is loaded and the ImageView keeps its layout default.
        if (!TextUtils.isEmpty(contentData.getFieldImage()))
            ImageLoaderUtils.getInstance().showTopSliderCategoriesImage(mContext,contentData.getFieldImage(), topSliderImage);

        // Types are compared ignoring case. LIVE_BLOG comes from the enum, while "ARTICLE",
        // "BREAKING" and "VIDEO" are literal strings. For example, "Breaking" opens the
        // consumption reader, and an empty type shows the retry toast.
        topSliderCardview.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(contentData.getType())){
                String type = contentData.getType();
                if(type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())
                        || type.equalsIgnoreCase("ARTICLE")
                        ||type.equalsIgnoreCase("BREAKING")){
                    sendToConsumption(position);
                }else if(type.equalsIgnoreCase("VIDEO")){
                    // A VIDEO item with an empty video type falls through with no toast and no
                    // navigation.
                    String videoType = contentData.getVideoType();
                    if (!TextUtils.isEmpty(videoType)){
                        // Both player activities receive the same four extras: is_recommended
                        // false, video_id, nid and duration. Only the target class differs.
                        if(videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())){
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
                            // A video type matching neither Dailymotion nor YouTube gets the retry
                            // toast.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }

                    }
                }else{
                    // A non-empty type outside the handled set gets the retry toast.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                }
            }else{
                // This branch runs when the type is null or empty.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
            }
        });

        container.addView(itemView1);
        return itemView1;
    }

    /**
     * This sends the held list itself, the tapped index, and that item's nid as "content_id".
     * get(position) runs before startActivity, so the position must be inside the list. The cast
     * requires the list to be an ArrayList.
     */
    public void sendToConsumption(int position) {
        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) mContentDataList);
        intent.putExtra("content_id", mContentDataList.get(position).getNid());
        mContext.startActivity(intent);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }
}
