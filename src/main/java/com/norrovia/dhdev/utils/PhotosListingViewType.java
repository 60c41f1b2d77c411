/*
 * Fixed list of photo-listing view kinds; each constant pairs a string equal to its name, returned
 * by getNewsType, with an int from 0 to 4 in declaration order.
 */
package com.norrovia.dhdev.utils;

public enum  PhotosListingViewType {

    TOP_SLIDER("TOP_SLIDER", 0),
    CATEGORY("CATEGORY", 1),
    CATEGORY_SLIDER("CATEGORY_SLIDER", 2),
    TRENDING("TRENDING", 3),
    TABOOLA_ADS("TABOOLA_ADS", 4);

    private String type;

    private int value;

    private PhotosListingViewType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getNewsType() {
        return type;
    }

    public int getValue() {
        return value;
    }

}
