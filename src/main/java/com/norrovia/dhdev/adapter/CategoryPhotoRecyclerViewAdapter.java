/*
 * Shows each item as a gallery card with a date, a title, up to three images and a "+N" badge, and
 * opens PhotoListConsumptionActivity when the card is tapped. Every position uses the same layout
 * and ItemViewHolder. onBindViewHolder fills the holder from the item at that position and sets a
 * click listener. The listener first records a "cl_gallery" analytics event through the hosting
 * BaseActivity and then starts the activity with the item's category, id and first image. The
 * constructor's context is used both to start the activity and, cast to BaseActivity, for
 * analytics.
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

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

public class CategoryPhotoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * Color strings parsed by Utils.getColorFromString; when one is empty, the date or title view
     * keeps whatever color it already had.
     */
    private String textColor;
    private String dateColor;
    /**
     * Passed to analytics as the section of the click event.
     */
    private String mViewName;

    public CategoryPhotoRecyclerViewAdapter(Context context, List<HomePageNodeData> arrayList, String textColor, String dateColor,String viewName) {
        this.mContentDataList = arrayList;
        this.mContext = context;
        this.dateColor = dateColor;
        this.textColor = textColor;
        this.mViewName = viewName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_photo_recyclerview_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null item leaves the holder exactly as it was, including any click listener from an
        // earlier binding.
        final HomePageNodeData data = mContentDataList.get(position);

        if (data != null) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The text is cleared when the date is missing, so a recycled holder does not show the
            // previous item's date; the color is applied only when there is a date to show.
            if (!TextUtils.isEmpty(data.getAuthoredOn())) {
                if (!TextUtils.isEmpty(dateColor)) {
                    itemViewHolder.date.setTextColor(Utils.getColorFromString(dateColor));
                }
                itemViewHolder.date.setText(data.getAuthoredOn());
            } else {
                itemViewHolder.date.setText("");
            }

            if (!TextUtils.isEmpty(data.getTitle())) {
                if (!TextUtils.isEmpty(textColor)) {
                    itemViewHolder.title.setTextColor(Utils.getColorFromString(textColor));
                }
                itemViewHolder.title.setText(data.getTitle());
            } else {
                itemViewHolder.title.setText("");
            }

            // Each of the three image slots is handled on its own, with the URL trimmed before
            // loading. A missing URL clears the drawable so a reused holder drops the old picture.
            if (!TextUtils.isEmpty(data.getFieldImage1())) {
                ImageLoaderUtils.getInstance().loadPhotoGalleryCategoryLeftImage(mContext, data.getFieldImage1().trim(), itemViewHolder.image1);
            } else {
                itemViewHolder.image1.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(data.getFieldImage2())) {
                ImageLoaderUtils.getInstance().loadPhotoGalleryCategoryLeftImage(mContext, data.getFieldImage2().trim(), itemViewHolder.image2);
            } else {
                itemViewHolder.image2.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(data.getFieldImage3())) {
                ImageLoaderUtils.getInstance().loadPhotoGalleryCategoryLeftImage(mContext, data.getFieldImage3().trim(), itemViewHolder.image3);
            } else {
                itemViewHolder.image3.setImageDrawable(null);
            }

            // "0" hides the badge, and any other value is shown with a plus sign, e.g. "5" becomes
            // "+5". An empty count leaves the badge's visibility and text unchanged.
            if (!TextUtils.isEmpty(data.getRemainingCount())) {
                if (data.getRemainingCount().equalsIgnoreCase("0")) {
                    itemViewHolder.remainingCount.setVisibility(View.GONE);
                } else {
                    itemViewHolder.remainingCount.setVisibility(View.VISIBLE);
                    itemViewHolder.remainingCount.setText("+" + data.getRemainingCount());
                }
            }

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception from analytics, including a failed cast of the context to
                    // BaseActivity, is printed, and the activity still starts.
                    try {
                        addAnalyticsClick(mViewName, position, data.getCategory(), data.getNid(), data.getTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);

                    intent.putExtra("Category", data.getCategory());
                    intent.putExtra("is_recommended",false);
                    intent.putExtra("article_id",data.getNid());
                    // The first image URL is passed as stored, without the trim used when loading
                    // it.
                    intent.putExtra("img_url",data.getFieldImage1());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Looks up the three image views and three text views once per inflated row so binding can
     * reuse them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image1, image2, image3;
        TextView title, date, remainingCount;

        public ItemViewHolder(View view) {
            super(view);
            image1 = view.findViewById(R.id.image1);
            image2 = view.findViewById(R.id.image2);
            image3 = view.findViewById(R.id.image3);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            remainingCount = view.findViewById(R.id.remainingCount);
        }
    }

    /**
     * The first parameter is used as the section name. The card position is sent as text, e.g. 3
     * becomes "3". mContext must be a BaseActivity, or the cast throws.
     */
    private void addAnalyticsClick(String addAnalyticsClick, int position, String itemCategory, String articleId, String storyTitle) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder
                .Builder()
                .setItemName("cl_gallery")
                .setItemCategory(itemCategory)
                .setArticleId(articleId)
                .setStoryTitle(storyTitle)
                .setCardPosition(position+ "")
                .setSection(addAnalyticsClick)
                .build());
    }
}
