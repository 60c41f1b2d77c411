/*
 * Two block types, each pairing a type string equal to its constant name with an int value in
 * declaration order, 0 then 1.
 */
package com.norrovia.dhdev.utils;

public enum VideoSubCategoryListingViewType {

    TOP_VIDEO_CATEGORY("TOP_VIDEO_CATEGORY", 0),

    Video_SubCategory_Block("Video_SubCategory_Block", 1);
    private String type;

    private int value;

    private VideoSubCategoryListingViewType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Unlike the other view-type enums, this getter is named getNewsType rather than getType.
     */
    public String getNewsType() {
        return type;
    }

    public int getValue() {
        return value;
    }

}
