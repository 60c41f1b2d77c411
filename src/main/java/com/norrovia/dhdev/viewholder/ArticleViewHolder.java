/*
 * Holds a list row that contains a nested vertical list of articles. setAdapter gives the inner
 * list a new linear layout manager and a new adapter built from the items and section code,
 * replacing whatever an earlier bind installed.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.ArticleRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView articleRecyclerView;
    /**
     * Rebuilt on each setAdapter call, so it always refers to the adapter currently shown.
     */
    public ArticleRecyclerViewAdapter articleRecyclerViewAdapter;

    public ArticleViewHolder(View view) {
        super(view);
        articleRecyclerView = view.findViewById(R.id.articleRecyclerView);
    }

    public void setAdapter(Context context, List<HomePageNodeData> items,String sectionCode) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        articleRecyclerView.setLayoutManager(linearLayoutManager);
        articleRecyclerViewAdapter = new ArticleRecyclerViewAdapter(context, items,sectionCode);
        articleRecyclerView.setAdapter(articleRecyclerViewAdapter);
    }
}
