/*
 * Gson model pairing a personalization event name with its integer weight.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the config key personalization_weight_type, e.g. {"event":"read","weight":5}.
 */
public class PersonalizationWeightType {

    @SerializedName("event")
    @Expose
    private String event;
    @SerializedName("weight")
    @Expose
    private Integer weight;

    public String getEvent() {
        return event;
    }

    /**
     * Boxed; it is null when weight is absent, so unboxing needs a null check first.
     */
    public Integer getWeight() {
        return weight;
    }
}
