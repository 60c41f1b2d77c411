/*
 * Gson target for the state list: its "data" array becomes StateItem entries, or null when
 * missing.
 */
package com.norrovia.dhdev.model.state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateResponse {

    @SerializedName("data")
    @Expose
    private List<StateItem> data;

    public List<StateItem> getData() {
        return data;
    }
}
