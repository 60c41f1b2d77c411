/*
 * Binds photo thumbnails into tray items, draws a border on the one selected position, and on tap
 * toggles that selection and reports the tapped position to the listener. selected_position is the
 * single piece of shared state: the constructor seeds it, the setter and getter expose it, binding
 * reads it to choose the border, and the click handler rewrites it. A click rewrites the
 * selection, calls notifyDataSetChanged and only then calls the listener, so every item has been
 * queued for rebinding with the new highlight before the listener runs.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.OnPhotoItemClickedListener;
import com.norrovia.dhdev.model.photoconsumption.PhotoListData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

public class PhotoTrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PhotoListData> photoListData;
    OnPhotoItemClickedListener onPhotoItemClickedListener;
    /**
     * Index of the highlighted item. Tapping the highlighted item again sets it to -1, and any
     * value outside 0..size-1 highlights no item.
     */
    private int selected_position;
    Context mContext;

    public PhotoTrayAdapter(List<PhotoListData> photoListData, Context context,
                            OnPhotoItemClickedListener onPhotoItemClickedListener, int selected_position) {
        this.photoListData = photoListData;
        this.onPhotoItemClickedListener = onPhotoItemClickedListener;
        this.selected_position = selected_position;
        this.mContext = context;
    }

    public int getSelected_position() {
        return selected_position;
    }

    /**
     * Only stores the index and does not refresh any views, so the caller must notify the adapter
     * for the border to move.
     */
    public void setSelected_position(int selected_position) {
        this.selected_position = selected_position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recyclerview_item_photo_tray, parent, false);
        return new TrayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry skips all binding, so the holder keeps the image, border and click listener
        // from its last bind.
        PhotoListData photos = photoListData.get(position);
        if (photos != null) {

            //cast common view holder to items layouts
            TrayViewHolder trayHolder = (TrayViewHolder) holder;
            // A non-empty URL goes through the loader's video-thumbnail path, and an empty or null
            // URL shows the small vertical placeholder instead.
            if (!TextUtils.isEmpty(photos.getFieldImage())) {
                ImageLoaderUtils.getInstance().loadVideoThumbnail(mContext, photos.getFieldImage()
                        , trayHolder.thumbnail);
            } else {
                trayHolder.thumbnail.setImageDrawable(
                        mContext.getDrawable(R.drawable.placeholder_small_vertical));
            }


            // The else branch clears the background because holders are recycled; without it, a
            // reused holder would keep the border of an earlier selected item.
            if (selected_position == position) {
                trayHolder.relativeLayout.setBackground(
                        ContextCompat.getDrawable(mContext, R.drawable.border_selected_background));
            } else {
                trayHolder.relativeLayout.setBackground(null);
            }
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the selection of the clicked item
                    if (position == selected_position) {
                        // Toggle example: with 2 selected, tapping item 2 gives -1 (nothing
                        // selected), and tapping item 5 gives 5.
                        selected_position = -1;
                    } else {
                        selected_position = position;
                    }
                    // Rebinding all items repaints both the old and the new border, and it happens
                    // before the listener call, so getSelected_position already returns the new
                    // value inside the listener.
                    notifyDataSetChanged();
                    // Passes the position captured when this holder was bound, not a value looked
                    // up at click time.
                    onPhotoItemClickedListener.onItemClicked(position);
                }
            };
            trayHolder.itemView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return photoListData.size();
    }

    //photos item layout
    public class TrayViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CardView card;
        /**
         * An ImageView whose background carries the selection border set in onBindViewHolder.
         */
        ImageView relativeLayout;

        public TrayViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.card = (CardView) view.findViewById(R.id.cardView);
            this.relativeLayout = (ImageView) view.findViewById(R.id.thumbnail_stroke);
        }
    }

}
