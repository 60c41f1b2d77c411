/*
 * Holds one home-page section as Gson reads it from JSON: colour and view-type strings, status
 * fields such as success, message and total count, and, under the data key, a list of
 * HomePageNodeData items. It crosses Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle only nine of its sixteen fields, so tagData, queueData,
 * isViewAllVisible, viewAllConfiguartion, totalCount, success and message are null after a Parcel
 * round trip. toString returns the full JSON through Gson, and clone returns a shallow copy.
 */
package com.norrovia.dhdev.model.home.allnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageNode implements Parcelable,Cloneable {

    @SerializedName("tag_data")
    @Expose
    private String tagData;
    @SerializedName("queue_data")
    @Expose
    private String queueData;
    @SerializedName("is_view_all_visible")
    @Expose
    private Boolean isViewAllVisible;
    /**
     * Gson matches this key string character for character; changing it stops the value from being
     * read.
     */
    @SerializedName("view_all_configuartion")
    @Expose
    private ViewAllConfiguartion viewAllConfiguartion;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("category_id")
    @Expose
    private String categoryid;
    @SerializedName("bg_color")
    @Expose
    private String bgColor;
    @SerializedName("txt_color")
    @Expose
    private String textColor;
    @SerializedName("date_txt_color")
    @Expose
    private String dateTextColor;

    @SerializedName("view_type")
    @Expose
    private String viewType;
    /**
     * Each element of the data array is parsed into a HomePageNodeData; the list stays null when
     * the key is absent.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<HomePageNodeData> homePageNodeDataList;

    @SerializedName("view_name")
    @Expose
    private String viewName;

    @SerializedName("nid")
    @Expose
    private String nid;

    @SerializedName("field_image")
    @Expose
    private String fieldImage;

    public String getTagData() {
        return tagData;
    }

    public void setTagData(String tagData) {
        this.tagData = tagData;
    }

    public String getQueueData() {
        return queueData;
    }

    public void setQueueData(String queueData) {
        this.queueData = queueData;
    }

    public Boolean getIsViewAllVisible() {
        return isViewAllVisible;
    }

    public void setIsViewAllVisible(Boolean isViewAllVisible) {
        this.isViewAllVisible = isViewAllVisible;
    }

    public ViewAllConfiguartion getViewAllConfiguartion() {
        return viewAllConfiguartion;
    }

    public void setViewAllConfiguartion(ViewAllConfiguartion viewAllConfiguartion) {
        this.viewAllConfiguartion = viewAllConfiguartion;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getDateTextColor() {
        return dateTextColor;
    }

    public void setDateTextColor(String dateTextColor) {
        this.dateTextColor = dateTextColor;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public ArrayList<HomePageNodeData> getHomePageNodeDataList() {
        return homePageNodeDataList;
    }

    public void setHomePageNodeDataList(ArrayList<HomePageNodeData> homePageNodeDataList) {
        this.homePageNodeDataList = homePageNodeDataList;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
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

    /**
     * Gson can use this no-argument constructor when parsing; every field starts null.
     */
    public HomePageNode() {

    }

    /**
     * super.clone copies field references only, so the copy and the original share the same
     * homePageNodeDataList and ViewAllConfiguartion, and a change to the list through one shows
     * through the other. Because the class implements Cloneable, the call does not throw.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Reads the nine values in the writeToParcel order; the seven fields not read here stay null.
     */
    protected HomePageNode(Parcel in) {
        this.viewType = in.readString();
        // Rebuilds each element through HomePageNodeData.CREATOR from what writeTypedList wrote; a
        // list written as null reads back as null.
        this.homePageNodeDataList = in.createTypedArrayList(HomePageNodeData.CREATOR);
        this.viewName = in.readString();
        this.nid = in.readString();
        this.fieldImage = in.readString();
        this.bgColor = in.readString();
        this.textColor = in.readString();
        this.dateTextColor = in.readString();
        this.categoryid = in.readString();


    }

    /**
     * Android looks up this static field by name to rebuild a HomePageNode from a Parcel.
     */
    public static final Parcelable.Creator<HomePageNode> CREATOR = new Parcelable.Creator<HomePageNode>() {
        @Override
        public HomePageNode createFromParcel(Parcel source) {
            return new HomePageNode(source);
        }

        @Override
        public HomePageNode[] newArray(int size) {
            return new HomePageNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: viewType, the item list,
        // viewName, nid, fieldImage, bgColor, textColor, dateTextColor, categoryid.
        dest.writeString(this.viewType);
        // Writes a count and then each HomePageNodeData through its own writeToParcel, so every
        // nested item, including its similar items, is carried.
        dest.writeTypedList(this.homePageNodeDataList);
        dest.writeString(this.viewName);
        dest.writeString(this.nid);
        dest.writeString(this.fieldImage);
        dest.writeString(this.bgColor);
        dest.writeString(this.textColor);
        dest.writeString(this.dateTextColor);
        dest.writeString(this.categoryid);
    }

    /** Its JSON: the news shots cache saves it and parses it back into this class. */
    @Override
    public String toString() {
        // Gson serializes every non-transient field, including the seven that the Parcel skips and
        // the whole nested item list; a new Gson instance is built on each call.
        return new Gson().toJson(this);
    }
}
