/*
 * Gson target for a video consumption response: one object carrying the item's own metadata
 * (title, body, image, path, ids, author, times, tags, video id and type), a success flag, a data
 * list of VideoData entries and a playlist_video list of PlaylistVideo entries. Each field is
 * filled from the JSON key in its @SerializedName, and keys the response omits leave fields null.
 * toString serializes the whole object back into JSON.
 */
package com.norrovia.dhdev.model.video;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoConsumptionResponseModel {

    @SerializedName("body")
    @Expose
    private String body;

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
     * Entries of the playlist_video array, each parsed into a PlaylistVideo; null, not empty, when
     * the key is absent.
     */
    @SerializedName("playlist_video")
    @Expose
    private List<PlaylistVideo> playlistVideoList;

    public List<VideoData> getVideoDataList() {
        return videoDataList;
    }

    public void setVideoDataList(List<VideoData> videoDataList) {
        this.videoDataList = videoDataList;
    }

    /**
     * Bound to the JSON key data, not to a key named after the field.
     */
    @SerializedName("data")
    @Expose
    private List<VideoData> videoDataList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("title")
    @Expose
    private String title;

    public String getFieldCategories() {
        return fieldCategories;
    }

    public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
    }

    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    @SerializedName("field_image")
    @Expose

    private String fieldImage;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    @SerializedName("path")
    @Expose
    private String path;

    @SerializedName("nid")
    @Expose
    private String nid;

    @SerializedName("old_nid")
    @Expose
    private String oldNid;

    /**
     * Kept as the raw read_time string; no number or unit parsing happens here.
     */
    @SerializedName("read_time")
    @Expose
    private String readTime;

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    @SerializedName("field_video_thumbnail")
    @Expose
    private String fieldVideoThumbnail;

    public String getFieldVideoThumbnail() {
        return fieldVideoThumbnail;
    }

    public void setFieldVideoThumbnail(String fieldVideoThumbnail) {
        this.fieldVideoThumbnail = fieldVideoThumbnail;
    }

    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @SerializedName("author")
    @Expose
    private String author;

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    @SerializedName("authored_on")
    @Expose

    private String authoredOn;

    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }


    /**
     * Boxed, so a missing success key stays null and can be told apart from an explicit false;
     * check for null before unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * The cast relies on the list being an ArrayList, the List type Gson creates when parsing; a
     * null tags field passes through the cast as null.
     */
    public ArrayList<String> getTags() {
        return (ArrayList<String>) tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Starting at null matches the default, so an absent tags key leaves the list null after
     * parsing.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;

    public List<PlaylistVideo> getPlaylistVideoList() {
        return playlistVideoList;
    }

    public void setPlaylistVideoList(List<PlaylistVideo> playlistVideoList) {
        this.playlistVideoList = playlistVideoList;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Package-private rather than private, so classes in this package can reach it without the
     * accessors; Gson maps it all the same.
     */
    @Expose
    @SerializedName("video_id")
    String videoId;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Expose
    @SerializedName("video_type")
    String videoType;

    @Override
    public String toString() {
        // A default Gson ignores @Expose and omits null fields, so keys missing from the parsed
        // response are missing here too; a new Gson is built on every call and the nested lists
        // are serialized in full.
        Gson gson1 = new Gson();
        String json1 = gson1.toJson(this);  // serializes target to Json
        return json1;
    }

}
