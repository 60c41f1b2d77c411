/*
 * Holds one article event in write-only fields and turns it into JSON through toString. Callers
 * fill the record with the setters and then read the text. Gson writes each field under the key in
 * its SerializedName annotation, so renaming a Java field leaves the JSON unchanged, while editing
 * an annotation changes the key that is sent.
 */
package wd.rapr.lib.info.baseinfo;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <p>One article event record; the Recorder joins several of them into one SQS message</p>
 * <p>Filename SQSMessageEntity.java</p>
 */
public class SQSMessageEntity {

    @SerializedName("article_id")
    @Expose
    private String articleId;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("event")
    @Expose
    private String event;

    @SerializedName("pub_date")
    @Expose
    private String pubDate;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("tags")
    @Expose
    private ArrayList<String> tags;

    /**
     * The weight is sent as a string, so a value of 2 appears as "2" rather than as a bare number.
     */
    @SerializedName("weight")
    @Expose
    private String weight;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The list is stored by reference, so any change the caller makes to it afterwards shows up in
     * the next toString.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The JSON object of this record, e.g. {"article_id":"1","event":"read",...}. Null fields are
     * left out.
     */
    @Override
    public String toString() {
        // A new Gson is built on each call without a builder, so the Expose marks have no effect
        // here and every non-null field is written.
        return new Gson().toJson(this);
    }
}
