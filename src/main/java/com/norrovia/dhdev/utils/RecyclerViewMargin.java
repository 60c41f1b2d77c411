/*
 * Item decoration that adds the same bottom gap, in pixels as Rect offsets are, below every
 * RecyclerView item, including the last one, and leaves the other sides at zero.
 */
package com.norrovia.dhdev.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private int margin;

    /**
     * Constructor of item offset
     */
    public RecyclerViewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = margin;
    }
}
