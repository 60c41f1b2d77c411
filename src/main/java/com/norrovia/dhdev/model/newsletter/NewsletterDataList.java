/*
 * Gson target for one newsletter entry, with eight read-only fields: six strings and two boxed
 * Boolean flags. Each field stays null when its key is absent from the JSON.
 */
package com.norrovia.dhdev.model.newsletter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One newsletter row. title and body may hold HTML.
 */
public class NewsletterDataList {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed, so a missing "signup" key gives null rather than false; unboxing it in a condition
     * would throw.
     */
    @SerializedName("signup")
    @Expose
    private Boolean signup;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("frequency")
    @Expose
    private String frequency;
    /**
     * Also boxed and null when absent; check it before using it in a condition.
     */
    @SerializedName("see_latest_visible")
    @Expose
    private Boolean seeLatestVisible;
    @SerializedName("see_latest_url")
    @Expose
    private String seeLatestUrl;
    /**
     * Kept as a String, so a numeric JSON value is read as its text.
     */
    @SerializedName("list_id")
    @Expose
    private String listId;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Boolean getSignup() {
        return signup;
    }

    public String getBody() {
        return body;
    }

    public String getFrequency() {
        return frequency;
    }

    public Boolean getSeeLatestVisible() {
        return seeLatestVisible;
    }

    public String getSeeLatestUrl() {
        return seeLatestUrl;
    }

    public String getListId() {
        return listId;
    }
}
