/*
 * Gson model for one entry of the Android build versions: the version text, an update status, the
 * update and cancel button labels, and a background image; it is Serializable.
 */
package com.norrovia.dhdev.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuildVersion implements Serializable {

    @SerializedName("version")
    @Expose
    private String version;
    /**
     * 1 asks for an optional update, 2 forces one.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("cta_update_text")
    @Expose
    private String ctaUpdateText;
    @SerializedName("cta_cancel_text")
    @Expose
    private String ctaCancelText;
    @SerializedName("bg_image")
    @Expose
    private String bgImage;

    /**
     * Kept as text, not as a number.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Boxed, so it is null when status is absent; check for null before unboxing it.
     */
    public Integer getStatus() {
        return status;
    }

    public String getCtaUpdateText() {
        return ctaUpdateText;
    }

    public String getCtaCancelText() {
        return ctaCancelText;
    }

    public String getBgImage() {
        return bgImage;
    }
}
