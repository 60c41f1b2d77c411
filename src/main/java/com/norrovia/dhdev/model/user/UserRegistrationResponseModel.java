/*
 * Gson target for the registration reply, holding only "uid" as a boxed Integer, which is null
 * when absent.
 */
package com.norrovia.dhdev.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRegistrationResponseModel {

    @SerializedName("uid")
    @Expose
    private Integer uid;

    public Integer getUid() {
        return uid;
    }
}
