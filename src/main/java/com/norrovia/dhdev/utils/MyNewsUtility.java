/*
 * Shares a video list and a story highlight list through one lazily created instance. getInstance
 * uses double-checked locking on mutex, so racing threads still get a single object.
 */
package com.norrovia.dhdev.utils;

import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;

public class MyNewsUtility {

    /**
     * volatile lets threads that skip the lock see a fully built instance.
     */
    private static volatile MyNewsUtility instance;
    private static Object mutex = new Object();

    private ArrayList<HomePageNodeData>  videoList;
    private ArrayList<HomePageNodeData> storyHighlightList;

    public void setVideoList(ArrayList<HomePageNodeData> videoList) {
        this.videoList = videoList;
    }

    public void setStoryHighlightList(ArrayList<HomePageNodeData> storyHighlightList) {
        this.storyHighlightList = storyHighlightList;
    }

    public ArrayList<HomePageNodeData> getVideoList() {
        return videoList;
    }

    public ArrayList<HomePageNodeData> getStoryHighlightList() {
        return storyHighlightList;
    }

    public static MyNewsUtility getInstance() {
        // A local copy means the usual path, where the instance already exists, reads the volatile
        // field only once.
        MyNewsUtility result = instance;
        if (result == null) {
            synchronized (mutex) {
                // Re-checked under the lock because another thread may have created the instance
                // between the first check and entering synchronized.
                result = instance;
                if (result == null)
                    instance = result = new MyNewsUtility();
            }
        }
        return result;
    }
}
