/*
 * Maps one search-result entry from JSON through Gson: each @SerializedName ties a field to a
 * response key, so a Java field can be renamed freely but changing the annotation string breaks
 * parsing. Keys missing from the response leave their fields null, including the Boolean flags.
 * Every value stays as the raw string the server sent, with no date or duration parsing.
 */
package com.norrovia.dhdev.model.searchnewsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchNewsItem {
    @SerializedName("authored_on")
    @Expose
    private String authoredOn;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("is_video")
    @Expose
    private Boolean isVideo;
    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("old_nid")
    @Expose
    private String oldNid;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Reads the video_id field declared further down; where a field sits in the class does not
     * affect Gson's mapping.
     */
    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * getVideo/setVideo and getIsVideo/setIsVideo both work on the same isVideo field, so either
     * pair can be used.
     */
    public Boolean getVideo() {
        return isVideo;
    }

    public void setVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

    @SerializedName("video_id")
    @Expose
    private String video_id;

    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }

    /**
     * authored_on and authored_on_stamp are held as two separate strings, and nothing here derives
     * one from the other.
     */
    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;

    public String getField_created() {
        return field_created;
    }

    public void setField_created(String field_created) {
        this.field_created = field_created;
    }

    /**
     * Returns the field_duration key, not duration; the two keys live in separate fields, and
     * getDuration reads the other one.
     */
    public String getField_duration() {
        return field_duration;
    }

    public void setField_duration(String field_duration) {
        this.field_duration = field_duration;
    }

    @SerializedName("field_created")
    @Expose
    private String field_created;

    /**
     * Filled from the duration key, while field_duration maps to its own field below, so a
     * response may set either, both or neither.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("field_show_red_dot")
    @Expose
    private Boolean fieldShowRedDot;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @SerializedName("path")
    @Expose
    private String path;

    /**
     * Gson fills this from the JSON tags array; when the key is missing the list is null rather
     * than empty, so check for null before iterating.
     */
    public List<String> getTagsList() {
        return tagsList;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    @SerializedName("tags")
    @Expose
    private List<String> tagsList;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @SerializedName("field_duration")
    @Expose
    private String field_duration;

    /**
     * Returns the boxed flag, which is null when field_show_red_dot is absent; unboxing it in a
     * condition without a check throws NullPointerException.
     */
    public Boolean isShowRedDot() {
        return fieldShowRedDot;
    }

    public void setFieldShowRedDot(Boolean fieldShowRedDot) {
        this.fieldShowRedDot = fieldShowRedDot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFieldCategories() {
        return fieldCategories;
    }

    public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getOldNid() {
        return oldNid;
    }

    public void setOldNid(String oldNid) {
        this.oldNid = oldNid;
    }

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

}
