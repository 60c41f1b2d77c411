/*
 * Gson model for one bottom tab: its type and title, a feed URL relative to the base URL, and two
 * logo URLs.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bottom tab of the config key bottom_navigation.
 */
public class BottomNavigation {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Relative to the config base_url; may contain @@user_id@@.
     */
    @SerializedName("feed_url")
    @Expose
    private String feedUrl;
    @SerializedName("logo_url")
    @Expose
    private String logoUrl;
    @SerializedName("logo_hover_url")
    @Expose
    private String logoHoverUrl;

    /**
     * Returned as the raw string, with no mapping to a fixed set of values.
     */
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Separate from logo_url, so each of the two logos has its own key.
     */
    public String getLogoHoverUrl() {
        return logoHoverUrl;
    }
}
