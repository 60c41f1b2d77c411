/*
 * Pages a list of PhotoData into a slider, inflating a new view for each page in instantiateItem
 * and filling its title, category, live or breaking badge and image. Tapping a page's card opens
 * the photo list for that item. instantiateItem adds the view to the container and returns that
 * same view as the page key, which is why isViewFromObject compares by identity and destroyItem
 * removes it by casting the key back to a View.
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
import com.norrovia.dhdev.model.photosubcategory.PhotoData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

public class TopSubCategoryPhotoSliderAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PhotoData> mContentDataList;

    /**
     * Package-private, so only classes in this package create it; the inflater is fetched once and
     * reused for every page.
     */
    TopSubCategoryPhotoSliderAdapter(Context context, List<PhotoData> contentDataList) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentDataList = contentDataList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives a slider with no pages.
        return mContentDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {

        // Inflated without a parent and attached below with container.addView, so each page gets a
        // new view that is not recycled.
        View itemView = mLayoutInflater.inflate(R.layout.adapter_topslider_subcategory, null);
        final PhotoData contentData = mContentDataList.get(position);
        CardView cardView = (CardView) itemView.findViewById(R.id.cardView);
        ImageView topImage = (ImageView) itemView.findViewById(R.id.topImage);
        TextView tvArticleTitle = (TextView) itemView.findViewById(R.id.title);
        TextView categoryTitle = (TextView) itemView.findViewById(R.id.category);
        ImageView typeImage = (ImageView)itemView.findViewById(R.id.ivTopSliderArticleType);
        TextView tvTypeTitle = (TextView)itemView.findViewById(R.id.tvTopSliderArticleType);

        if(!TextUtils.isEmpty(contentData.getTitle())){
            tvArticleTitle.setText(contentData.getTitle());
        }else{
            tvArticleTitle.setText("");
        }

        if(!TextUtils.isEmpty(contentData.getFieldCategories())){
            categoryTitle.setText(contentData.getFieldCategories());
        }else{
            categoryTitle.setText("");
        }

        // The live badge is set only when the red-dot flag is true; isShowRedDot is a Boolean, so
        // it is null-checked before unboxing.
        if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {

            if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                tvTypeTitle.setVisibility(View.VISIBLE);
                typeImage.setVisibility(View.VISIBLE);
                tvTypeTitle.setText(mContext.getString(R.string.type_live));
                typeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            }

        }else if((!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))){
                tvTypeTitle.setVisibility(View.VISIBLE);
                typeImage.setVisibility(View.VISIBLE);
                tvTypeTitle.setText(mContext.getString(R.string.type_breaking));
                typeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

        }else{
            tvTypeTitle.setVisibility(View.GONE);
            typeImage.setVisibility(View.GONE);
        }

        // Without an image URL no load is started and the image view keeps the layout's default.
        if (!TextUtils.isEmpty(contentData.getFieldImage())) {
            ImageLoaderUtils.getInstance().loadPhotoImage(mContext, contentData.getFieldImage(), topImage);
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
                // Unlike the top-stories adapter, this open passes a "Category" extra and no
                // "is_deep_link" extra.
                intent.putExtra("Category",contentData.getFieldCategories());
                intent.putExtra("is_recommended",false);
                intent.putExtra("article_id",contentData.getNid());
                intent.putExtra("img_url",contentData.getFieldImage());
                mContext.startActivity(intent);

            }
        });
        // The view must be added here and returned as the key, or isViewFromObject would never
        // match it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view returned by instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
