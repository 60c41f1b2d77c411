/*
 * Callback that receives the list StoryHighlightsUtility.filterList builds, after sorting, when
 * non-empty.
 */
package com.norrovia.dhdev.storyhighlights;

import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public interface StoryHighLightFilterListener {
    void onComplete(List<HomePageNodeData> homePageContentList);
}
