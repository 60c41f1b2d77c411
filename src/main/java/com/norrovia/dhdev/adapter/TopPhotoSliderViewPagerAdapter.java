/*
 * A ViewPager adapter for a photo slider in which each page is a card built from one
 * HomePageNodeData, showing its image, title, category and an optional LIVE or BREAKING badge.
 * Tapping a card first records an analytics click through the hosting BaseActivity, then opens
 * PhotoListConsumptionActivity with the item's category, nid and image URL. The ViewPager creates
 * and removes pages through instantiateItem and destroyItem. Each page's View is also its key
 * object, which is why isViewFromObject compares by identity. If the analytics call fails, for
 * example because the Context is not a BaseActivity, the exception is caught and printed, and
 * navigation still happens.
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

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

public class TopPhotoSliderViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HomePageNodeData> mContentDataList;
    /**
     * This is sent as the analytics "section" for every click from this slider.
     */
    private String mViewName;


    /**
     * The constructor is package-private, so only classes in this package create the slider. The
     * inflater is fetched once here and reused for every page.
     */
    TopPhotoSliderViewPagerAdapter(Context context, List<HomePageNodeData> contentDataList, String viewName) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentDataList;
        this.mViewName = viewName;
    }


    @Override
    public int getCount() {
        // The page count follows the list size directly, so the list must be non-null.
        return mContentDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the inflated view itself
        // as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The view is inflated without a parent, so the root element's layout_ attributes are not
        // applied. It is added to the container at the end of this method.
        View view = mLayoutInflater.inflate(R.layout.adapter_top_photo_slider, null);
        final HomePageNodeData contentData = mContentDataList.get(position);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        ImageView imageView = (ImageView) view.findViewById(R.id.topImage);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView category = (TextView) view.findViewById(R.id.category);
        ImageView ivArticleType = view.findViewById(R.id.ivTopSliderArticleType);
        TextView tvArticleType = view.findViewById(R.id.tvTopSliderArticleType);

        // An empty title or category hides its view instead of showing blank text. Pages are
        // freshly inflated, so nothing earlier needs to be reset.
        if (!TextUtils.isEmpty(contentData.getTitle())) {
            title.setText(contentData.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentData.getCategory())) {
            category.setText(contentData.getCategory());
            category.setVisibility(View.VISIBLE);
        } else {
            category.setVisibility(View.GONE);
        }

        // The badge rule, with case ignored: a LIVE_BLOG type shows the live badge only when
        // showRedDot is TRUE. A BREAKING type always shows the breaking badge. Any other type, or
        // an empty one, hides both views. For example, a LIVE_BLOG item whose showRedDot is null
        // gets no badge.
        if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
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
        } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            tvArticleType.setVisibility(View.VISIBLE);
            ivArticleType.setVisibility(View.VISIBLE);
            tvArticleType.setText(mContext.getString(R.string.type_breaking));
            ivArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            tvArticleType.setVisibility(View.GONE);
            ivArticleType.setVisibility(View.GONE);
        }

        // Without an image URL, the ImageView keeps whatever its layout sets.
        if (!TextUtils.isEmpty(contentData.getFieldImage())) {
            ImageLoaderUtils.getInstance().loadPhotoTopSliderImage(mContext,contentData.getFieldImage(), imageView);
        }

        cardView.setOnClickListener(v -> {
            // The analytics call is wrapped so that any failure in it, including the BaseActivity
            // cast, cannot stop the photo list from opening.
            try {
                addAnalyticsClick(mViewName,position,contentData.getCategory(),contentData.getNid(),contentData.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent photoListIntent = new Intent(mContext, PhotoListConsumptionActivity.class);
            photoListIntent.putExtra("Category", contentData.getCategory());
            // This slider passes is_recommended as false.
            photoListIntent.putExtra("is_recommended", false);
            photoListIntent.putExtra("article_id", contentData.getNid());
            photoListIntent.putExtra("img_url", contentData.getFieldImage());
            mContext.startActivity(photoListIntent);
        });

        // The page must be in the container before it is returned, because the returned object is
        // the view the pager later looks up.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the page view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    /**
     * This builds a "cl_gallery" click event. The page index is sent as text, so position 2
     * becomes "2". It casts mContext to BaseActivity. A failed cast propagates to the try block in
     * the click listener.
     */
    private void addAnalyticsClick(String section, int horizontalPosition, String category, String sourceId, String sourceName){
        ((BaseActivity)mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                                                                        .setItemName("cl_gallery")
                                                                        .setItemCategory(category)
                                                                        .setArticleId(sourceId)
                                                                        .setStoryTitle(sourceName)
                                                                        .setCardPosition(horizontalPosition+"")
                                                                        .setSection(section)
                                                                        .build());
    }


}
