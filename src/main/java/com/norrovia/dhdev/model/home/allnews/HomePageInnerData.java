/*
 * Holds nine values that Gson reads from the annotated JSON keys. writeToParcel copies them into a
 * Parcel field by field, and the Parcel constructor reads them back. Both methods must handle the
 * fields in the same order, because a Parcel stores values by position only.
 */
package com.norrovia.dhdev.model.home.allnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One nested item inside a HomePageNodeData entry. It is Parcelable and Serializable, as the
 * entry that holds it is.
 */
public class HomePageInnerData implements Parcelable, Serializable {

    @SerializedName("category")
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
    @SerializedName("authored_on")
    @Expose
    private String authoredOn;
    /**
     * This is a separate JSON key from category above. Both are stored as given, and nothing here
     * links one to the other.
     */
    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;
    @SerializedName("field_image")
    @Expose
    private String fieldImage;
    /**
     * Boxed, so a missing is_video key leaves null rather than false; callers that unbox it must
     * check for null first.
     */
    @SerializedName("is_video")
    @Expose
    private Boolean isVideo;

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

    public String getAuthoredOn() {
        return authoredOn;
    }

    public void setAuthoredOn(String authoredOn) {
        this.authoredOn = authoredOn;
    }

    public String getFieldCategories() {
        return fieldCategories;
    }

    public void setFieldCategories(String fieldCategories) {
        this.fieldCategories = fieldCategories;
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
     * 0 means nothing in the written Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.nid);
        dest.writeString(this.oldNid);
        dest.writeString(this.authoredOn);
        dest.writeString(this.fieldCategories);
        dest.writeString(this.fieldImage);
        // writeValue writes a type tag before the value, so a null isVideo comes back as null
        // instead of failing or turning into false.
        dest.writeValue(this.isVideo);
    }

    public HomePageInnerData() {
    }

    /**
     * Reads the eight strings and then the Boolean in the writeToParcel order; a field added to
     * one method must go at the same position in the other.
     */
    protected HomePageInnerData(Parcel in) {
        this.category = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.nid = in.readString();
        this.oldNid = in.readString();
        this.authoredOn = in.readString();
        this.fieldCategories = in.readString();
        this.fieldImage = in.readString();
        // readValue returns Object, so the cast is needed; the class loader argument lets it
        // resolve the tagged type.
        this.isVideo = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild items; HomePageNodeData also passes it
     * to createTypedArrayList when reading its nested list.
     */
    public static final Parcelable.Creator<HomePageInnerData> CREATOR = new Parcelable.Creator<HomePageInnerData>() {
        @Override
        public HomePageInnerData createFromParcel(Parcel source) {
            return new HomePageInnerData(source);
        }

        @Override
        public HomePageInnerData[] newArray(int size) {
            return new HomePageInnerData[size];
        }
    };
}
