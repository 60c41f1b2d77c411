/*
 * Holds one homepage category entry that Gson reads from JSON: a category label, the mendate flag
 * and an id, each tied to its JSON key by @SerializedName. mendate is a Boolean object, so it
 * stays null when the key is absent.
 */
package com.norrovia.dhdev.model.managehomepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryItem  {

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("mendate")
    @Expose
    private Boolean mendate;
    @SerializedName("id")
    @Expose
    private String id;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Boolean getMendate() {
        return mendate;
    }

    public void setMendate(Boolean mendate) {
        this.mendate = mendate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
