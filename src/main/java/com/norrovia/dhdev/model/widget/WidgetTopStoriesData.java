package com.norrovia.dhdev.model.widget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One widget story. Serializable because it is passed in an Intent extra.
 */
public class WidgetTopStoriesData implements Serializable {

    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    /**
     * Boxed, null when the key is absent; callers null-check it.
     */
    @SerializedName("field_show_red_dot")
    @Expose
    private Boolean fieldShowRedDot;

    public String getNid() {
        return nid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFieldImage() {
        return fieldImage;
    }

    public Boolean isShowRedDot() {
        return fieldShowRedDot;
    }
}
