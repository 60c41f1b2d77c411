/*
 * Central list of string keys under which settings, flags, cached responses and timestamps are
 * stored in the app's key-value preferences, so code passes these constants instead of literals.
 * Each constant is implicitly public, static and final. A stored entry is identified by the string
 * value, not by the constant's name. Renaming a constant leaves saved data intact, but editing a
 * value makes entries stored under the old string unreachable. Values must stay distinct, because
 * two constants sharing one string would read and overwrite the same entry.
 */
package com.norrovia.dhdev.utils;

public interface SharedPreferencesKey {

    String SELECTED_STATE_NAME = "selected_state";
    String CONFIG_RESPONSE = "config_response";
    /**
     * The value here is upper case. Keys are case-sensitive strings, so "MENU_CATEGORY" and
     * "menu_category" would name two separate entries.
     */
    String MENU_CATEGORY = "MENU_CATEGORY";
    String DYNAMIC_SPLASH = "dynamic_splash";
    String HP_MANAGED = "home_page_managed";
    String HP_MANAGED_CSV = "home_page_csv";
    String BG_SYNC_LAST_TIME = "bg_sync_last_time";
    String FIRST_LAUNCH = "first_launch";
    String SECOND_LAUNCH = "second_launch";
    String IS_USER_PREFERENCES_SAVED = "is_user_preferences_saved";
    String FIRST_NOTIFY = "first_notify";
    String FIRST_DISPLAY = "first_display";

    String COACH_BEFORE_SWIPE = "coach_before_swipe";
    String COACH_AFTER_SWIPE = "coach_after_swipe";
    /**
     * These three keys store their constant names, spelling included, as the value. Correcting the
     * spelling in a value would leave flags that were already saved behind under the old key.
     */
    String ISVISIBLR_MENU_GUIDE = "ISVISIBLR_MENU_GUIDE";
    String ISVISIBLR_INDICATOR_GUIDE = "ISVISIBLR_INDICATOR_GUIDE";
    String ISVISIBLR_TTS_GUIDE = "ISVISIBLR_TTS_GUIDE";
    String STORY_COACHMARKS1 = "story_coachmarks1";
    String STORY_COACHMARKS2 = "story_coachmarks2";
    String STORY_COACHMARKS3 = "story_coachmarks3";
    String STORY_COACHMARKS4 = "story_coachmarks4";
    String USER_SELECTED_TIME_PICKER_HOUR_FROM = "user_selected_time_picker_hour_from";
    String USER_SELECTED_TIME_PICKER_MINUTE_FROM = "user_selected_time_picker_minute_from";
    String USER_SELECTED_TIME_PICKER_HOUR_TO = "user_selected_time_picker_hour_to";
    String USER_SELECTED_TIME_PICKER_MINUTE_TO = "user_selected_time_picker_minute_to";
    String SELECTED_GENDER = "selected_gender";
    String SELECTED_DOB = "selected_dob";
    String IS_USER_LOGGED_IN = "is_user_logged_in";
    String USER_ID = "user_id";
    String FCM_TOKEN = "fcm_token";
    String DEVICE_ID = "device_id";
    String USER_DATA = "user_data";
    String USER_EMAIL = "user_email";
    /**
     * The stored key is "switch_mode", which does not match the constant name. Lookups only ever
     * see the string value.
     */
    String DARK_THEME = "switch_mode";
    String IS_THEME_MODIFIED_MANUALLY = "is_theme_modified_manually";
    String POOL_ID = "pool_id";
    String SQS_ID = "sqs_id";
    String ALL_NEWS_TABS_RESPONSE = "all_news_tabs_response";
    String HOME_API = "home_api";
    String BASE_URL = "base_url";
    String HOME_WIDGET_API = "home_widget_api";
    String HOME_OFFLINE_DATA = "home_offline_data";
    String MY_NEWS_OFFLINE_DATA = "my_news_offline_data";
    String NEWS_SHOTS_OFFLINE_DATA = "news_shots_offline_data";

