/*
 * Gson model for the Android entry of the version track config, holding its list of build
 * versions; it is Serializable.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Value of VersionTrack's "Android" key.
 */
public class Android implements Serializable {

    @SerializedName("build_versions")
    @Expose
    private List<BuildVersion> buildVersions;

    /**
     * BuildVersion is also Serializable, so the list serializes with this object.
     */
    public List<BuildVersion> getBuildVersions() {
        return buildVersions;
    }
}
