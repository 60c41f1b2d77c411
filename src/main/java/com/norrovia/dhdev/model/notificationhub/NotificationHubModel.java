/*
 * Gson target for a page of the notification hub: a message string, a boxed "total_count" and the
 * "data" array of NotificationData.
 */
package com.norrovia.dhdev.model.notificationhub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationHubModel {

    @SerializedName("data_message")
    @Expose
    private String dataMessage;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("data")
    @Expose
    private List<NotificationData> notificationDataList;

    public String getDataMessage() {
        return dataMessage;
    }

    /**
     * Null when the key is absent, so unbox it only after a null check.
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    public List<NotificationData> getNotificationDataList() {
        return notificationDataList;
    }
}
