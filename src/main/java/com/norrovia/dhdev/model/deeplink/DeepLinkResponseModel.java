/*
 * Gson target for a deep-link response: the JSON "data" array is read into a list of home feed
 * items, which is only read back.
 */
package com.norrovia.dhdev.model.deeplink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class DeepLinkResponseModel {

    @SerializedName("data")
    @Expose
    private List<HomePageNodeData> dataList;

    /**
     * Returns null when the response has no "data" key, because nothing else sets the field.
     */
    public List<HomePageNodeData> getDataList() {
        return dataList;
    }
}
