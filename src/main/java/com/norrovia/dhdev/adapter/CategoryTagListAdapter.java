/*
 * Shows category tags as chips in a RecyclerView that the user can toggle on and off. Each bind
 * styles a chip as selected or unselected from its item's flag. A tap on the chip flips that flag
 * on the CategoryItem itself, restyles the chip and reports the new state through
 * OnClickedListener. The selection state lives in the items of the list handed in, so whoever
 * holds that list sees the toggles. addItems swaps in a new list and redraws every row.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.TagClickListener;
import com.norrovia.dhdev.model.category.CategoryItem;

import java.util.List;

/**
 * Adapter for category list
 */
public class CategoryTagListAdapter extends RecyclerView.Adapter<CategoryTagListAdapter.TagViewHolder> {
    /**
     * Used to resolve the selected and unselected text colors when a chip is restyled.
     */
    private Context mContext;

    /**
     * Held as given, not copied; toggles write their selection flag straight into these items.
     */
    private List<CategoryItem> mTagItemList;

    private TagClickListener mClickListener;

    /**
     * Must be set through setOnClickedListener before the first tap, because the chip's click
     * handler calls it without a null check.
     */
    private OnClickedListener mCallback;


    /**
     * Constructor for CategoryTagListAdapter
     */
    public CategoryTagListAdapter(Context context, List<CategoryItem> tagItemList) {
        mContext = context;
        mTagItemList = tagItemList;
    }

    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView itself attaches the row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_category_item_tag, parent, false);
        return new TagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder tagViewHolder, final int position) {
        final CategoryItem categoryItem = mTagItemList.get(position);
        tagViewHolder.textViewTag.setText(categoryItem.getCategory());

        // Both branches restyle the chip because holders are reused; a recycled chip would
        // otherwise keep the colors of the item it showed before.
        if (categoryItem.isSelected()) {
            categorySelectable(categoryItem, tagViewHolder);
        } else {
            categoryUnSelectable(categoryItem, tagViewHolder);
        }

        // A new listener is set on each bind, replacing the previous item's listener, and it
        // captures this item so a tap acts on the row bound now.
        tagViewHolder.tagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is read at tap time, so a selected item tapped becomes unselected and
                // the callback gets false; an unselected one gets true.
                if (categoryItem.isSelected()) {
                    categoryUnSelectable(categoryItem, tagViewHolder);
                    mCallback.OnCategoryItemClick(false);
                } else {
                    categorySelectable(categoryItem, tagViewHolder);
                    mCallback.OnCategoryItemClick(true);
                }

            }
        });

    }

    public interface OnClickedListener {
        void OnCategoryItemClick(boolean isSelect);
    }

    /**
     * Sets the callback notified when a category is toggled
     */
    public void setOnClickedListener(OnClickedListener listener) {
        // Replaces any earlier callback; only one listener is kept.
        mCallback = listener;
    }

    /**
     * Applies the selected style to the category and marks it selected
     */
    private void categorySelectable(CategoryItem item, TagViewHolder tagViewHolder) {
        tagViewHolder.tagContainer.setBackgroundResource(R.drawable.select_categoryitem_round);
        tagViewHolder.textViewTag.setTextColor(mContext.getResources().getColor(R.color.selected_category_text_color));
        // Writes the flag into the shared item, so the state survives rebinding and is visible to
        // the list's owner.
        item.setSelected(true);
    }

    private void categoryUnSelectable(CategoryItem item, TagViewHolder tagViewHolder) {
        tagViewHolder.tagContainer.setBackgroundResource(R.drawable.unselect_categoryitem_round);
        tagViewHolder.textViewTag.setTextColor(mContext.getResources().getColor(R.color.unselected_category_text_color));
        // Mirror of categorySelectable: unselected background and color, flag cleared.
        item.setSelected(false);

    }

    @Override
    public int getItemCount() {
        return mTagItemList.size();
    }


    /**
     * Method create for set the category items
     */
    public void addItems(List<CategoryItem> tagItemList) {
        // When no list is held, the new list is not stored and only a refresh happens. Otherwise
        // the held list, unless it is the new list itself, is emptied before it is replaced, which
        // also empties it for any caller that still holds that instance.
        if (mTagItemList != null) {
            // The identity check keeps a list passed in again from being emptied before it is
            // stored.
            if (mTagItemList != tagItemList) {
                mTagItemList.clear();
            }
            mTagItemList = tagItemList;
        }
        // Redraws every row, whatever changed.
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewTag;
        LinearLayout tagContainer;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTag = itemView.findViewById(R.id.text_view_tag);
            tagContainer = itemView.findViewById(R.id.tag_container);
            // Taps on the row view land in the empty onClick below; toggling is handled by the
            // listener on tagContainer set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void setTagClickListener(TagClickListener clickListener) {
        mClickListener = clickListener;
    }
}
