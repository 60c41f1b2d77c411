/*
 * Shows category tiles, each with a title and an image. Tapping a tile opens one of three
 * sub-category activities, chosen by the type string given to the constructor. Each launch passes
 * the whole list, the category name and the tapped position, so the target screen can open at that
 * tile. The three launch methods differ only in the activity class they start.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.SubCategoryActivity;
import com.norrovia.dhdev.activity.SubCategoryPhotoActivity;
import com.norrovia.dhdev.activity.SubCategoryVideoActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

public class CategorySliderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String mCategoryName;
    private List<HomePageNodeData> mContentDataList;
    /**
     * "SLIDER_TYPE_PHOTO" opens SubCategoryPhotoActivity and "SLIDER_TYPE_VIDEO" opens
     * SubCategoryVideoActivity, both ignoring case. Any other value, including null or empty,
     * opens SubCategoryActivity. The initial "" is replaced by the constructor.
     */
    private String mType = "";

    public CategorySliderRecyclerViewAdapter(Context context, List<HomePageNodeData> topStoriesList, String categoryName, String type) {
        this.mContentDataList = topStoriesList;
        this.mContext = context;
        this.mCategoryName = categoryName;
        this.mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_slider_recyclerview_item, parent, false);
        return new CategoryItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A null item leaves the holder unchanged and sets no click listener.
        final HomePageNodeData data = mContentDataList.get(position);

        if (data != null) {
            CategoryItemViewHolder categoryItemViewHolder = (CategoryItemViewHolder) holder;

            if (!TextUtils.isEmpty(data.getTitle())) {
                categoryItemViewHolder.categoryTitle.setText(data.getTitle());
            } else {
                categoryItemViewHolder.categoryTitle.setText("");
            }

            // A missing image URL falls back to a placeholder, so a recycled tile never keeps an
            // older picture.
            if (!TextUtils.isEmpty(data.getFieldImage())) {
                ImageLoaderUtils.getInstance().loadCategorySliderImage(mContext, data.getFieldImage(), categoryItemViewHolder.categoryImage);
            } else {
                categoryItemViewHolder.categoryImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
            }


            categoryItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Connectivity is checked at tap time. When offline, a toast is shown and no
                    // activity starts.
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        if (!TextUtils.isEmpty(mType) && mType.equalsIgnoreCase("SLIDER_TYPE_PHOTO")) {
                            launchSubCategoryPhotoActivity(position);
                        } else if (!TextUtils.isEmpty(mType) && mType.equalsIgnoreCase("SLIDER_TYPE_VIDEO")) {
                            launchSubCategoryVideoActivity(position);
                        } else {
                            launchSubCategoryActivity(position);
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The cast to ArrayList requires the list given to the constructor to be an ArrayList, or it
     * throws. A missing category name is sent as "" so the extra is always present, and the
     * position is sent in both branches.
     */
    private void launchSubCategoryActivity(int position) {
        Intent intent = new Intent(mContext, SubCategoryActivity.class);
        intent.putParcelableArrayListExtra("SubCategory_Schema", (ArrayList) mContentDataList);
        if (!TextUtils.isEmpty(mCategoryName)) {
            intent.putExtra("CategoryName", mCategoryName);
            intent.putExtra("CATEGORY_POS", position);
        } else {
            intent.putExtra("CategoryName", "");
            intent.putExtra("CATEGORY_POS", position);
        }
        mContext.startActivity(intent);
    }

    /**
     * Same extras as launchSubCategoryActivity, but opens the video sub-category screen.
     */
    private void launchSubCategoryVideoActivity(int position) {
        Intent intent = new Intent(mContext, SubCategoryVideoActivity.class);
        intent.putParcelableArrayListExtra("SubCategory_Schema", (ArrayList) mContentDataList);
        if (!TextUtils.isEmpty(mCategoryName)) {
            intent.putExtra("CategoryName", mCategoryName);
            intent.putExtra("CATEGORY_POS", position);
        } else {
            intent.putExtra("CategoryName", "");
            intent.putExtra("CATEGORY_POS", position);
        }
        mContext.startActivity(intent);
    }

    /**
     * Same extras as launchSubCategoryActivity, but opens the photo sub-category screen.
     */
    private void launchSubCategoryPhotoActivity(int position) {
        Intent intent = new Intent(mContext, SubCategoryPhotoActivity.class);
        intent.putParcelableArrayListExtra("SubCategory_Schema", (ArrayList) mContentDataList);
        if (!TextUtils.isEmpty(mCategoryName)) {
            intent.putExtra("CategoryName", mCategoryName);
            intent.putExtra("CATEGORY_POS", position);
        } else {
            intent.putExtra("CategoryName", "");
            intent.putExtra("CATEGORY_POS", position);
        }
        mContext.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Caches the tile's image and title views once per inflated row.
     */
    class CategoryItemViewHolder extends RecyclerView.ViewHolder {

        ImageView categoryImage;
        TextView categoryTitle;

        CategoryItemViewHolder(View view) {
            super(view);
            categoryImage = (ImageView) view.findViewById(R.id.categoryImage);
            categoryTitle = (TextView) view.findViewById(R.id.categoryTitle);
        }
    }
}
