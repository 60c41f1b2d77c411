/*
 * Top level of a video subcategory response: Gson fills the node list and the total count. Total
 * is boxed, so it is null when the key is absent.
 */
package com.norrovia.dhdev.model.videosubcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoSubCategoryResponse {

    @SerializedName("node")
    @Expose
    private List<SubcategoryNodeData> node;
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<SubcategoryNodeData> getNode() {
        return node;
    }

    public Integer getTotal() {
        return total;
    }
}
