/*
 * Shows bookmarked photo entries as a RecyclerView list, each row with an image and a title, and
 * opens PhotoListConsumptionActivity for a tapped row. The adapter reads from a list the caller
 * owns. onCreateViewHolder inflates the row layout, the ViewHolder looks up its views once, and
 * onBindViewHolder fills them for a position and attaches the tap handler.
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

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.bookmark.BookmarkModel;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class BookmarkPhotoListAdapter extends RecyclerView.Adapter < BookmarkPhotoListAdapter.ViewHolder > {
    private Context mContext;
    /**
     * Backing list. getItemCount and onBindViewHolder read it directly, so it must not be null.
     */
    private ArrayList<BookmarkModel> mContentDataList;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    
    public BookmarkPhotoListAdapter(Context mContext, ArrayList < BookmarkModel > mContentDataList) {
        this.mContext = mContext;
        this.mContentDataList = mContentDataList;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards for rows to redraw
     * from the new list.
     */
    public void setContentDataList(ArrayList < BookmarkModel > mContentDataList) {
        this.mContentDataList = mContentDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_search_photo, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BookmarkModel bookmarkModel = mContentDataList.get(position);

        // Rows are recycled, so the empty branches clear the image and the title. Without them, a
        // reused row would keep the previous bookmark's photo or text.
        if (!TextUtils.isEmpty(bookmarkModel.getImage())) {
            ImageLoaderUtils.getInstance().loadPhotoImage(mContext, bookmarkModel.getImage(), holder.newsImage);
        } else {
            holder.newsImage.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(bookmarkModel.getTitle())) {
            holder.newsTitle.setText(bookmarkModel.getTitle());
        } else {
            holder.newsTitle.setText("");
        }


        // Set on every bind so the listener captures this position's bookmark, replacing the one
        // from the row's earlier use.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoConsumptionIntent = new Intent(mContext, PhotoListConsumptionActivity.class);
                // The extras carry the bookmark's category, id and image URL. is_recommended is
                // always false for bookmarks.
                photoConsumptionIntent.putExtra("Category", bookmarkModel.getCategory());
                photoConsumptionIntent.putExtra("is_recommended", false);
                photoConsumptionIntent.putExtra("article_id", bookmarkModel.getId());
                photoConsumptionIntent.putExtra("img_url", bookmarkModel.getImage());
                mContext.startActivity(photoConsumptionIntent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView newsImage;
        private TextView newsTitle;
        private LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per inflated row and reused across binds.
            newsImage = (ImageView) itemView.findViewById(R.id.searchVideoImage);
            newsTitle = (TextView) itemView.findViewById(R.id.searchPodcastTitle);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
