/*
 * Callback interface that receives a changed feedback rating as an int.
 */
package com.norrovia.dhdev.listener;

public interface OnFeedbackRatingChangeListener {
    public void onRatingChange(int rating);
}
