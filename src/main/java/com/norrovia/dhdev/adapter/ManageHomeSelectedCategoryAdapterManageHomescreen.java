/*
 * Shows the chosen home-screen categories, one row each with a name, a checkbox and a reorder
 * handle. Unchecking a row hands the item to the CategorySelectedListener only while more than
 * five rows remain; otherwise the box is forced back on. Pressing the handle asks the
 * ManageHomescreenDragListener to start a drag. The drag helper then calls onItemMove, which
 * reorders the shared list in place and reports the move to both the RecyclerView and the
 * ManageHomescreenUpdateCategoryListener. The holder's onItemSelected and onItemClear tint and
 * reset the row during that drag.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.ManageHomescreenDragListener;
import com.norrovia.dhdev.listener.ManageHomescreenTouchHelperAdapter;
import com.norrovia.dhdev.listener.ManageHomescreenUpdateCategoryListener;
import com.norrovia.dhdev.listener.TouchHelperViewHolder;
import com.norrovia.dhdev.model.managehomepage.CategoryItem;
import com.norrovia.dhdev.utils.CategorySelectedListener;

import java.util.List;

import sdk.utils.wd.toast.ToastUtility;

public class ManageHomeSelectedCategoryAdapterManageHomescreen extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ManageHomescreenTouchHelperAdapter {

    /**
     * Backing list, reordered in place by onItemMove, so the caller that passed this same list
     * object sees the new order.
     */
    private List<CategoryItem> mCategoryChosenList;
    private Context mContext;
    private CategorySelectedListener mCategorySelectedListener;
    private final ManageHomescreenDragListener mDragStartListener;
    private ManageHomescreenUpdateCategoryListener mUpdateCategoryListner;


    public void setCategorySelectedListener(CategorySelectedListener mCategorySelectedListener) {
        this.mCategorySelectedListener = mCategorySelectedListener;
    }

    /**
     * Only the reference is swapped and no notify call is made, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void setCategoryChosenList(List<CategoryItem> mCategoryChosenList) {
        this.mCategoryChosenList = mCategoryChosenList;
    }

    public ManageHomeSelectedCategoryAdapterManageHomescreen(Context context, List<CategoryItem> categoryChosenList, ManageHomescreenDragListener dragStartListener, ManageHomescreenUpdateCategoryListener requestUpdateCategoryListner) {
        mContext = context;
        mCategoryChosenList = categoryChosenList;
        mDragStartListener = dragStartListener;
        mUpdateCategoryListner = requestUpdateCategoryListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View chosenView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_list_chosen_manage_homepage, parent, false);
        return new ChosenCategoryViewHolder(chosenView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled holder keeps the previous row's name, checkbox
        // state and listeners.
        CategoryItem item = mCategoryChosenList.get(position);
        if (item != null) {
            ChosenCategoryViewHolder viewHolder = (ChosenCategoryViewHolder) holder;
            viewHolder.categoryName.setText(mCategoryChosenList.get(position).getCategory());
            // The old listener is removed before setChecked, otherwise restoring the state on a
            // recycled holder would fire the listener of the item it showed before.
            viewHolder.checkBoxCategory.setOnCheckedChangeListener(null);
            viewHolder.checkBoxCategory.setChecked(item.getMendate());
            viewHolder.checkBoxCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // With six rows an uncheck is passed on; with five it is refused. The limit
                    // counts rows, not ticked boxes, and a null listener also leads to a refusal.
                    if (!isChecked && mCategorySelectedListener != null && mCategoryChosenList.size() > 5) {
                        mCategorySelectedListener.categoryClicked(isChecked, item);
                    } else {
                        if (!isChecked) {
                            ToastUtility.showToast(mContext, mContext.getString(R.string.select_at_least_5_categories));
                        }
                        // Re-checking fires this listener again with isChecked true, which lands
                        // here without a toast; the second setChecked(true) changes nothing, so
                        // the calls stop there.
                        viewHolder.checkBoxCategory.setChecked(true);
                    }
                }
            });

            // The separator is hidden only on the last row and shown on every other row.
            if (mCategoryChosenList.size() - 1 == position) {
                viewHolder.parentSeprator.setVisibility(View.GONE);
            } else {
                viewHolder.parentSeprator.setVisibility(View.VISIBLE);
            }

            viewHolder
                    .reorderButton
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // The drag starts on the first touch, without a long press; returning
                            // false leaves the event unconsumed.
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                mDragStartListener.onStartDrag(viewHolder);
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryChosenList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The item is taken out first, so a downward move inserts one slot earlier: moving from 1
        // to 3 in A,B,C,D leaves the list as A,C,B,D.
        CategoryItem prev = mCategoryChosenList.remove(fromPosition);
        mCategoryChosenList.add(toPosition > fromPosition ? toPosition - 1 : toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
        // The update listener receives the raw from and to positions, not the adjusted insert
        // index.
        mUpdateCategoryListner.onUpdateList(fromPosition, toPosition);
    }

    private class ChosenCategoryViewHolder extends RecyclerView.ViewHolder implements TouchHelperViewHolder {
        TextView categoryName;
        ImageView reorderButton;
        View parentSeprator;
        RelativeLayout mainLayout;
        CheckBox checkBoxCategory;

        private ChosenCategoryViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
            parentSeprator = itemView.findViewById(R.id.chosen_category_seprator);
            reorderButton = itemView.findViewById(R.id.reorder);
            mainLayout = itemView.findViewById(R.id.item);
            checkBoxCategory = itemView.findViewById(R.id.checkbox_chosen_category);

        }

        @Override
        public void onItemSelected() {
            // Tints the row while the drag helper holds it; onItemClear resets it to colour 0, a
            // transparent background.
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryRipple));

        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
