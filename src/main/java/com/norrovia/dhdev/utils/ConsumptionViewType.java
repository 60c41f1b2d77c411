package com.norrovia.dhdev.utils;

/**
 * Blocks below an article. Type strings equal the constant names and are matched, ignoring case,
 * with the view_type of each related block. RECOMMENDED is chosen by the app itself and never
 * comes from the server. Values follow declaration order and are the RecyclerView view types.
 */
public enum ConsumptionViewType {

    TOP_TRENDING("TOP_TRENDING", 0),
    RELATED("RELATED", 1),
    PERSONALIZE("PERSONALIZE", 2),
    RECOMMENDED("RECOMMENDED", 3),
    AD_NATIVE("AD_NATIVE", 4);

    private String type;

    private int value;

    private ConsumptionViewType(String type, int value) {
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
