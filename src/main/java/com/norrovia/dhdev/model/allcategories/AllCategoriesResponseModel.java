/*
 * Gson model for the all-categories response; its "data" array becomes a list of
 * AllCategoriesData, one per category.
 */
package com.norrovia.dhdev.model.allcategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllCategoriesResponseModel {

    @SerializedName("data")
    @Expose
    private List<AllCategoriesData> allCategoriesDataList;

    /**
     * Null when the response has no data key.
     */
    public List<AllCategoriesData> getAllCategoriesDataList() {
        return allCategoriesDataList;
    }
}
