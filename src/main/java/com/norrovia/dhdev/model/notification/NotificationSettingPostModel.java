/*
 * Carries a user's do-not-disturb and notification settings as strings, each tied by
 * @SerializedName to a snake_case JSON key such as dnd_from, for Gson to write as JSON.
 */
package com.norrovia.dhdev.model.notification;

import com.google.gson.annotations.SerializedName;

public class NotificationSettingPostModel {

    @SerializedName("dnd_status")
    String dndStatus;

    @SerializedName("dnd_occurrence")
    String dndOccurrence;

    @SerializedName("user_id")
    String userId;

    /**
     * dndFrom and dndTo are plain strings; the class checks neither their format nor their order,
     * so any value a caller sets is written as is.
     */
    @SerializedName("dnd_from")
    String dndFrom;

    @SerializedName("dnd_to")
    String dndTo;

    @SerializedName("notification_category")
    String notificationCategory;

    @SerializedName("notification_frequency")
    String notificationFrequency;

    public String getDndStatus() {
        return dndStatus;
    }

    public void setDndStatus(String dndStatus) {
        this.dndStatus = dndStatus;
    }

    public String getDndOccurrence() {
        return dndOccurrence;
    }

    public void setDndOccurrence(String dndOccurrence) {
        this.dndOccurrence = dndOccurrence;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDndFrom() {
        return dndFrom;
    }

    public void setDndFrom(String dndFrom) {
        this.dndFrom = dndFrom;
    }

    public String getDndTo() {
        return dndTo;
    }

    public void setDndTo(String dndTo) {
        this.dndTo = dndTo;
    }

    public String getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(String notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    public String getNotificationFrequency() {
        return notificationFrequency;
    }

    public void setNotificationFrequency(String notificationFrequency) {
        this.notificationFrequency = notificationFrequency;
    }
}
