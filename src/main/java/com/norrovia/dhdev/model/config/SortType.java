package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sort option of the config key sort_types.
 */
public class SortType {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The sort order sent to the server, e.g. DESC or ASC.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
