/*
 * Lays out one album as a vertical list of photo rows mixed with banner-ad rows, choosing each
 * row's kind from its entry's view-type string. Photo rows show a running count against the album
 * total, a caption, an image loaded through the image loader, a zoom tap and a share tap. Banner
 * rows load an ad once per ads id and position, tracked both in loadedItems and in a tag on the
 * holder's view. The photo count is recomputed on each bind by scanning earlier positions with
 * getItemViewType.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.PhotoConsumptionItemZoomActivity;
import com.norrovia.dhdev.model.photoconsumption.PhotoListData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.PhotoConsumptionViewType;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.viewholder.BannerAdViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PhotoListData> photoListData;
    private Context mContext;
    /**
     * The album total shown after the divide sign; calculateTotalSize returns this value.
     */
    private int mTotalImageCounts;
    /**
     * Reset to 1 and rebuilt at the start of every photo bind, so no value carries across rows.
     */
    private int imageCounter = 1;
    /**
     * Keys made of ads id plus position that have been loaded. In this class entries are only
     * added, never removed.
     */
    private Set<String> loadedItems = new HashSet<>();


    /**
     * Package-private; the album holder in PhotoConsumptionAdapter creates one on each album bind.
     */
    PhotoAlbumListAdapter(Context context, List<PhotoListData> listData, int totalImagesCount) {
        this.mContext = context;
        this.photoListData = listData;
        this.mTotalImageCounts = totalImagesCount;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Only the banner value gets the ad layout; every other value gets the photo row layout.
        if (viewType == PhotoConsumptionViewType.AD_BANNER.getValue()) {
            View view = layoutInflater.inflate(R.layout.layout_banner_ad, viewGroup, false);
            return new BannerAdViewHolder(view);
        }
        View view = layoutInflater.inflate(R.layout.recyclerview_photoconsumption_album_itemlist, viewGroup, false);
        return new PhotoAlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        int viewType = viewHolder.getItemViewType();

        // The entry is read before branching. The banner path tolerates null, but the photo path
        // and getItemViewType call methods on it directly, so photo entries must be non-null.
        final PhotoListData photoListData = this.photoListData.get(position);
        if (viewType == PhotoConsumptionViewType.AD_BANNER.getValue()) {
            configureBannerAd(viewHolder, photoListData, position);
        } else {
            configureAlbumList(viewHolder, photoListData, position);
        }
    }

    private void configureBannerAd(RecyclerView.ViewHolder viewHolder, final PhotoListData photoListData, int position) {
        BannerAdViewHolder bannerAdViewHolder = (BannerAdViewHolder) viewHolder;
        if (photoListData != null && !TextUtils.isEmpty(photoListData.getAdsId())) {
            // For example, ads id "abc" at position 4 gives the key "abc4". A later bind of that
            // slot onto the holder that already shows it skips loadAd.
            String id = photoListData.getAdsId() + position;
            // The tag check matters because holders are recycled. A key seen before but now bound
            // to a different holder loads the ad again into that holder.
            if (!loadedItems.contains(id) || !id.equals(bannerAdViewHolder.itemView.getTag(R.string.tag_nid))) {
                bannerAdViewHolder.loadAd(mContext, photoListData.getAdsId());
                loadedItems.add(id);
                bannerAdViewHolder.itemView.setTag(R.string.tag_nid, id);
            }
        }
    }

    private void configureAlbumList(RecyclerView.ViewHolder viewHolder, final PhotoListData photoListData, final int position) {

        int totalSize = calculateTotalSize();

        final PhotoAlbumViewHolder photoAlbumViewHolder = (PhotoAlbumViewHolder) viewHolder;

        // The text is counter, divide sign, total. The counter comes from imageCounter, which
        // is recounted from the photo rows up to this position on every bind.
        imageCounter = 1;
        // For example, with a photo at 0, a banner at 1 and a photo at 2, binding position 2 finds
        // one photo before it and gives 2. With a total of 10 the text reads 2, the divide sign,
        // then 10. Each bind makes one getItemViewType call per earlier row.
        for (int i = 0; i < position; i++) {
            if (getItemViewType(i) != PhotoConsumptionViewType.AD_BANNER.getValue()) {
                imageCounter++;
            }
        }
        photoAlbumViewHolder.photoCount.setText(imageCounter + this.mContext.getResources().getString(R.string.divide_sign) + totalSize);

        if (!TextUtils.isEmpty(photoListData.getCaption())) {
            photoAlbumViewHolder.photoCaption.setText(photoListData.getCaption());
        } else {
            photoAlbumViewHolder.photoCaption.setText("");
        }

        // With an empty image field, no load is requested for this bind.
        if (!TextUtils.isEmpty(photoListData.getFieldImage())) {
            ImageLoaderUtils.getInstance().consumptionImage(mContext, photoListData.getFieldImage().trim(), photoAlbumViewHolder.albumPhoto);
        }

        photoAlbumViewHolder.albumPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(photoListData.getFieldOriginalImage())) {
                    Intent intent = new Intent(mContext, PhotoConsumptionItemZoomActivity.class);
                    intent.putExtra("KEY_IMAGE_URL", photoListData.getFieldOriginalImage().trim());
                    // The full list, banner entries included, is sent with the adapter position,
                    // so the index counts banner rows too. The cast needs the list passed in to be
                    // an ArrayList.
                    intent.putParcelableArrayListExtra("photo_array", (ArrayList<PhotoListData>) PhotoAlbumListAdapter.this.photoListData);
                    intent.putExtra("photo_position", position);
                    mContext.startActivity(intent);
                }
            }
        });

        photoAlbumViewHolder.sharePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing path shows a retry message instead of opening the share sheet.
                if (!TextUtils.isEmpty(photoListData.getPath())) {
                    Utils.openCustomShareIntentAlbum(mContext, photoListData.getPath());
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                }
            }
        });

        imageCounter++;

    }


    private int calculateTotalSize() {
        int totalSize;
        // For example, 12 entries and a total of 10 give nextAlbumMsg 2 and a result of 12 minus
        // 2, which is 10. The subtraction always gives back mTotalImageCounts.
        int nextAlbumMsg = photoListData.size() - mTotalImageCounts;
        totalSize = photoListData.size() - nextAlbumMsg;
        return totalSize;
    }

    @Override
    public int getItemCount() {
        return photoListData.size();
    }


    @Override
    public int getItemViewType(int position) {
        PhotoListData data = photoListData.get(position);

        // The match ignores case. Empty or unmatched strings fall through to the photo type.
        if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase(PhotoConsumptionViewType.AD_BANNER.getType())) {
            return PhotoConsumptionViewType.AD_BANNER.getValue();
        }

        return PhotoConsumptionViewType.ALBUM.getValue();
    }


    public class PhotoAlbumViewHolder extends RecyclerView.ViewHolder {

        TextView photoCaption, photoCount;
        ImageView albumPhoto, sharePhoto;
        RelativeLayout photoAlbumLayout;

        public PhotoAlbumViewHolder(View itemView) {
            super(itemView);

            photoCaption = itemView.findViewById(R.id.photoCaption);
            albumPhoto = itemView.findViewById(R.id.albumPhoto);
            photoCount = itemView.findViewById(R.id.photoCount);
            photoAlbumLayout = itemView.findViewById(R.id.photoAlbum_layout);
            sharePhoto = itemView.findViewById(R.id.sharePhoto);

        }
    }

}
