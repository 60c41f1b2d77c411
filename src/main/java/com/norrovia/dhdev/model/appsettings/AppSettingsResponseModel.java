/*
 * Gson model for the app settings response: a success flag and the settings rows listed under
 * "data".
 */
package com.norrovia.dhdev.model.appsettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppSettingsResponseModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<AppSettingsData> data;

    /**
     * Boxed, so it is null when success is absent; unboxing it then throws.
     */
    public Boolean getSuccess() {
        return success;
    }

    public List<AppSettingsData> getData() {
        return data;
    }
}
