/*
 * Callback interface that receives the position of a clicked photo item.
 */
package com.norrovia.dhdev.listener;

public interface OnPhotoItemClickedListener {
    public void onItemClicked(int position);
}
