/*
 * Same shape as the photo listing enum: each constant carries a string equal to its name, returned
 * by getNewsType, and an int from 0 to 2 in declaration order.
 */
package com.norrovia.dhdev.utils;

public enum PhotosSubCategoryListingViewType {

    TOP_SLIDER("TOP_SLIDER", 0),
    NEXT_PAGE("NEXT_PAGE", 1),

    Photo_SubCategory_Block("Photo_SubCategory_Block",2);
    private String type;

    private int value;

    private PhotosSubCategoryListingViewType(String type, int value) {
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
