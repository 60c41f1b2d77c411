/*
 * Wraps the widget's story list under the "data" key; getData returns null when that key is
 * absent.
 */
package com.norrovia.dhdev.model.widget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WidgetTopStoriesModel {

    @SerializedName("data")
    @Expose
    private List<WidgetTopStoriesData> data;

    public List<WidgetTopStoriesData> getData() {
        return data;
    }
}
