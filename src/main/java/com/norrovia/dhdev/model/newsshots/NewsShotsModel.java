package com.norrovia.dhdev.model.newsshots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The news-shots feed read as a plain list. The same JSON is also read as a HomePageNode,
 * so the list key is "data" in both.
 */
public class NewsShotsModel {

    @SerializedName("data")
    @Expose
    private List<NewsShotsData> newsShotsDataList;

    public List<NewsShotsData> getNewsShotsDataList() {
        return newsShotsDataList;
    }
}
