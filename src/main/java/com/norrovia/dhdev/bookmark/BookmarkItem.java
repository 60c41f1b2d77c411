package com.norrovia.dhdev.bookmark;

import java.io.Serializable;

/**
 * One tab of the bookmark screen. Serializable because it is put in the tab's Bundle.
 */
public class BookmarkItem implements Serializable {

    private String id;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
