/*
 * Callback interface that receives the RecyclerView view holder whose drag should start.
 */
package com.norrovia.dhdev.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ManageHomescreenDragListener {
    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
