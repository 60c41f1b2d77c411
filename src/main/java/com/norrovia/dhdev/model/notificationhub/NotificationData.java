/*
 * Gson target for one notification hub entry. Every field is a String, so numeric JSON values
 * arrive as text, and absent keys leave their fields null.
 */
package com.norrovia.dhdev.model.notificationhub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData {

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
     * Kept as raw text; nothing in this class parses or formats it.
     */
    @SerializedName("notification_time")
    @Expose
    private String notificationTime;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    /**
     * Text here, as in the view-all configuration, while StoryItem holds the same key as an
     * Integer.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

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

    public String getNotificationTime() {
        return notificationTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getDuration() {
        return duration;
    }
}
