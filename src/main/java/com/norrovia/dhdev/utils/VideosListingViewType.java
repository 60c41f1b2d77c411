package com.norrovia.dhdev.utils;

/**
 * Blocks of the video landing page, plus the two player types. Block type strings equal the
 * constant names and their values follow declaration order (the RecyclerView view types). The
 * player types are matched, ignoring case, with an item's video_type: "YouTube" and
 * "Dailymotion".
 */
public enum VideosListingViewType {

    TOP_VIDEO_CATEGORY("TOP_VIDEO_CATEGORY", 0),
    CATEGORY_VIDEO("CATEGORY_VIDEO", 1),
    CATEGORY_SLIDER("CATEGORY_SLIDER", 2),
    CATEGORY_BLOCK("CATEGORY_BLOCK", 3),
    TABOOLA_ADS("TABOOLA_ADS", 4),
    VIDEO_TYPE_YOUTUBE("YouTube", 5),
    VIDEO_TYPE_DAILYMOTION("Dailymotion", 6);

    private String type;

    private int value;

    private VideosListingViewType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

}
