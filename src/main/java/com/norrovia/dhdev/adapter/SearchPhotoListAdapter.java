/*
 * Shows photo search results as RecyclerView rows with an image and a title. Tapping a row opens
 * PhotoListConsumptionActivity for that item. Binding the last row calls an optional
 * OnLastItemVisibleListener. setContentDataList swaps the backing list without notifying
 * RecyclerView, so the caller must notify afterwards.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsItem;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

public class SearchPhotoListAdapter extends RecyclerView.Adapter<SearchPhotoListAdapter.ViewHolder> {
    private Context mContext;
    private List<SearchNewsItem> mContentDataList;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public SearchPhotoListAdapter(Context mContext, List<SearchNewsItem> contentDataList) {
        this.mContext = mContext;
        this.mContentDataList = contentDataList;
    }

    public void setContentDataList(List<SearchNewsItem> contentDataList) {
        this.mContentDataList = contentDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_photo, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final SearchNewsItem searchNewsItem = mContentDataList.get(position);
        // Without an image URL the 16:9 placeholder is shown, replacing any image left from a
        // recycled row.
        if (!TextUtils.isEmpty(searchNewsItem.getFieldImage())) {
            ImageLoaderUtils.getInstance().loadPhotoImage(mContext, searchNewsItem.getFieldImage(), holder.newsImage);
        } else {
            holder.newsImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_16_9));
        }
        // An empty title clears the text so a recycled row keeps no old title.
        if (!TextUtils.isEmpty(searchNewsItem.getTitle())) {
            holder.newsTitle.setText(searchNewsItem.getTitle());
        } else {
            holder.newsTitle.setText("");
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the item's category, nid and image URL, and is_recommended is
                // always false from this screen.
                Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
                intent.putExtra("Category", searchNewsItem.getFieldCategories());
                intent.putExtra("is_recommended", false);
                intent.putExtra("article_id", searchNewsItem.getNid());
                intent.putExtra("img_url", searchNewsItem.getFieldImage());
                mContext.startActivity(intent);
            }
        });

        // This fires on every bind of the last row, so repeated calls are possible. For example,
        // with 10 items it fires when position 9 is bound.
        if (position + 1 == mContentDataList.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView newsImage;
        private TextView newsTitle;
        private LinearLayout itemLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            newsImage = itemView.findViewById(R.id.searchVideoImage);
            newsTitle = itemView.findViewById(R.id.searchPodcastTitle);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
