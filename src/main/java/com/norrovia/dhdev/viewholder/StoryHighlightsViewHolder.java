/*
 * Binds a horizontal highlights strip. setAdapter attaches a horizontal layout manager at once,
 * then hands the raw items to StoryHighlightsUtility for filtering and builds the adapter only
 * from the filtered list it returns. The adapter is created inside the filter callback, so the
 * field holding it is only updated when onComplete runs.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.HighlightsRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.storyhighlights.StoryHighLightFilterListener;
import com.norrovia.dhdev.storyhighlights.StoryHighlightsUtility;

import java.util.List;

public class StoryHighlightsViewHolder extends RecyclerView.ViewHolder
{
    public RecyclerView highlightsRecyclerView;
    public TextView highlightsTitle;
    public TextView highlightsViewAll;
    public RelativeLayout highlightsTitleLayout;
    public HighlightsRecyclerViewAdapter highlightsRecyclerViewAdapter;

    public StoryHighlightsViewHolder(View itemView)
    {
        super(itemView);
        highlightsRecyclerView = itemView.findViewById(R.id.highlightsRecyclerView);
        highlightsTitle = itemView.findViewById(R.id.highlightsTitle);
        highlightsViewAll = itemView.findViewById(R.id.highlightsViewAll);
        highlightsTitleLayout = itemView.findViewById(R.id.highlightsTitleLayout);
    }

    /**
     * Context and isTrackEvent are final because the anonymous listener captures them. On a
     * rebind, the recycler keeps its previous adapter until onComplete delivers the new filtered
     * list.
     */
    public void setAdapter(final Context context,
                           List<HomePageNodeData> itemList,
                           final boolean isTrackEvent)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        highlightsRecyclerView.setLayoutManager(layoutManager);

        StoryHighlightsUtility.getInstance().filterList(itemList, new StoryHighLightFilterListener() {
            @Override
            public void onComplete(List<HomePageNodeData> filtered) {
                // The adapter sees only the filtered items, never itemList itself.
                highlightsRecyclerViewAdapter = new HighlightsRecyclerViewAdapter(context, filtered, isTrackEvent);
                highlightsRecyclerView.setAdapter(highlightsRecyclerViewAdapter);
            }
        });
    }
}
