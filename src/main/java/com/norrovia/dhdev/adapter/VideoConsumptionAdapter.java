/*
 * Shows a list of video categories, each row holding the category name and a nested RecyclerView
 * of its videos through VideoConsumptionItemsAdapter. Every bound position is recorded in
 * positionSet, so getMaxScrolled can report the highest row position bound so far. Rows whose
 * video list is null or empty are hidden.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.video.VideoData;
import com.norrovia.dhdev.model.video.VideoItem;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoConsumptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VideoData> mVideoDataList;
    Context mContext;
    /**
     * Positions bound so far. It is a set, so rebinding the same row on scroll-back adds nothing
     * new.
     */
    private Set<Integer> positionSet = new HashSet<>();
    public VideoConsumptionAdapter(List<VideoData> videoDataList, Context context) {
        this.mVideoDataList = videoDataList;
        this.mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_video_consumption_item, parent,false);
        return new VideoConsumptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recorded before the null check, so every bound position counts toward getMaxScrolled.
        positionSet.add(position);
        if (mVideoDataList!=null){
            VideoData videoData = mVideoDataList.get(position);
            VideoConsumptionViewHolder videoListingViewHolder =(VideoConsumptionViewHolder)holder;
            if (!TextUtils.isEmpty(videoData.getViewName()))
                videoListingViewHolder.categoryName.setText(videoData.getViewName());
            else
                videoListingViewHolder.categoryName.setText("");
            // A null or empty video list hides the whole row instead of showing a category name
            // with no videos.
            if (videoData.getVideoItemList() != null && videoData.getVideoItemList().size() > 0) {
                videoListingViewHolder.rootLayout.setVisibility(View.VISIBLE);
                videoListingViewHolder.setAdapter(videoData.getVideoItemList());
            } else {
                videoListingViewHolder.rootLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mVideoDataList.size();
    }

    /**
     * Returns the largest position ever bound, or 0 when nothing has been bound. For example,
     * after binding 0 to 4, scrolling back to 1 and then down to 7, it returns 7. A result of 0
     * cannot tell "only row 0 bound" apart from "none bound".
     */
    public int getMaxScrolled(){
        int maxPositionval = 0;
        if(positionSet!=null && positionSet.size()>0) {
            maxPositionval = Collections.max(positionSet);
        }
        return maxPositionval;
    }

    public class VideoConsumptionViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        VideoConsumptionItemsAdapter videoConsumptionItemsAdapter;
        RecyclerView itemRecyclerView;
        RelativeLayout rootLayout;

        public VideoConsumptionViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
            itemRecyclerView = itemView.findViewById(R.id.itemRecyclerView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            // Each holder's nested list gets its own LinearLayoutManager, because one layout
            // manager cannot be shared between RecyclerViews.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            itemRecyclerView.setLayoutManager(linearLayoutManager);
        }


        /**
         * A new item adapter is made on every bind, so a recycled holder never keeps the previous
         * category's videos.
         */
        public void setAdapter(List<VideoItem> videoItem) {
            videoConsumptionItemsAdapter = new VideoConsumptionItemsAdapter(mContext,videoItem);
            itemRecyclerView.setAdapter(videoConsumptionItemsAdapter);
        }
    }
}
