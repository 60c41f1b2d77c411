/*
 * One node of a video subcategory response, filled by Gson from the view_type, api_url and data
 * keys; any absent key leaves its getter returning null.
 */
package com.norrovia.dhdev.model.videosubcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubcategoryNodeData {

    @SerializedName("view_type")
    @Expose
    private String viewType;
    /**
     * Next-page URL of a NEXT_PAGE node, relative to the base URL.
     */
    @SerializedName("api_url")
    @Expose
    private String apiUrl;
    /**
     * No import names this VideoData, so it is the VideoData of this package, not the one under
     * model.video.
     */
    @SerializedName("data")
    @Expose
    private List<VideoData> data;

    public String getViewType() {
        return viewType;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public List<VideoData> getData() {
        return data;
    }
}
