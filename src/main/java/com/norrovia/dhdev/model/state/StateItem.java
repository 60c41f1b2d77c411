/*
 * Gson target for one state entry: an id kept as text, a state name and an image string, each null
 * when its key is absent.
 */
package com.norrovia.dhdev.model.state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateItem {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getImage() {
        return image;
    }
}
