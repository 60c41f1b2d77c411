/*
 * Holds a chosen filter, filter category and sort-by string in one shared instance, so that every
 * caller of getIntance reads and writes the same values.
 */
package com.norrovia.dhdev.utils;

public class SearchUtility {

    private static SearchUtility intance;
    /**
     * All three fields start as empty strings, not null, so each getter returns an empty string
     * until its setter is called.
     */
    String mSelectedFilter="",mSelectedFilterCategory="",mSelectedSortBy="";

    public String getSelectedFilterCategory() {
        return mSelectedFilterCategory;
    }

    public void setSelectedFilterCategory(String mSelectedFilterCategory) {
        this.mSelectedFilterCategory = mSelectedFilterCategory;
    }

    public String getSelectedFilter() {
        return mSelectedFilter;
    }

    public void setSelectedFilter(String mSelectedFilter) {
        this.mSelectedFilter = mSelectedFilter;
    }



    public String getSelectedSortBy() {
        return mSelectedSortBy;
    }

    public void setSelectedSortBy(String mSelectedSortBy) {
        this.mSelectedSortBy = mSelectedSortBy;
    }

    public static SearchUtility getIntance()  {
        if (intance == null)  {
            // Created on the first call; the values live only as long as the app process.
            intance = new SearchUtility();
        }
        return intance;
    }
}
