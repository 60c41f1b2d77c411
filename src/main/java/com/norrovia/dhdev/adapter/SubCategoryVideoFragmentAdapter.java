/*
 * Displays a vertical list of video subcategory rows, each either a top slider backed by a
 * ViewPager or a block holding a nested vertical RecyclerView of videos. getItemViewType maps each
 * row's view-type string to an integer code. onCreateViewHolder inflates the layout matching that
 * code, and onBindViewHolder hands the row's video list to the holder, which builds a fresh child
 * adapter. Binding also records each bound position for getMaxScrolled and notifies a listener
 * when the final row is bound.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.videosubcategory.SubcategoryNodeData;
import com.norrovia.dhdev.model.videosubcategory.VideoData;
import com.norrovia.dhdev.utils.VideoSubCategoryListingViewType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubCategoryVideoFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and read directly by getItemCount, getItemViewType and onBindViewHolder,
     * so it must be non-null before the RecyclerView asks for a count.
     */
    private List<SubcategoryNodeData> mCategoryNewsList;
    /**
     * Collects every position ever bound, across list replacements; only getMaxScrolled reads it.
     */
    private Set<Integer> positionSet = new HashSet<>();
    private Context mContext;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;


    public SubCategoryVideoFragmentAdapter(Context context, List<SubcategoryNodeData> videoDataList) {
        mContext = context;
        mCategoryNewsList = videoDataList;
    }

    /**
     * Only swaps the reference; no change notification is sent from here, and positionSet is not
     * reset.
     */
    public void setVideoList(List<SubcategoryNodeData> pVideoList) {

        mCategoryNewsList = pVideoList;
    }

    @Override
    public int getItemCount() {
        return mCategoryNewsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Codes come from getItemViewType; -1 and any other unmatched code fall through to the
        // unknown layout, so every row still gets a holder.
        if (viewType == VideoSubCategoryListingViewType.TOP_VIDEO_CATEGORY.getValue()) {

            view = inflater.inflate(R.layout.child_video_type_top_video_subcategory, parent, false);
            viewHolder = new TopVideoCategoryViewHolder(view);
        } else if (viewType == VideoSubCategoryListingViewType.Video_SubCategory_Block.getValue()) {

            view = inflater.inflate(R.layout.child_video_type_video_subcategory, parent, false);
            viewHolder = new CategoryVideoViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.unknown_view_type, parent, false);
            viewHolder = new UnknownViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recorded before the type check, so getMaxScrolled also counts rows of unknown type.
        positionSet.add(position);
        int viewType = holder.getItemViewType();
        SubcategoryNodeData model = mCategoryNewsList.get(position);

        // Unknown rows get no further binding; the casts in the configure methods rely on the view
        // type matching the holder class created for it.
        if (viewType == VideoSubCategoryListingViewType.TOP_VIDEO_CATEGORY.getValue()) {
            configureTopVideoCategory(holder, model);
        } else if (viewType == VideoSubCategoryListingViewType.Video_SubCategory_Block.getValue()) {
            configureCategoryVideo(holder, model, position);
        }

        // Fires each time the final row is bound, including rebinds after scrolling away and back.
        // For example, with 10 rows it runs whenever position 9 binds, since 9 + 1 == 10, so
        // listeners can receive repeat calls.
        if (position + 1 == mCategoryNewsList.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
    }


    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {

        mOnLastItemVisibleListener = listener;
    }


    private void configureCategoryVideo(@NonNull RecyclerView.ViewHolder holder, SubcategoryNodeData pNodeData, int position) {
        CategoryVideoViewHolder categoryVideoViewHolder = (CategoryVideoViewHolder) holder;

        // A null or empty data list skips setAdapter and clears any nested adapter left from a previous row.
        if (pNodeData.getData() != null && pNodeData.getData().size() > 0) {
            categoryVideoViewHolder.setAdapter(pNodeData.getData());
        } else {
            categoryVideoViewHolder.adapter = null;
            categoryVideoViewHolder.recyclerView.setAdapter(null);
        }
    }

    private void configureTopVideoCategory(@NonNull RecyclerView.ViewHolder holder, SubcategoryNodeData pNodeData) {
        TopVideoCategoryViewHolder topVideoCategoryViewHolder = (TopVideoCategoryViewHolder) holder;

        // With no slides, the page indicator is hidden and any pager adapter left from a previous
        // row is cleared.
        if (pNodeData.getData() != null && pNodeData.getData().size() > 0) {
            topVideoCategoryViewHolder.setAdapter(pNodeData.getData());
            topVideoCategoryViewHolder.view_pager_indicator.setVisibility(View.VISIBLE);
        } else {
            topVideoCategoryViewHolder.viewPager.setAdapter(null);
            topVideoCategoryViewHolder.view_pager_indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {

        SubcategoryNodeData subcategoryNodeData = mCategoryNewsList.get(position);
        // Matching ignores case, and a null or empty view type returns -1. For example, a type
        // string that differs from TOP_VIDEO_CATEGORY's news type only in letter case still gets
        // the slider layout.
        if (!TextUtils.isEmpty(subcategoryNodeData.getViewType()) && subcategoryNodeData.getViewType().equalsIgnoreCase(VideoSubCategoryListingViewType.TOP_VIDEO_CATEGORY.getNewsType())) {
            return VideoSubCategoryListingViewType.TOP_VIDEO_CATEGORY.getValue();
        } else if (!TextUtils.isEmpty(subcategoryNodeData.getViewType()) && subcategoryNodeData.getViewType().equalsIgnoreCase(VideoSubCategoryListingViewType.Video_SubCategory_Block.getNewsType())) {
            return VideoSubCategoryListingViewType.Video_SubCategory_Block.getValue();
        } else {
            return -1;
        }
    }

    /**
     * Returns the highest position bound so far. For example, after binding 0, 1, 2 and 5 it
     * returns 5; with nothing bound it returns 0.
     */
    public int getMaxScrolled() {

        if (positionSet != null && positionSet.size() > 0) {

            return Collections.max(positionSet);
        }
        return 0;
    }


    /**
     * Holder for the slider row; its adapter field keeps the pager adapter built on the latest
     * bind that had data.
     */
    class TopVideoCategoryViewHolder extends RecyclerView.ViewHolder {


        ViewPager viewPager;

        PageIndicatorView view_pager_indicator;

        TopSliderSubCategoryViewPagerAdapter adapter;

        TopVideoCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            viewPager = itemView.findViewById(R.id.viewPager);
            view_pager_indicator = itemView.findViewById(R.id.view_pager_indicator);
        }

        /**
         * Indicator padding and radius are applied on every bind, then a new pager adapter is
         * built from the given list.
         */
        private void setAdapter(List<VideoData> topVideoList) {
            view_pager_indicator.setPadding(20);
            view_pager_indicator.setRadius(5);

            adapter = new TopSliderSubCategoryViewPagerAdapter(mContext, topVideoList);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Holder for the block row; the vertical layout manager is set once at creation, so rebinding
     * only swaps the nested adapter.
     */
    class CategoryVideoViewHolder extends RecyclerView.ViewHolder {


        RecyclerView recyclerView;
        SubCategoryVideoRecyclerViewAdapter adapter;

        CategoryVideoViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        /**
         * Each bind creates a new child adapter instead of updating the old one, so the nested
         * list always shows exactly videoDataList.
         */
        private void setAdapter(List<VideoData> videoDataList) {
            adapter = new SubCategoryVideoRecyclerViewAdapter(mContext, videoDataList);
            recyclerView.setAdapter(adapter);
        }

    }

}
