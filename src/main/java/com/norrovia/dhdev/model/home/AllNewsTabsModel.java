/*
 * Gson target for the All News tab list: a "success" flag and the "data" array read into
 * AllNewsTabData entries.
 */
package com.norrovia.dhdev.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllNewsTabsModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<AllNewsTabData> allNewsTabDataList;

    /**
     * Boxed, so this is null when "success" is missing from the JSON.
     */
    public Boolean getSuccess() {
        return success;
    }

    public List<AllNewsTabData> getAllNewsTabDataList() {
        return allNewsTabDataList;
    }
}
