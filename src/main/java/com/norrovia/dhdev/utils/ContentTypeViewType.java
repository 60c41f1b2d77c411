package com.norrovia.dhdev.utils;

/**
 * Item types, matched ignoring case with an item's "type". LIVE_BLOG is "LIVEBLOG", the same
 * string as HomeNewsViewType.LIVE_BLOG.
 */
public enum ContentTypeViewType {
    ARTICLE("ARTICLE"),
    LIVE_BLOG("LIVEBLOG");

    private String type;

    ContentTypeViewType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
