/*
 * Models a photo album: its title, category, date, ids, view metadata, tags, image count and the
 * list of PhotoListData items under the JSON key data. Gson fills it from JSON, and it travels
 * between Android components as a Parcelable whose writeToParcel and Parcel constructor share one
 * fixed order. The nested photo list goes into the same Parcel as a typed list, so each photo uses
 * PhotoListData's own write order and CREATOR. It also declares Serializable.
 */
package com.norrovia.dhdev.model.photoconsumption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoListNode implements Parcelable, Serializable {
    @SerializedName("next_album_msg")
    @Expose
    private String nextAlbumMsg;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("old_nid")
    @Expose
    private String oldNid;
    @SerializedName("view_type")
    @Expose
    private String viewType;
    @SerializedName("view_name")
    @Expose
    private String viewName;
    @SerializedName("api_url")
    @Expose
    private String apiUrl;
    /**
     * data starts null and stays null when the JSON has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<PhotoListData> data = null;
    /**
     * authored_on_stamp keeps the JSON key as its Java name, so its getter and setter are
     * getAuthored_on_stamp and setAuthored_on_stamp.
     */
    @SerializedName("authored_on_stamp")
    @Expose
    private String authored_on_stamp;

    @SerializedName("tags")
    @Expose
    private List<String> tags;

    /**
     * totalImageCount is a primitive int, so it reads 0 when the JSON omits it and can never be
     * null; it is the last value in the Parcel.
     */
    @SerializedName("total_image_count")
    @Expose
    private int totalImageCount;

    public int getTotalImageCount() {
        return totalImageCount;
    }

    public void setTotalImageCount(int totalImageCount) {
        this.totalImageCount = totalImageCount;
    }

    public String getAuthored_on_stamp() {
        return authored_on_stamp;
    }

    public void setAuthored_on_stamp(String authored_on_stamp) {
        this.authored_on_stamp = authored_on_stamp;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns the same static CREATOR instance, for code that reaches it through a method call.
     */
    public static Parcelable.Creator<PhotoListNode> getCREATOR() {
        return CREATOR;
    }

    /**
     * The read order must mirror writeToParcel: seven strings, the photo list, three strings, the
     * tag list, then the int. Moving any one read shifts every later value into the wrong field.
     */
    protected PhotoListNode(Parcel in) {
        nextAlbumMsg = in.readString();
        category = in.readString();
        title = in.readString();
        date = in.readString();
        nid = in.readString();
        oldNid = in.readString();
        viewType = in.readString();
        // createTypedArrayList reads the list length and then rebuilds each item with
        // PhotoListData.CREATOR; a null list written by writeTypedList comes back as null.
        data = in.createTypedArrayList(PhotoListData.CREATOR);
        viewName = in.readString();
        apiUrl = in.readString();
        authored_on_stamp = in.readString();
        tags = in.createStringArrayList();
        totalImageCount  =in.readInt();
    }

    /**
     * Needed besides the Parcel constructor so that Gson and callers can create an empty album;
     * the object fields start null and totalImageCount starts at 0.
     */
    public PhotoListNode(){

    }

    /**
     * Android finds this static CREATOR to rebuild PhotoListNode objects and arrays from a Parcel.
     */
    public static final Creator<PhotoListNode> CREATOR = new Creator<PhotoListNode>() {
        @Override
        public PhotoListNode createFromParcel(Parcel in) {
            return new PhotoListNode(in);
        }

        @Override
        public PhotoListNode[] newArray(int size) {
            return new PhotoListNode[size];
        }
    };

    /**
     * Get api url
     *
     * @return
     */
    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * Set api url
     *
     * @param apiUrl
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Get next album msg
     *
     * @return
     */
    public String getNextAlbumMsg() {
        return nextAlbumMsg;
    }

    /**
     * Set next album msg
     *
     * @param nextAlbumMsg
     */
    public void setNextAlbumMsg(String nextAlbumMsg) {
        this.nextAlbumMsg = nextAlbumMsg;
    }

    /**
     * Get category
     *
     * @return
     */
    public String getCategory() {
        return category;
    }

    /**
     * Set category
     *
     * @param category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Get title
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get date
     *
     * @return
     */
    public String getDate() {
        return date;
    }

    /**
     * Set date
     *
     * @param date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Get nid
     *
     * @return
     */
    public String getNid() {
        return nid;
    }

    /**
     * Set nid
     *
     * @param nid
     */
    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Get old nid
     *
     * @return
     */
    public String getOldNid() {
        return oldNid;
    }


    /**
     * Set oldnid
     *
     * @param oldNid
     */
    public void setOldNid(String oldNid) {
        this.oldNid = oldNid;
    }

    /**
     * Get view type
     *
     * @return
     */
    public String getViewType() {
        return viewType;
    }

    /**
     * Set view type
     *
     * @param viewType
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Get data
     *
     * @return
     */
    public List<PhotoListData> getData() {
        return data;
    }

    /**
     * Set data
     *
     * @param data
     */
    public void setData(List<PhotoListData> data) {
        this.data = data;
    }

    /**
     * Get view name
     *
     * @return
     */
    public String getViewName() {
        return viewName;
    }

    /**
     * Set view name
     *
     * @param viewName
     */
    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * viewType is written before data and viewName after it, which differs from the field order,
     * so any new value must go at the matching position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nextAlbumMsg);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(nid);
        dest.writeString(oldNid);
        dest.writeString(viewType);
        // writeTypedList writes the list size and then each PhotoListData through its own
        // writeToParcel; a null list is written as a marker that reads back as null.
        dest.writeTypedList(data);
        dest.writeString(viewName);
        dest.writeString(apiUrl);
        dest.writeString(authored_on_stamp);
        dest.writeStringList(tags);
        dest.writeInt(totalImageCount);
    }
}
