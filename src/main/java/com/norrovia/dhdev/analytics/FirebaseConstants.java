/*
 * Collects the string keys and values for analytics logging as interface constants, which Java
 * makes implicitly public, static and final, so any class can read them through the interface name
 * or by implementing it. The strings fall into event names, parameter names and fixed parameter
 * values, mostly marked by EVENT_, PARAM_ and VALUE_ prefixes, though some keys carry no prefix.
 * Each is a compile-time constant, so the compiler copies its text into every class that refers to
 * it, and a changed value takes effect there only after those classes are recompiled.
 */
package com.norrovia.dhdev.analytics;

public interface FirebaseConstants {
  String PLATFORM = "Android";
  /**
   * Holds the same text as EVENT_USER_PREF, so the two compare equal as strings and nothing
   * reading the value can tell which constant supplied it.
   */
  String USER_PREF = "user_pref";
  String SIGNUP_SOURCE_FB = "fb";
  String SIGNUP_SOURCE_PHONE = "phone";
  String SIGNUP_SOURCE_GOOGLE = "google";

  /**
   * Same text as COUNT further down, so either name yields the identical key.
   */
  String PARAM_COUNT = "count";

  /**
   * Events
   * */
  String EVENT_READ_ARTICLE = "read_article";
  /**
   * Event names are matched as exact, case-sensitive strings; most here are lower snake_case, but
   * the update events and the My News adoption event keep capital letters, and those capitals are
   * part of the name.
   */
  String EVENT_WB_SUBSCRIBE = "wb_subscribe_article";
  /**
   * Shares the text "swipe_action" with PARAM_TOP_NEWS_CARD_SLIDER_SWIPE_VALUE, so the same string
   * serves here as an event name and there as a parameter key.
   */
  String EVENT_SWIPE_ACTION = "swipe_action";
  String EVENT_VIEW_ITEM = "view_item";
  String EVENT_LAUNCH_TIME = "app_launch_time";
  String EVENT_SHARE = "share_item";
  String EVENT_BOOKMARK = "bookmark_item";
  String EVENT_SEARCH_ITEM = "menu_search";
  String EVENT_SEARCH_RESULT = "search_result";
  String EVENT_CLICK_ITEM = "click_item";
  String EVENT_VIEW_WB = "view_whats_brewing";
  String EVENT_NOTIFY_UPDATE = "App_Notify_Update";
  String EVENT_FORCE_UPDATE = "App_Force_Update";
  String EVENT_USER_RETENTION = "user_retention";
  String EVENT_USER_PREF = "user_pref";
  String EVENT_USER_COHORTS = "user_cohorts";
  String EVENT_VISIT_SCREEN = "visit_screen";
  String EVENT_APP_OPEN = "dh_app_open";
  String EVENT_SNACK_BAR_TAP = "snack_bar_tap";
  String EVENT_TOP_NAVIGATION_MENU_TAP = "top_navigation_menu_tap";
  String EVENT_MENU_MORE_SECTION_TAP = "menu_more_section_tap";
  String EVENT_MENU_TOP_ITEMS = "menu_top_items";
  String EVENT_MENU_MANAGE_HOMEPAGE_CATEGORY_SELECTION = "menu_manage_homepage_category_selection";
  String EVENT_CONTENT_CONSUMPTION_ENGAGED_SESSIONS = "content_consumption_engaged_sessions";
  String EVENT_TEXT_TO_SPEECH_TAP = "text_to_speech_tap";
  String EVENT_TEXT_TO_SPEECH_TIME_ON_ARTICLE = "text_to_speech_time_on_article";
  String EVENT_MY_NEWS_ADOPTION = "My_News_Adoption";
  String EVENT_MY_NEWS_ARTICLE_VIEWS = "my_news_article_views";
  String EVENT_MY_NEWS_SELECT_MY_STATE = "my_news_select_my_state";
  String EVENT_MY_NEWS_SELECT_MY_PREFERENCES = "my_news_select_my_preferences";

  String EVENT_ALL_NEWS_TOP_NEWS_CARD_BLOCK_VIEWS = "all_news_top_news_card_block_views";
  String EVENT_ALL_NEWS_ARTICLE_VIEWS = "all_news_article_views";
  String EVENT_ALL_NEWS_PHOTO_BLOCK_VIEWS = "all_news_photo_block_views";
  String EVENT_ALL_NEWS_VIDEO_BLOCK_VIEWS = "all_news_video_block_views";
  String EVENT_ALL_NEWS_HIGHLIGHTS_BLOCK_VIEWS = "all_news_highlights_block_views";
  String EVENT_NEWS_SHOTS_VIEWS = "news_shots_views";
  /**
   * The value begins with "my_news_" though the constant name does not, so searching by value and
   * by name finds different text.
   */
  String EVENT_USER_SIGN_UP = "my_news_user_sign_up";
  String EVENT_DH_WIDGET_CONSUMPTION_TRACKING = "dh_widget_consumption_tracking";
  String EVENT_DH_HOMESCREEN_WIDGET_CTA = "dh_homescreen_widget_cta";
  String EVENT_DH_HOMESCREEN_WIDGET_ARTICLES_VIEWS = "dh_homescreen_widget_articles_views";

