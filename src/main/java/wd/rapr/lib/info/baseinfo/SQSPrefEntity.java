/*
 * Holds the user preferences in write-only fields. When SQSMessage serializes itself, they appear
 * under its "message" key, for example {"cat_list":["a"],"location":"x","user_id":"1"}.
 */
package wd.rapr.lib.info.baseinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <p>User preferences carried by {@link SQSMessage}, serialized as part of it</p>
 * <p>Filename SQSPrefEntity.java</p>
 */
public class SQSPrefEntity {

    @SerializedName("cat_list")
    @Expose
    private ArrayList<String> catList;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setCatList(ArrayList<String> catList) {
        this.catList = catList;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
