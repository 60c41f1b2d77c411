/*
 * Models one photo in a photo list. Gson fills its string fields and tags from JSON, and the
 * object can be passed between Android components as a Parcelable. PhotoListNode holds a list of
 * these and writes them into its own Parcel through this class's writeToParcel and CREATOR. The
 * Parcel constructor and writeToParcel share one fixed order that differs from the field order:
 * oldNid first, tags tenth, viewType and adsId last. Any field may be null, and the class fills in
 * no defaults.
 */
package com.norrovia.dhdev.model.photoconsumption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoListData implements Parcelable {
    /**
     * viewType and adsId are declared first but travel last in the Parcel, after tags.
     */
    @SerializedName("view_type")
    @Expose
    private String viewType;
    @SerializedName("ads_id")
    @Expose
    private String adsId;
    @SerializedName("old_nid")
    @Expose
    private String oldNid;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    /**
     * fieldOriginalImage sits beside fieldImage; the two are independent strings, and neither is
     * derived from the other.
     */
    @SerializedName("field_original_image")
    @Expose
    private String fieldOriginalImage;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * nid and oldNid are kept as separate strings, and nothing here links one to the other.
     */
    @SerializedName("nid")
    @Expose
    private String nid;
    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("authored_on_stamp")
    @Expose
    private String authoredOnStamp;
    /**
     * tags starts null and stays null when the JSON has no tags key, so readers must allow for a
     * null list.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;

    /**
     * Needed besides the Parcel constructor so that Gson and callers can create an empty instance
     * to fill.
     */
    public PhotoListData() {
    }

    /**
     * Get fieldOriginalImage
     *
     * @return
     */
    public String getFieldOriginalImage() {
        return fieldOriginalImage;
    }

    /**
     * Set fieldOriginalImage
     *
     * @param fieldOriginalImage
     */
    public void setFieldOriginalImage(String fieldOriginalImage) {
        this.fieldOriginalImage = fieldOriginalImage;
    }

    /**
     * Get type of view
     *
     * @return
     */
    public String getViewType() {
        return viewType;
    }

    /**
     * Set type of view
     *
     * @param viewType
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Get ads id
     *
     * @return adsId
     */
    public String getAdsId() {
        return adsId;
    }

    /**
     * set ads id
     *
     * @param adsId
     */
    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    /**
     * @return oldNid
     */
    public String getOldNid() {
        return oldNid;
    }

    /**
     * @param oldNid
     */
    public void setOldNid(String oldNid) {
        this.oldNid = oldNid;
    }

    /**
     * @return fieldImage
     */
    public String getFieldImage() {
        return fieldImage;
    }

    /**
     * @param fieldImage
     */
    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
    }

    /**
     * Get caption
     *
     * @return caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * Set caption
     *
     * @param caption
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Get title
     *
     * @return title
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
     * Get nid
     *
     * @return nid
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
     * Get field Categories
     *
     * @return fieldCategories
     */
    public String getFieldCategories() {
        return fieldCategories;
    }

    /**
     * Set field Categories
     *
     * @param fieldCategories
     */
    public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
    }

    /**
     * Get path
     *
     * @return
     */
    public String getPath() {
        return path;
    }

    /**
     * Set path
     *
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * get authored on stamp
     *
     * @return
     */
    public String getAuthoredOnStamp() {
        return authoredOnStamp;
    }

    /**
     * set authored on stamp
     *
     * @param authoredOnStamp
     */
    public void setAuthoredOnStamp(String authoredOnStamp) {
        this.authoredOnStamp = authoredOnStamp;
    }

    /**
     * get tags
     *
     * @return
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * set tags
     *
     * @param tags
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; inserting or moving one read
     * shifts every later value into the wrong field, for example putting a caption into title.
     */
    protected PhotoListData(Parcel in) {
        oldNid = in.readString();
        fieldImage = in.readString();
        fieldOriginalImage = in.readString();
        caption = in.readString();
        title = in.readString();
        nid = in.readString();
        fieldCategories = in.readString();
        path = in.readString();
        authoredOnStamp = in.readString();
        // createStringArrayList returns null when writeStringList was given null, and a new list
        // otherwise.
        tags = in.createStringArrayList();
        viewType = in.readString();
        adsId = in.readString();
    }

    /**
     * CREATOR lets Android, and PhotoListNode's createTypedArrayList, rebuild PhotoListData items
     * from a Parcel.
     */
    public static final Creator<PhotoListData> CREATOR = new Creator<PhotoListData>() {
        @Override
        public PhotoListData createFromParcel(Parcel in) {
            return new PhotoListData(in);
        }

        @Override
        public PhotoListData[] newArray(int size) {
            return new PhotoListData[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * To add a field, write it at one position here and read it at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oldNid);
        dest.writeString(fieldImage);
        dest.writeString(fieldOriginalImage);
        dest.writeString(caption);
        dest.writeString(title);
        dest.writeString(nid);
        dest.writeString(fieldCategories);
        dest.writeString(path);
        dest.writeString(authoredOnStamp);
        // tags is written between the strings, so the reader must call createStringArrayList at
        // this same tenth slot.
        dest.writeStringList(tags);
        dest.writeString(viewType);
        dest.writeString(adsId);
    }
}
