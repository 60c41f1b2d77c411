package com.norrovia.dhdev.customview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fallback row that adapters return for a view type they do not know. It holds no views and is
 * never bound.
 */
public class UnknownViewHolder extends RecyclerView.ViewHolder {

    public UnknownViewHolder(View itemView) {
        super(itemView);
    }
}
