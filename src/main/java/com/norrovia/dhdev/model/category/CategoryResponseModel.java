/*
 * Gson model for the category list response; its "data" array becomes the CategoryItem list.
 */
package com.norrovia.dhdev.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponseModel {

    @SerializedName("data")
    @Expose
    private List<CategoryItem> data;

    /**
     * Null when data is absent.
     */
    public List<CategoryItem> getData() {
        return data;
    }
}
