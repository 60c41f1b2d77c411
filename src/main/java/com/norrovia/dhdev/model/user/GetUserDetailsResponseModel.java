/*
 * Gson target for the user-details reply, holding only the "user" object parsed into User.
 */
package com.norrovia.dhdev.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserDetailsResponseModel {

    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