  /**
   * Params
   * */
  String PARAM_KEYWORD_SUGGEST = "keyword_suggestion";
  String PARAM_MOBILE_MANUFACTURER = "mobile_manufacturer";
  String PARAM_MOBILE_MODEL_NAME = "model_name";
  String TAGS = "tags";
  String TITLE = "title";
  String FROM = "from";
  String USER_UTM_SOURCE = "user_utm_source";
  String USER_UTM_MEDIUM = "user_utm_medium";
  String USER_UTM_CAMPAIGN = "user_utm_campaign";
  String USER_UTM_CONTENT = "user_utm_content";
  String USER_UTM_TERM = "user_utm_term";

  String USER_PREF_CAT = "user_pref_cat";
  String USER_PREF_TYPE = "user_pref_type";
  String USER_STATE = "user_state";
  String USER_PREF_NOTIFICATION = "user_pref_notification";
  String SHARING_MODE = "sharing_mode";
  /**
   * These four are upper-case content kinds rather than keys, unlike the lower-case key style of
   * their neighbours.
   */
  String READ_ARTICLE = "ARTICLE";
  String READ_LIVE_BLOG = "LIVEBLOG";
  String READ_PHOTO = "PHOTO";
  String READ_VIDEO = "VIDEO";
  String WB_TITLE = "wb_title";

  String PARAM_SCREEN_NAME = "screen_name";
  String PARAM_ITEM_NAME = "item_name";
  String PARAM_ITEM_CATEGORY = "category";
  String CONTENT_TYPE = "content_type";
  String PARAM_HYPER_LINK = "hyperlink";
  String PARAM_SCROLL_DEPTH = "scroll_depth";
  String PARAM_TIME_SPENT = "time_spent";
  String PARAM_TIME_SPENT_IN_SEC = "time_spent_in_sec";
  String PARAM_LOAD_TIME = "load_time";
  /**
   * Mixes cases as "platform_OS", so a case-sensitive match treats it as a different key from
   * "platform_os".
   */
  String PARAM_PLATFORM_OS = "platform_OS";
  /**
   * The stored key is exactly "swipe_drection", which differs in spelling from the constant name;
   * code comparing by value must use that text.
   */
  String PARAM_SWIPE_DIRECTION = "swipe_drection";
  String PARAM_FORCE_UPDATE = "Force_Update";
  String PARAM_CLOSE_SYMBOL_TAP = "Close_Symbol_Tap";
  /**
   * VALUE_ strings in this block share a suffix with a PARAM_ key, for example VALUE_NOT_NOW holds
   * "not_now_clicked" while PARAM_NOT_NOW holds "Not_Now".
   */
  String VALUE_CLOSE_SYMBOL_TAP = "user_performed_action_close";
  String PARAM_NOT_NOW = "Not_Now";
  String PARAM_UPDATE_NOW = "Update";
  String VALUE_NOT_NOW = "not_now_clicked";
  String VALUE_UPDATE_NOW = "update_clicked";
  String VALUE_FORCE_UPDATE = "force_update_clicked";
  String KEYWORD = "menu_search_bar_term";
  String IS_RECOMMENDED = "is_recommended";
  String IS_BOOKMARKED = "is_bookmarked";
  String SORT_BY = "sort_by";
  String FILTER_BY = "filter_by";
  String COUNT = "count";
  String PARAM_SNACK_BAR_OPTIONS_TAP = "snack_bar_options_tap";
  String PARAM_TOP_NAVIGATION_MENU_CATEGORIES_TAP = "top_navigation_menu_categories_tap";
  String PARAM_MORE_SECTION_OPTIONS_TAP = "more_section_options_tap";
  String PARAM_CARD_POS = "card_pos";
  String PARAM_NUM_STORY_VISITED = "num_story_visited";
  String PARAM_STORY_TITLE = "story_title";
  String PARAM_MENU_TOP_ITEMS_VIEWS = "menu_top_items_views";
  String PARAM_MENU_MANAGE_HOMESCREEN_CATEGORY_SELECTION = "menu_manage_homescreen_category_select";

  /**
   * Split over two lines but still a single compile-time constant; the value runs
   * "countengagedsession" together with no separators.
   */
  String PARAM_CONTENT_CONSUMPTION_COUNT_ENGAGED_SESSION =
      "content_consumption_countengagedsession";

