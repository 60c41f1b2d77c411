/*
 * Gson target for the sign-in reply: a success flag, a message, a numeric uid, a state string and
 * a nested User object.
 */
package com.norrovia.dhdev.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInResponseModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("user")
    @Expose
    private User user;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Integer here, while User holds uid as a String, so comparing the two needs a conversion in
     * one direction.
     */
    public Integer getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }

    public User getUser() {
        return user;
    }
}
