/*
 * Drives the photo screen's outer vertical list, where each PhotoListNode becomes a gallery
 * slider, an album, a Taboola ad or an unknown placeholder, chosen from the node's view-type
 * string. Gallery and album rows build a fresh nested adapter from the node's data list on every
 * bind: a horizontal PhotoConsumptionGalleryListAdapter or a vertical PhotoAlbumListAdapter. Every
 * bind records its position in positionSet, which getMaxScrolled reads to report the furthest
 * position bound so far. Binding the last position calls an optional OnLastItemVisibleListener,
 * set through setOnLastItemVisibleListener.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.photoconsumption.PhotoListData;
import com.norrovia.dhdev.model.photoconsumption.PhotoListNode;
import com.norrovia.dhdev.utils.PhotoConsumptionViewType;
import com.norrovia.dhdev.utils.TaboolaNavigationFrom;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.viewholder.TaboolaAdViewHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class PhotoConsumptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Replaced as a whole by setContentDataList; every index lookup reads whichever list is
     * current.
     */
    private List<PhotoListNode> mPhotoListNodeData;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Positions bound at least once. The set only grows, so it records how far the list has been
     * shown, not what is on screen now.
     */
    private Set<Integer> positionSet;

    public PhotoConsumptionAdapter(Context context, List<PhotoListNode> listData) {
        this.mContext = context;
        this.mPhotoListNodeData = listData;
        this.positionSet = new HashSet<>();
    }

    /**
     * Only swaps the reference. Nothing here notifies the RecyclerView, so the caller must follow
     * with a notify call before the new list is drawn.
     */
    public void setContentDataList(List<PhotoListNode> list) {
        this.mPhotoListNodeData = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Each known value gets its own layout. The -1 that getItemViewType returns for empty or
        // unmatched types lands in the unknown layout.
        if (viewType == PhotoConsumptionViewType.GALLERY_SLIDER.getValue()) {
            View view = layoutInflater.inflate(R.layout.child_type_photoconsumption_photogallery, viewGroup, false);
            return new PhotoGalleryViewHolder(view);
        } else if (viewType == PhotoConsumptionViewType.ALBUM.getValue()) {
            View view = layoutInflater.inflate(R.layout.child_type_photoconsumption_album, viewGroup, false);
            return new AlbumViewHolder(view);
        } else if (viewType == PhotoConsumptionViewType.TABOOLA_ADS.getValue()) {
            View view = layoutInflater.inflate(R.layout.layout_taboola_ad, viewGroup, false);
            return new TaboolaAdViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.unknown_view_type, viewGroup, false);
            return new UnknownViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Recorded before any branch, so unknown rows also count towards getMaxScrolled.
        positionSet.add(position);
        int viewType = viewHolder.getItemViewType();

        final PhotoListNode listNode = mPhotoListNodeData.get(position);
        if (viewType == PhotoConsumptionViewType.GALLERY_SLIDER.getValue()) {
            configureGallery(viewHolder, listNode, position);
        } else if (viewType == PhotoConsumptionViewType.ALBUM.getValue()) {
            configureAlbum(viewHolder, listNode, position);
        } else if (viewType == PhotoConsumptionViewType.TABOOLA_ADS.getValue()) {
            // Unknown rows match no branch and are left as inflated.
            configureTaboolaAd(viewHolder);
        }
        // Fires on every bind of the last position, so scrolling back to it calls the listener
        // again; with no listener set, the call is skipped. For example, with 5 nodes only
        // position 4 triggers it.
        if (position + 1 == mPhotoListNodeData.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }

        }
    }

    private void configureTaboolaAd(final RecyclerView.ViewHolder viewHolder) {
        TaboolaAdViewHolder taboolaAdViewHolder = (TaboolaAdViewHolder) viewHolder;
        SharedPreferenceManager spm = SharedPreferenceManager.getInstance(mContext);
        // Reads a cached config object stored under config_response. With no stored config or no
        // Taboola section, the ad holder is not initialised.
        ConfigModel configModel = spm.getObject("config_response", ConfigModel.class);

        if (configModel != null) {
            if (configModel.getTaboolaConfiguration() != null) {
                // Read from the switch_mode preference, which falls back to the OS dark-theme
                // check when it has never been stored.
                boolean isDayMode = spm.getBoolean("switch_mode", Utils.isOSThemeDark(mContext));
                taboolaAdViewHolder.initTaboola(configModel.getTaboolaConfiguration(), TaboolaNavigationFrom.PHOTO.getType(), isDayMode);

            }
        }
    }


    class PhotoGalleryViewHolder extends RecyclerView.ViewHolder {

        TextView galleryTitle;
        RecyclerView galleryRecyclerView;
        LinearLayout rootView;
        PhotoConsumptionGalleryListAdapter galleryListAdapter;

        /**
         * Called on each bind, so a recycled holder always gets a new adapter for the new node
         * instead of keeping the old node's data.
         */
        private void setAdapter(List<PhotoListData> galleryListData, String gallery) {
            galleryListAdapter = new PhotoConsumptionGalleryListAdapter(mContext, galleryListData, gallery);
            galleryRecyclerView.setAdapter(galleryListAdapter);
        }

        PhotoGalleryViewHolder(View itemView) {
            super(itemView);

            galleryTitle = itemView.findViewById(R.id.galleryTitle);
            galleryRecyclerView = itemView.findViewById(R.id.galleryRecyclerView);

            // Set once per holder; the horizontal manager stays while adapters are swapped on
            // rebind.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            galleryRecyclerView.setLayoutManager(manager);

            rootView = itemView.findViewById(R.id.rootViewPhoto);// root view of photoGallery

        }
    }


    class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView nextAlbumMsg, photoCategory, photoTitle, photoDate;
        RecyclerView albumListRecyclerView;
        PhotoAlbumListAdapter photoAlbumListAdapter;

        /**
         * Rebuilt on each bind like the gallery adapter; the node's total image count is passed on
         * for the photo counter text.
         */
        private void setAdapter(List<PhotoListData> listData, int totalImageCount) {
            photoAlbumListAdapter = new PhotoAlbumListAdapter(mContext, listData, totalImageCount);
            albumListRecyclerView.setAdapter(photoAlbumListAdapter);
        }

        AlbumViewHolder(View itemView) {
            super(itemView);

            nextAlbumMsg = itemView.findViewById(R.id.next_album_msg);
            photoCategory = itemView.findViewById(R.id.tv_photo_category);
            photoTitle = itemView.findViewById(R.id.tv_photo_title);
            photoDate = itemView.findViewById(R.id.tv_photo_date);
            albumListRecyclerView = itemView.findViewById(R.id.rv_album_list);

            // The default orientation is vertical, so album photos stack under the header texts.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            albumListRecyclerView.setLayoutManager(manager);

        }
    }


    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.mOnLastItemVisibleListener = listener;
    }

    private void configureGallery(RecyclerView.ViewHolder viewHolder, final PhotoListNode listNode, int position) {

        final PhotoGalleryViewHolder photoGalleryViewHolder = (PhotoGalleryViewHolder) viewHolder;
        // An empty or null data list hides the inner root view rather than the whole item. The
        // title falls back to empty text when the view name is missing.
        if (listNode.getData() != null && listNode.getData().size() > 0) {
            photoGalleryViewHolder.rootView.setVisibility(View.VISIBLE);
            photoGalleryViewHolder.setAdapter(listNode.getData(), listNode.getViewName());
            if (!TextUtils.isEmpty(listNode.getViewName())) {
                photoGalleryViewHolder.galleryTitle.setText(listNode.getViewName());
            } else {
                photoGalleryViewHolder.galleryTitle.setText("");
            }
        } else {
            photoGalleryViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    private void configureAlbum(RecyclerView.ViewHolder viewHolder, final PhotoListNode listNode, int position) {

        final AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        // Unlike the gallery, an empty album hides the whole item view. Each text field is set on
        // both sides of its own check, so recycled holders never show another album's values.
        if (listNode.getData() != null && listNode.getData().size() > 0) {
            albumViewHolder.itemView.setVisibility(View.VISIBLE);
            albumViewHolder.setAdapter(listNode.getData(), listNode.getTotalImageCount());

            // When the message is empty it is hidden with GONE, so it takes no space.
            if (!TextUtils.isEmpty(listNode.getNextAlbumMsg())) {
                albumViewHolder.nextAlbumMsg.setVisibility(View.VISIBLE);
                albumViewHolder.nextAlbumMsg.setText(listNode.getNextAlbumMsg());
            } else {
                albumViewHolder.nextAlbumMsg.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(listNode.getCategory())) {
                // A category such as News shows as News followed by a space and a colon.
                albumViewHolder.photoCategory.setText(listNode.getCategory() + " :");
            } else {
                albumViewHolder.photoCategory.setText("");
            }

            if (!TextUtils.isEmpty(listNode.getTitle())) {
                albumViewHolder.photoTitle.setText(listNode.getTitle());
            } else {
                albumViewHolder.photoTitle.setText("");
            }

            if (!TextUtils.isEmpty(listNode.getDate())) {
                albumViewHolder.photoDate.setText(listNode.getDate());
            } else {
                albumViewHolder.photoDate.setText("");
            }


        } else {
            albumViewHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        PhotoListNode listNode = mPhotoListNodeData.get(position);

        // The types are checked in this order, ignoring case. A node whose type is empty or
        // matches none returns -1.
        if (!TextUtils.isEmpty(listNode.getViewType()) && listNode.getViewType().equalsIgnoreCase(PhotoConsumptionViewType.GALLERY_SLIDER.getType())) {
            return PhotoConsumptionViewType.GALLERY_SLIDER.getValue();
        } else if (!TextUtils.isEmpty(listNode.getViewType()) && listNode.getViewType().equalsIgnoreCase(PhotoConsumptionViewType.ALBUM.getType())) {
            return PhotoConsumptionViewType.ALBUM.getValue();
        } else if (!TextUtils.isEmpty(listNode.getViewType()) && listNode.getViewType().equalsIgnoreCase(PhotoConsumptionViewType.TABOOLA_ADS.getType())) {
            return PhotoConsumptionViewType.TABOOLA_ADS.getValue();
        } else {
            return -1;
        }

    }

    public int getMaxScrolled() {
        if (positionSet != null && positionSet.size() > 0) {
            // Returns the largest bound position. For example, it gives 7 after positions 0 to 7
            // were shown and the user scrolled back to 2.
            return Collections.max(positionSet);
        }
        // Returns 0 when nothing has been bound, the same value as when only position 0 has been.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mPhotoListNodeData.size();
    }

}
