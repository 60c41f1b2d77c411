/*
 * Callback interface that receives the query string of a clicked suggestion.
 */
package com.norrovia.dhdev.listener;

public interface OnSugestClickListener {
    public void onClickSugestion(String query);
}
