/*
 * Lists the options of a sort popup, each row showing the option name, an arrow for "DESC" or
 * "ASC" and a separator line. Tapping a row reports its position and SortType to the registered
 * SortBySelectedListener, if one is set.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.config.SortType;

import java.util.List;

public class SortByFilterAdapter extends RecyclerView.Adapter<SortByFilterAdapter.ViewHolder> {

    /**
     * Public and also settable through the setter; while it is null, taps are ignored.
     */
    public SortBySelectedListener sortBySelectedListener;

    public SortByFilterAdapter(Context mContext, List<SortType> sortbyList) {
        this.sortbyList = sortbyList;
        this.mContext = mContext;
    }

    public interface SortBySelectedListener {
        void onSortBySelected(int position, SortType sortByName);
    }

    private List<SortType> sortbyList;
    private Context mContext;

    public void setSortBySelectedListener(SortBySelectedListener sortBySelectedListener) {
        this.sortBySelectedListener = sortBySelectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_sortby_popup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SortType sortby = sortbyList.get(position);
        if (!TextUtils.isEmpty(sortby.getName())) {
            holder.tvSortByName.setText(sortby.getName());

        }

        // Only the last row gets a white separator, so the list ends without a visible line; with
        // three options, position 2 is white and positions 0 and 1 use the separator color.
        if (position == sortbyList.size() - 1) {
            holder.separator.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.separator.setBackgroundColor(mContext.getResources().getColor(R.color.sortbypopup_separator_color));
        }

        if (!TextUtils.isEmpty(sortby.getType())) {
            // Matched ignoring case; any other type value sets no icon here.
            if (sortby.getType().equalsIgnoreCase("DESC")) {
                holder.ivSortByIC.setImageResource(R.drawable.sort_by_downarrow);
            } else if (sortby.getType().equalsIgnoreCase("ASC")) {
                holder.ivSortByIC.setImageResource(R.drawable.popup_arrow_up);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortBySelectedListener != null) {
                    // Passes the position and item captured when this row was bound.
                    sortBySelectedListener.onSortBySelected(position, sortby);
                }
            }
        });

    }

    /**
     * Static, so the holder keeps no reference to the adapter; it only caches the row's views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout sortbyLayout;
        TextView tvSortByName;
        ImageView ivSortByIC;
        View separator;

        public ViewHolder(View itemView) {
            super(itemView);
            sortbyLayout = itemView.findViewById(R.id.popup_layout);
            tvSortByName = itemView.findViewById(R.id.tv_option_name);
            ivSortByIC = itemView.findViewById(R.id.iv_image_title);
            separator = itemView.findViewById(R.id.view_devider);
        }
    }

    @Override
    public int getItemCount() {
        return sortbyList.size();
    }
}
