/*
 * Gson target for the user-status check, holding only a boxed "is_registered" flag that is null
 * when missing.
 */
package com.norrovia.dhdev.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatusResponseModel {

    @SerializedName("is_registered")
    @Expose
    private Boolean isRegistered;

    public Boolean getIsRegistered() {
        return isRegistered;
    }
}
