/*
 * Describes one menu subcategory (name, id, parent id, url) that Gson fills from JSON and that
 * Android components pass around as a Parcelable or Serializable. The Parcel constructor and
 * writeToParcel must read and write the same four values in the same order: name, id, parent id,
 * url.
 */
package com.norrovia.dhdev.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class  Subcategory implements Parcelable , Serializable {

@SerializedName("category_name")
@Expose
private String categoryName;
@SerializedName("category_id")
@Expose
private Integer categoryId;
@SerializedName("parent_target_id")
@Expose
private Integer parentTargetId;
@SerializedName("url")
@Expose
private String url;

public String getCategoryName() {
return categoryName;
}

public void setCategoryName(String categoryName) {
this.categoryName = categoryName;
}

public Integer getCategoryId() {
return categoryId;
}

public void setCategoryId(Integer categoryId) {
this.categoryId = categoryId;
}

public Integer getParentTargetId() {
return parentTargetId;
}

public void setParentTargetId(Integer parentTargetId) {
this.parentTargetId = parentTargetId;
}

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected Subcategory(Parcel in) {
        categoryName = in.readString();
        // Each Integer is preceded by a flag byte, 0 for null and 1 for present, so a null id
        // survives the round trip instead of turning into 0.
        if (in.readByte() == 0) {
            categoryId = null;
        } else {
            categoryId = in.readInt();
        }
        if (in.readByte() == 0) {
            parentTargetId = null;
        } else {
            parentTargetId = in.readInt();
        }
        url = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Subcategory objects and arrays from a
     * Parcel.
     */
    public static final Creator<Subcategory> CREATOR = new Creator<Subcategory>() {
        @Override
        public Subcategory createFromParcel(Parcel in) {
            return new Subcategory(in);
        }

        @Override
        public Subcategory[] newArray(int size) {
            return new Subcategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        // Example: categoryId 42 writes byte 1 and then int 42; a null categoryId writes only byte
        // 0, and the reader then skips the int.
        if (categoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(categoryId);
        }
        if (parentTargetId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(parentTargetId);
        }
        dest.writeString(url);
    }
}
