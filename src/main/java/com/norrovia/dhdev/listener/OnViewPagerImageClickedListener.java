/*
 * Callback interface for an image click in a view pager, without arguments.
 */
package com.norrovia.dhdev.listener;

public interface OnViewPagerImageClickedListener {
    public void onImageClicked();
}
