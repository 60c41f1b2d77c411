/*
 * Shows a photo sub-category listing. Each CategoryNodeData row becomes either a top slider (a
 * ViewPager of photos) or a vertical block of photos, chosen by the row's view-type string. Rows
 * of any other type get an unknown-type placeholder. getItemViewType maps the string to an int,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder gives the row's photo list
 * to a new inner adapter. Binding the last row calls the optional last-item listener.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.photosubcategory.CategoryNodeData;
import com.norrovia.dhdev.model.photosubcategory.PhotoData;
import com.norrovia.dhdev.utils.PhotosSubCategoryListingViewType;

import java.util.List;

public class SubCategoryPhotoFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CategoryNodeData> mCategoryNewsList;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public SubCategoryPhotoFragmentAdapter(@NonNull Context mContext, @NonNull List<CategoryNodeData> mCategoryNewsList) {
        this.mContext = mContext;
        this.mCategoryNewsList = mCategoryNewsList;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter so the RecyclerView redraws.
     */
    public void setContentDataList(@NonNull List<CategoryNodeData> categoryNewsList) {
        this.mCategoryNewsList = categoryNewsList;

    }

    @Override
    public int getItemCount() {
        return this.mCategoryNewsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The -1 that getItemViewType returns for an unmatched row falls through to the unknown
        // layout.
        if (viewType == PhotosSubCategoryListingViewType.TOP_SLIDER.getValue()) {
            View view = inflater.inflate(R.layout.child_photo_type_top_photo_subcategory,
                    parent, false);
            return new TopPhotoSliderViewHolder(view);
        } else if (viewType == PhotosSubCategoryListingViewType.Photo_SubCategory_Block.getValue()) {
            View view = inflater.inflate(R.layout.child_photo_type_photo_list,
                    parent, false);
            return new CategoryPhotoViewHolder(view);
        }
        View view = inflater.inflate(R.layout.unknown_view_type, parent, false);
        return new UnknownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read from the holder, so a placeholder row matches neither branch and is
        // left unbound. It still counts for the last-item check below.
        int viewType = holder.getItemViewType();

        final CategoryNodeData mCategoryNewsNodeData = mCategoryNewsList.get(position);

        if (viewType == PhotosSubCategoryListingViewType.TOP_SLIDER.getValue()) {
            configureTopPhotoCategory(holder, mCategoryNewsNodeData);
        } else if (viewType == PhotosSubCategoryListingViewType.Photo_SubCategory_Block.getValue()) {
            configureCategoryPhoto(holder, mCategoryNewsNodeData);
        }

        /*If scrolled at last then call this function*/
        if ((position + 1) == mCategoryNewsList.size()) {
            // The listener is optional. With 10 rows, binding position 9 fires it, and it fires
            // again each time that row is bound again.
            if (mOnLastItemVisibleListener != null)
                mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.mOnLastItemVisibleListener = listener;
    }

    private void configureCategoryPhoto(RecyclerView.ViewHolder holder,
                                        final CategoryNodeData mCategoryNewsNodeData) {
        // A block with null or empty data has its inner adapter cleared, so a recycled holder
        // shows no photos from a previous row.
        if (mCategoryNewsNodeData.getData() != null && mCategoryNewsNodeData.getData().size() > 0) {
            ((CategoryPhotoViewHolder) holder).setAdapter(mCategoryNewsNodeData.getData());
        } else {
            ((CategoryPhotoViewHolder) holder).recyclerView.setAdapter(null);
        }
    }

    private void configureTopPhotoCategory(RecyclerView.ViewHolder holder,
                                           final CategoryNodeData mCategoryNewsNodeData) {
        // An empty slider hides its whole root layout rather than clearing its ViewPager adapter.
        if (mCategoryNewsNodeData.getData() != null && mCategoryNewsNodeData.getData().size() > 0) {
            ((TopPhotoSliderViewHolder) holder).rootLayoutTopSlider.setVisibility(View.VISIBLE);
            ((TopPhotoSliderViewHolder) holder).setAdapter(mCategoryNewsNodeData.getData());
        } else {
            ((TopPhotoSliderViewHolder) holder).rootLayoutTopSlider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final CategoryNodeData mCategoryNewsNodeData = mCategoryNewsList.get(position);
        // View-type strings are matched ignoring case. A null or empty view type gives -1.
        if (!TextUtils.isEmpty(mCategoryNewsNodeData.getViewType()) &&
                mCategoryNewsNodeData.getViewType().equalsIgnoreCase(PhotosSubCategoryListingViewType.TOP_SLIDER.getNewsType())) {
            return PhotosSubCategoryListingViewType.TOP_SLIDER.getValue();
        } else if (!TextUtils.isEmpty(mCategoryNewsNodeData.getViewType()) &&
                mCategoryNewsNodeData.getViewType().equalsIgnoreCase(PhotosSubCategoryListingViewType.Photo_SubCategory_Block.getNewsType())) {
            return PhotosSubCategoryListingViewType.Photo_SubCategory_Block.getValue();
        } else {
            return -1;
        }
    }

    /**
     * Turning off clipToPadding together with the right padding lets part of the next page show
     * beside the current one. The padding and page margin come from integer resources and are used
     * as pixel values.
     */
    class TopPhotoSliderViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        TopSubCategoryPhotoSliderAdapter adapter;
        PageIndicatorView view_pager_indicator;
        RelativeLayout rootLayoutTopSlider;

        TopPhotoSliderViewHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            view_pager_indicator = (PageIndicatorView) itemView.findViewById(R.id.view_pager_indicator);
            viewPager.setClipToPadding(false);
            viewPager.setPadding(0, 0, mContext.getResources().getInteger(R.integer.top_slider_right_padding), 0);
            viewPager.setPageMargin(mContext.getResources().getInteger(R.integer.top_slider_page_margin));
            rootLayoutTopSlider = (RelativeLayout) itemView.findViewById(R.id.rootLayoutTopSlider);
        }

        /**
         * A new slider adapter is made on every bind, and the indicator padding and radius are set
         * again each time.
         */
        private void setAdapter(List<PhotoData> data) {
            view_pager_indicator.setPadding(20);
            view_pager_indicator.setRadius(5);
            adapter = new TopSubCategoryPhotoSliderAdapter(mContext, data);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * The vertical layout manager is set once when the holder is created. Each bind only swaps the
     * adapter.
     */
    class CategoryPhotoViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        PhotoListSubCategoryRecyclerViewAdapter adapter;

        CategoryPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayout = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayout);
        }

        private void setAdapter(List<PhotoData> data) {
            adapter = new PhotoListSubCategoryRecyclerViewAdapter(mContext, data);
            recyclerView.setAdapter(adapter);
        }
    }
}
