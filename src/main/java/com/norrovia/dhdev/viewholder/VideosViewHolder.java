/*
 * Binds a horizontal video strip: the constructor looks up the list, title and root layout, and
 * setAdapter attaches a horizontal, non-reversed LinearLayoutManager and a new
 * VideosRecyclerViewAdapter over the given items.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.VideosRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class VideosViewHolder extends RecyclerView.ViewHolder
{
    public RecyclerView videosRecyclerView;
    public VideosRecyclerViewAdapter videosRecyclerViewAdapter;
    public TextView videosTitle;
    public LinearLayout rootView;

    /**
     * Each call replaces both the layout manager and the adapter, so items from an earlier bind
     * are not kept; the title is not touched here.
     */
    public void setAdapter(Context context,
                           List<HomePageNodeData> itemList,
                           boolean isTrackEvent)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        videosRecyclerView.setLayoutManager(layoutManager);
        videosRecyclerViewAdapter = new VideosRecyclerViewAdapter(context, itemList, isTrackEvent);
        videosRecyclerView.setAdapter(videosRecyclerViewAdapter);

    }

    public VideosViewHolder(View itemView)
    {
        super(itemView);
        videosRecyclerView =  itemView.findViewById(R.id.videosRecyclerView);
        videosTitle = itemView.findViewById(R.id.videosTitle);
        rootView = itemView.findViewById(R.id.rootViewVideos);
    }
}
