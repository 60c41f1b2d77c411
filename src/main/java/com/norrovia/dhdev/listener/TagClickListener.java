/*
 * Callback interface that receives a selected tag's position together with its keyword.
 */
package com.norrovia.dhdev.listener;

public interface TagClickListener {
    public void onGetSelectTag(int position, String keyword);
}
