/*
 * Gathers shared constants: key strings, JSON field names, @@-wrapped marker tokens, display
 * labels and tuning numbers. As interface fields they are implicitly public, static and final, so
 * any class reads them as AppConstants.NAME or by implementing the interface. Each String and
 * primitive here is a compile-time constant that the compiler copies into every class using it, so
 * a changed value only takes effect in classes that are recompiled.
 */
package com.norrovia.dhdev.utils;

public interface AppConstants {

    String Sub_CATEGORY_URL = "Sub_category_url";
    String Sub_CATEGORY_NAME = "Sub_CATEGORY_NAME";
    String NEWS_SHOTS_RESPONSE = "news_shots_response";
    String NEWS_SHOTS_RESPONSE_ONLINE = "news_shots_response_online";
    String MY_NEWS_RESPONSE = "my_news_response";
    String MY_NEWS_RESPONSE_ONLINE = "my_news_response_online";
    String MY_NEWS = "my_news";
    String NEWS_SHOTS = "news_shots";
    /**
     * Values wrapped in @@ are literal tokens; matching them needs the exact text with both @@
     * pairs, and they are case-sensitive like every other string here.
     */
    String PAGE_SEARCH_REPLACEMENT = "@@page_no@@";
    /**
     * Speed, pitch and accent values are human-readable text rather than numbers: SPEED_LOW is the
     * string "0.5x", not the value 0.5.
     */
    String SPEED_LOW = "0.5x";
    String SPEED_NORMAL = "1x";
    String SPEED_HIGH = "2x";
    String PITCH_LOW = "Low";
    String PITCH_MEDIUM = "Medium";
    String PITCH_HIGH = "High";
    String ACCENT_ENGLISH_INDIA = "English (India)";
    String ACCENT_ENGLISH_UK = "English (UK)";
    String ACCENT_ENGLISH_US = "English (US)";
    String KEY_IMAGE_URL = "KEY_IMAGE_URL";
    String JSON_VALUE = "value";
    String DAILY = "Daily";
    String ONCE = "Once";
    /**
     * These frequency ranges are label text only; "0-5" and "5-10" both name 5, and nothing here
     * turns them into numbers.
     */
    String NOTIFICATION_FREQUENCY_FIVE_TO_TEN = "5-10";
    String NOTIFICATION_FREQUENCY_ZERO_TO_FIVE = "0-5";
    String NOTIFICATION_FREQUENCY_MORE_THAN_TEN = "More than 10";
    /**
     * Sync frequency values differ in case ("TwentyFour", "Twelve", "six"), so a case-sensitive
     * equals must use them exactly as written.
     */
    String SYNC_FREQUENCY_TWENTY_FOUR_HOURS = "TwentyFour";
    String SYNC_FREQUENCY_TWELVE_HOURS = "Twelve";
    String SYNC_FREQUENCY_SIX_HOURS = "six";
    String BOOKMARKS = "BOOKMARKS";
    String BACK_FROM_HIGHLIGHT = "back_from_highlight";
    String LIVE_BLOCK = "live_block";
    String RATE_APP = "RATE_APP";
    String SHARE_APP = "SHARE_APP";
    String ARTICLE_IMAGE = "@@article_image@@";
    String HTML_STRING = "html_string";
    String ARTICLE_ID_REPLACEMENT_SPEED = "@@speed@@";
    String ARTICLE_ID_REPLACEMENT_PITCH = "@@pitch@@";
    String ARTICLE_ID_REPLACEMENT_REGEX = "@@article_id@@";
    String PHOTO_POSITION = "photo_position";
    String VIDEO_ID = "video_id";
    String PHOTO_LIST_URL = "photo_list_url";
    String VIDEO_LIST_URL = "video_list_url";
    String ARTICLE_TYPE = "article_type";
    String FROM_TIME_REPLACEMENT = "@@from_time@@";
    String TO_TIME_REPLACEMENT = "@@to_time@@";

