/*
 * Gson target for search suggestions: the "data" array is read into Suggestions items, or left
 * null when the key is missing.
 */
package com.norrovia.dhdev.model.searchtag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestionsResponse {

    @SerializedName("data")
    @Expose
    private List<Suggestions> data;

    public List<Suggestions> getData() {
        return data;
    }
}
