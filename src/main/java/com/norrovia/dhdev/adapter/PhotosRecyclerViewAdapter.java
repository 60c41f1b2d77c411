/*
 * Binds HomePageNodeData items into photo cards, each showing a title and a thumbnail. Tapping
 * either the title or the card optionally logs an analytics event with the 1-based position and
 * then opens PhotoListConsumptionActivity. The new screen gets the item's category, node id and
 * image URL, with is_recommended set to false. Whether taps are tracked is fixed per adapter by
 * the constructor flag.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

//Adapter for All News Screen
public class PhotosRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * Set once in the constructor. When true, every tap logs an analytics event before navigating,
     * which requires mContext to be a BaseActivity.
     */
    private boolean isTrackEvents;

    public PhotosRecyclerViewAdapter(Context context, List<HomePageNodeData> contentDataList, boolean isTrackEvents) {
        mContentDataList = contentDataList;
        mContext = context;
        this.isTrackEvents = isTrackEvents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.photos_recyclerview_item, parent, false);
        return new PhotosItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HomePageNodeData homePageNodeData = mContentDataList.get(position);
        // A null entry skips binding, so the holder keeps the title, image and listeners from its
        // last bind.
        if (homePageNodeData != null) {

            //cast common view holder to items layouts
            PhotosItemViewHolder photosItemViewHolder = (PhotosItemViewHolder) holder;
            // An empty title clears the text view.
            if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                photosItemViewHolder.photosTitle.setText(homePageNodeData.getTitle());
            } else {
                photosItemViewHolder.photosTitle.setText("");
            }
            // A non-empty URL loads through the loader's photo-thumbnail path, and an empty one
            // falls back to the gallery placeholder drawable.
            if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                ImageLoaderUtils.getInstance().loadPhotoThumbnail(mContext, homePageNodeData.getFieldImage()
                        , photosItemViewHolder.photosThumbnail);
            } else {
                photosItemViewHolder.photosThumbnail.setImageDrawable(
                        mContext.getDrawable(R.drawable.placeholder_photo_gallery_journalist));
            }

            // The title and the card get identical handlers. Because the title has its own click
            // listener, it handles taps on itself, while the card handles taps on the rest of the
            // item.
            photosItemViewHolder.photosTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding one to position gives a 1-based index, so tapping the first card logs
                    // 1. The position used is the one captured at bind time.
                    if (isTrackEvents) {
                        ((BaseActivity) mContext).addAnalyticsAllNewsPhotoViews(position + 1);
                    }
                    Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
                    // The extras carry the tapped item's category, node id and image URL, with
                    // is_recommended fixed to false.
                    intent.putExtra("Category", homePageNodeData.getCategory());
                    intent.putExtra("is_recommended", false);
                    intent.putExtra("article_id", homePageNodeData.getNid());
                    intent.putExtra("img_url", homePageNodeData.getFieldImage());
                    mContext.startActivity(intent);
                }
            });
            // Same navigation as the title handler, for taps on the card outside the title.
            photosItemViewHolder.itemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTrackEvents) {
                        ((BaseActivity) mContext).addAnalyticsAllNewsPhotoViews(position + 1);
                    }
                    Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
                    intent.putExtra("Category", homePageNodeData.getCategory());
                    intent.putExtra("is_recommended", false);
                    intent.putExtra("article_id", homePageNodeData.getNid());
                    intent.putExtra("img_url", homePageNodeData.getFieldImage());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because its size is read directly
        // here.
        return mContentDataList.size();
    }

    //photos item layout
    class PhotosItemViewHolder extends RecyclerView.ViewHolder {
        TextView photosTitle;
        ImageView photosThumbnail;
        CardView itemCard;

        PhotosItemViewHolder(View view) {
            super(view);
            photosTitle = view.findViewById(R.id.photosTitle);
            photosThumbnail = view.findViewById(R.id.photosThumbnail);
            itemCard = view.findViewById(R.id.photoCardView);
        }
    }

}
