/*
 * Shows the categories not yet chosen, each with a checkbox. Ticking a box hands the item to the
 * CategorySelectedListener only while a listener is set and the selected list, read at the moment
 * of the tap, holds fewer than ten items. Any other change leaves the box unticked.
 * setCategoryChosenList only swaps the reference, so the caller must refresh the view.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.managehomepage.CategoryItem;
import com.norrovia.dhdev.utils.CategorySelectedListener;

import java.util.List;

public class ManageHomeUnselectCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryItem> mCategoryChosenList;
    private CategorySelectedListener mCategorySelectedListener;
    /**
     * Held by reference and read only for its size, so changes made to this list after
     * construction still count toward the limit of ten.
     */
    private List<CategoryItem> mSelectedCategoryList;

    public ManageHomeUnselectCategoryAdapter(Context context, List<CategoryItem> chosenCategoryItemList, List<CategoryItem> mSelectedCategoryList) {
        this.mCategoryChosenList = chosenCategoryItemList;
        this.mSelectedCategoryList = mSelectedCategoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View unChosenView = inflater.inflate(R.layout.item_list_unchosen_manage_homepage, parent, false);
        return new UnChosenCategoryViewHolder(unChosenView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so a recycled holder keeps what it last showed.
        CategoryItem categoryItem = mCategoryChosenList.get(position);
        UnChosenCategoryViewHolder viewHolder = (UnChosenCategoryViewHolder) holder;
        if (null != categoryItem) {
            viewHolder.appItemText.setText(categoryItem.getCategory());
            // Clearing the listener before setChecked keeps a recycled holder from reporting the
            // restored state to the previous item's listener.
            viewHolder.checkBoxCategory.setOnCheckedChangeListener(null);
            viewHolder.checkBoxCategory.setChecked(categoryItem.getMendate());
            // The separator is hidden only on the last row and shown on every other row.
            if (mCategoryChosenList.size() - 1 == position) {
                viewHolder.parentSeprator.setVisibility(View.GONE);
            } else {
                viewHolder.parentSeprator.setVisibility(View.VISIBLE);
            }
            viewHolder.checkBoxCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // With nine selected a tick is passed on; with ten it is undone. A null
                    // listener or a null selected list also leads to the tick being undone.
                    if (isChecked && mCategorySelectedListener != null && mSelectedCategoryList != null && mSelectedCategoryList.size() < 10) {
                        mCategorySelectedListener.categoryClicked(isChecked, categoryItem);

                    } else {
                        // An untick also lands here, and setChecked(false) on a box that is
                        // already off fires nothing, so the callback does not loop. When a tick is
                        // refused, this call fires the callback once more with isChecked false,
                        // which ends the same way.
                        viewHolder.checkBoxCategory.setChecked(false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryChosenList.size();
    }

    public void setCategorySelectedListener(CategorySelectedListener categorySelectedListener) {
        mCategorySelectedListener = categorySelectedListener;
    }


    public void setCategoryChosenList(List<CategoryItem> categoryChosenList) {
        mCategoryChosenList = categoryChosenList;
    }

    public class UnChosenCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView appItemText;
        View parentSeprator;
        CheckBox checkBoxCategory;

        private UnChosenCategoryViewHolder(View itemView) {
            super(itemView);
            this.appItemText = itemView.findViewById(R.id.category_name);
            this.parentSeprator = itemView.findViewById(R.id.unchosen_category_seprator);
            this.checkBoxCategory = itemView.findViewById(R.id.checkbox_unchosen_category);
        }
    }

}
