/*
 * Gson target for one playlist entry: five string fields, all read-only and null when their keys
 * are absent.
 */
package com.norrovia.dhdev.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a video page's playlist_video list.
 */
public class PlaylistVideo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    /**
     * Text, not a number, as in NotificationData.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    public String getId() {
        return id;
    }

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This getter name keeps the JSON key's underscore, unlike the other getters; callers use it
     * as it stands, so renaming it means changing them too.
     */
    public String getField_image() {
        return fieldImage;
    }

    public String getDuration() {
        return duration;
    }
}
