/*
 * Callback interface for a benefit card click; it passes no data.
 */
package com.norrovia.dhdev.listener;

public interface OnBenefitCardClickListener {
    public void onClicked();
}
