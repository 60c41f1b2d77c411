/*
 * Backs a recommended-news section row with a label, a root layout and a nested vertical list of
 * articles. setAdapter is called after the constructor has found the views, and it hands the list
 * data and display options to a new recommended adapter.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.HomeRecommendedAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class RecommendedNewsViewHolder extends RecyclerView.ViewHolder {

    public HomeRecommendedAdapter recommendedHomeAdapter;
    public RecyclerView recommendedNewsRecyclerView;
    public LinearLayout rootView;
    public TextView tvNewsTypeRecommended;

    /**
     * Nothing in this class assigns it, so it keeps Java's default false when it is forwarded to
     * the adapter.
     */
    private boolean mLiveBlogStatus;

    /**
     * Replaces the layout manager and adapter on each call; liveTvVisibility, playListUrl and
     * setSecondArticleLarge pass through unchanged.
     */
    public void setAdapter(Context mContext, List<HomePageNodeData> newsList, int liveTvVisibility, String playListUrl, boolean setSecondArticleLarge) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recommendedNewsRecyclerView.setLayoutManager(linearLayoutManager);

        recommendedHomeAdapter = new HomeRecommendedAdapter(mContext, newsList, liveTvVisibility, playListUrl, mLiveBlogStatus, setSecondArticleLarge);
        recommendedNewsRecyclerView.setAdapter(recommendedHomeAdapter);
    }

    public RecommendedNewsViewHolder(View view) {
        super(view);
        recommendedNewsRecyclerView = (RecyclerView) view.findViewById(R.id.reccomnded_news_recyclerview);
        tvNewsTypeRecommended = view.findViewById(R.id.tv_recommendednews_type);
        rootView = (LinearLayout) itemView.findViewById(R.id.rootLayout);
    }
}
