/*
 * Holds an id, category, url and view type that Gson reads from the annotated JSON keys. It can
 * cross Android components as a Parcelable, where writeToParcel and the Parcel constructor must
 * handle the four fields in the same order, and it can also go through Java serialization.
 */
package com.norrovia.dhdev.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllNewsTabData implements Serializable, Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("view_type")
    @Expose
    private String viewType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeInt, because id is a boxed Integer that may be null;
        // writeValue writes a type tag first, so a null comes back as null.
        dest.writeValue(this.id);
        dest.writeString(this.category);
        dest.writeString(this.url);
        dest.writeString(this.viewType);
    }

    public AllNewsTabData() {
    }

    /**
     * Reads in the writeToParcel order: id, category, url, viewType. Reordering either side would
     * put strings into the wrong fields.
     */
    protected AllNewsTabData(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.category = in.readString();
        this.url = in.readString();
        this.viewType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray
     * sizes typed arrays for it.
     */
    public static final Parcelable.Creator<AllNewsTabData> CREATOR = new Parcelable.Creator<AllNewsTabData>() {
        @Override
        public AllNewsTabData createFromParcel(Parcel source) {
            return new AllNewsTabData(source);
        }

        @Override
        public AllNewsTabData[] newArray(int size) {
            return new AllNewsTabData[size];
        }
    };
}
