/*
 * Binds a list of home-page video entries into identical card rows, each showing a title, a
 * duration and a thumbnail. onCreateViewHolder inflates the one item layout, and onBindViewHolder
 * fills it from the entry at that position. It also attaches a click listener that opens a
 * Dailymotion or YouTube player screen, chosen by the entry's video type. The list and context
 * given to the constructor are kept for the adapter's lifetime, and getItemCount reads that same
 * list, so it must not be null.
 */
package com.norrovia.dhdev.adapter;

import android.annotation.SuppressLint;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.List;

/**
 * <p>
 *     This adapter class used to show the data on UI thread
 * </p>
 */
public class VideosRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * When true, a tap on an entry with a non-empty video type is reported to analytics before the
     * player opens. The context is then cast to BaseActivity, so any other context type throws
     * ClassCastException.
     */
    private boolean isTrackEvents;

    public VideosRecyclerViewAdapter(Context context, List<HomePageNodeData> dataList,boolean isTrackEvents) {
        mContentDataList = dataList;
        mContext = context;
        this.isTrackEvents = isTrackEvents;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout. attachToRoot is false because
        // RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_recyclerview_item, parent, false);
        return new VideosItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry is skipped entirely, so no text, image or listener is set on that holder.
        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {
            final VideosItemViewHolder holder1 = (VideosItemViewHolder) holder;

            // An empty title or duration is set to empty text rather than left as is, so a
            // recycled holder does not keep the previous row's values.
            if (!TextUtils.isEmpty(data.getTitle()))
                holder1.videoTitle.setText(data.getTitle());
            else
                holder1.videoTitle.setText("");

            if (!TextUtils.isEmpty(data.getDuration()))
                holder1.videoDuration.setText(data.getDuration());
            else
                holder1.videoDuration.setText("");

            // Without an image URL the placeholder drawable is set, which also replaces any
            // thumbnail left from a recycled row.
            if (!TextUtils.isEmpty(data.getFieldImage()))
                ImageLoaderUtils.getInstance().loadVideoThumbnail(mContext,
                        data.getFieldImage(), holder1.videoThumbnail);
            else
                holder1.videoThumbnail.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_vertical));

            View.OnClickListener clickEvent = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String videoType = data.getVideoType();
                    // An empty type behaves like an unrecognised one: nothing is tracked or
                    // launched, and only the retry toast is shown.
                    if (!TextUtils.isEmpty(videoType)) {
                        // The reported position is one-based, so a tap on the first row sends 1.
                        if (isTrackEvents)
                            ((BaseActivity) mContext).addAnalyticsAllNewsVideoViews(position + 1);
                        // Types are matched case-insensitively against the enum strings. Both
                        // branches send the same four extras and differ only in the target
                        // activity.
                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                            Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                            intent.putExtra("is_recommended", false);
                            intent.putExtra("video_id", data.getVideoId());
                            intent.putExtra("nid", data.getNid());
                            intent.putExtra("duration", data.getDuration());
                            mContext.startActivity(intent);
                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                            Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                            intent.putExtra("is_recommended", false);
                            intent.putExtra("video_id", data.getVideoId());
                            intent.putExtra("nid", data.getNid());
                            intent.putExtra("duration", data.getDuration());
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // Card and title share one listener, so either tap opens the same video, using the
            // position captured when the row was bound.
            holder1.videoCard.setOnClickListener(clickEvent);
            holder1.videoTitle.setOnClickListener(clickEvent);
        }
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    class VideosItemViewHolder extends RecyclerView.ViewHolder {
        TextView videoTitle;
        TextView videoDuration;
        ImageView videoThumbnail;
        CardView videoCard;

        VideosItemViewHolder(View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.videoTitle);
            videoDuration = itemView.findViewById(R.id.videoDuration);
            videoThumbnail = itemView.findViewById(R.id.videoThumbnail);
            videoCard = itemView.findViewById(R.id.videoCardView);
        }
    }
}
