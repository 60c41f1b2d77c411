/*
 * Supplies ViewPager pages of celebrity-voice cards: each page is inflated on demand with body
 * text, an image and a badge chosen by content type. A tap on a card always logs a click-item
 * analytics event. If article-view tracking is on, it also logs a My News or All News article
 * view. For ARTICLE or LIVEBLOG items it then opens the consumption screen with the whole list and
 * the tapped position. The context must be a BaseActivity, because the analytics calls cast it to
 * one.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class CelebVoiceViewPagerAdapter extends PagerAdapter {

    /**
     * Held as given; a tap hands this same list to the next screen.
     */
    private List<HomePageNodeData> mContentDataList;
    /**
     * Must be a BaseActivity: the click handler and addAnalyticsViewAllConsumption cast it.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mViewName;
    /**
     * Gates only the article-view event; the click-item event is sent on every tap.
     */
    private boolean isTrackAnalytics;
    /**
     * Chooses between the My News and All News article-view events.
     */
    private boolean isMyNews;
    /**
     * Offset added to the page index when reporting card position, e.g. parent 3 and page 2 report
     * "5".
     */
    private int mParentPosition;

    public CelebVoiceViewPagerAdapter(Context context, List<HomePageNodeData> celebVoiceDataResponse, int parentPosition,
                                      String viewName, boolean isTrackAnalytics, boolean isMyNews) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentDataList = celebVoiceDataResponse;
        mParentPosition = parentPosition;
        mViewName = viewName;
        this.isTrackAnalytics = isTrackAnalytics;
        this.isMyNews = isMyNews;
    }

    @Override
    public int getCount() {
        return mContentDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the view is added to the container at the end of
        // instantiateItem.
        View view = mLayoutInflater.inflate(R.layout.adapter_celeb_voice, null);
        final HomePageNodeData contentData = mContentDataList.get(position);
        CardView cardView = view.findViewById(R.id.cardview);
        ImageView celebImage = view.findViewById(R.id.celeb_image);
        TextView celebDesc = view.findViewById(R.id.body);

        if (!TextUtils.isEmpty(contentData.getBody()))
            celebDesc.setText(contentData.getBody());
        else
            celebDesc.setText("");
        if (!TextUtils.isEmpty(contentData.getFieldImage())) {
            ImageLoaderUtils.getInstance().loadCelebVoiceTypeImage(mContext, contentData.getFieldImage(), celebImage);
        }
        //Featured story logic
        TextView textTopStoryTypeTitle = view.findViewById(R.id.tvTopStoryTypeTitle);
        RelativeLayout topStoryType = view.findViewById(R.id.topStoryType);
        ImageView ivStoryType = view.findViewById(R.id.ivTypeImage);
        // The live badge needs the type to match LIVE_BLOG and the red-dot flag to be Boolean
        // true; the null check comes first so unboxing cannot throw.
        if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                textTopStoryTypeTitle.setVisibility(View.VISIBLE);
                ivStoryType.setVisibility(View.VISIBLE);
                topStoryType.setVisibility(View.VISIBLE);
                textTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                ivStoryType.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            } else {
                topStoryType.setVisibility(View.GONE);
                textTopStoryTypeTitle.setVisibility(View.GONE);
                ivStoryType.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            textTopStoryTypeTitle.setVisibility(View.VISIBLE);
            ivStoryType.setVisibility(View.VISIBLE);
            topStoryType.setVisibility(View.VISIBLE);
            textTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
            ivStoryType.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            //hide topStoryType
            topStoryType.setVisibility(View.GONE);
            // Any other or empty type hides the badge and both of its child views.
            textTopStoryTypeTitle.setVisibility(View.GONE);
            ivStoryType.setVisibility(View.GONE);
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics is logged before any navigation, so it is sent even for types that
                // open nothing.
                addAnalyticsViewAllConsumption(contentData.getNid(), (mParentPosition + position),
                        contentData.getCategory(), contentData.getTitle(), mViewName);
                if (isTrackAnalytics) {
                    // The cast fails with a ClassCastException if the context is not a
                    // BaseActivity.
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    if (isMyNews) {
                        baseActivity.addAnalyticsMyNewsArticleViews(contentData.getTitle(), contentData.getCategory());
                    } else {
                        baseActivity.addAnalyticsAllNewsArticleViews(contentData.getTitle(), contentData.getCategory());
                    }
                }
                String contentType = contentData.getType();

                if (!TextUtils.isEmpty(contentType)) {
                    // Only these two types open the consumption screen; any other type does
                    // nothing after analytics.
                    if (contentType.equalsIgnoreCase("ARTICLE")

                            || contentType.equalsIgnoreCase("LIVEBLOG")

                    ) {
                        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                        intent.putExtra("position", position);
                        // The raw cast needs the list to be an actual ArrayList of Parcelable
                        // items, or building the intent throws.
                        intent.putParcelableArrayListExtra("contentType", (ArrayList) mContentDataList);
                        // Same id as contentData.getNid(), since contentData was taken from this
                        // position.
                        intent.putExtra("content_id", mContentDataList.get(position).getNid());

                        mContext.startActivity(intent);

                    }
                }
            }
        });

        // The page must be in the container before it is returned, or the ViewPager has nothing to
        // show.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view returned as the key by instantiateItem.
        container.removeView((View) object);
    }

    /**
     * This method used to add analytics of consumption all perspective.
     */
    private void addAnalyticsViewAllConsumption(String articleId, int cardPosition, String category, String storyTitle, String sectionName) {
        // Same cast precondition as the click handler.
        BaseActivity baseActivity = (BaseActivity) mContext;
        // Item name is fixed; "+ \"\"" turns the card position into a string, and a null section
        // name into "null".
        baseActivity.addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_content")
                .setItemCategory(category)
                .setArticleId(articleId)
                .setStoryTitle(storyTitle)
                .setCardPosition(cardPosition + "")
                .setSection(sectionName + "")
                .build());
    }
}
