/*
 * Gson target for the app list in the menu: a "success" flag and a "data" array of AppItems rows;
 * both stay null when their keys are missing.
 */
package com.norrovia.dhdev.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppData {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<AppItems> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<AppItems> getData() {
        return data;
    }
}
