/*
 * Search result kinds for news, video, photo and podcast; each constant holds a string equal to
 * its name and an int from 0 to 3 in declaration order.
 */
package com.norrovia.dhdev.utils;

public enum  SearchResultViewType {

    NEWS("NEWS", 0),
    VIDEO("VIDEO", 1),
    PHOTO("PHOTO", 2),
    PODCAST("PODCAST", 3);

    private String type;

    private int value;

    private SearchResultViewType(String type, int value) {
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
