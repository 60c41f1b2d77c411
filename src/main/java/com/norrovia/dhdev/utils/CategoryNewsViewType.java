/*
 * Lists the kinds of blocks a category news list can show, pairing each with a string type and an
 * integer value. Values run from 0 to 22 in declaration order with no gaps, so each value equals
 * the constant's ordinal.
 */
package com.norrovia.dhdev.utils;

public enum CategoryNewsViewType {
    TOP_SLIDER_CATEGORY("TOP_SLIDER_CATEGORY",0),
    TOP_STORIES("TOP_STORIES",1),
    CATEGORY_SLIDER("CATEGORY_SLIDER",2),
    ARTICLE("ARTICLE",3),
    PHOTO_GALLERY("PHOTO_GALLERY",4),
    VIDEOS("VIDEOS",5),
    CATEGORY("CATEGORY",6),
    LIVE_BLOG("LIVEBLOG",7),
    BREAKING("BREAKING",8),
    PERSONALIZE("PERSONALIZE",9),
    RECOMMENDED("RECOMMENDED",10),
    SPCL_EVNT_1_STORY("SPCL_EVNT_1_STORY",11),
    SPCL_EVNT_2_STORY("SPCL_EVNT_2_STORY",12),
    SPCL_EVNT_3_STORY("SPCL_EVNT_3_STORY",13),
    SPCL_EVNT_5_STORY("SPCL_EVNT_5_STORY",14),
    SPCL_EVNT_TEXT_ONLY("SPCL_EVNT_TEXT_ONLY",15),
    SPCL_EVNT_SLIDER_BLOCK("SPCL_EVNT_SLIDER_BLOCK",16),
    SPCL_EVNT_CELEB_VOICE("SPCL_EVNT_CELEB_VOICE",17),
    SPCL_EVNT_GENERAL("SPCL_EVNT_GENERAL",18),
    AD_BANNER("AD_BANNER",19),
    AD_NATIVE("AD_NATIVE",20),
    WEB_EMBED("WEB_EMBED",21),
    TABOOLA_ADS("TABOOLA_ADS",22),
    ;

    /**
     * Matches the constant name except for LIVE_BLOG, whose type is "LIVEBLOG", so lookups by
     * name() and by getType() differ for that constant.
     */
    private String type;
    /**
     * Unique across constants; anything appended should take 23 to keep value equal to ordinal.
     */
    private int value;


    private CategoryNewsViewType(String type, int value){
        this.type = type;
        this.value= value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
