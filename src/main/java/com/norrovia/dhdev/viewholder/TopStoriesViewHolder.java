/*
 * Binds a top-stories card as a vertical list. setAdapter installs a new LinearLayoutManager and a
 * TopStoriesRecyclerViewAdapter each time it runs, so a rebind replaces the previous list.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.TopStoriesRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class TopStoriesViewHolder extends RecyclerView.ViewHolder
{
    public RecyclerView topStoriesRecyclerView;
    /**
     * Replaced on each setAdapter call; null before the first.
     */
    public TopStoriesRecyclerViewAdapter topStoriesRecyclerViewAdapter;
    public TextView topStoriesTitle;

    public TopStoriesViewHolder(View itemView) {
        super(itemView);
        topStoriesRecyclerView = itemView.findViewById(R.id.topStoriesRecyclerView);
        topStoriesTitle = itemView.findViewById(R.id.topStoriesTitle);
    }

    /**
     * The stories, the separate video list, the video position, the card name and the
     * below-stories flag are all handed unchanged to the adapter; this method reads none of them,
     * and topStoriesTitle is left for the caller to set.
     */
    public void setAdapter(Context context,
                           List<HomePageNodeData> topStoriesList,
                           ArrayList<HomePageNodeData> videoList,
                           int videoRedundantPosition,
                           String cardName,
                           boolean videoBelowStories)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        topStoriesRecyclerView.setLayoutManager(layoutManager);

        topStoriesRecyclerViewAdapter = new TopStoriesRecyclerViewAdapter(context, topStoriesList, videoList, videoRedundantPosition, cardName, videoBelowStories);
        topStoriesRecyclerView.setAdapter(topStoriesRecyclerViewAdapter);
    }
}
