/*
 * Two article kinds for offline caching, each carrying the label string that getType returns.
 */
package com.norrovia.dhdev.utils;

public enum OfflineCacheArticleType {
    NEWS("News"),
    LIVE("Live");

    private String type;

    OfflineCacheArticleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
