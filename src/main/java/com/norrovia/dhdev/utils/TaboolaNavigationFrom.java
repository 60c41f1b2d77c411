package com.norrovia.dhdev.utils;

/**
 * The screen a Taboola block is shown on. The strings stay inside the app; each equals the
 * constant's name.
 */
public enum TaboolaNavigationFrom {
    HOME("HOME"),
    CATEGORY("CATEGORY"),
    PHOTO("PHOTO"),
    VIDEO("VIDEO"),
    ARTICLE("ARTICLE");

    private String type;

    TaboolaNavigationFrom(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
