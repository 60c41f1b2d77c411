/*
 * Represents one news shot item. Gson fills the annotated string fields and tags from JSON, while
 * readTime has no JSON annotation and is reached directly or through its getter and setter. The
 * object can travel as a Parcelable, through the matching writeToParcel and Parcel constructor, or
 * as a Serializable. compareTo orders items by readTime, so a sorted list puts the smallest
 * readTime first.
 */
package com.norrovia.dhdev.model.newsshots;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsShotsData implements Serializable, Parcelable, Comparable<NewsShotsData> {

@SerializedName("authored_on_stamp")
@Expose
private String authoredOnStamp;
@SerializedName("field_image")
@Expose
private String fieldImage;
@SerializedName("nid")
@Expose
private String nid;
@SerializedName("title")
@Expose
private String title;
@SerializedName("summary")
@Expose
private String summary;
@SerializedName("field_place")
@Expose
private String fieldPlace;
@SerializedName("authored_on")
@Expose
private String authoredOn;
@SerializedName("field_categories")
@Expose
private String fieldCategories;
@SerializedName("old_nid")
@Expose
private String oldNid;
@SerializedName("path")
@Expose
private String path;
/**
 * tags is the only list field; Gson fills it from a JSON string array.
 */
@SerializedName("tags")
@Expose
private List<String> tags;

public long getReadTime() {
        return readTime;
    }

public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * Public and unannotated, unlike the other fields; it is the last value in the Parcel and the
     * only key compareTo uses.
     */
    public long readTime;


    public List<String> getTags() {
        return tags;
    }

public void setTags(List<String> tags) {
        this.tags = tags;
    }

public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }

public String getNid() {
        return nid;
    }

public void setNid(String nid) {
        this.nid = nid;
    }

public String getFieldImage() {
        return fieldImage;
    }

public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

public String getFieldCategories() {
        return fieldCategories;
    }

public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
    }

public String getTitle() {
        return title;
    }

public void setTitle(String title) {
        this.title = title;
    }

public String getSummary() {
        return summary;
    }

public void setSummary(String summary) {
        this.summary = summary;
    }

public String getFieldPlace() {
        return fieldPlace;
    }

public void setFieldPlace(String fieldPlace) {
        this.fieldPlace = fieldPlace;
    }

public String getOldNid() {
        return oldNid;
    }

public void setOldNid(String oldNid) {
        this.oldNid = oldNid;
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

    /**
     * The no-arg constructor gives Gson and callers an empty instance; every object field starts
     * null and readTime starts at 0.
     */
    public NewsShotsData(){

    }


    /**
     * Writes nine strings, then authoredOnStamp, tags and readTime, in a fixed order that must
     * match the Parcel constructor exactly. A new field has to go in at the same position on both
     * sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nid);
        dest.writeString(fieldImage);
        dest.writeString(fieldCategories);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(fieldPlace);
        dest.writeString(oldNid);
        dest.writeString(authoredOn);
        dest.writeString(path);
        dest.writeString(authoredOnStamp);
        // writeStringList and createStringArrayList turn a null tags list back into null on the
        // other side, and an empty one back into an empty one.
        dest.writeStringList(tags);
        dest.writeLong(readTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same fields in the same order as writeToParcel.
     */
    protected NewsShotsData(Parcel in) {
        nid=in.readString();
        fieldImage=in.readString();
        fieldCategories=in.readString();
        title=in.readString();
        summary=in.readString();
        fieldPlace=in.readString();
        oldNid=in.readString();
        authoredOn=in.readString();
        path=in.readString();
        authoredOnStamp=in.readString();
        tags=in.createStringArrayList();
        readTime=in.readLong();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild NewsShotsData from a Parcel; it
     * hands the work to the protected constructor.
     */
    public static final Creator<NewsShotsData> CREATOR = new Creator<NewsShotsData>() {
        @Override
        public NewsShotsData createFromParcel(Parcel in) {
            return new NewsShotsData(in);
        }

        @Override
        public NewsShotsData[] newArray(int size) {
            return new NewsShotsData[size];
        }
    };


    /**
     * Returns the readTime difference cast to int. With this.readTime 1500 and the other 1200 the
     * result is 300, which is positive, so this item sorts after the other; equal values give 0.
     */
    @Override
    public int compareTo(NewsShotsData newsShotsData) {
        // The other readTime is widened to double, so the subtraction runs in double and the cast
        // truncates toward zero.
        double lastTime = newsShotsData.getReadTime();
        return (int) (readTime - lastTime);
    }


}
