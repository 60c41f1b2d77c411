/*
 * Binds a text-only list card whose rows come from SpecialEventTextOnlyAdapter in a vertical list.
 * The view-all label is made visible when the holder is built and hidden again on every setAdapter
 * call, so once bound it stays hidden.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SpecialEventTextOnlyAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class SpecialEventTextOnlyViewHolder extends RecyclerView.ViewHolder
{
    public RecyclerView opinionRecyclerView;
    public SpecialEventTextOnlyAdapter specialEventTextOnlyAdapter;
    public TextView opinionTitle, categoryViewAll;

    /**
     * Builds a new layout manager and adapter on each call, replacing any previous ones;
     * opinionTitle is not set here and is left for the caller to fill.
     */
    public void setAdapter(Context context, List<HomePageNodeData> itemList, String cardName, boolean isTrackEvent, boolean fullWidthCard)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        opinionRecyclerView.setLayoutManager(layoutManager);
        specialEventTextOnlyAdapter = new SpecialEventTextOnlyAdapter(context, itemList, cardName, isTrackEvent, fullWidthCard);
        opinionRecyclerView.setAdapter(specialEventTextOnlyAdapter);
        categoryViewAll.setVisibility(View.GONE);
    }

    public SpecialEventTextOnlyViewHolder(View itemView)
    {
        super(itemView);
        opinionRecyclerView = itemView.findViewById(R.id.opinionRecyclerView);
        opinionTitle = itemView.findViewById(R.id.opinionTitle);
        categoryViewAll = itemView.findViewById(R.id.categoryViewAll);
        categoryViewAll.setVisibility(View.VISIBLE);
    }
}
