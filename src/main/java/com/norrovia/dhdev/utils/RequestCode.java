/*
 * Interface holding only int constants, which are implicitly public static final and serve as
 * request codes, so the code that sends a request and the code that handles its result can compare
 * against the same name. As compile-time constants, their values are copied into the classes that
 * use them, so changing a value means rebuilding those classes. The numbers are not in strict
 * declaration order, and some values in the range are skipped.
 */
package com.norrovia.dhdev.utils;

public interface RequestCode {

    int GET_CONFIG = 0;
    int GET_NEWS_SHOTS_LIST = 1;
    int CONSUMPTION_PAGE = 2;
    int GET_HOME_TABS_LIST = 4;
    int HOME_NEWS_REQUEST_CODE = 5;
    int GET_MY_NEWS = 6;
    int MENU_LIST_DATA = 7;
    int TOPICS_MENU_LIST = 8;
    int APP_MENU_LIST = 9;
    int CATEGORY_LIST = 10;
    int CHECK_USER = 11;
    int SEND_OTP = 12;
    int VERIFY_OTP = 13;
    int USER_REGISTRATION = 14;
    int STATE_LIST = 15;
    int SEARCH_TAG_LIST = 16;
    int SEARCH_PAGE_RESPONSE = 17;
    int SEARCH_NEWS_LIST = 19;
    int SEARCH_VIDEO_LIST = 20;
    int SEARCH_PHOTO_LIST = 21;
    int SEARCH_PODCAST_LIST = 22;
    int SEARCH_FILTER_LIST = 23;
    int UPDATE_USER_STATE = 25;
    int SIGN_IN_OR_SIGN_UP = 26;
    int CATEGORY_NEWS_REQUEST_CODE = 27;
    int MANAGE_HOMEPAGE_LIST = 28;
    int VIDEO_NEWS_REQUEST_CODE = 29;
    int PHOTO_NEWS_REQUEST_CODE = 30;
    int PHOTO_CONSUMPTION_LIST = 31;
    int SUB_CATEGORY_LIST = 32;
    int LIVE_BLOG_LIST = 33;
    int SAVE_USER_PREFERENCES=34;
    int MY_PROFILE_SIGN_IN=35;
    int MY_PROFILE_SIGN_UP=36;
    int GET_USER_DETAILS_RESPONSE=37;
    int UPDATE_USER_PREFERENCES=38;
    int NEXT_ALBUM_LIST=39;
    int VIDEO_CONSUMPTION=40;
    int APP_SETTINGS=41;
    int NOTIFICATION_CATEGORY=42;
    int SUB_CATEGORY_PHOTOLIST_API = 43;
    int SUB_CATEGORY_VIDEOLIST_API = 44;
    int NEXT_PHOTO_LIST=45;
    int NEXT_VIDEO_LIST=46;
    int FEEDBACK_SUBMIT=47;
    int NOTIFICATION_SETTING=48;
    int LIVE_BLOG_POST=49;
    int DEEP_LINK_DETAILS=50;
    /**
     * Set at 100, well above the other codes, which fall between 0 and 60.
     */
    int RC_SIGN_IN=100;
    int ALL_CATEGORIES=53;
    int CITY_BLOCK=52;
    int USER_RECOMMENDATIONS = 51;
    int LIVE_BLOG_AUTO_REFRESH=55;
    int WHATS_BREWING=54;
    int NOTIFICATION_HUB=56;
    int NOTIFICATION_BADGE_COUNT=57;
    int NEWSLETTER=57;
    int TTS_API = 58;
    int SUB_CATEGORY_NEWS_REQUEST_CODE = 59;
    int MY_NEWS_ADOPTION=60;
}
