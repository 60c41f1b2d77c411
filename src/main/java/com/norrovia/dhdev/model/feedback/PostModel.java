/*
 * Carries one feedback submission as four strings whose @SerializedName keys make Gson use
 * device_id, user_rating, feedback_comment and feedback_category in JSON instead of the Java field
 * names. The getters and setters store and return values unchanged with no checks, and the class
 * is Serializable so it can be passed whole.
 */
package com.norrovia.dhdev.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostModel implements Serializable {

    @SerializedName("device_id")
    String deviceID;
    /**
     * A string rather than a number, so the rating travels as text and any numeric parsing is left
     * to whoever reads it.
     */
    @SerializedName("user_rating")
    String userRating;
    @SerializedName("feedback_comment")
    String feedbackComment;
    @SerializedName("feedback_category")
    String feedbackCategory;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getFeedbackComment() {
        return feedbackComment;
    }

    public void setFeedbackComment(String feedbackComment) {
        this.feedbackComment = feedbackComment;
    }

    public String getFeedbackCategory() {
        return feedbackCategory;
    }

    public void setFeedbackCategory(String feedbackCategory) {
        this.feedbackCategory = feedbackCategory;
    }

}
