/*
 * Shows each story item as a lite row with only its title and category, with no image and no type
 * badge, and opens ConsumptionControllerActivity when a row is tapped. The tap path is the same as
 * TopTrendingNewsAdapter's: the whole item list becomes HomePageNodeData holding nid and type,
 * which is sent with the tapped position and that item's nid.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.model.consumption.Item;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class TopTrendingNewsAdapterLiteMode extends RecyclerView.Adapter<TopTrendingNewsAdapterLiteMode.ViewHolder> {

    /**
     * Backing list read for the count, for binding, and for the node list built on a tap; its
     * index order is kept in what is sent.
     */
    List<Item> storyItemsList;
    Context mContext;

    public TopTrendingNewsAdapterLiteMode(List<Item> storyItemsList, Context context) {
        this.storyItemsList = storyItemsList;
        mContext = context;

    }


    @NonNull
    @Override
    public TopTrendingNewsAdapterLiteMode.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the lite row layout, which must contain the three ids the ViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_top_trending_lite_mode, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopTrendingNewsAdapterLiteMode.ViewHolder holder, final int position) {

        final Item item = storyItemsList.get(position);
        // Title and category are set only when non-empty. Otherwise the view is cleared.
        if (!TextUtils.isEmpty(item.getTitle()))
            holder.tvNewsTitle.setText(item.getTitle());
        else
            holder.tvNewsTitle.setText("");


        if (!TextUtils.isEmpty(item.getFieldCategories()))
            holder.tvNewsCategory.setText(item.getFieldCategories());
        else
            holder.tvNewsCategory.setText("");

        // The position is the one bound to this holder; the node list is rebuilt from
        // storyItemsList on each tap.
        holder.topTrendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToConsumption(position, generateHomePageNodeList());

            }
        });
    }

    /**
     * The ArrayList cast holds for the list built by generateHomePageNodeList. The position must
     * index that list, since the sent content_id is read from it. The deep-link flag is copied
     * only when the context is a ConsumptionControllerActivity.
     */
    public void sendToConsumption(int position, List<HomePageNodeData> pageDataList) {
        Intent intent  = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) pageDataList);
        intent.putExtra("content_id", pageDataList.get(position).getNid());
        if(mContext instanceof ConsumptionControllerActivity){
            intent.putExtra("is_deep_link", ((ConsumptionControllerActivity)mContext).isDeepLink());
        }
        mContext.startActivity(intent);
    }

    /**
     * Makes one node per item with its nid and type, in the same order, so the sent position
     * points at the tapped story.
     */
    private List<HomePageNodeData> generateHomePageNodeList(){

        List<HomePageNodeData> pageData = new ArrayList<>();
        for(int i =0;i<storyItemsList.size();i++){
            HomePageNodeData nodeData = new HomePageNodeData();
            nodeData.setNid(storyItemsList.get(i).getNid());
            nodeData.setType(storyItemsList.get(i).getType());
            pageData.add(nodeData);
        }

        return pageData;
    }

    @Override
    public int getItemCount() {
        return storyItemsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout topTrendingLayout;
        TextView tvNewsCategory, tvNewsTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topTrendingLayout = itemView.findViewById(R.id.toptrending_layout);
            tvNewsCategory = itemView.findViewById(R.id.tv_newscategory);
            tvNewsTitle = itemView.findViewById(R.id.tv_news_title);

        }
    }
}
