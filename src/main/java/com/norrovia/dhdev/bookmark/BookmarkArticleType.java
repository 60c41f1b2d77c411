/*
 * Lists the bookmark article kinds; each kind's string is used as the name of its subdirectory
 * under the bookmark root.
 */
package com.norrovia.dhdev.bookmark;

public enum BookmarkArticleType {

    NEWS("News"), VIDEO("Video"), PHOTO("Photo"), LIVE("Live");

    private String type;

    BookmarkArticleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
