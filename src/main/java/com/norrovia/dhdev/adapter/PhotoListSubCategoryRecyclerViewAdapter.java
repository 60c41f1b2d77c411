/*
 * Lists photo albums in a sub-category, one row per PhotoData, each showing date, title, up to
 * three thumbnails and a "+N" badge for further photos. Tapping a row opens
 * PhotoListConsumptionActivity with the album's category, id and first image URL. Null entries are
 * drawn as a blank row that does nothing when tapped.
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
import com.norrovia.dhdev.model.photosubcategory.PhotoData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

public class PhotoListSubCategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so changes need a
     * notify call from the owner.
     */
    private List<PhotoData> mContentDataList;
    private Context mContext;

    public PhotoListSubCategoryRecyclerViewAdapter(Context context, List<PhotoData> mContentDataList) {
        this.mContentDataList = mContentDataList;
        this.mContext = context;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Only one row layout and holder type exist, so the ItemViewHolder casts in
        // onBindViewHolder always match.
        View view = inflater.inflate(R.layout.category_photo_recyclerview_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoData photoData = mContentDataList.get(position);
        if (photoData != null) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Text fields are cleared to "" when empty because holders are recycled and would
            // otherwise keep the previous album's text.
            if (!TextUtils.isEmpty(photoData.getAuthoredOn())) {
                itemViewHolder.date.setText(photoData.getAuthoredOn());
            } else {
                itemViewHolder.date.setText("");
            }
            if (!TextUtils.isEmpty(photoData.getTitle())) {
                itemViewHolder.title.setText(photoData.getTitle());
            } else {
                itemViewHolder.title.setText("");
            }
            // Each thumbnail loads only when its URL is non-empty, and the URL is trimmed first.
            // An empty URL clears the slot.
            if (!TextUtils.isEmpty(photoData.getFieldImage0())) {
                ImageLoaderUtils.getInstance().loadCategoryPhotoImage(mContext, photoData.getFieldImage0().trim(), itemViewHolder.image1);
            } else {
                itemViewHolder.image1.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(photoData.getFieldImage1())) {
                ImageLoaderUtils.getInstance().loadCategoryPhotoImage(mContext, photoData.getFieldImage1().trim(), itemViewHolder.image2);
            } else {
                itemViewHolder.image2.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(photoData.getFieldImage2())) {
                ImageLoaderUtils.getInstance().loadCategoryPhotoImage(mContext, photoData.getFieldImage2().trim(), itemViewHolder.image3);
            } else {
                itemViewHolder.image3.setImageDrawable(null);
            }
            // The badge shows only for a nonzero count. For example, 4 remaining photos display
            // "+4", while 0 hides it entirely.
            if (photoData.getRemainingCount() == 0) {
                itemViewHolder.remainingCount.setVisibility(View.GONE);
            }else{
                itemViewHolder.remainingCount.setVisibility(View.VISIBLE);
                itemViewHolder.remainingCount.setText("+"+photoData.getRemainingCount());
            }
            // Set on the whole row and rebuilt per bind, so it captures the current album.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
                    intent.putExtra("Category", photoData.getFieldCategories());
                    intent.putExtra("is_recommended", false);
                    intent.putExtra("article_id", photoData.getNid());
                    // The first image URL is sent as stored, without the trim applied when loading
                    // the thumbnail above.
                    intent.putExtra("img_url", photoData.getFieldImage0());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // A null entry resets every field, hides the badge and drops the listener so a
            // recycled row shows nothing stale.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.date.setText("");
            itemViewHolder.title.setText("");
            itemViewHolder.image1.setImageDrawable(null);
            itemViewHolder.image2.setImageDrawable(null);
            itemViewHolder.image3.setImageDrawable(null);
            itemViewHolder.remainingCount.setVisibility(View.GONE);
            itemViewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Caches the six views found once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image1, image2, image3;
        TextView title,date,remainingCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            remainingCount = itemView.findViewById(R.id.remainingCount);
        }
    }
}
