/*
 * Backs a photo-gallery section row with a title, a root layout and a nested list that scrolls
 * sideways through photo items. The constructor finds the views, and setAdapter must come after it
 * because it needs the nested list.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.PhotosRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class PhotoGalleryViewHolder extends RecyclerView.ViewHolder {

    public PhotosRecyclerViewAdapter photosRecyclerViewAdapter;
    public RecyclerView photosRecyclerView;
    public LinearLayout rootView;
    public TextView photosTitle;

    /**
     * Each call installs a new horizontal, non-reversed layout manager and a new adapter over
     * newsList; isTwoSlide is only forwarded to that adapter.
     */
    public void setAdapter(Context context, List<HomePageNodeData> newsList, boolean isTwoSlide) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        photosRecyclerView.setLayoutManager(linearLayoutManager);

        photosRecyclerViewAdapter = new PhotosRecyclerViewAdapter(context, newsList, isTwoSlide);
        photosRecyclerView.setAdapter(photosRecyclerViewAdapter);
    }

    public PhotoGalleryViewHolder(View itemView) {
        super(itemView);

        photosRecyclerView = (RecyclerView) itemView.findViewById(R.id.photosRecyclerView);
        photosTitle = (TextView) itemView.findViewById(R.id.photosTitle);
        rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
    }
}
