/*
 * Gson target for the notification badge reply: a boxed "success" flag and the "count" value, both
 * null when their keys are missing.
 */
package com.norrovia.dhdev.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationBadgeCountResponseModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * A number sent as text; the caller parses it.
     */
    @SerializedName("count")
    @Expose
    private String count;

    public Boolean getSuccess() {
        return success;
    }

    public String getCount() {
        return count;
    }
}
