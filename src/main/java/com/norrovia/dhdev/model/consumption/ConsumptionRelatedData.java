package com.norrovia.dhdev.model.consumption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One related-content block under an article's "data" key. Serializable because the
 * article model holding it is cached to a file.
 */
public class ConsumptionRelatedData implements Serializable {

    @SerializedName("view_type")
    @Expose
    private String viewType;
    @SerializedName("view_name")
    @Expose
    private String viewName;
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getViewType() {
        return viewType;
    }

    public String getViewName() {
        return viewName;
    }

    public List<Item> getItems() {
        return items;
    }
}