    String PHOTO_ARRAY = "photo_array";
    String NETWORK_TYPE_2G = "2G";
    String NETWORK_TYPE_3G = "3G";
    String NETWORK_TYPE_4G = "4G";
    String CONSUMPTION = "consumption";
    String DATA_SIZE = "dataSize";
    String DATA = "data";

    String FROM_SCREEN = "from_screen";
    String JSON_EMAIL_PARAM = "email";
    String IS_SIGN_IN_FLAG = "is_sign_in_flag";
    String VERIFICATION_EMAIL = "verification_email";
    String MY_PROFILE = "my_profile";
    String CATEGORYID = "CATEGORYID";
    String CATEGORY_NAME = "CategoryName";
    String TAG_LIST = "TagList";
    String LAUNCH_HOME = "launch_home";
    String FIREBASE_VERIFICATION_CODE = "firebase_verification_code";
    String ARTICLE = "Article";
    String PHOTOS = "PHOTOS";
    String VIDEOS = "VIDEOS";
    String CATEGORY = "Category";
    String USER_ACTION_BROADCAST = "com.update.preferences";

    String IS_LAST_NEWS_SHOT = "is_last_news_shot";
    /**
     * Holds the plain-text MIME type string.
     */
    String ACTION_TYPE = "text/plain";
    String UPDATE_FRAGMENT = "UPDATE_FRAGMENT";
    String URL_TO_LOAD = "api_url";
    String PATH = "path";
    String JSON_OTP = "otp";
    String WEBVIEW = "WEBVIEW";
    String LIVEBLOG = "Liveblog";
    String FEEDBACK = "Feedback";
    String MI_APP_KEY = "YOUR_MI_APP_KEY";
    String MI_APP_ID = "YOUR_MI_APP_ID";

    String LAUNCH_SIGN_UP_FLOW = "launch_sign_up_flow";
    String BAD_URL = "http://myappname.invalid/";
    String POOL_ID = "YOUR_COGNITO_POOL_ID";
    String SQS = "https://sqs.ap-south-1.amazonaws.com/YOUR_ACCOUNT_ID/YOUR_QUEUE_NAME";

    String FCM_TOKEN = "fcm_token";

    String OPEN_SEARCH_BOX = "open_search_box";
    String CACHE_HOME_REGEX = "@@page_name@@";
    String REPLACEMENT_VIDEO_ID = "@@node_id@@";
    String SEARCH_KEY = "search_keyword";
    String SETTINGS = "SETTINGS";
    String SIGN_OUT = "SIGN_OUT";
    String CATEGORY_ID = "@@category_id@@";
    String ARTICLE_ID = "article_id";
    String NOTIFICATION_CENTER = "NOTIFICATIONS";
    String NODE_ID = "@@node_id@@";
    String PAGE_REPLACEMENT = "@@page@@";
    String ITEM_PER_PAGE = "@@items_per_page@@";
    String HOST = "@@host@@";
    String TITLE = "@@title@@";
    String SORT_BY_REPLACEMENT = "@@sort_by@@";
    String DESC = "DESC";
    String ASC = "ASC";
    String SUBCATEGORY_SCHEMA = "SubCategory_Schema";
    String EMAIL = "EMAIL";
    String CATEGORIES = "@@category_id@@";
    String NOT_SET = "not_set";
    String JSON_NAME_PARAM = "name";
    String JSON_EMAIL = "email";
    String JSON_DOB_PARAM = "dob";
    String JSON_GENDER_PARAM = "gender";
    String JSON_USERNAME_PARAM = "username";
    String JSON_MOBILE_PARAM = "mobile";
    String JSON_FEEDBACK_COMMENT_PARAM = "feedback_comment";
    String JSON_USER_RATING_PARAM = "user_rating";
    String JSON_FEEDBACK_CATEGORY_PARAM = "feedback_category";
    String JSON_CATEGORY_ID_PARAM = "category_id";
    String JSON_CATEGORIES_PARAM = "categories";
    String JSON_IS_SIGN_IN_FLAG_PARAM = "is_signin";
    String JSON_TYPE = "type";
    String TYPE_EMAIL = "email";
    String JSON_OLD_NID_PARAM = "old_nid";
    String JSON_STATE_PARAM = "state";
    /**
     * JSON_STATE and JSON_STATE_PARAM both hold "state", and JSON_EMAIL_PARAM, JSON_EMAIL and
     * TYPE_EMAIL all hold "email"; each is its own constant, so renaming a field in one place
     * leaves the others as they were.
     */
    String JSON_STATE = "state";
    String JSON_STATE_NAME_PARAM = "state_name";
    String JSON_PLATFORM_OS_PARAM = "platform_os";
    String JSON_USER_ID_PARAM = "user_id";
    String JSON_SIGN_IN_PLATFORM_PARAM = "signin_platform";
    String JSON_SOCIAL_TOKEN_PARAM = "social_token";
    String JSON_SIGN_IN_TYPE_PARAM = "signin_type";
    String JSON_DEVICE_ID_PARAM = "device_id";
    /**
     * Same text as FCM_TOKEN above; the two fields are independent, so changing one does not
     * change the other.
     */
    String JSON_FCM_TOKEN_PARAM = "fcm_token";
    String PLATFORM_FACEBOOK = "facebook";
    String PLATFORM_GOOGLE = "google";

