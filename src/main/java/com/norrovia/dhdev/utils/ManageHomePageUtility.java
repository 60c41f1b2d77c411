/*
 * Keeps one shared ordered list of home page nodes. getIntance creates the instance on its first
 * call, and getSequencedList returns null until setSequencedList stores a list reference.
 */
package com.norrovia.dhdev.utils;

import com.norrovia.dhdev.model.home.allnews.HomePageNode;

import java.util.List;

public class ManageHomePageUtility {

    private static ManageHomePageUtility intance;
    public static ManageHomePageUtility getIntance(){
        if(intance==null)
            intance=new ManageHomePageUtility();
        return  intance;
    }
    private List<HomePageNode> mSequencedList;
    public void setSequencedList(List<HomePageNode> sortedList) {
        this.mSequencedList = sortedList;
    }

    public List<HomePageNode> getSequencedList() {
        return mSequencedList;
    }
}
