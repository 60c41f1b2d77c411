/*
 * Models one article-detail response. Gson maps each snake_case JSON key to a camelCase field, and
 * other code reads the fields through plain getters and setters. Besides the article's own fields
 * it carries two nested lists, timeline entries and related data items, and Gson parses each
 * element into its own model. toString turns the whole object back into JSON, and getTags hands
 * the tag list back typed as an ArrayList.
 */
package com.norrovia.dhdev.model.consumption;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsumptionModel implements Serializable {

    @SerializedName("read_time")
    @Expose
    private String readTime;

    /**
     * Wrapper type: null means the response had no "success" key, which is different from an
     * explicit false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("tags")
    @Expose
    private List<String> tags;

    @SerializedName("posts_url")
    @Expose
    private String postsUrl;


    /**
     * Read through isShowRedDot rather than a get-prefixed getter; the value can be null, so
     * unboxing it in a condition needs a null check.
     */
    @SerializedName("field_show_red_dot")
    @Expose
    private Boolean fieldShowRedDot;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @SerializedName("caption")
    @Expose
    private String caption;


    public String getFieldOriginalImage() {
        return fieldOriginalImage;
    }

    public void setFieldOriginalImage(String fieldOriginalImage) {
        this.fieldOriginalImage = fieldOriginalImage;
    }

    @SerializedName("field_original_image")
    @Expose
    private String fieldOriginalImage;


    public String getFieldSpeakoutImage() {
        return fieldSpeakoutImage;
    }

    public void setFieldSpeakoutImage(String fieldSpeakoutImage) {
        this.fieldSpeakoutImage = fieldSpeakoutImage;
    }

    @SerializedName("field_speakout_image")
    @Expose
    private String fieldSpeakoutImage;



    public Boolean isShowRedDot() {
        return fieldShowRedDot;
    }

    public void setFieldShowRedDot(Boolean fieldShowRedDot) {
        this.fieldShowRedDot = fieldShowRedDot;
    }


    /**
     * Primitive boolean, so a missing "is_live" key leaves it false rather than null.
     */
    @SerializedName("is_live")
    @Expose
    private boolean isLive;


    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getPostsUrl() {
        return postsUrl;
    }

    public void setPostsUrl(String postsUrl) {
        this.postsUrl = postsUrl;
    }

    @SerializedName("title")
    @Expose
    private String title;


    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    @SerializedName("authored_on")
    @Expose
    private String authoredOn;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * IDs and the authored_on_stamp value stay strings exactly as sent, so any numeric comparison
     * needs the caller to parse them first.
     */
    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("old_nid")
    @Expose
    private String oldNid;
    /**
     * With no matching key in the JSON these lists stay null rather than empty, so callers must
     * null-check before iterating.
     */
    @SerializedName("timeline")
    @Expose
    private List<Timeline> timeline = null;
    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;
    @SerializedName("data")
    @Expose
    private List<ConsumptionRelatedData> data = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFieldCategories() {
        return fieldCategories;
    }

    public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getOldNid() {
        return oldNid;
    }

    public void setOldNid(String oldNid) {
        this.oldNid = oldNid;
    }

    public List<Timeline> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<Timeline> timeline) {
        this.timeline = timeline;
    }

    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }


    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


    public List<ConsumptionRelatedData> getData() {
        return data;
    }

    public void setData(List<ConsumptionRelatedData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Uses a fresh default Gson, which ignores @Expose, leaves out null fields and writes
        // every other field. For example, an object with only title "A" set gives JSON with
        // "title":"A" and "is_live":false, because the primitive flag is never null, and no keys
        // for the other fields.
        return new Gson().toJson(this);
    }

    /**
     * The cast needs the stored list to be an ArrayList, which is the case for a list Gson builds
     * for a List field; a list of another type passed to setTags would make this throw
     * ClassCastException. A null list comes back as null.
     */
    public ArrayList<String> getTags() {
        return (ArrayList<String>) tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
