/*
 * Gson model for one video entry: strings for the ids, title, category, image, path, video id and
 * type, authoring time and stamp, and duration, plus a list of tag strings. Each field takes the
 * JSON key in its @SerializedName, and absent keys leave nulls.
 */
package com.norrovia.dhdev.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoItem {
    @SerializedName("authored_on")
    @Expose
    private String authoredOn;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @SerializedName("video_type")
    @Expose
    private String videoType;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @SerializedName("video_id")
    @Expose
    private String videoId;

    public String getFieldCategories() {
        return fieldCategories;
    }

    public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
    }

    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @SerializedName("path")
    @Expose
    private String path;

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("nid")
    @Expose
    private String nid;

    public String getOldNid() {
        return oldNid;
    }

    public void setOldNid(String oldNid) {
        this.oldNid = oldNid;
    }

    @SerializedName("old_nid")
    @Expose
    private String oldNid;
    /**
     * authored_on_stamp is kept as the raw string from the response, apart from authored_on;
     * neither is parsed into a date here.
     */
    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;
    /**
     * Only the duration key is mapped; Gson skips a field_duration key in the response, unlike
     * SearchNewsItem, which keeps both.
     */
    @SerializedName("duration")
    @Expose
    private String duration;


    public List<String> getTagsList() {
        return tagsList;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    /**
     * Filled from the JSON tags array; null when the key is absent, so check before iterating.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tagsList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
