/*
 * Shows category filter rows, each a name and a checkbox, and writes each change straight back
 * into the CategoryFilterData item's selected flag, so the caller reads the chosen filters from
 * the same list it passed in. Tapping the checkbox or anywhere on the row toggles the selection.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.filter.CategoryFilterData;

import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder> {

    Context mContext;
    /**
     * Held by reference; selection changes are written into these objects, not into a copy.
     */
    List<CategoryFilterData> mCategoryFilterDataList;

    public FilterListAdapter(Context context, List<CategoryFilterData> data) {
        this.mContext = context;
        this.mCategoryFilterDataList = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_news_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CategoryFilterData categoryFilterDataData = mCategoryFilterDataList.get(position);
        if (categoryFilterDataData != null) {
            if (!TextUtils.isEmpty(categoryFilterDataData.getCategory())) {
                holder.filterName.setText(categoryFilterDataData.getCategory());
            } else {
                holder.filterName.setText("");
            }

            // The old listener is removed before setChecked; otherwise restoring a recycled
            // checkbox's state would fire the previous row's listener and write into that row's
            // item.
            holder.checkboxFilter.setOnCheckedChangeListener(null);
            holder.checkboxFilter.setChecked(categoryFilterDataData.isSelected());
            holder.checkboxFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checkbox taps update the item directly.
                    categoryFilterDataData.setSelected(b);
                }
            });

            // Item click listener
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap flips the stored flag; setChecked also fires the listener above,
                    // which writes the same value as the line after it.
                    if (mCategoryFilterDataList.get(position).isSelected()) {
                        holder.checkboxFilter.setChecked(false);
                        categoryFilterDataData.setSelected(false);
                    } else {
                        holder.checkboxFilter.setChecked(true);
                        categoryFilterDataData.setSelected(true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryFilterDataList.size();
    }

    /**
     * Holds the row container, name and checkbox, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        TextView filterName;
        CheckBox checkboxFilter;

        public ViewHolder(View itemView) {
            super(itemView);

            rlMain = itemView.findViewById(R.id.rlMain);
            filterName = itemView.findViewById(R.id.filterName);
            checkboxFilter = itemView.findViewById(R.id.checkboxFilter);
        }
    }
}
