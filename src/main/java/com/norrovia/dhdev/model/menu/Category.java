package com.norrovia.dhdev.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One menu entry. Also the type of the menu's topics and app links, which use only url and
 * view_name.
 */
public class Category {

    @SerializedName("icon_url")
    @Expose
    private String iconUrl;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("view_name")
    @Expose
    private String viewName;
    @SerializedName("view_type")
    @Expose
    private String viewType;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getViewName() {
        return viewName;
    }

    public String getViewType() {
        return viewType;
    }
}
