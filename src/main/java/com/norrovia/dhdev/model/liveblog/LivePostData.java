package com.norrovia.dhdev.model.liveblog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LivePostData {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    /**
     * Boxed Boolean, so a post whose JSON lacks field_sticky_post reads back null rather than
     * false. Unboxing it directly can throw.
     */
    @SerializedName("field_sticky_post")
    @Expose
    private Boolean fieldStickyPost;
    /**
     * Kept as the raw string from the JSON; no date parsing happens in this class.
     */
    @SerializedName("authored_on")
    @Expose
    private String authoredOn;

    @SerializedName("view_type")
    @Expose
    private String viewType;

    @SerializedName("ads_id")
    @Expose
    private String adsId;

    /**
     * Get title
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set title
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get field_image
     * @return
     */
    public String getFieldImage() {
        return fieldImage;
    }

    /**
     * Set field_image
     * @param fieldImage
     */
    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    /**
     * get viewType
     * @return
     */
    public String getViewType() {
        return viewType;
    }

    /**
     * set ViewType
     * @param viewType
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * get Ads Id
     * @return
     */
    public String getAdsId(){
        return adsId;
    }

    /**
     * set Ads Id
     * @param adsId
     */
    public void setAdsId(String adsId){
        this.adsId=adsId;
    }

    /**
     * Get body
     * @return
     */
    public String getBody() {
        return body;
    }

    /**
     * Set body
     * @param body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Get authoredOn
     * @return
     */
    public String getAuthoredOn() {
        return authoredOn;
    }

    /**
     * Set authoredOn
     * @param authoredOn
     */
    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    /**
     * Get field_sticky_post
     * @return
     */
    public Boolean getFieldStickyPost() {
        return fieldStickyPost;
    }

    /**
     * Set field_sticky_post
     * @param fieldStickyPost
     */
    public void setFieldStickyPost(Boolean fieldStickyPost) {
        this.fieldStickyPost = fieldStickyPost;
    }
}
