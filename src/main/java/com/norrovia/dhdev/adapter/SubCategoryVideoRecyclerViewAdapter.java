/*
 * Shows a list of videos, one card per entry with category, title, thumbnail and duration, and
 * opens a player screen when a card is tapped. onBindViewHolder fills the card from the VideoData
 * at that position and attaches a click listener that captures that same model. On a tap the
 * listener checks connectivity first. It then picks the Dailymotion or YouTube activity from the
 * video type, or shows a short retry toast when neither applies.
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
import com.norrovia.dhdev.model.videosubcategory.VideoData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

public class SubCategoryVideoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so it must be
     * non-null.
     */
    private List<VideoData> mContentDataList;
    private Context mContext;

    public SubCategoryVideoRecyclerViewAdapter(Context context, List<VideoData> pVideoDataList) {
        mContentDataList = pVideoDataList;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only one row layout exists, so viewType is ignored.
        view = inflater.inflate(R.layout.category_video_recyclerview_item, parent, false);
        viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final VideoData model = mContentDataList.get(position);
        // A null entry still takes up a row but gets no text, image or click listener from this
        // bind.
        if (model != null) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            if (!TextUtils.isEmpty(model.getFieldCategories())) {
                itemViewHolder.category.setText(model.getFieldCategories());
            }

            if (!TextUtils.isEmpty(model.getTitle())) {
                itemViewHolder.title.setText(model.getTitle());
            }

            if (!TextUtils.isEmpty(model.getFieldImage())) {
                ImageLoaderUtils.getInstance().consumptionImage(mContext, model.getFieldImage(), itemViewHolder.image);
            }

            // Duration controls visibility: an empty value hides the label and blanks its text, so
            // a recycled holder does not show the previous video's time.
            if (!TextUtils.isEmpty(model.getDuration())) {
                itemViewHolder.videoTime.setVisibility(View.VISIBLE);
                itemViewHolder.videoTime.setText(model.getDuration());
            } else {
                itemViewHolder.videoTime.setVisibility(View.GONE);
                itemViewHolder.videoTime.setText("");
            }

            // The listener is replaced on every bind; model is final so the anonymous class
            // captures this row's VideoData.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked before the type, so an offline tap always shows the
                    // connection toast whatever the video type.
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        String videoType = model.getVideoType();
                        if (!TextUtils.isEmpty(videoType)) {
                            // Type comparison ignores case; both player activities receive the
                            // same four extras: is_recommended set to false, video_id, nid and
                            // duration.
                            if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                intent.putExtra("is_recommended", false);
                                intent.putExtra("video_id", model.getVideoId());
                                intent.putExtra("nid", model.getNid());
                                intent.putExtra("duration", model.getDuration());
                                mContext.startActivity(intent);
                            } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                intent.putExtra("is_recommended", false);
                                intent.putExtra("video_id", model.getVideoId());
                                intent.putExtra("nid", model.getNid());
                                intent.putExtra("duration", model.getDuration());
                                mContext.startActivity(intent);
                            } else {
                                // Reached for a non-empty type that matches neither player; an
                                // empty type reaches the same toast below.
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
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
     * Views are looked up once per holder, so these ids must exist in
     * category_video_recyclerview_item.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView videoTime, category, title;

        public ItemViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            category = (TextView) view.findViewById(R.id.category);
            title = (TextView) view.findViewById(R.id.title);
            videoTime = (TextView) view.findViewById(R.id.video_time);
        }
    }


}