    String TYPE_MOBILE = "mobile";
    String REGEX_STATE_NAME = "@@state_name@@";
    String REGEX_OLD_NID = "@@old_nid@@";
    String REGEX_USER_ID = "@@user_id@@";

    String LAUNCH_SIGNUP = "launch_signup";
    String SAVE_KEYWORDS = "save_keyword";
    /**
     * Update levels are distinct ints 0, 1 and 2, so they suit == tests and switch cases;
     * NO_UPDATES is 0, the default of an int field, so an unset int field reads as no update.
     */
    int NOTIFY_UPDATES = 1;
    int FORCE_UPDATES = 2;
    int NO_UPDATES = 0;
    String TOP_STORIES = "top_stories";

    String KEY_TAB = "key_tab";

    String SELECTED_TAGLIST = "selected_taglist";
    String SELECTED_STATE = "selected_state";
    String SELECTED_OPTIONAL_EMAIL = "selected_optional_email";
    String SELECTED_DOB = "selected_dob";
    String SELECTED_GENDER = "selected_gender";
    String SELECTED_EMAIL_OR_PHONE_NUMBER = "selected_email_or_phone_number";
    int SELECTSTATE_GRID_LAYOUT_ITEM_SIZE = 2;

    String LAUNCH_COMPLETE_PROFILE_SCREEN = "launch_complete_profile_screen";

    String ARTICLE_READ_BY_USER = "ARTICLE_READ_BY_USER";

    String IS_EMAIL = "is_email";
    String IS_RECOMMENDED = "is_recommended";

    String CACHE = "CACHE";
    String WEB_URL = "@@web_url@@";
    String COACHMARK = "COACHMARK";

    int KEYWORD_LIMIT = 5;

    String NEWSLETTER = "NEWSLETTER";
    String ACTION_BG_SYNC = "com.dh.bg_sync";
    String CATEGORY_SET_MARGIN = "category_set_margin";
    String REALM_DATABASE_NAME = "DH_db.db";


    String USER_ACTION_HOME_UPDATE = "com.homeupdate";
    String TIME_REPLACEMENT = "@@time@@";
    String SEARCH_KEYWORD = "@@search_text@@";
    String NID = "nid";
    String FB_VideoType = "FB";
    String DM_VideoType = "Dailymotion";
    String YT_VideoType = "YouTube";
    String DM_PLAYLIST = "dailymotion-playlist";
    String POSITION = "position";
    String VID_DURATION = "duration";
    String STORY_ID = "storyID";
    String AUTHORED_ON_STAMP = "authored_on_stamp";
    String INTERFACE = "interface";
    /**
     * "amp;" is what follows "&" in an HTML-escaped ampersand ("&amp;").
     */
    String AMP = "amp;";
    String CONTENT_TYPE_ARTICLE = "ARTICLE";
    String CONTENT_TYPE_VIDEO = "VIDEO";
    String CONTENT_TYPE_PHOTO = "PHOTO";
    String CONTENT_TYPE_LIVEBLOG = "LIVEBLOG";
    String CONTENT_TYPE_BREAKING = "BREAKING";
    String CONTENT_TYPE_DATA = "contentType";
    String CATEGORY_URL = "category_url";
    String CATEGORY_POS = "CATEGORY_POS";
    String CLEAR_ACTION_NOTIFICATION_BADGE_COUNT = "clear_action_notification_badge_count";
    String KEY_CAPTION = "key_caption";

