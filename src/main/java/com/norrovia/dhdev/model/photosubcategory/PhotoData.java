/*
 * Gson target for one photo item in a sub-category section. It holds text fields, four image
 * strings, a boxed remaining count and a boxed red-dot flag, and it has no setters.
 */
package com.norrovia.dhdev.model.photosubcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoData {

    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;
    /**
     * Kept as raw text; nothing in this class parses the date.
     */
    @SerializedName("authored_on")
    @Expose
    private String authoredOn;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    /**
     * The three numbered image keys sit beside field_image; Gson maps each key to its own field
     * and leaves missing ones null.
     */
    @SerializedName("field_image_0")
    @Expose
    private String fieldImage0;
    @SerializedName("field_image_1")
    @Expose
    private String fieldImage1;
    @SerializedName("field_image_2")
    @Expose
    private String fieldImage2;
    /**
     * Boxed Integer, null when absent, so unbox it only after a null check.
     */
    @SerializedName("remaining_count")
    @Expose
    private Integer remainingCount;
    /**
     * Boxed, null when the key is absent; callers null-check it.
     */
    @SerializedName("field_show_red_dot")
    @Expose
    private Boolean fieldShowRedDot;

    public String getNid() {
        return nid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFieldCategories() {
        return fieldCategories;
    }

    public String getAuthoredOn() {
        return authoredOn;
    }

    public String getFieldImage() {
        return fieldImage;
    }

    public String getFieldImage0() {
        return fieldImage0;
    }

    public String getFieldImage1() {
        return fieldImage1;
    }

    public String getFieldImage2() {
        return fieldImage2;
    }

    public Integer getRemainingCount() {
        return remainingCount;
    }

    /**
     * Named like a primitive getter, but it returns the boxed Boolean, which can be null;
     * Boolean.TRUE.equals(...) avoids unboxing null in a condition.
     */
    public Boolean isShowRedDot() {
        return fieldShowRedDot;
    }
}
