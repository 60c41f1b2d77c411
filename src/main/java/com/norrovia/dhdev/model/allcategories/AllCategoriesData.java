package com.norrovia.dhdev.model.allcategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;

/**
 * The items of one category. category_id is matched, as text, against the ids the user
 * ordered on the manage-home screen.
 */
public class AllCategoriesData {

    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("data")
    @Expose
    private ArrayList<HomePageNodeData> homePageNodeDataList;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<HomePageNodeData> getHomePageNodeDataList() {
        return homePageNodeDataList;
    }
}
