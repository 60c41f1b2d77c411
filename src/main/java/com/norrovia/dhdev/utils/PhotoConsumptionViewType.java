package com.norrovia.dhdev.utils;

/**
 * Blocks of a photo album page. Type strings equal the constant names and are matched, ignoring
 * case, with the server's view_type. Values follow declaration order and are the RecyclerView view
 * types.
 */
public enum PhotoConsumptionViewType {

    GALLERY_SLIDER("GALLERY_SLIDER", 0),
    ALBUM("ALBUM", 1),
    TABOOLA_ADS("TABOOLA_ADS", 2),
    AD_BANNER("AD_BANNER", 3);

    private String type;

    private int value;

    private PhotoConsumptionViewType(String type, int value) {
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
