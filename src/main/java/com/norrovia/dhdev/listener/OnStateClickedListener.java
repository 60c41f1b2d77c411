/*
 * Callback interface that receives the name of the clicked state.
 */
package com.norrovia.dhdev.listener;

public interface OnStateClickedListener {
    public void onStateClicked(String stateName);
}
