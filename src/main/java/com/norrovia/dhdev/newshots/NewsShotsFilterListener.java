/*
 * Callback that filterList invokes with its sorted news-shots list, only when that list is
 * non-empty.
 */
package com.norrovia.dhdev.newshots;

import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;

public interface NewsShotsFilterListener {
    void onComplete(ArrayList<HomePageNodeData> newsShotsData);
}
