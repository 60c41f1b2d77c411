/*
 * Gson model of one related-videos block: it reads the "view_name" and "data" keys into these
 * fields, and a key missing from the JSON leaves its field null.
 */
package com.norrovia.dhdev.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One related-videos block under a video page's "data" key.
 */
public class VideoData {

    @SerializedName("view_name")
    @Expose
    private String viewName;
    @SerializedName("data")
    @Expose
    private List<VideoItem> videoItemList;

    public String getViewName() {
        return viewName;
    }

    public List<VideoItem> getVideoItemList() {
        return videoItemList;
    }
}