  String PARAM_HOMESCREEN_WIDGET_CTA_TAP = "homescreen_widget_cta_tap";
  String PARAM_HOMESCREEN_WIDGET_ARTICLE_TITLE = "homescreen_widget_article_title";
  /**
   * The four widget tap values are upper-case tokens, distinct from the lower-case parameter key
   * names around them.
   */
  String VALUE_HOMESCREEN_WIDGET_CTA_TAP_MY_NEWS = "MY_NEWS";
  String VALUE_HOMESCREEN_WIDGET_CTA_TAP_ALL_NEWS = "ALL_NEWS";
  String VALUE_HOMESCREEN_WIDGET_CTA_TAP_MANUAL_REFRESH = "MANUAL_REFRESH";
  String VALUE_HOMESCREEN_WIDGET_CTA_TAP_NEWS_SHOTS = "NEWS_SHOTS";
  String PARAM_WIDGET_DISABLED = "widget_disabled";
  String PARAM_WIDGET_ENABLED = "widget_enabled";

  String PARAM_TOP_NEWS_CARD_SLIDER_SWIPE_VALUE = "swipe_action";
  String PARAM_TOP_NEWS_CARD_SLIDER_SWIPE_CARD_POSITION = "top_news_card_slider_swipe_card_position";
  String PARAM_TOP_NEWS_CARD_SLIDER_SWIPE = "top_news_card_slider_swipe";
  String PARAM_ALL_NEWS_ARTICLE_CATEGORIES = "all_news_article_categories";
  String PARAM_ALL_NEWS_ARTICLE_TITLE = "all_news_article_title";
  String PARAM_ALL_NEWS_VIDEO_CARD_POSITION = "all_news_video_card_position";
  String PARAM_ALL_NEWS_HIGHLIGHTS_CARD_POSITION = "all_news_highlights_card_position";
  String PARAM_ALL_NEWS_PHOTO_CARD_POSITION = "all_news_photo_card_position";
  String PARAM_NEWS_SHOTS_CARD_POSITION = "news_shots_card_position";
  String PARAM_MY_NEWS_STATE_PREFERENCE = "my_news_state_preference";
  String PARAM_MY_NEWS_CATEGORY_PREFERENCE = "my_news_category_preference";
  String PARAM_MY_NEWS_ARTICLE_CATEGORIES = "my_news_article_categories";
  String PARAM_MY_NEWS_ARTICLE_TITLE = "my_news_article_title";
  String PARAM_MY_NEWS_USER_SIGN_UP_DATE = "my_news_user_sign_up_date";
  String PARAM_MY_NEWS_USER_SIGN_UP_TYPE = "my_news_user_sign_up_type";
  String PARAM_MY_NEWS_USER_SIGN_UP_CAMPAIGN_SOURCE = "my_news_user_sign_up_campaign_source";
  String PARAM_MY_NEWS_USER_SIGN_UP_PLATFORM_OS = "my_news_user_sign_up_platform_OS";
  String PARAM_CAMPAIGN_SOURCE = "campaign_source";
  /**
   * The 365 is part of the key text, not a number read anywhere in this interface.
   */
  String PARAM_USER_COHORTS_365_DAYS_USER = "user_cohorts_365_days_user";

  /**
   * Key and value are the same string here, so a parameter built from both carries
   * "dh_app_launch_first_open" on each side.
   */
  String PARAM_DH_APP_LAUNCH_FIRST_OPEN = "dh_app_launch_first_open";
  String VALUE_DH_APP_LAUNCH_FIRST_OPEN = "dh_app_launch_first_open";
  String VALUE_CTA_TAP_VISIT_MY_NEWS = "user_visited_my_news";
  String PARAM_CTA_TAP_VISIT_MY_NEWS = "CTA_Tap_Visit_My_News";
  String PARAM_DH_APP_LAUNCH_CAMPAIGN_MEDIUM = "dh_app_launch_campaign_medium";
  String PARAM_DH_APP_LAUNCH_CAMPAIGN_NAME = "dh_app_launch_campaign_name";
  String PARAM_DH_APP_LAUNCH_CAMPAIGN_SOURCE = "dh_app_launch_campaign_source";
  String PARAM_SECTION = "section";
  String PARAM_SECTION_NAME = "section_name";
  String PARAM_ARTICLE_ID = "article_id";
  String PARAM_ARTICLE_TYPE = "article_type";
  String PARAM_TAP_COUNT = "tap_count";
  /**
   * Holds the word "tap", not a number, despite the COUNT in its name.
   */
  String VALUE_TAP_COUNT = "tap";
}
