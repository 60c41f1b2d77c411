package com.norrovia.dhdev.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a gap in px above the first item only, so the list starts below whatever overlays its top.
 */
public class EdgeDecorator extends RecyclerView.ItemDecoration {

    private final int mEdgePadding;

    public EdgeDecorator(int edgePadding) {
        mEdgePadding = edgePadding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mEdgePadding;
        }
    }
}
