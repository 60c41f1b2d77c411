package com.norrovia.dhdev.model.adoption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the My News adoption prompt. Also stored as a preference object and read back
 * with Gson.
 */
public class MyNewsAdoptionModel {

    /**
     * Boxed, so it is null when the key is absent; callers unbox it, so the key must be sent.
     */
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean isEnabled() {
        return enabled;
    }

    public Data getData() {
        return data;
    }

    /**
     * The prompt shown to the user, and the item (nid, type) it redirects to.
     */
    public static class Data {

        @SerializedName("pop_up_message")
        @Expose
        private String popUpMessage;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("field_image")
        @Expose
        private String fieldImage;
        @SerializedName("cta_text")
        @Expose
        private String ctaText;
        @SerializedName("nid")
        @Expose
        private String nid;
        @SerializedName("type")
        @Expose
        private String type;

        public String getPopUpMessage() {
            return popUpMessage;
        }

        public String getTitle() {
            return title;
        }

        public String getFieldImage() {
            return fieldImage;
        }

        public String getCtaText() {
            return ctaText;
        }

        public String getNid() {
            return nid;
        }

        public String getType() {
            return type;
        }
    }
}
