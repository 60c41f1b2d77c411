/*
 * Gson target for one topic group: a category name, a url, and its "subcategories" array read into
 * Subcategory entries.
 */
package com.norrovia.dhdev.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicParentItem {

    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("subcategories")
    @Expose
    private List<Subcategory> subcategories;

    public String getCategoryName() {
        return categoryName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null, not an empty list, when the JSON has no "subcategories" key; loop over it only after a
     * null check.
     */
    public List<Subcategory> getSubcategories() {
        return subcategories;
    }
}