    String HOME_RESPONSE = "home_response";
    String HOME_RESPONSE_ONLINE = "home_response_online";
    String HOME_RESPONSE_BYTES = "home_response_bytes";
    String IMG_URL = "img_url";

    String NetwotkStatus = "Netwotk_Status";
    /**
     * These two delays are long while the other timing values below are int; an int widens to long
     * automatically wherever a long is expected.
     */
    long SPLASH_SCREEN_HANDLER_DELAY = 2500;
    long NORMAL_DELAY = 100;
    /**
     * MAXIMUM is 10, MINIMUM is 5 and SELECTED_CATEGORY_SIZE_CHECK is 4, one below the minimum;
     * the three are separate literals, so changing the minimum does not move the check.
     */
    int MAXIMUM_CATEGORY_SELECTED_MANAGE_HOMESCREEN = 10;
    int MINIMUM_CATEGORY_SELECTED_MANAGE_HOMESCREEN = 5;
    int SELECTED_CATEGORY_SIZE_CHECK = 4;
    String HOME_VIEW_PAGER_CURRENT_ITEM = "home_view_pager_current_item";
    String HOST_VALUE = "newsportal.example";
    String API_KEY_VALUE = "YOUR_API_KEY";

    String API_KEY = "@@api_key@@";
    String SLIDER_TYPE_VIDEO = "SLIDER_TYPE_VIDEO";
    String SLIDER_TYPE_PHOTO = "SLIDER_TYPE_PHOTO";
    String SLIDER_TYPE_CATEGORY = "SLIDER_TYPE_CATEGORY";
    int SEARCH_PHOTO_GRID_LAYOUT_ITEM_SIZE = 2;
    /**
     * Evaluated in int arithmetic: 30 × 60 × 1000 × 4 = 7,200,000, well under the int limit of
     * 2,147,483,647; a span beyond about 24.8 days of milliseconds would overflow and needs a long
     * type.
     */
    int MINIMUM_TIME_NETWORK_CHECK = 30 * 60 * 1000 * 4;//2hrs
    int SIGNAL_STRENGTH_MUNIMUM_VALUE = 10;
    /**
     * Text sizes descend 20, 16, 14 for large, medium and small, and WEBVIEW_TEXT_SIZE at 15 falls
     * between medium and small.
     */
    int LARGE_TEXT_SIZE = 20;
    int MEDIUM_TEXT_SIZE = 16;
    int SMALL_TEXT_SIZE = 14;
    /**
     * The three autoplay values are distinct strings, one per choice, compared by exact text.
     */
    String VIDEO_AUTOPLAY_ONLY_ON_WIFI = "video_autoplay_only_on_wifi";
    String VIDEO_AUTOPLAY_NEVER = "video_autoplay_never";
    String VIDEO_AUTOPLAY_ALWAYS = "video_autoplay_always";
    int WEBVIEW_TEXT_SIZE = 15;
    String IS_DEEP_LINK = "is_deep_link";
    String ACTIVITY_TO_LAUNCH = "activity_to_launch";
    String CONTENT_ID = "content_id";
    int AUTO_REFRESH_LIVEBLOG = 5000;
    String IS_TABOOLA = "isTaboola";
    int BACKGROUND_SYNC_TIME = 2;
    int DOUBLE_BACK_PRESS_HANDLER_TIME=1500;

    String dummyAdID = "ca-app-pub-3940256099942544/2934735716";
}
