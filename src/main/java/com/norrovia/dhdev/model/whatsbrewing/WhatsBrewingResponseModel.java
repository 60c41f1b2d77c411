package com.norrovia.dhdev.model.whatsbrewing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;

import java.util.List;

/**
 * Same node list as the home feed. Also stored as a preference object and read back.
 */
public class WhatsBrewingResponseModel {

    @SerializedName("node")
    @Expose
    private List<HomePageNode> nodeList;

    public List<HomePageNode> getNodeList() {
        return nodeList;
    }
}
