/*
 * Lists videos in a RecyclerView, each row showing category, title, thumbnail and, when present,
 * duration. Tapping a row opens one of two player screens, chosen by the item's video type,
 * passing the video id, node id and duration as extras. A missing or unrecognized video type shows
 * a retry toast instead.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.List;

public class CategoryVideoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held as given, not copied; its size is the row count.
     */
    private List<HomePageNodeData> mContentDataList;

    public CategoryVideoRecyclerViewAdapter(Context context, List<HomePageNodeData> mContentListResponse) {
        super();
        this.mContentDataList = mContentListResponse;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_video_recyclerview_item, parent, false);
        // Every row uses the same layout and holder type, so onBindViewHolder can cast without
        // checking the view type.
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null entry skips the whole bind, so the holder's views and click listener are left as
        // they were.
        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // TextUtils.isEmpty is true for both null and "", so a missing category, title or
            // image skips its setter.
            if (!TextUtils.isEmpty(data.getCategory()))
                itemViewHolder.category.setText(data.getCategory());
            if (!TextUtils.isEmpty(data.getTitle()))
                itemViewHolder.title.setText(data.getTitle());
            if (!TextUtils.isEmpty(data.getFieldImage()))
                ImageLoaderUtils.getInstance().consumptionImage(mContext, data.getFieldImage(), itemViewHolder.image);

            // Duration is reset in both branches: a recycled row whose item has no duration hides
            // the label and clears its text.
            if (!TextUtils.isEmpty(data.getDuration())) {
                itemViewHolder.videoTime.setVisibility(View.VISIBLE);
                itemViewHolder.videoTime.setText(data.getDuration());
            } else {
                itemViewHolder.videoTime.setVisibility(View.GONE);
                itemViewHolder.videoTime.setText("");
            }

            // The listener captures this row's data, so the type and ids are those of the item
            // bound now.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is read at tap time, from the data captured at bind.
                    String videoType = data.getVideoType();
                    if (!TextUtils.isEmpty(videoType)) {

                        // The match ignores case.
                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {

                            // The Dailymotion and YouTube branches put the same four extras and
                            // differ only in the activity they start.
                            Intent i = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                            i.putExtra("is_recommended", false);
                            i.putExtra("video_id", data.getVideoId());
                            i.putExtra("nid", data.getNid());
                            i.putExtra("duration", data.getDuration());
                            mContext.startActivity(i);
                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {

                            Intent i = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                            i.putExtra("is_recommended", false);
                            i.putExtra("video_id", data.getVideoId());
                            i.putExtra("nid", data.getNid());
                            i.putExtra("duration", data.getDuration());
                            mContext.startActivity(i);


                        } else {
                            // Type present but matching neither player.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // No video type at all.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Holds the four views looked up once per inflated row, so binding does no findViewById calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView category, title, videoTime;

        public ItemViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            category = itemView.findViewById(R.id.category);
            title = itemView.findViewById(R.id.title);
            videoTime = itemView.findViewById(R.id.video_time);

        }
    }


}
