package com.norrovia.dhdev.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app-menu row. view_type picks what a tap does; url is a web link, a share link or an
 * e-mail address depending on it.
 */
public class AppItems {

    @SerializedName("item_name")
    @Expose
    private String itemName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("view_type")
    @Expose
    private String viewType;

    public String getItemName() {
        return itemName;
    }

    public String getUrl() {
        return url;
    }

    public String getViewType() {
        return viewType;
    }
}
