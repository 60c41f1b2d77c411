/*
 * Models one feed entry that Gson fills from JSON and that can also pass between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two must change together. The no-argument constructor serves Gson and ordinary code, and
 * Java serialization stays available as a second route.
 */
package com.norrovia.dhdev.model.consumption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable, Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("field_categories")
    @Expose
    private String fieldCategories;

    @SerializedName("field_image")
    @Expose
    private String fieldImage;

    @SerializedName("old_nid")
    @Expose
    private String oldNid;

    @SerializedName("authored_on")
    @Expose
    private String authoredOn;

    @SerializedName("nid")
    @Expose
    private String nid;

    @SerializedName("custom_text")
    @Expose
    private String custom_text;

    @SerializedName("button_text")
    @Expose
    private String button_text;

    @SerializedName("ads_id")
    @Expose
    private String adsId;

    /**
     * The JSON key "tags" lands in tagsList; with no key it stays null, and the parcel round trip
     * keeps it null.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tagsList;

    @SerializedName("authored_on_stamp")
    @Expose
    private String authored_on_stamp;

    @SerializedName("path")
    @Expose
    private String path;

    @SerializedName("type")
    @Expose
    private String type;



    /**
     * Returns null when the key was absent; writeValue and readValue below carry that null through
     * a parcel.
     */
    public Boolean isShowRedDot() {
        return fieldShowRedDot;
    }

    public void setFieldShowRedDot(Boolean fieldShowRedDot) {
        this.fieldShowRedDot = fieldShowRedDot;
    }

    @SerializedName("field_show_red_dot")
    @Expose
    private Boolean fieldShowRedDot;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getTagsList() {
        return tagsList;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    public String getAuthored_on_stamp() {
        return authored_on_stamp;
    }

    public void setAuthored_on_stamp(String authored_on_stamp) {
        this.authored_on_stamp = authored_on_stamp;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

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

    public String getFieldImage() {
        return fieldImage;
    }

    public void setFieldImage(String fieldImage) {
        this.fieldImage = fieldImage;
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

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getCustom_text() {
        return custom_text;
    }

    public void setCustom_text(String custom_text) {
        this.custom_text = custom_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only case that needs the
     * CONTENTS_FILE_DESCRIPTOR bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel has no keys, only positions: these 14 writes must match the 14 reads in
     * Item(Parcel) one for one. For example, moving the adsId write before button_text here alone
     * would swap those two values on read. A new field must go at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.fieldCategories);
        dest.writeString(this.fieldImage);
        dest.writeString(this.oldNid);
        dest.writeString(this.authoredOn);
        dest.writeString(this.nid);
        dest.writeString(this.custom_text);
        dest.writeString(this.button_text);
        dest.writeString(this.adsId);
        // writeStringList records a null list as length -1, and createStringArrayList turns that
        // back into null, so null and empty lists stay distinct.
        dest.writeStringList(this.tagsList);
        dest.writeString(this.authored_on_stamp);
        dest.writeString(this.path);
        dest.writeString(this.type);
        // writeValue writes a type tag before the value, which lets the nullable Boolean, null
        // included, survive the round trip.
        dest.writeValue(this.fieldShowRedDot);
    }

    /**
     * Gson and callers create empty instances through this; every field starts null.
     */
    public Item() {
    }

    protected Item(Parcel in) {
        this.title = in.readString();
        this.fieldCategories = in.readString();
        this.fieldImage = in.readString();
        this.oldNid = in.readString();
        this.authoredOn = in.readString();
        this.nid = in.readString();
        this.custom_text = in.readString();
        this.button_text = in.readString();
        this.adsId = in.readString();
        this.tagsList = in.createStringArrayList();
        this.authored_on_stamp = in.readString();
        this.path = in.readString();
        this.type = in.readString();
        // Boolean.class.getClassLoader() is null for a core class, and readValue accepts that for
        // built-in types; the Object it returns is cast back to Boolean.
        this.fieldShowRedDot = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * The platform finds this static field by the name CREATOR to rebuild Item objects, and arrays
     * of them, from a parcel.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
