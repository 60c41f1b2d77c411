/*
 * Gson target for the category-filter list: the "data" array is read into CategoryFilterData
 * items.
 */
package com.norrovia.dhdev.model.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterResponse {

    @SerializedName("data")
    @Expose
    private List<CategoryFilterData> data;

    public List<CategoryFilterData> getData() {
        return data;
    }

    /**
     * Lets callers replace the list with one they built; the reference is stored as given, not
     * copied.
     */
    public void setData(List<CategoryFilterData> data) {
        this.data = data;
    }
}
