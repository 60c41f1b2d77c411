/*
 * Shows podcast search results as RecyclerView rows with title, authored time and duration.
 * Tapping a row opens ConsumptionControllerActivity with the tapped position and a nid/type list
 * built from the whole current result list, so both refer to the same ordering. When the final row
 * is bound, the optional last-item listener is told. setContentDataList only swaps the list
 * reference and calls no notify method.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsItem;

import java.util.ArrayList;
import java.util.List;

public class SearchPodcastListAdapter extends RecyclerView.Adapter<SearchPodcastListAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount, onBindViewHolder and generateHomePageNodeList all read
     * whatever list is set at the moment they run.
     */
    private List<SearchNewsItem> mContentDataList;
    private Context mContext;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public SearchPodcastListAdapter(Context mContext, List<SearchNewsItem> mContentDataList) {
        this.mContext = mContext;
        this.mContentDataList = mContentDataList;
    }

    public void setContentDataList(List<SearchNewsItem> mContentDataList) {
        this.mContentDataList = mContentDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_podcast, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SearchNewsItem item = mContentDataList.get(position);

        // Null or empty values are written as "" so a recycled holder never keeps text from the
        // row it showed before.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.newsTitle.setText(item.getTitle());
        } else {
            holder.newsTitle.setText("");
        }

        if (!TextUtils.isEmpty(item.getAuthoredOn())) {
            holder.newsTime.setText(item.getAuthoredOn());
        } else {
            holder.newsTime.setText("");
        }

        if (!TextUtils.isEmpty(item.getField_duration())) {
            holder.padcastNewsDuration.setText(item.getField_duration());
        } else {
            holder.padcastNewsDuration.setText("");
        }


        // action onNewsList click
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The node list is built at click time, not bind time, so it reflects the list
                // current at the tap, while position is the one captured when this row was bound.
                sendToConsumption(position, generateHomePageNodeList());
            }
        });

        // Fires when the last row binds, e.g. with 10 items at position 9, and again each time
        // that row is rebound; an empty list binds no rows, so it never fires.
        if (position + 1 == mContentDataList.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    /**
     * Copies only nid and type of each item, in list order, so entry i lines up with the row
     * position sent next to it.
     */
    private List<HomePageNodeData> generateHomePageNodeList() {
        List<HomePageNodeData> nodeDataList = new ArrayList<HomePageNodeData>();
        for (int index = 0; index < mContentDataList.size(); index++) {
            HomePageNodeData nodeData = new HomePageNodeData();
            nodeData.setNid(mContentDataList.get(index).getNid());
            nodeData.setType(mContentDataList.get(index).getType());
            nodeDataList.add(nodeData);
        }
        return nodeDataList;
    }

    /**
     * @param index
     * @param contentType pass list for constructing all nodeid
     */
    public void sendToConsumption(int index, List<HomePageNodeData> contentType) {
        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", index);
        // The cast holds for lists from generateHomePageNodeList, which always returns an
        // ArrayList; a list of another class passed to this public method would throw
        // ClassCastException here.
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) contentType);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView newsTitle;
        private TextView newsTime;
        private TextView padcastNewsDuration;
        private LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            newsTitle = itemView.findViewById(R.id.searchPodcastTitle);
            newsTime = itemView.findViewById(R.id.searchPodcastTime);
            padcastNewsDuration = itemView.findViewById(R.id.padcastNewsDuration);
            // Each inflated row looks its views up once here, and bindings reuse them.
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
