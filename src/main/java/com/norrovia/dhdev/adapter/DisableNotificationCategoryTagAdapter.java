package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.TagClickListener;
import com.norrovia.dhdev.model.category.CategoryItem;

import java.util.List;

/**
 * Adapter for setting tags list to {@link RecyclerView}
 */
public class DisableNotificationCategoryTagAdapter extends RecyclerView.Adapter<DisableNotificationCategoryTagAdapter.TagViewHolder> {

    /**
     * Held by reference. Each row's selected state lives on its CategoryItem, not in the adapter.
     */
    private List<CategoryItem> mTagItemList;
    private TagClickListener mClickListener;
    private Context mContext;

    public interface OnClickedListener {
        void OnCategoryItemClick(boolean selected);
    }

    /**
     * Public constructor to initialize fields
     *
     * @param tagItemList tag item list
     */
    public DisableNotificationCategoryTagAdapter(Context context, List<CategoryItem> tagItemList) {
        mContext = context;
        this.mTagItemList = tagItemList;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        // Binding writes isSelected back with the value it just read, so binding alone never
        // changes an item's selection.
        final CategoryItem tagItem = mTagItemList.get(position);
        holder.textViewTag.setText(tagItem.getCategory());
        if (tagItem.isSelected()){
            categorySelectable(tagItem, holder);
        } else {
            categoryUnSelectable(tagItem, holder);
        }
    }

    /**
     * Applies the selected background and text colour, then marks the item selected.
     */
    private void categorySelectable(CategoryItem tagItem, TagViewHolder holder) {
        holder.tagContainer.setBackgroundResource(R.drawable.selected_disable_notification_category);
        holder.textViewTag.setTextColor(mContext.getResources().getColor(R.color.selected_disable_notification_category));
        tagItem.setSelected(true);
    }

    /**
     * Applies the unselected background and text colour, then marks the item unselected.
     */
    private void categoryUnSelectable(CategoryItem tagItem, TagViewHolder holder) {
        holder.tagContainer.setBackgroundResource(R.drawable.unselected_disable_notification_category);
        holder.textViewTag.setTextColor(mContext.getResources().getColor(R.color.unselected_disable_notification_category));
        tagItem.setSelected(false);
    }

    @Override
    public int getItemCount() {
        return mTagItemList.size();
    }

    /**
     * The previous list, if it is not the new one, is cleared in place before the new one replaces
     * it. Any other holder of that old list sees it empty afterwards.
     */
    public void addItems(List<CategoryItem> tagItemList) {
        if (null != mTagItemList) {
            if (mTagItemList != tagItemList) {
                mTagItemList.clear();
            }
            this.mTagItemList = tagItemList;
        }
        notifyDataSetChanged();
    }

    /**
     * Set mClickListener for tag item
     *
     * @param clickListener mClickListener to set
     */
    public void setTagClickListener(final TagClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setOnClickedListener(CategoryTagListAdapter.OnClickedListener onClickedListener) {
        // The listener is not used by this adapter
    }

    /**
     * inner class to hold a reference of each item of RecyclerView
     */
    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textViewTag;
        LinearLayout tagContainer;

        /**
         * Public constructor to initialize fields
         *
         * @param itemView holds the reference of tag view from xml
         */
        TagViewHolder(View itemView) {
            super(itemView);
            textViewTag = itemView.findViewById(R.id.text_view_tag);
            tagContainer = itemView.findViewById(R.id.tag_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
