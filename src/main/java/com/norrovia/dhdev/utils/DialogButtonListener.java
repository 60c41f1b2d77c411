package com.norrovia.dhdev.utils;

/**
 * Callbacks for a dialog's neutral, negative and positive button clicks.
 */
public interface DialogButtonListener {
    void onNeutralButtonClick();
    void onNegativeButtonClick();
    void onPositiveButtonClick();
}