    String SELECTED_FONT_SIZE = "selected_font_size";
    String SELECTED_SPEED = "selected_speed";
    String SELECTED_PITCH = "selected_pitch";
    String SELECTED_ACCENT = "selected_accent";
    String SELECTED_VIDEO_AUTOPLAY_SETTING = "selected_video_autoplay_setting";
    String APP_LAUNCH_TIME = "app_launch_time";
    String SELECTED_CATEGORY_LIST = "SELECTED_CATEGORY_LIST";
    String DND_STATUS = "dnd_status";
    String SELECTED_DND_OCCURRENCE = "selected_dnd_occurrence";
    String DATE_OF_DND_ACTIVATED_FOR_ONCE = "date_of_dnd_activated_for_once";
    String SYNC_ON_WIFI_STATUS = "sync_on_wifi_status";
    String SELECTED_SYNC_FREQUENCY = "selected_sync_frequency";
    String LITE_MODE = "lite_mode";
    String LITE_MODE_MSG_SHOW = "lite_mode_msg_show";
    /**
     * The value carries a suffix beyond the plain name. Any other suffix would be a brand-new key
     * with no stored value.
     */
    String APP_UPDATED = "app_updated_2.1";
    String HOUR_OF_THE_DND_FROM = "hour_of_the_dnd_from";
    String HOUR_OF_THE_DND_TO = "hour_of_the_dnd_to";
    /**
     * This string differs from APP_LAST_LOGIN_DATE below, so the two are stored and read
     * independently.
     */
    String APP_LOGIN_DATE = "applogindate";

    String STORY_HIGHLIGHT_LIST = "story_highlight_List";

    String NOTIFICATION_BLOCKED_BY_USER = "notification_blocked_by_user";
    String NOTIFICATION_DND_FROM = "notification_dnd_from";
    String NOTIFICATION_DND_TO = "notification_dnd_to";
    String USER_SELECTED_NOTIFICATION_CATEGORY_LIST = "user_selected_notification_category_list";

    String PUSH_NOTIFICATION_DEEP_LINK = "push_notification_deep_link";
    String SELECTED_NOTIFICATION_FREQUENCY = "selected_notification_frequency";

    String USER_CITY_BLOCK_OBJECT = "user_city_block_object";
    String MY_NEWS_API_CALL_TIME = "my_news_api_call_time";
    String FIRST_MY_NEWS_API_CALL = "first_my_news_api_call";

    String WHATS_BREWING = "whats_brewing";
    String WHATS_BREWING_BLOCK_OBJECT = "whats_brewing_block_object";

    String My_NEWS_ADOPTION_BLOCK_OBJECT = "my_news_adoption_block_object";
    String USER_RECOMMENDATIONS_OBJECT = "user_recommendations_object";
    String WIDGET_DATA_ARRAY = "widget_data_array";
    String APP_SETTING_RESPONSE = "app_setting_response";
    /**
     * UserCohortsUtility stores a boolean here and reads it with a default of true, so a missing
     * entry means the first cohort event has not yet fired.
     */
    String FIRST_COHORT_EVENT = "first_cohort_event";
    /**
     * Holds the epoch milliseconds of the last app open that sent a cohort event.
     * UserCohortsUtility compares today's date against it to decide whether a new day's event is
     * due.
     */
    String APP_LAST_LOGIN_DATE = "app_last_login_date";
    /**
     * Epoch milliseconds used as day one for cohort counting. UserCohortsUtility overwrites it
     * with the current time once the count reaches 365.
     */
    String APP_INSTALLED_DATE = "app_installed_date";
    String APP_INSTALL_UTM_SOURCE = "app_install_utm_source";
    String APP_INSTALL_UTM_MEDIUM = "app_install_utm_medium";
    String APP_INSTALL_UTM_CAMPAIGN_NAME = "app_install_utm_campaign_name";
    String DEEP_LINK_UTM_SOURCE = "deep_link_utm_source";
    String DEEP_LINK_UTM_MEDIUM = "deep_link_utm_medium";
    String DEEP_LINK_UTM_CAMPAIGN_NAME = "deep_link_utm_campaign_name";

    String SOCIAL_TOKEN = "social_token";
    String SOCIAL_PLATFORM = "social_platform";
    String MY_NEWS_PURGE_TIME = "my_news_purge_time";

    String PROFILE_NAME = "profile_name";
    String RAPR_THRESHOLD_TIME = "rapr_threshold_time";
    String SELECTED_CATEGORIES_LIST = "selected_categories_list";
    String LAST_APP_LOGIN_TIME_FOR_BADGE_COUNT = "last_app_login_time_for_badge_count";
    String ANY_ACTION_PERFORMED_ON_MY_NEWS_ADOPTION = "any_action_performed_on_my_news_adoption";
    String MY_NEWS_TITLE_COUNTER = "my_news_title_counter";
    String TAB_HEIGHT = "tab_height";
    String APP_BAR_HEIGHT= "app_bar_height";
    String MAIN_LAYOUT_HEIGHT = "main_layout_height";
    String PERSONALIZATION_WEIGHT_LIST = "personalization_weight_list";

    /**
     * This is a separate string from APP_LAST_LOGIN_DATE, so it keeps its own timestamp and the
     * cohort logic never writes to it.
     */
    String APP_LAST_LOGIN_DATE_FOR_MY_NEWS_ADOPTION = "app_last_login_date_for_my_news_adoption";
}
