/*
 * Holds the single token string that Gson reads from the vuukleToken JSON field of the Facebook
 * login reply.
 */
package com.norrovia.dhdev.model.vuukle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VuukleTokenModel {

    @SerializedName("vuukleToken")
    @Expose
    private String vuukleToken;

    public String getVuukleToken() {
        return vuukleToken;
    }

    public void setVuukleToken(String vuukleToken) {
        this.vuukleToken = vuukleToken;
    }
}
