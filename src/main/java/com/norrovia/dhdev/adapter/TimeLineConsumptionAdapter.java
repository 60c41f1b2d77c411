/*
 * A RecyclerView adapter that lists Timeline entries as rows, each with a time, a title and a
 * connector line, and opens ConsumptionControllerActivity when a row is tapped. Binding reads each
 * Timeline by position from the list given to the constructor. A tap builds a parallel list of
 * HomePageNodeData, one per entry, and sends it with the tapped position. The list is held by
 * reference, so changes made to it elsewhere show up on the next bind or tap.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.model.consumption.Timeline;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ContentTypeViewType;

import java.util.ArrayList;
import java.util.List;

public class TimeLineConsumptionAdapter extends RecyclerView.Adapter<TimeLineConsumptionAdapter.ViewHolder> {

    /**
     * This must be non-null, because getItemCount calls size() on it without a check.
     */
    private List<Timeline> storyItemsList;
    /**
     * This is used only to build and start the Intent in sendToConsumption.
     */
    private Context mContext;

    public TimeLineConsumptionAdapter(List<Timeline> storyItemsList, Context context) {
        this.storyItemsList = storyItemsList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to the parent here because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_timeline, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<Timeline> storyItems = storyItemsList;
        if (storyItems != null) {
            // An empty or null value is written as "" instead of being skipped, so a recycled
            // holder does not keep the text of the row it last showed.
            if (!TextUtils.isEmpty(storyItems.get(position).getAuthoredOn())) {
                holder.tvTimeLineTime.setText(storyItems.get(position).getAuthoredOn());
            } else {
                holder.tvTimeLineTime.setText("");
            }
            if (!TextUtils.isEmpty(storyItems.get(position).getTitle())) {
                holder.tvNewsTitle.setText(storyItems.get(position).getTitle());
            } else {
                holder.tvNewsTitle.setText("");
            }
            // The connector is hidden on the last row only, so the line ends at the final entry.
            // With 4 items, only position 3 hides it. The else branch restores it on recycled
            // holders.
            if (position == storyItems.size() - 1) {
                holder.viewTimeline.setVisibility(View.GONE);
            } else {
                holder.viewTimeline.setVisibility(View.VISIBLE);
            }

            // The position is captured at bind time. The node list is built only when the row is
            // tapped, so it reflects the list's contents at that moment.
            holder.itemView.setOnClickListener(v -> {
                sendToConsumption(position, generateHomePageNodeList());
            });
        }
    }

    /**
     * The result has the same size and order as storyItemsList, so the tapped position points to
     * the same story in it. Each node carries only a nid and the ARTICLE type.
     */
    private List<HomePageNodeData> generateHomePageNodeList() {
        List<HomePageNodeData> homePageNodeList = new ArrayList<>();
        for (int i = 0; i < storyItemsList.size(); i++) {

            HomePageNodeData homePageNode = new HomePageNodeData();
            homePageNode.setNid(storyItemsList.get(i).getNid());
            homePageNode.setType(ContentTypeViewType.ARTICLE.getType());
            homePageNodeList.add(homePageNode);
        }
        return homePageNodeList;
    }

    /**
     * The receiver reads the index from "position" and the list from "contentType". The list must
     * be a java.util.ArrayList or the cast throws ClassCastException. The list from
     * generateHomePageNodeList is one.
     */
    public void sendToConsumption(int position, List<HomePageNodeData> homePageNodeDataList) {
        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataList);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return storyItemsList.size();
    }

    /**
     * The three child views are looked up once for each inflated row, so binding does no view
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTimeLineTime;
        private TextView tvNewsTitle;
        private View viewTimeline;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTimeLineTime = (TextView) itemView.findViewById(R.id.tv_timeline_time);
            tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
            viewTimeline = itemView.findViewById(R.id.timeline);
        }
    }
}
