/*
 * Gson target for a photo sub-category page: a "success" flag, a "node" array of CategoryNodeData
 * sections and a boxed "total".
 */
package com.norrovia.dhdev.model.photosubcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoSubCategoryResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("node")
    @Expose
    private List<CategoryNodeData> node;
    @SerializedName("total")
    @Expose
    private Integer total;

    public Boolean getSuccess() {
        return success;
    }

    public List<CategoryNodeData> getNode() {
        return node;
    }

    /**
     * Null when the key is absent; unbox it only after a check.
     */
    public Integer getTotal() {
        return total;
    }
}
