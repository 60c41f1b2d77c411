/*
 * Shows a playlist in which position 0 always uses the header layout and every other position uses
 * a video row with a title, a thumbnail and a duration. getItemViewType chooses the layout,
 * onCreateViewHolder inflates it, and onBindViewHolder sends the holder to either configureHeader
 * or configurePlaylistItem. Tapping a row opens the video consumption activity with the row's id,
 * nid and duration. If any of those three is empty, a retry toast appears instead.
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
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.model.video.PlaylistVideo;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

import sdk.utils.wd.toast.ToastUtility;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PlaylistVideo> playlistVideoList;
    Context mContext;

    public PlayListAdapter(List<PlaylistVideo> playlistVideoList, Context context) {
        this.playlistVideoList = playlistVideoList;
        this.mContext = context;
    }

    /**
     * Type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPES.Header:
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.playlist_header, parent, false);
                return new HeaderViewHolder(v);
            case VIEW_TYPES.Normal:
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_playlist, parent, false);
                return new PlayListViewHolder(view);
            default:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_playlist, parent, false);
                return new PlayListViewHolder(view1);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The entry is read for every position, including the header at 0, where it is ignored.
        PlaylistVideo playlistVideo = playlistVideoList.get(position);
        switch (viewType) {
            case VIEW_TYPES.Header:
                configureHeader(holder);
                break;
            case VIEW_TYPES.Normal:
                configurePlaylistItem(holder, playlistVideo, position);
                break;
        }
    }

    private void configurePlaylistItem(@NonNull RecyclerView.ViewHolder holder, PlaylistVideo playlistVideo, int pos) {
        PlayListViewHolder playlistHolder = (PlayListViewHolder) holder;
        // A null entry binds nothing, so a recycled row keeps its previous text, image and
        // listener.
        if (playlistVideo != null) {
            if (!TextUtils.isEmpty(playlistVideo.getTitle())) {
                playlistHolder.title.setText(playlistVideo.getTitle());
            } else {
                playlistHolder.title.setText("");
            }
            if (!TextUtils.isEmpty(playlistVideo.getField_image())) {
                ImageLoaderUtils.getInstance().loadPlayListThumbnail(mContext, playlistVideo.getField_image()
                        , playlistHolder.thumbnail);
            } else {
                // Clearing the drawable stops a recycled row from showing the previous row's
                // thumbnail when this entry has no image URL.
                playlistHolder.thumbnail.setImageDrawable(null);
            }
            // Empty title or duration values clear the matching text views.
            if (!TextUtils.isEmpty(playlistVideo.getDuration())) {
                playlistHolder.duration.setText(playlistVideo.getDuration());
            } else {
                playlistHolder.duration.setText("");
            }

            // The click listener reads the entry's fields when the tap happens, not when the row
            // is bound.
            playlistHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three values must be non-empty to navigate; for example, a row with an
                    // empty duration shows the retry toast.
                    if (!TextUtils.isEmpty(playlistVideo.getNid()) && !TextUtils.isEmpty(playlistVideo.getDuration())
                            && !TextUtils.isEmpty(playlistVideo.getId())) {
                        launchVideoDailymotionConsumptionActivity(
                                playlistVideo.getId(),
                                playlistVideo.getNid(),
                                playlistVideo.getDuration());
                    } else {
                        ToastUtility.showToast(mContext, mContext.getString(R.string.please_retry));
                    }
                }
            });

        }
    }

    private void launchVideoDailymotionConsumptionActivity(String videoId, String nid
            , String duration) {
        Intent videoDailymotionActivity = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
        // The recommended and deep-link flags are always false from this list.
        videoDailymotionActivity.putExtra("is_recommended", false);
        videoDailymotionActivity.putExtra("video_id", videoId);
        videoDailymotionActivity.putExtra("nid", nid);
        videoDailymotionActivity.putExtra("duration", duration);
        videoDailymotionActivity.putExtra("is_deep_link", false);
        mContext.startActivity(videoDailymotionActivity);
    }

    /**
     * The header row binds no item data; it shows only what its layout defines.
     */
    private void configureHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder header = (HeaderViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        return playlistVideoList.size();
    }

    /**
     * Only the first position is treated as the header: a five-entry list shows a header and four
     * video rows, and a one-entry list shows only the header.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPES.Header;
        } else {
            return VIEW_TYPES.Normal;
        }
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView title, duration;
        ImageView thumbnail;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.playListTitle);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            duration = itemView.findViewById(R.id.duration);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up when the holder is created but not assigned any text in this adapter.
         */
        TextView headerTile;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTile = itemView.findViewById(R.id.headerTile);
        }
    }
}
