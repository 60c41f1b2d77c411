/*
 * Holds the picks block: a title and a nested vertical list of stories. On each bind, setAdapter
 * replaces the inner list's layout manager and adapter, passing the stories list, the item count
 * and the section code straight through.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.DhPicksRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class DHPicksViewHolder extends RecyclerView.ViewHolder  {
    public RecyclerView dhPicksRecyclerView;
    public TextView dhPicksTitle;
    public DhPicksRecyclerViewAdapter dhPicksRecyclerViewAdapter;

    public DHPicksViewHolder(View view) {
        super(view);
        dhPicksRecyclerView = view.findViewById(R.id.dhPicksRecyclerView);
        dhPicksTitle = view.findViewById(R.id.dhPicksTitle);
    }

    public void setAdapter(Context context, List<HomePageNodeData> dhPicksNodeStoriesList , int itemCountSixToEight, String sectionCode)
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        dhPicksRecyclerView.setLayoutManager(linearLayoutManager);
        // The count argument is not checked here; any range it must stay in is left to the
        // adapter.
        dhPicksRecyclerViewAdapter = new DhPicksRecyclerViewAdapter(context, dhPicksNodeStoriesList, itemCountSixToEight ,sectionCode);
        dhPicksRecyclerView.setAdapter(dhPicksRecyclerViewAdapter);
    }
}
