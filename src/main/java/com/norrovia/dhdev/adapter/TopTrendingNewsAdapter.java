/*
 * Fills each RecyclerView row with a story item's image, title, category and a type badge, and on
 * a tap opens ConsumptionControllerActivity for that story. The tap path builds a matching list of
 * HomePageNodeData from the whole item list, keeping only each item's nid and type, and sends it
 * as extras with the tapped position and that story's nid. The adapter keeps the list and context
 * it was given and reads the list at bind time, so its size and order must match what the
 * RecyclerView was last notified of.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.model.consumption.Item;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class TopTrendingNewsAdapter extends RecyclerView.Adapter<TopTrendingNewsAdapter.ViewHolder> {

    /**
     * Backing list; its size drives getItemCount, and its index order decides which story a tapped
     * position points to.
     */
    List<Item> storyItemsList;
    /**
     * Used for image loading, string and drawable lookups, and startActivity.
     */
    Context mContext;

    public TopTrendingNewsAdapter(List<Item> storyItemsList, Context context) {
        this.storyItemsList = storyItemsList;
        mContext = context;

    }


    @NonNull
    @Override
    public TopTrendingNewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toptrending_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopTrendingNewsAdapter.ViewHolder holder, final int position) {

        final Item item = storyItemsList.get(position);
        // Holders are recycled, so an item without an image gets the large placeholder; otherwise
        // the previous row's picture would stay visible.
        if (!TextUtils.isEmpty(item.getFieldImage()))
            ImageLoaderUtils.getInstance().loadConsumptionTopTrendingImage(mContext, item.getFieldImage(), holder.ivTopTrending);
        else
            holder.ivTopTrending.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_large_horizontal));

        if (!TextUtils.isEmpty(item.getTitle()))
            holder.tvNewsTitle.setText(item.getTitle());
        else
            holder.tvNewsTitle.setText("");


        if (!TextUtils.isEmpty(item.getFieldCategories()))
            holder.tvNewsCategory.setText(item.getFieldCategories());
        else
            holder.tvNewsCategory.setText("");

        // Badge rules: a live blog shows the live text and red dot only when isShowRedDot is
        // Boolean true, with null counted as false. A breaking item shows the breaking text and
        // icon. Any other or empty type hides all three badge views. Type matching ignores case.
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            // isShowRedDot returns a Boolean object, so it is null-checked first; unboxing null in
            // the second test would throw.
            if(item.isShowRedDot()!=null && item.isShowRedDot()){
                holder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                holder.ivTypeImage.setVisibility(View.VISIBLE);
                holder.topStoryType.setVisibility(View.VISIBLE);
                holder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                holder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            }else{
                holder.topStoryType.setVisibility(View.GONE);
                holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                holder.ivTypeImage.setVisibility(View.GONE);
            }
        }else if (!TextUtils.isEmpty(item.getType()) && item.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            holder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
            holder.ivTypeImage.setVisibility(View.VISIBLE);
            holder.topStoryType.setVisibility(View.VISIBLE);
            holder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
            holder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        }else{
            holder.topStoryType.setVisibility(View.GONE);
            holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
            holder.ivTypeImage.setVisibility(View.GONE);
        }


        // The listener keeps the position given at bind time, and the node list is built only when
        // the row is actually tapped.
        holder.topTrendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToConsumption(position, generateHomePageNodeList());

            }
        });
    }

    /**
     * Packs the tapped position, the full node list and the tapped story's nid into the intent.
     * pageDataList.get(position) needs position to be inside the list. The ArrayList cast needs an
     * ArrayList, which generateHomePageNodeList supplies. When the context is itself a
     * ConsumptionControllerActivity, its deep-link flag is carried into the new one; otherwise
     * that extra is left out.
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
     * Copies only nid and type of each item, in list order, so index i here matches index i in
     * storyItemsList. For example, three items give three nodes, and a tap on position 2 sends the
     * third item's nid.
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

    /**
     * Looks up the row's views once per inflated layout, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout topTrendingLayout;
        ImageView ivTopTrending;
        TextView tvNewsCategory, tvNewsTitle,tvTopStoryTypeTitle;
        ImageView ivTypeImage;
        RelativeLayout topStoryType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topTrendingLayout = itemView.findViewById(R.id.toptrending_layout);
            ivTopTrending = itemView.findViewById(R.id.iv_trendingNews);
            tvNewsCategory = itemView.findViewById(R.id.tv_newscategory);
            tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
            topStoryType = itemView.findViewById(R.id.topStoryType);

        }
    }
}
