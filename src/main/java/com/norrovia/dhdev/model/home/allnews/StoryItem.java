/*
 * Holds one story entry parsed by Gson from JSON and moves it between Android components as a
 * Parcel. writeToParcel writes the nine fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Any field that is added or moved
 * must therefore change in both places, or every later field is read from the wrong slot. Strings
 * go through writeString and readString, while the two boxed fields use writeValue and readValue,
 * so a missing value comes back as null.
 */
package com.norrovia.dhdev.model.home.allnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One story of a highlight, under a feed item's "story_items" key. It travels inside
 * HomePageNodeData, so it is both Parcelable and Serializable.
 */
public class StoryItem implements Parcelable, Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("is_video")
    @Expose
    private Boolean isVideo;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    /**
     * Length in seconds. Boxed, so it is null when the key is absent.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("video_start_time")
    @Expose
    private String videoStartTime;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getVideoStartTime() {
        return videoStartTime;
    }

    /**
     * No-argument constructor, which Gson can use to build instances; keys absent from the JSON
     * leave their fields null.
     */
    public StoryItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected StoryItem(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.category = in.readString();
        this.imageUrl = in.readString();
        // The cast holds only because writeToParcel wrote a Boolean or null at this position;
        // reading out of order would throw ClassCastException or misalign the fields after it.
        this.isVideo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.videoId = in.readString();
        this.videoType = in.readString();
        // Same pattern as isVideo: readValue returns an Integer or null, matching the writeValue
        // call for duration.
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoStartTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null for the boxed fields.
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.category);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.isVideo);
        dest.writeString(this.videoId);
        dest.writeString(this.videoType);
        dest.writeValue(this.duration);
        dest.writeString(this.videoStartTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild StoryItem objects from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<StoryItem> CREATOR = new Parcelable.Creator<StoryItem>() {
        @Override
        public StoryItem createFromParcel(Parcel source) {
            return new StoryItem(source);
        }

        @Override
        public StoryItem[] newArray(int size) {
            // Array slots start as null; the caller fills them.
            return new StoryItem[size];
        }
    };
}
