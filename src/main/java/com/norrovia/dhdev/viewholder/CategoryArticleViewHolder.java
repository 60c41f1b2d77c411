/*
 * Holds a row with a nested vertical list of category articles. setAdapter installs a fresh layout
 * manager and an adapter built from the items, row count and section code, with the live-stream
 * flag always off.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CategoryArticleRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class CategoryArticleViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView topStoriesRecyclerView;
    public CategoryArticleRecyclerViewAdapter topStoriesRecyclerViewAdapter;
    public TextView topStoriesTitle;

    public CategoryArticleViewHolder(View view) {
        super(view);
        topStoriesRecyclerView = view.findViewById(R.id.recyclerView);
    }

    public void setAdapter(Context context, List<HomePageNodeData> items, int NO_OF_ROWS, String sectionCode) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        topStoriesRecyclerView.setLayoutManager(linearLayoutManager);
        // Fixed to false here, so this holder never builds its adapter in live-stream mode.
        boolean isLiveStream = false;
        topStoriesRecyclerViewAdapter = new CategoryArticleRecyclerViewAdapter(context, items, NO_OF_ROWS, sectionCode , isLiveStream);
        topStoriesRecyclerView.setAdapter(topStoriesRecyclerViewAdapter);
    }
}
