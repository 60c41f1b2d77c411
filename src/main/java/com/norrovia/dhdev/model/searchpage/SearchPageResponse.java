/*
 * Gson target for the search page layout: its "schema" array becomes the list of SearchSchema
 * tabs, or null when absent.
 */
package com.norrovia.dhdev.model.searchpage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPageResponse {

    @SerializedName("schema")
    @Expose
    private List<SearchSchema> schema;

    public List<SearchSchema> getSchema() {
        return schema;
    }
}
