package com.norrovia.dhdev.utils;

/**
 * Row types of the app settings list. Type strings equal the constant names and are matched,
 * ignoring case, with the "type" of each settings item from the server. Values follow declaration
 * order and are the RecyclerView view types.
 */
public enum AppSettingsViewType {

    NOTIFICATION("NOTIFICATION", 0),
    OFFLINE("OFFLINE", 1),
    VIDEO_AUTOPLAY("VIDEO_AUTOPLAY", 2),
    TTS("TTS", 3),
    LITE_MODE("LITE_MODE", 4),
    DARK_THEME("DARK_THEME", 5);

    private String type;

    private int value;

    private AppSettingsViewType(String type, int value) {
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
