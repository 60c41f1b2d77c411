/*
 * Lists the kinds of blocks the home news list can show, each with a string type and an integer
 * value. Values are not ordinals: 15 and 16 are unused, so from ARTICLE onward value and ordinal
 * differ (ARTICLE has ordinal 15 and value 17). Type strings are not unique, since CATEGORY and
 * TABS_CATEGORY both use "CATEGORY", so a lookup by type string alone cannot tell them apart.
 */
package com.norrovia.dhdev.utils;

public enum HomeNewsViewType {
    TOP_SLIDER("TOP_SLIDER",0),
    TOP_STORIES("TOP_STORIES",1),
    CITY("CITY",2),
    SLIDER("SLIDER",3),
    PHOTO_GALLERY("PHOTO_GALLERY",4),
    VIDEOS("VIDEOS",5),
    CATEGORY("CATEGORY",6),
    STORY_HIGHLIGHTS("STORY_HIGHLIGHTS",7),
    DH_PICKS("DH_PICKS",8),
    SPEAK_OUT("SPEAK_OUT",9),
    CITY_COMMON("CITY_COMMON",10),
    TABS_HOME("HOME",11),
    TABS_CATEGORY("CATEGORY",12),
    LIVE_BLOG("LIVEBLOG",13),
    BREAKING("BREAKING",14),
    ARTICLE("ARTICLE",17),
    OPINION("OPINION",18),
    PERSONALIZE("PERSONALIZE",19),
    RECOMMENDED("RECOMMENDED",20),
    TABS_VIDEOS("VIDEO",21),
    TABS_PHOTOS("PHOTOS",22),
    MY_NEWS_SINGLE_ARTICLE("SINGLE_VIEW",23),
    MY_NEWS_MULTIPLE_ARTICLE("TWO_VIEW",24),
    HIGH_IMPACT("HIGH_IMPACT",25),
    NEWS_LETTER("NEWS_LETTER",26),
    MANAGE_HOME("MANAGE_HOME",27),
    SPCL_EVNT_1_STORY("SPCL_EVNT_1_STORY",28),
    SPCL_EVNT_2_STORY("SPCL_EVNT_2_STORY",29),
    SPCL_EVNT_3_STORY("SPCL_EVNT_3_STORY",30),
    SPCL_EVNT_5_STORY("SPCL_EVNT_5_STORY",31),
    SPCL_EVNT_TEXT_ONLY("SPCL_EVNT_TEXT_ONLY",32),
    SPCL_EVNT_SLIDER_BLOCK("SPCL_EVNT_SLIDER_BLOCK",33),
    SPCL_EVNT_CELEB_VOICE("SPCL_EVNT_CELEB_VOICE",34),
    SPCL_EVNT_GENERAL("SPCL_EVNT_GENERAL",35),
    AD_BANNER("AD_BANNER",36),
    AD_NATIVE("AD_NATIVE",37),
    BLANK_VIEW("BLANK",38),
    WEB_EMBED("WEB_EMBED",39),
    TABOOLA_ADS("TABOOLA_ADS",40),
    ;

    /**
     * Often differs from the constant name, e.g. TABS_HOME is "HOME", TABS_VIDEOS is "VIDEO" and
     * BLANK_VIEW is "BLANK".
     */
    private String type;
    /**
     * Unique across constants, unlike type, so it is the field that tells every constant apart.
     */
    private int value;


    private HomeNewsViewType(String type, int value){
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
