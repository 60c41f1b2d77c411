/*
 * Holds one item of a home-page section as Gson reads it from JSON. Its fields cover text, images,
 * video and story data, a list of nested HomePageInnerData items, tags, and a list of further
 * items of this same class under similar_data. HomePageNode keeps a list of these under its data
 * key and parcels them through this class's writeToParcel and CREATOR, so every field, nested
 * lists included, crosses a Parcel. The item can also go through Java serialization. readTime has
 * no JSON key annotation and is the only value compareTo looks at, so sorting a list orders the
 * items by readTime, smallest first.
 */
package com.norrovia.dhdev.model.home.allnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomePageNodeData implements Parcelable, Comparable<HomePageNodeData>, Serializable {

    /**
     * Gson fills this field from the field_categories key, not from a key named category.
     */
    @SerializedName("field_categories")
    @Expose
    private String category;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("old_nid")
    @Expose
    private String oldNid;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    @SerializedName("is_video")
    @Expose
    private Boolean isVideo;
    @SerializedName("authored_on")
    @Expose
    private String authoredOn;
    /**
     * Nested items under the data key, each parsed into a HomePageInnerData; the list stays null
     * when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<HomePageInnerData> allNewsInnerDataList;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * Starts null, so an item without story_items keeps null rather than an empty list;
     * writeTypedList and createTypedArrayList carry that null through a Parcel.
     */
    @SerializedName("story_items")
    @Expose
    private List<StoryItem> storyItems = null;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("story_image")
    @Expose
    private String storyImage;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    @SerializedName("field_thumbnail")
    @Expose
    private String fieldThumbnail;

    @SerializedName("custom_text")
    @Expose
    private String customText;

    @SerializedName("button_text")
    @Expose
    private String buttonText;

    /**
     * The three image fields are numbered one higher than their keys: fieldImage1 holds
     * field_image_0, fieldImage2 holds field_image_1 and fieldImage3 holds field_image_2.
     */
    @SerializedName("field_image_0")
    @Expose

    private String fieldImage1;

    @SerializedName("field_image_1")
    @Expose
    private String fieldImage2;
    @SerializedName("field_image_2")
    @Expose
    private String fieldImage3;

    /**
     * Kept as the string that appears in the JSON, so any arithmetic on the count needs parsing
     * first.
     */
    @SerializedName("remaining_count")
    @Expose
    private String remainingCount;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("body")
    @Expose
    private String body;

    public long readTime;

    public List<HomePageNodeData> getSimilarData() {
        return similarData;
    }

    public void setSimilarData(List<HomePageNodeData> similarData) {
        this.similarData = similarData;
    }

    /**
     * Items of this same class, so a Parcel round trip writes and reads them recursively through
     * CREATOR, each with its own similarData.
     */
    @SerializedName("similar_data")
    @Expose
    private List<HomePageNodeData> similarData = null;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @SerializedName("summary")
    @Expose
    private String summary;

    /**
     * Returns the boxed flag from field_show_red_dot; it is null when the key was absent, so
     * unboxing it directly would throw.
     */
    public Boolean isShowRedDot() {
        return fieldShowRedDot;
    }

    public void setFieldShowRedDot(Boolean fieldShowRedDot) {
        this.fieldShowRedDot = fieldShowRedDot;
    }

    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }

    /**
     * A second form of the authored time with its own JSON key, stored as a string; nothing here
     * converts between it and authoredOn.
     */
    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;

    @SerializedName("field_show_red_dot")
    @Expose
    private Boolean fieldShowRedDot;

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    @SerializedName("ads_id")
    @Expose
    private String adsId;

    public List<String> getTagsList() {
        return tagsList;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    /**
     * Read from the tags array. writeStringList and createStringArrayList carry it through a
     * Parcel, and a null list stays null.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tagsList;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @SerializedName("video_id")
    @Expose
    private String videoId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFieldImage1() {
        return fieldImage1;
    }

    public void setFieldImage1(String fieldImage1) {
        this.fieldImage1 = fieldImage1;
    }

    public String getFieldImage2() {
        return fieldImage2;
    }

    public void setFieldImage2(String fieldImage2) {
        this.fieldImage2 = fieldImage2;
    }

    public String getFieldImage3() {
        return fieldImage3;
    }

    public void setFieldImage3(String fieldImage3) {
        this.fieldImage3 = fieldImage3;
    }

    public String getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(String remainingCount) {
        this.remainingCount = remainingCount;
    }


    /**
     * Static access to the same CREATOR instance declared below.
     */
    public static Creator<HomePageNodeData> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the 32 values in the exact order writeToParcel writes them. Any field added to one
     * method must be added at the same position in the other.
     */
    protected HomePageNodeData(Parcel in) {
        this.category = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.nid = in.readString();
        this.oldNid = in.readString();
        this.fieldImage = in.readString();
        this.isVideo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.authoredOn = in.readString();
        this.allNewsInnerDataList = in.createTypedArrayList(HomePageInnerData.CREATOR);
        this.duration = in.readString();
        this.storyItems = in.createTypedArrayList(StoryItem.CREATOR);
        this.path = in.readString();
        this.storyImage = in.readString();
        this.videoType = in.readString();
        this.fieldThumbnail = in.readString();
        this.customText = in.readString();
        this.buttonText = in.readString();
        this.fieldImage1 = in.readString();
        this.fieldImage2 = in.readString();
        this.fieldImage3 = in.readString();
        this.remainingCount = in.readString();
        this.url = in.readString();
        this.id = in.readString();
        this.body = in.readString();
        this.readTime = in.readLong();
        this.authoredOnStamp = in.readString();
        this.videoId = in.readString();
        this.tagsList = in.createStringArrayList();
        this.summary = in.readString();
        this.similarData = in.createTypedArrayList(HomePageNodeData.CREATOR);
        this.adsId = in.readString();
        this.fieldShowRedDot = (Boolean) in.readValue(Boolean.class.getClassLoader());

    }

    /**
     * Android looks up this static field by name; the Parcel constructor also uses it to read
     * similarData, so nested items are rebuilt the same way.
     */
    public static final Parcelable.Creator<HomePageNodeData> CREATOR = new Parcelable.Creator<HomePageNodeData>() {
        @Override
        public HomePageNodeData createFromParcel(Parcel source) {
            return new HomePageNodeData(source);
        }

        @Override
        public HomePageNodeData[] newArray(int size) {
            return new HomePageNodeData[size];
        }
    };

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getFieldThumbnail() {
        return fieldThumbnail;
    }

    public void setFieldThumbnail(String fieldThumbnail) {
        this.fieldThumbnail = fieldThumbnail;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }


    /**
     * Gson can use this no-argument constructor; readTime then starts at 0 and every other field
     * at null.
     */
    public HomePageNodeData() {


    }

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    /**
     * Works on the same field as getIsVideo and setIsVideo; both pairs read and write isVideo.
     */
    public Boolean getVideo() {
        return isVideo;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public List<HomePageInnerData> getAllNewsInnerDataList() {
        return allNewsInnerDataList;
    }

    public void setAllNewsInnerDataList(List<HomePageInnerData> allNewsInnerDataList) {
        this.allNewsInnerDataList = allNewsInnerDataList;
    }


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<StoryItem> getStoryItems() {
        return storyItems;
    }

    public void setStoryItems(List<StoryItem> storyItems) {
        this.storyItems = storyItems;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStoryImage() {
        return storyImage;
    }

    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * Orders by readTime, smallest first: with this.readTime 5000 and the other item's 2000, the
     * difference is 3000, which is positive, so this item sorts after the other.
     */
    @Override
    public int compareTo(HomePageNodeData compareage) {

        // Widening to double means the subtraction below is done in double arithmetic.
        double viewTime = compareage.getReadTime();

        // Casting the double difference to int clamps at the int limits: a difference of
        // 3,000,000,000 becomes 2147483647. The sign, and so the order, is kept even when the gap
        // exceeds the int range.
        return (int) (this.readTime - viewTime);

    }

    /**
     * 0 means nothing in the written Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The typed lists need HomePageInnerData, StoryItem and this class to be Parcelable, since
     * writeTypedList calls each element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.nid);
        dest.writeString(this.oldNid);
        dest.writeString(this.fieldImage);
        // writeValue rather than a plain boolean write, so a null isVideo comes back as null;
        // fieldShowRedDot at the end is written the same way.
        dest.writeValue(this.isVideo);
        dest.writeString(this.authoredOn);
        // writeTypedList writes the size, or -1 for a null list, then each element through its
        // writeToParcel.
        dest.writeTypedList(this.allNewsInnerDataList);
        dest.writeString(this.duration);
        dest.writeTypedList(this.storyItems);
        dest.writeString(this.path);
        dest.writeString(this.storyImage);
        dest.writeString(this.videoType);
        dest.writeString(this.fieldThumbnail);
        dest.writeString(this.customText);
        dest.writeString(this.buttonText);
        dest.writeString(this.fieldImage1);
        dest.writeString(this.fieldImage2);
        dest.writeString(this.fieldImage3);
        dest.writeString(this.remainingCount);
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeString(this.body);
        // readTime is a primitive long, so it is always written, and it reads back as 0 when it
        // was never set.
        dest.writeLong(this.readTime);
        dest.writeString(this.authoredOnStamp);
        dest.writeString(this.videoId);
        dest.writeStringList(this.tagsList);
        dest.writeString(this.summary);
        // Each similar item writes its own lists, including its own similarData, so every level of
        // nesting adds its full contents to the Parcel.
        dest.writeTypedList(this.similarData);
        dest.writeString(this.adsId);
        dest.writeValue(this.fieldShowRedDot);
    }

}
