/*
 * Gson target for the feedback reply, holding only its "success" flag, which stays null when the
 * key is absent.
 */
package com.norrovia.dhdev.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackResponseModel {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
