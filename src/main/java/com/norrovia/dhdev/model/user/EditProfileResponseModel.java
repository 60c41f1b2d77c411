/*
 * Gson target for the edit-profile reply: a boxed "success" flag and a "user" object parsed into
 * User, both null when absent.
 */
package com.norrovia.dhdev.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileResponseModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("user")
    @Expose
    private User user;

    public Boolean getSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }
}
