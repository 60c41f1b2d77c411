package com.norrovia.dhdev.customview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.listener.ManageHomescreenTouchHelperAdapter;
import com.norrovia.dhdev.listener.TouchHelperViewHolder;

/**
 * Drag-to-reorder for a vertical list. Drags are started by the caller through
 * ItemTouchHelper.startDrag, not by a long press, and rows cannot be swiped away. Each move is
 * passed to the adapter, and rows that implement TouchHelperViewHolder are told when they are
 * picked up and released.
 */
public class TouchHelperCallback extends ItemTouchHelper.Callback {

    private final ManageHomescreenTouchHelperAdapter mAdapter;

    public TouchHelperCallback(ManageHomescreenTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is disabled.
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof TouchHelperViewHolder) {
            ((TouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof TouchHelperViewHolder) {
            ((TouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
