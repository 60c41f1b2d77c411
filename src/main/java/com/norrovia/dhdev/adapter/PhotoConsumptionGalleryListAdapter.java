/*
 * Binds a list of PhotoListData items to gallery rows, each showing a title and one image, and
 * opens PhotoListConsumptionActivity for the tapped item. A tap first records an analytics event
 * that uses viewName as the section and the bound position as the card position. It then starts
 * the activity with the item's category, id and image URL. When the hosting context is itself a
 * PhotoListConsumptionActivity, its deep-link flag is passed on to the new screen. Null items get
 * a blank row with no click handler.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.photoconsumption.PhotoListData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

public class PhotoConsumptionGalleryListAdapter extends RecyclerView.Adapter<PhotoConsumptionGalleryListAdapter.ViewHolder> {

    /**
     * Held by reference and read directly on every bind and count, so a caller that changes this
     * list must notify the adapter itself.
     */
    private List<PhotoListData> galleryListData;
    /**
     * Used to start activities and, on tap, cast to BaseActivity so the analytics event can be
     * sent.
     */
    private Context mContext;
    private String viewName;


    PhotoConsumptionGalleryListAdapter(Context mContext, List<PhotoListData> galleryListData, String viewName) {
        this.mContext = mContext;
        this.galleryListData = galleryListData;
        this.viewName = viewName;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing attachToRoot false lets the RecyclerView add the row itself while still applying
        // the parent's layout params.
        View view = inflater.inflate(R.layout.recyclerview_itemlist_photogallery, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final PhotoListData galleryItemList = galleryListData.get(position);
        // Every field is either set or cleared in each branch because holders are recycled, so a
        // reused row never keeps the previous item's title or photo.
        if (galleryItemList != null) {

            if (!TextUtils.isEmpty(galleryItemList.getTitle())) {
                viewHolder.galleryImageTitle.setText(galleryItemList.getTitle());
            } else {
                viewHolder.galleryImageTitle.setText(null);
            }

            if (!TextUtils.isEmpty(galleryItemList.getFieldImage())) {
                ImageLoaderUtils.getInstance().loadPhotoConsumptionGalleryImage(mContext, galleryItemList.getFieldImage(), viewHolder.galleryPhoto);
            } else {
                viewHolder.galleryPhoto.setImageDrawable(null);
            }

            viewHolder.galleryListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The analytics call sits in its own try so that any exception it throws, such
                    // as a failed cast of the context, is printed and navigation below still
                    // happens.
                    try {
                        // The position sent is the one captured when this row was bound, not
                        // looked up again at tap time.
                        addAnalyticsClick(viewName, position, galleryItemList.getFieldCategories(), galleryItemList.getNid(), galleryItemList.getTitle());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
                    intent.putExtra("Category", galleryItemList.getFieldCategories());
                    intent.putExtra("is_recommended", false);
                    intent.putExtra("article_id", galleryItemList.getNid());
                    intent.putExtra("img_url", galleryItemList.getFieldImage());
                    // The deep-link flag is forwarded only when this adapter lives inside the
                    // consumption screen; otherwise the extra is absent and the receiver falls
                    // back to its own default.
                    if (mContext instanceof PhotoListConsumptionActivity) {
                        intent.putExtra("is_deep_link", ((PhotoListConsumptionActivity) mContext).isDeepLink());
                    }
                    mContext.startActivity(intent);

                }
            });

        } else {
            viewHolder.galleryImageTitle.setText(null);
            viewHolder.galleryPhoto.setImageDrawable(null);
            // Removing the listener stops a recycled row from opening the item it showed before.
            viewHolder.galleryListView.setOnClickListener(null);
        }


    }


    @Override
    public int getItemCount() {
        return galleryListData.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView galleryImageTitle;
        ImageView galleryPhoto;
        RelativeLayout galleryListView;

        public ViewHolder(View view) {
            super(view);
            galleryImageTitle = view.findViewById(R.id.galleryImageTitle);
            galleryPhoto = view.findViewById(R.id.galleryPhoto);
            galleryListView = view.findViewById(R.id.gallery_list_view);

        }
    }

    /**
     * The card position is sent as text, so position 3 becomes "3", with the fixed item name
     * "cl_gallery".
     */
    private void addAnalyticsClick(String section, int position, String category, String articleId, String storyTitle) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder().setItemName("cl_gallery").setItemCategory(category).setArticleId(articleId)
                .setStoryTitle(storyTitle).setCardPosition("" + position).setSection(section).build());
    }

}
