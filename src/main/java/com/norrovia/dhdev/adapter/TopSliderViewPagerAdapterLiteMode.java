/*
 * Builds a reduced top-story carousel for ViewPager: each page shows a title, category and live or
 * breaking badge, with no image and no video or photo icon. instantiateItem inflates and binds a
 * card for the item at the requested position and attaches it to the container, and destroyItem
 * removes that same view. A tap logs a click item for every item that has a category, and also an
 * article-view event when analytics tracking is switched on. It then opens the consumption screen
 * for live blogs, articles and breaking items, or a Dailymotion or YouTube player for videos. Any
 * other type shows a retry toast, and the context is cast to BaseActivity for analytics.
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
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;
import java.util.List;

public class TopSliderViewPagerAdapterLiteMode extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Used both for the pages and as the list sent to the consumption screen, so it must be an
     * ArrayList at runtime for the cast in sendToConsumption.
     */
    private List<HomePageNodeData> mContentDataList;
    private int mParentPosition;
    /**
     * Gates only the article-view event; the click-item event is logged regardless.
     */
    private boolean isTrackAnalytics;

    public TopSliderViewPagerAdapterLiteMode(Context context, List<HomePageNodeData> contentDataList, int parentPosition, boolean isTrackAnalytics) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentDataList;
        this.mParentPosition = parentPosition;
        this.isTrackAnalytics = isTrackAnalytics;
    }

    @Override
    public int getCount() {
        // One page per list item; an empty list yields no pages.
        return mContentDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own views, so identity comparison matches them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a parent and attached to the container only at the end of this method.
        View view = mLayoutInflater.inflate(R.layout.adapter_topslider_lite_mode, null);

        final HomePageNodeData contentData = mContentDataList.get(position);
        final CardView topSliderCardview = (CardView) view.findViewById(R.id.topSliderCardview);
        TextView tvTopSliderTitle = (TextView) view.findViewById(R.id.tvTopSliderTitle);
        TextView tvTopSliderCategory = view.findViewById(R.id.tvTopSliderCategory);
        final ImageView ivTopSliderArticleType = view.findViewById(R.id.ivTopSliderArticleType);
        final TextView tvTopSliderArticleType = view.findViewById(R.id.tvTopSliderArticleType);

        if (!TextUtils.isEmpty(contentData.getTitle()))
            tvTopSliderTitle.setText(contentData.getTitle());
        else
            tvTopSliderTitle.setText("");

        // Case-insensitive type match. A live blog shows the red-dot badge only when its flag is
        // non-null and true, a breaking item always shows its badge, and every other type hides
        // both views.
        if (!TextUtils.isEmpty(contentData.getType())
                && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                tvTopSliderArticleType.setVisibility(View.VISIBLE);
                ivTopSliderArticleType.setVisibility(View.VISIBLE);
                tvTopSliderArticleType.setText(mContext.getString(R.string.type_live));
                ivTopSliderArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            } else {
                tvTopSliderArticleType.setVisibility(View.GONE);
                ivTopSliderArticleType.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(contentData.getType())
                && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            tvTopSliderArticleType.setVisibility(View.VISIBLE);
            ivTopSliderArticleType.setVisibility(View.VISIBLE);
            tvTopSliderArticleType.setText(mContext.getString(R.string.type_breaking));
            ivTopSliderArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            tvTopSliderArticleType.setVisibility(View.GONE);
            ivTopSliderArticleType.setVisibility(View.GONE);
        }

        // An empty or null category leaves the label blank and also skips both analytics events on
        // tap.
        if (!TextUtils.isEmpty(contentData.getCategory())) {
            tvTopSliderCategory.setText(contentData.getCategory());
        } else {
            tvTopSliderCategory.setText("");
        }

        topSliderCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null type gets only the retry toast.
                if (!TextUtils.isEmpty(contentData.getType())) {

                    if (!TextUtils.isEmpty(contentData.getCategory())) {
                        if (isTrackAnalytics) {
                            ((BaseActivity) TopSliderViewPagerAdapterLiteMode.this.mContext).addAnalyticsAllNewsArticleViews(contentData.getTitle(), contentData.getCategory());
                        }
                        // Card position is the page index plus the parent offset; for example,
                        // page 0 with an offset of 3 is logged as "3".
                        addAnalyticsViewAllConsumption(contentData.getNid(), position + mParentPosition,
                                contentData.getCategory(), contentData.getTitle());
                    }
                    String mType = contentData.getType();
                    // PHOTO items, unlike in the full carousel, fall through to the retry toast.
                    if (mType.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())
                            || mType.equalsIgnoreCase("ARTICLE")
                            || mType.equalsIgnoreCase("BREAKING")) {

                        sendToConsumption(position);

                    } else if (mType.equalsIgnoreCase("VIDEO")) {

                        String videoType = contentData.getVideoType();
                        // An empty video type makes the tap do nothing; an unknown video type
                        // shows the toast.
                        if (!TextUtils.isEmpty(videoType)) {

                            if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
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

                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The view added here is the one returned as the page key, which destroyItem later
        // removes.
        container.addView(view);

        return view;
    }

    /**
     * The same list that backs the pages is sent whole, together with the tapped index and that
     * item's id.
     */
    public void sendToConsumption(int position) {
        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) this.mContentDataList);
        intent.putExtra("content_id", this.mContentDataList.get(position).getNid());
        mContext.startActivity(intent);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Logs the "cl_view_content" click item with no section, unlike the full carousel.
     */
    private void addAnalyticsViewAllConsumption(String articleId, int position, String category, String title) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_content")
                .setItemCategory(category)
                .setArticleId(articleId)
                .setStoryTitle(title)
                .setCardPosition(position + "")
                .build());
    }
}
