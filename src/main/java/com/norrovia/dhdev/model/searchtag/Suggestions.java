/*
 * Gson target for one search suggestion, holding only its "title" text, which is null when absent.
 */
package com.norrovia.dhdev.model.searchtag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Suggestions {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
