/*
 * Builds the pages of a horizontally swiped carousel of home-page stories, one page per
 * HomePageNodeData in the given list. ViewPager calls getCount, then instantiateItem for each page
 * it shows; that method inflates a card, fills in its title, live or breaking badge, category,
 * video or photo icon and image, and attaches it to the container. destroyItem later detaches the
 * same view. Tapping a card logs analytics through the hosting BaseActivity and then opens a
 * screen chosen by the item's type and video type. The context must therefore be a BaseActivity,
 * or the casts in the click path fail.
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

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;

public class TopSliderViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<HomePageNodeData> mContentDataList;
    private int mParentPosition;
    private String mViewName;
    /**
     * List handed whole to the consumption screen in sendToConsumption, in place of the page list;
     * the tapped page's index is sent alongside it.
     */
    private ArrayList<HomePageNodeData> parentTopStoriesList;

    /**
     * parentPosition is an offset added to each page index for the analytics card position;
     * viewName is sent as the analytics section.
     */
    public TopSliderViewPagerAdapter(Context context, ArrayList<HomePageNodeData> contentDataList, ArrayList<HomePageNodeData> contentDataParentList, int parentPosition, String viewName) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentDataList;
        this.parentTopStoriesList = contentDataParentList;
        this.mParentPosition = parentPosition;
        this.mViewName = viewName;
    }

    @Override
    public int getCount() {
        // One page per item; an empty list shows no pages.
        return mContentDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough to match them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a parent; the view is attached to the container only after every field
        // and listener is set.
        View view = mLayoutInflater.inflate(R.layout.adapter_topslider, null);

        final HomePageNodeData contentData = mContentDataList.get(position);
        final CardView topSliderCardview = (CardView) view.findViewById(R.id.topSliderCardview);
        ImageView topSliderImage = (ImageView) view.findViewById(R.id.topSliderImage);
        final ImageView tvTopSliderVideo = (ImageView) view.findViewById(R.id.tvTopSliderVideoIcon);
        TextView tvTopSliderTitle = (TextView) view.findViewById(R.id.tvTopSliderTitle);
        TextView tvTopSliderCategory = view.findViewById(R.id.tvTopSliderCategory);
        final ImageView ivTopSliderArticleType = view.findViewById(R.id.ivTopSliderArticleType);
        final TextView tvTopSliderArticleType = view.findViewById(R.id.tvTopSliderArticleType);

        if (!TextUtils.isEmpty(contentData.getTitle()))
            tvTopSliderTitle.setText(contentData.getTitle());
        else
            tvTopSliderTitle.setText("");

        // Type is matched without regard to case. A live blog gets the red-dot "live" badge only
        // when its red-dot flag is set, a breaking item always gets the breaking badge, and any
        // other or empty type hides both badge views.
        if (!TextUtils.isEmpty(contentData.getType())
                && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            // The flag is checked for null before unboxing, since an unset flag would otherwise
            // throw.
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

        if (!TextUtils.isEmpty(contentData.getCategory())) {
            tvTopSliderCategory.setText(contentData.getCategory());
        } else {
            tvTopSliderCategory.setText("");
        }

        // Video items get the video icon. PHOTO-type items get the photo icon, and every other
        // item hides the icon view.
        if (contentData.getIsVideo()) {
            tvTopSliderVideo.setImageDrawable(mContext.getDrawable(R.drawable.top_slider_video_icon));
            tvTopSliderVideo.setVisibility(View.VISIBLE);
        } else if ("PHOTO".equalsIgnoreCase(contentData.getType())) {
            tvTopSliderVideo.setImageDrawable(mContext.getDrawable(R.drawable.top_slider_photo_icon));
        } else {
            tvTopSliderVideo.setVisibility(View.GONE);
        }

        // With no image URL nothing is loaded, and the image view keeps whatever its layout gives
        // it.
        if (!TextUtils.isEmpty(contentData.getFieldImage())) {
            ImageLoaderUtils.getInstance().showTopSliderHomeImage(mContext, contentData.getFieldImage(), topSliderImage);
        }

        topSliderCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty type ends in the retry toast with no analytics and no
                // navigation.
                if (!TextUtils.isEmpty(contentData.getType())) {

                    // Both analytics events need a category. The card position is the page index
                    // plus the parent offset; for example, page 2 with an offset of 5 is logged as
                    // "7".
                    if (!TextUtils.isEmpty(contentData.getCategory())) {
                        ((BaseActivity) TopSliderViewPagerAdapter.this.mContext).addAnalyticsAllNewsArticleViews(contentData.getTitle(), contentData.getCategory());

                        addAnalyticsViewAllConsumption(contentData.getNid(), position + mParentPosition,
                                contentData.getCategory(), contentData.getTitle(), mViewName);
                    }
                    String mType = contentData.getType();
                    // Live blogs, articles and breaking items share one consumption screen; VIDEO
                    // and PHOTO open their own screens; any other type shows the retry toast.
                    if (mType.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())
                            || mType.equalsIgnoreCase("ARTICLE")
                            || mType.equalsIgnoreCase("BREAKING")) {

                        sendToConsumption(position);

                    } else if (mType.equalsIgnoreCase("VIDEO")) {

                        String videoType = contentData.getVideoType();
                        // A VIDEO item with an empty video type does nothing on tap, not even the
                        // toast; an unrecognised non-empty video type shows the retry toast.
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

                    } else if (mType.equalsIgnoreCase("PHOTO")) {

                        String articleId = contentData.getNid();
                        String imgUrl = contentData.getFieldImage();

                        // A photo gallery is opened only when the item has an id; the image URL is
                        // passed even if empty.
                        if (!TextUtils.isEmpty(articleId)) {
                            Intent photoListIntent = new Intent(mContext, PhotoListConsumptionActivity.class);
                            photoListIntent.putExtra("is_recommended", false);
                            photoListIntent.putExtra("article_id", articleId);
                            photoListIntent.putExtra("img_url", imgUrl);
                            photoListIntent.putExtra("is_deep_link", false);
                            mContext.startActivity(photoListIntent);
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
     * Sends the tapped page's index, the parent story list and the id of the item at that index in
     * the page list. The position must be a valid index into the page list.
     */
    public  void sendToConsumption(int position) {
        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("contentType", parentTopStoriesList);
        intent.putExtra("content_id", this.mContentDataList.get(position).getNid());
        mContext.startActivity(intent);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view returned by instantiateItem, so removing it undoes the addView
        // done there.
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Logs a "cl_view_content" click item with the category, article id, title, card position and
     * section. The position is turned into a string by concatenation.
     */
    private void addAnalyticsViewAllConsumption(String articleId, int position, String category, String title, String section) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_content")
                .setItemCategory(category)
                .setArticleId(articleId)
                .setStoryTitle(title)
                .setCardPosition(position + "")
                .setSection(section)
                .build());
    }

}
