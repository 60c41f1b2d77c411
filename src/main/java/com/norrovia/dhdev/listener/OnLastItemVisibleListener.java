/*
 * Callback interface invoked when the last list item becomes visible, without arguments.
 */
package com.norrovia.dhdev.listener;

public interface OnLastItemVisibleListener {
    public void onLastItemVisible();
}
