/*
 * Gson target for one node's "view all" link settings. Its twelve fields are all strings, and
 * there are no setters, so values come only from the JSON. Any key missing from the response
 * leaves its field null.
 */
package com.norrovia.dhdev.model.home.allnews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Value of a home node's view_all_configuartion key: where its "view all" link leads.
 */
public class ViewAllConfiguartion {

    @SerializedName("view_all_text")
    @Expose
    private String viewAllText;
    /**
     * ARTICLE, LIVEBLOG, CATEGORY, SUBCATEGORY, PHOTO or VIDEO.
     */
    @SerializedName("redirect_to")
    @Expose
    private String redirectTo;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("nid")
    @Expose
    private String nid;
    /**
     * Category and sub-category ids are typed as String, so callers compare them as text or parse
     * them first.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("sub_category_id")
    @Expose
    private String subCategoryId;
    @SerializedName("sub_category_name")
    @Expose
    private String subCategoryName;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    /**
     * Text here, unlike StoryItem's Integer duration; Gson reads either a JSON string or a JSON
     * number into this field as text.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    public String getViewAllText() {
        return viewAllText;
    }

    public String getRedirectTo() {
        return redirectTo;
    }

    public String getType() {
        return type;
    }

    public String getNid() {
        return nid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getFieldImage() {
        return fieldImage;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getDuration() {
        return duration;
    }
}
