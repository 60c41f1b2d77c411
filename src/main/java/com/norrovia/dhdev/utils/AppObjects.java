/*
 * Holds one OnListingCardClickedListener in a lazily created singleton so any code can set and
 * read the same card-click handler. Creation is not synchronized, and the field keeps its
 * reference until replaced or set to null.
 */
package com.norrovia.dhdev.utils;

import com.norrovia.dhdev.listener.OnListingCardClickedListener;

public class AppObjects {

    private static AppObjects instance;
    private OnListingCardClickedListener onListingCardClickedListener = null;

    public static AppObjects getInstance() {
        if (instance == null) {
            instance = new AppObjects();
        }
        return instance;
    }

    public OnListingCardClickedListener getOnListingCardClickedListener() {
        return onListingCardClickedListener;
    }

    public void setOnListingCardClickedListener(OnListingCardClickedListener onListingCardClickedListener) {
        this.onListingCardClickedListener = onListingCardClickedListener;
    }
}
