/*
 * Gson target for a search result page: a "data_message" string, a boxed "total_count" and a
 * "data" array of SearchNewsItem, each null if missing.
 */
package com.norrovia.dhdev.model.searchnewsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search results of every media type.
 */
public class SearchNewsResponse {

    @SerializedName("data_message")
    @Expose
    private String dataMessage;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("data")
    @Expose
    private List<SearchNewsItem> data;

    public String getDataMessage() {
        return dataMessage;
    }

    /**
     * Boxed, so unbox it only after a null check.
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    public List<SearchNewsItem> getData() {
        return data;
    }
}
