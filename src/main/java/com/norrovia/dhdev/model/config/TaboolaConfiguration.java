/*
 * Holds ad-widget settings read from a JSON config. Gson fills each private field from the key
 * named in its @SerializedName, and the getters and setters only read and replace those fields,
 * with no checks or defaults. A generic set (publisher ID, target type, page type, placement,
 * mode, page URL) sits beside page type and placement pairs for home, category, photo and video
 * screens. Any key missing from the JSON leaves its field null, the enable flag included.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets a parsed instance go through Java serialization; every field is a String or
 * Boolean, and both are serializable themselves.
 */
public class TaboolaConfiguration implements Serializable{

    /**
     * Gson matches these keys exactly and case-sensitively, so the JSON must use these spellings;
     * the enable key further down uses a different casing from the rest.
     */
    @SerializedName("TABOOLA_Publisher_ID")
    @Expose
    private String publisher_ID;

    @SerializedName("TABOOLA_TARGET_TYPE")
    @Expose
    private String target_type;

    @SerializedName("TABOOLA_PAGE_TYPE")
    @Expose
    private String page_type;
    @SerializedName("TABOOLA_PLACEMENT")
    @Expose
    private String placement;

    @SerializedName("TABOOLA_MODE")
    @Expose
    private String mode;

    @SerializedName("TABOOLA_PAGE_URL")
    @Expose
    private String page_url;

    /**
     * A Boolean wrapper rather than boolean, so a missing key gives null, not false; callers that
     * unbox it in a condition must check for null first.
     */
    @SerializedName("Taboola_Enable")
    @Expose
    private Boolean isTaboolaEnable;

    /**
     * The _home, _category, _photo and _video fields repeat the generic page_type and placement
     * pair once per screen; nothing in this class falls back to the generic pair when one of them
     * is null.
     */
    @SerializedName("TABOOLA_PAGE_TYPE_HOME")
    @Expose
    private String page_type_home;

    @SerializedName("TABOOLA_PLACEMENT_HOME")
    @Expose
    private String placement_home;

    @SerializedName("TABOOLA_PAGE_TYPE_CATEGORY")
    @Expose
    private String page_type_category;

    @SerializedName("TABOOLA_PLACEMENT_CATEGORY")
    @Expose
    private String placement_category;

    @SerializedName("TABOOLA_PAGE_TYPE_PHOTO")
    @Expose
    private String page_type_photo;


    @SerializedName("TABOOLA_PLACEMENT_PHOTO")
    @Expose
    private String placement_photo;

    @SerializedName("TABOOLA_PAGE_TYPE_VIDEO")
    @Expose
    private String page_type_video;

    @SerializedName("TABOOLA_PLACEMENT_VIDEO")
    @Expose
    private String placement_video;


    public String getPublisher_ID() {
        return publisher_ID;
    }

    public void setPublisher_ID(String publisher_ID) {
        this.publisher_ID = publisher_ID;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    /**
     * Returns the wrapper as stored, which is null when the config left out the enable key.
     */
    public Boolean getTaboolaEnable() {
        return isTaboolaEnable;
    }

    public void setTaboolaEnable(Boolean taboolaEnable) {
        isTaboolaEnable = taboolaEnable;
    }

    public String getPage_type_home() {
        return page_type_home;
    }

    public void setPage_type_home(String page_type_home) {
        this.page_type_home = page_type_home;
    }

    public String getPlacement_home() {
        return placement_home;
    }

    public void setPlacement_home(String placement_home) {
        this.placement_home = placement_home;
    }

    public String getPage_type_category() {
        return page_type_category;
    }

    public void setPage_type_category(String page_type_category) {
        this.page_type_category = page_type_category;
    }

    public String getPlacement_category() {
        return placement_category;
    }

    public void setPlacement_category(String placement_category) {
        this.placement_category = placement_category;
    }

    public String getPage_type_photo() {
        return page_type_photo;
    }

    public void setPage_type_photo(String page_type_photo) {
        this.page_type_photo = page_type_photo;
    }

    public String getPlacement_photo() {
        return placement_photo;
    }

    public void setPlacement_photo(String placement_photo) {
        this.placement_photo = placement_photo;
    }

    public String getPage_type_video() {
        return page_type_video;
    }

    public void setPage_type_video(String page_type_video) {
        this.page_type_video = page_type_video;
    }

    public String getPlacement_video() {
        return placement_video;
    }

    public void setPlacement_video(String placement_video) {
        this.placement_video = placement_video;
    }
}
