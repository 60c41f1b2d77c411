package com.norrovia.dhdev.utils;

/**
 * Bottom tabs. Each type string equals the constant's name and is matched, ignoring case, with the
 * config's bottom_navigation[].type.
 */
public enum BottomNavigationViewType {
    ALL_NEWS("ALL_NEWS"),
    MY_NEWS("MY_NEWS"),
    NEWS_SHOTS("NEWS_SHOTS"),
    MENU("MENU");

    private String type;

    BottomNavigationViewType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
