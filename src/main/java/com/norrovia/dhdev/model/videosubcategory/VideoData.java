/*
 * Gson model for one video entry that carries a direct video URL, an is_video flag and a red-dot
 * flag alongside id, title, image, path, category, duration and authoring fields. Each field takes
 * the JSON key in its @SerializedName; keys the response omits stay null, including both Boolean
 * flags. tags is typed as List<Object>, so its elements keep whatever JSON type they arrive with.
 */
package com.norrovia.dhdev.model.videosubcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoData {

    @SerializedName("field_show_red_dot")
    @Expose
    private Boolean fieldShowRedDot;
    /**
     * Returns the boxed field_show_red_dot value, which is null when absent, so check it before
     * unboxing it in a condition.
     */
    public Boolean isShowRedDot() {
        return fieldShowRedDot;
    }

    public void setFieldShowRedDot(Boolean fieldShowRedDot) {
        this.fieldShowRedDot = fieldShowRedDot;
    }

    /**
     * Filled from field_video_url as a raw string; nothing here checks its format.
     */
    @SerializedName("field_video_url")
    @Expose
    private String fieldVideoUrl;
    /**
     * Boxed like the red-dot flag, so getIsVideo returns null when is_video is missing.
     */
    @SerializedName("is_video")
    @Expose
    private Boolean isVideo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("title")
    @Expose
    private String title;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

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

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    @SerializedName("field_image")
    @Expose
    private String fieldImage;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * authored_on_stamp and authored_on are independent raw strings; nothing here keeps them
     * consistent.
     */
    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @SerializedName("video_id")
    @Expose
    private String videoId;


    @SerializedName("path")
    @Expose
    private String path;


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFieldVideoUrl() {
        return fieldVideoUrl;
    }

    public void setFieldVideoUrl(String fieldVideoUrl) {
        this.fieldVideoUrl = fieldVideoUrl;
    }

    @SerializedName("video_type")
    @Expose
    private String videoType;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;

    public String getFieldCategories() {
        return fieldCategories;
    }

    public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    @SerializedName("authored_on")
    @Expose
    private String authoredOn;

    /**
     * With List<Object>, Gson turns JSON strings into String, numbers into Double and objects into
     * maps, so callers must check each element's type before casting.
     */
    public List<Object> getTags() {
        return tags;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    /**
     * An explicit null matches the default; an absent tags key leaves the list null, not empty.
     */
    @SerializedName("tags")
    @Expose
    private List<Object> tags = null;

    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }

}
