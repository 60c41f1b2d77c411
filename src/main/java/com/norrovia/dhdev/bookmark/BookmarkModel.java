package com.norrovia.dhdev.bookmark;

import java.util.List;

/**
 * One row of a bookmark list, filled by BookmarkUtils from a saved article, photo album or video
 * file. It is not saved itself.
 */
public class BookmarkModel {

    private String id;
    private String title;
    private String category;
    private String dateTime;
    private String image;
    private String path;
    private String duration;
    private String videoId;
    private String videoType;
    private long pubdate;
    private String responseStr;
    /**
     * Read when sharing, but nothing fills them, so they stay null.
     */
    private List<String> tagsList;
    private String authored_on_stamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The item's node id, which is the same value as getId().
     */
    public String getnId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setPubdate(long pubdate) {
        this.pubdate = pubdate;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    public List<String> getTagsList() {
        return tagsList;
    }

    public String getAuthored_on_stamp() {
        return authored_on_stamp;
    }
}
