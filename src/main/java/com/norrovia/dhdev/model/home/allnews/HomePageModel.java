package com.norrovia.dhdev.model.home.allnews;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A feed page (home, category, video, photo or My News): a list of HomePageNode sections. Its
 * toString is its JSON, which is saved and later parsed back into this class.
 */
public class HomePageModel implements Cloneable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("node")
    @Expose
    private List<HomePageNode> nodeList;

    public Boolean getSuccess() {
        return success;
    }

    public List<HomePageNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<HomePageNode> nodeList) {
        this.nodeList = nodeList;
    }

    /**
     * Shallow copy: the clone shares the node list until setNodeList gives it another one.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
