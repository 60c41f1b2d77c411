package com.norrovia.dhdev.model.photoconsumption;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A photo album page. Its toString is its JSON, which a bookmark file stores and which is later
 * parsed back into this class.
 */
public class PhotoConsumptionResponse {

    @SerializedName("node")
    @Expose
    private List<PhotoListNode> node;
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Set by the app before bookmarking, and kept in the saved JSON so the bookmark list can show
     * the album image.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public List<PhotoListNode> getNode() {
        return node;
    }

    public Integer getTotal() {
        return total;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
