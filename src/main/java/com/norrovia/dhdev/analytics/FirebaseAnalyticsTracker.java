/*
 * Sends the app's usage events to Firebase Analytics. Each public method packs its arguments into
 * a Bundle, mostly as strings, and logs one named event, or one event per entry when it is given a
 * list. Callers get the single instance from getInstance(Context), which also stores the
 * application context in a static field. Every tracking method uses that context to fetch the
 * FirebaseAnalytics object, so getInstance must run before any tracking call. The only persisted
 * state is a daily open counter in shared preferences, which getOpenCount keeps and trackAppOpen
 * reads and advances. Numbers are turned into text by concatenating them with "" before they go
 * into a bundle.
 */
package com.norrovia.dhdev.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.managehomepage.CategoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class FirebaseAnalyticsTracker {

    /**
     * Created lazily on the first getInstance call and reused after that; being static, it is
     * shared by every caller in the process.
     */
    private static FirebaseAnalyticsTracker mInstance;
    /**
     * Replaced with the application context on every getInstance call. Holding the application
     * context instead of the caller's context keeps this static field from retaining an Activity.
     */
    private static Context mContext;

    /**
     * A day-level pattern: two moments on the same local calendar day format to the same string,
     * and getOpenCount compares these strings to decide whether to keep counting.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Synchronized on the class, so two threads racing on the first call still create only one
     * instance. The stored context is refreshed on each call, even when the instance already
     * exists. A null context throws from getApplicationContext before any field changes.
     */
    public static synchronized FirebaseAnalyticsTracker getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (null == mInstance) {
            mInstance = new FirebaseAnalyticsTracker();
        }
        return mInstance;
    }

    /**
     * Looks up FirebaseAnalytics on every call instead of caching it, using the context that
     * getInstance stored, so it depends on getInstance having run first. It is synchronized on the
     * tracker instance, so concurrent tracking calls take turns only for this lookup.
     */
    public synchronized FirebaseAnalytics getFirebaseAnalyticsTracker() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        return mFirebaseAnalytics;
    }

    public void trackAppOpen() {
        // The counter is read and advanced before the null check below, so each call moves the
        // daily count forward even if no event is logged. The third call on one day sends count
        // "3".
        int openCount = getOpenCount();
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("count", "" + openCount);
            mFirebaseAnalytics.logEvent("dh_app_open", bundle);
        }
    }

    // Counts app opens per calendar day; the count restarts at 1 on a new day.
    private int getOpenCount() {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);
        // A new formatter is built on each call with the device's default time zone and locale, so
        // a new day begins at local midnight on the device.
        String todayDate = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        // The empty default means no date has been saved yet, which the first branch treats as the
        // very first open.
        String savedDate = preferenceManager.getString("saved_date", "");
        // Read before the branch but used only on the same-day path; the other two paths reset the
        // count to 1.
        int savedOpenCount = preferenceManager.getInt("saved_count", 0);
        // First open ever: today's date and a count of 1 are stored together, so the next call on
        // the same day continues at 2.
        if (TextUtils.isEmpty(savedDate)) {
            preferenceManager.saveString("saved_date", todayDate);
            preferenceManager.saveInt("saved_count", 1);
            return 1;
        } else {
            // Same day: a saved count of 4 becomes 5. It is written back before returning, so the
            // next call on this day returns 6.
            if (savedDate.equalsIgnoreCase(todayDate)) {
                int newCount = savedOpenCount + 1;
                preferenceManager.saveInt("saved_count", newCount);
                return newCount;
            } else {
                // A different day: a count of 7 left from an earlier day is dropped, and the
                // counter restarts at 1 under today's date. The old date key is removed first and
                // then written again with today's value.
                if (preferenceManager.exists("saved_date")) {
                    preferenceManager.clearDataWithKey("saved_date");
                }
                preferenceManager.saveString("saved_date", todayDate);
                preferenceManager.saveInt("saved_count", 1);
                return 1;
            }
        }
    }

    /**
     * Sends the given load time as text under load_time. The unit is whatever the caller measured;
     * nothing here converts it.
     */
    public void appLaunchTime(long loadTime) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("load_time", "" + loadTime);
            mFirebaseAnalytics.logEvent("app_launch_time", bundle);
        }
    }

    /**
     * Passes the sign-up type, campaign source and date through unchanged and adds a fixed
     * platform value of Android.
     */
    public void userSignUp(String signUpType, String campaignSource, String signUpDate) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("my_news_user_sign_up_type", signUpType);
            bundle.putString("my_news_user_sign_up_platform_OS", "Android");
            bundle.putString("my_news_user_sign_up_campaign_source", campaignSource);
            bundle.putString("my_news_user_sign_up_date", signUpDate);
            mFirebaseAnalytics.logEvent("my_news_user_sign_up", bundle);
        }
    }

    /**
     * Scroll depth and time spent are converted to text, so zero values are still sent, unlike in
     * clickItem.
     */
    public void visitScreen(String screenName, int scrollDepth, long timeSpent) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("scroll_depth", "" + scrollDepth);
            bundle.putString("time_spent", "" + timeSpent);
            mFirebaseAnalytics.logEvent("visit_screen", bundle);
        }
    }

    /**
     * storyTitle must not be null, because its length is read below. The direction's text comes
     * from getDirection on the SwipeDirection value.
     */
    public void swipeAction(String screenName, SwipeDirection direction, String fromSection, String storyTitle) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("swipe_drection", direction.getDirection());
            bundle.putString("section_name", fromSection);
            // Titles of 100 characters or more are cut to their first 100: a 140-character title
            // keeps characters 0 to 99, and a title of exactly 100 is kept whole.
            if (storyTitle.length() >= 100) {
                storyTitle = storyTitle.substring(0, 100);
            }
            bundle.putString("story_title", storyTitle);
            mFirebaseAnalytics.logEvent("swipe_action", bundle);
        }
    }

    /**
     * Copies only the builder fields that hold a value, so one click_item event can carry a
     * different set of parameters for each screen. The event is still logged when no field is set
     * and the bundle is empty.
     */
    public void clickItem(ClickItemBuilder builder) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(builder.getItemName())) {
                bundle.putString("item_name", builder.getItemName());
            }
            if (!TextUtils.isEmpty(builder.getItemCategory())) {
                bundle.putString("category", builder.getItemCategory());
            }
            if (!TextUtils.isEmpty(builder.getArticleId())) {
                bundle.putString("article_id", builder.getArticleId());
            }
            if (!TextUtils.isEmpty(builder.getScreenName())) {
                bundle.putString("screen_name", builder.getScreenName());
            }
            if (!TextUtils.isEmpty(builder.getCardPosition())) {
                bundle.putString("card_pos", builder.getCardPosition());
            }
            if (!TextUtils.isEmpty(builder.getHyperLink())) {
                bundle.putString("hyperlink", builder.getHyperLink());
            }
            // Numeric fields are left out when they are zero, so a zero scroll depth or time spent
            // looks the same as one that was never set.
            if (0 != builder.getScrollDepth()) {
                bundle.putString("scroll_depth", "" + builder.getScrollDepth());
            }
            if (0 != builder.getTimeSpent()) {
                bundle.putString("time_spent", "" + builder.getTimeSpent());
            }

            if (!TextUtils.isEmpty(builder.getStoryTitle())) {
                bundle.putString("story_title", builder.getStoryTitle());
            }

            if (!TextUtils.isEmpty(builder.getNumberStoryVisited())) {
                bundle.putString("num_story_visited", builder.getNumberStoryVisited());
            }

            if (!TextUtils.isEmpty(builder.getKeywordSuggestion())) {
                bundle.putString("keyword_suggestion", builder.getKeywordSuggestion());
            }

            if (!TextUtils.isEmpty(builder.getSection())) {
                bundle.putString("section", builder.getSection());
            }
            mFirebaseAnalytics.logEvent("click_item", bundle);
        }
    }

    /**
     * Copies the article fields from the builder and records the calling screen under
     * section_name. Unlike clickItem, it puts values as they are, with no check for empty ones.
     */
    public void viewItem(ArticleBuilder builder, String fromScreen) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("article_id", builder.getArticleId());
            bundle.putString("category", builder.getArticleCategory());
            bundle.putString("title", builder.getTitle());
            bundle.putString("is_bookmarked", builder.getIsBookmarked());
            bundle.putString("time_spent", builder.getTimeSpent());
            bundle.putString("section_name", fromScreen);
            mFirebaseAnalytics.logEvent("view_item", bundle);
        }
    }

    /**
     * Has the most parameters of the article events. It adds scroll depth, the recommended flag,
     * the article type and the three campaign values under source, medium and campaign.
     */
    public void readArticle(ArticleBuilder builder) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("article_id", builder.getArticleId());
            bundle.putString("category", builder.getArticleCategory());
            bundle.putString("title", builder.getTitle());
            bundle.putString("is_bookmarked", builder.getIsBookmarked());
            bundle.putString("time_spent", builder.getTimeSpent());
            bundle.putString("scroll_depth", "" + builder.getScrollDepth());
            bundle.putString("is_recommended", builder.getIsRecommended());
            bundle.putString("article_type", builder.getArticleType());
            bundle.putString("source", builder.getUtmSource());
            bundle.putString("medium", builder.getUtmMedium());
            bundle.putString("campaign", builder.getUtmCampaign());
            mFirebaseAnalytics.logEvent("read_article", bundle);
        }
    }

    /**
     * Records how the article was shared, taken from the builder's sharing medium, and the
     * originating screen under from.
     */
    public void shareItem(ArticleBuilder builder, String fromScreen) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("article_id", builder.getArticleId());
            bundle.putString("category", builder.getArticleCategory());
            bundle.putString("title", builder.getTitle());
            bundle.putString("is_bookmarked", builder.getIsBookmarked());
            bundle.putString("sharing_mode", builder.getSharingMedium());
            bundle.putString("from", fromScreen);
            mFirebaseAnalytics.logEvent("share_item", bundle);
        }
    }

    /**
     * Sends the builder's current is_bookmarked value, so one bookmark_item event name covers both
     * states.
     */
    public void bookmark(ArticleBuilder builder, String from) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("article_id", builder.getArticleId());
            bundle.putString("category", builder.getArticleCategory());
            bundle.putString("title", builder.getTitle());
            bundle.putString("is_bookmarked", builder.getIsBookmarked());
            bundle.putString("from", from);
            mFirebaseAnalytics.logEvent("bookmark_item", bundle);
        }
    }

    /**
     * Sends the search term as entered; nothing here trims it or checks whether it is empty.
     */
    public void searchItem(String searchTerm) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("menu_search_bar_term", searchTerm);
            mFirebaseAnalytics.logEvent("menu_search", bundle);
        }
    }

    public void menuTopItem(String item) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("menu_top_items_views", item);
            mFirebaseAnalytics.logEvent("menu_top_items", bundle);
        }
    }

    /**
     * This method and the three after it each log a card position for a different block under its
     * own event name, with the int converted to text.
     */
    public void newsCardViews(int cardPosition) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("news_shots_card_position", "" + cardPosition);
            mFirebaseAnalytics.logEvent("news_shots_views", bundle);
        }
    }

    public void allNewsVideoViews(int cardPosition) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("all_news_video_card_position", "" + cardPosition);
            mFirebaseAnalytics.logEvent("all_news_video_block_views", bundle);
        }
    }

    public void allNewsPhotoViews(int cardPosition) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("all_news_photo_card_position", "" + cardPosition);
            mFirebaseAnalytics.logEvent("all_news_photo_block_views", bundle);
        }
    }

    public void allNewsHighlightsViews(int cardPosition) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("all_news_highlights_card_position", "" + cardPosition);
            mFirebaseAnalytics.logEvent("all_news_highlights_block_views", bundle);
        }
    }

    public void snackBarTap(String snackBarTap, String campaignSource) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("snack_bar_options_tap", snackBarTap);
            bundle.putString("campaign_source", campaignSource);
            mFirebaseAnalytics.logEvent("snack_bar_tap", bundle);
        }
    }

    public void topNewsCardBlockViews(int cardPosition) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            // A fixed marker value goes along with the position. The debug log line runs only
            // after the event has been logged.
            bundle.putString("top_news_card_slider_swipe", "swipe_action");
            bundle.putString("top_news_card_slider_swipe_card_position", "" + cardPosition);
            mFirebaseAnalytics.logEvent("all_news_top_news_card_block_views", bundle);
            CustomLogUtility.logD("card_swipe","firebase analytics recorded for"+cardPosition);
        }
    }

    /**
     * Sends the tapped menu item with the campaign source the caller passes.
     */
    public void topNavigationMenuTap(String item, String source) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("top_navigation_menu_categories_tap", item);
            bundle.putString("campaign_source", source);
            mFirebaseAnalytics.logEvent("top_navigation_menu_tap", bundle);
        }
    }

    public void allNewsArticleViews(String title, String category) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("all_news_article_title", title);
            // Concatenating with "" turns a null category into the text "null" instead of a
            // missing value; myNewsArticleViews does the same.
            bundle.putString("all_news_article_categories", "" + category);
            mFirebaseAnalytics.logEvent("all_news_article_views", bundle);
        }
    }

    public void widgetHomeScreenArticleViews(String title) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("homescreen_widget_article_title", title);
            mFirebaseAnalytics.logEvent("dh_homescreen_widget_articles_views", bundle);
        }
    }

    public void addMenuMoreSectionTap(String option) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("more_section_options_tap", option);
            mFirebaseAnalytics.logEvent("menu_more_section_tap", bundle);
        }
    }

    public void widgetHomeScreenCtaTap(String ctaTap) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("homescreen_widget_cta_tap", ctaTap);
            mFirebaseAnalytics.logEvent("dh_homescreen_widget_cta", bundle);
        }
    }

    /**
     * The state is carried by which key is present, not by the boolean's value. Enabled puts
     * widget_enabled=true and disabled puts widget_disabled=true, and the two keys never appear in
     * the same event.
     */
    public void widgetHomeScreenTrackConsumptionPattern(boolean flag) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            if (flag) {
                bundle.putBoolean("widget_enabled", true);
            } else {
                bundle.putBoolean("widget_disabled", true);
            }
            mFirebaseAnalytics.logEvent("dh_widget_consumption_tracking", bundle);
        }
    }

    public void myNewsArticleViews(String title, String category) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("my_news_article_title", title);
            bundle.putString("my_news_article_categories", "" + category);
            mFirebaseAnalytics.logEvent("my_news_article_views", bundle);
        }
    }

    /**
     * count is sent as the caller's text unchanged, while the int scroll depth is converted to
     * text.
     */
    public void searchResults(String contentType, String count, int scrollDepth, String fliterBy, String sortBy) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("content_type", contentType);
            bundle.putString("count", count);
            bundle.putString("filter_by", fliterBy);
            bundle.putString("sort_by", sortBy);
            bundle.putString("scroll_depth", "" + scrollDepth);
            mFirebaseAnalytics.logEvent("search_result", bundle);
        }
    }

    /**
     * Location and categories are handled separately. A non-empty location sets the user_state
     * user property, which Firebase attaches to later events, and logs one state event. After
     * that, each category logs its own event, so three categories produce three events. A null or
     * empty list logs none.
     */
    public void setUserPreference(ArrayList<String> categorySelection, String location) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (!TextUtils.isEmpty(location)) {
            mFirebaseAnalytics.setUserProperty("user_state", location);
            Bundle bundle = new Bundle();
            bundle.putString("my_news_state_preference", location);
            mFirebaseAnalytics.logEvent("my_news_select_my_state", bundle);
        }

        if (categorySelection != null && categorySelection.size() > 0) {
            for (String category : categorySelection) {
                Bundle bundle = new Bundle();
                bundle.putString("my_news_category_preference", category);
                mFirebaseAnalytics.logEvent("my_news_select_my_preferences", bundle);
            }
        }
    }

    /**
     * Logs one event per home-page item, carrying that item's category, in list order; a null or
     * empty list logs nothing.
     */
    public void setManageHomePagePreferences(List<CategoryItem> items) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();

        if (items != null && items.size() > 0) {
            for (CategoryItem item : items) {
                Bundle bundle = new Bundle();
                bundle.putString("menu_manage_homescreen_category_select", item.getCategory());
                mFirebaseAnalytics.logEvent("menu_manage_homepage_category_selection", bundle);
            }
        }
    }

    /**
     * Logs one event per notification preference, each tagged with the same fixed preference type
     * so reports can group them.
     */
    public void setUserPreferenceNotification(ArrayList<String> notification) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        if (notification != null && notification.size() > 0) {
            for (String notify : notification) {
                Bundle bundle = new Bundle();
                bundle.putString("user_pref", notify);
                bundle.putString("user_pref_type", "user_pref_notification");
                mFirebaseAnalytics.logEvent("user_pref", bundle);
            }
        }
    }

    public void subscribeArticle(String title) {
        // Nothing is logged for a null or empty title.
        if (!TextUtils.isEmpty(title)) {
            FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
            Bundle bundle = new Bundle();
            bundle.putString("wb_title", title);
            mFirebaseAnalytics.logEvent("wb_subscribe_article", bundle);
        }
    }

    /**
     * Logs on every call, sending the time spent as text.
     */
    public void whatsBrewingTimeSpent(long timeSpent) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("time_spent", "" + timeSpent);
        mFirebaseAnalytics.logEvent("view_whats_brewing", bundle);
    }

    /**
     * The marker key carries its own name as its value. manuf is stored under mobile_manufacturer
     * and model under model_name, the reverse of their order in the parameter list.
     */
    public void addAnalyticsUserRetention(String utm_source, String utm_name, String utm_Medium, String model, String manuf) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("dh_app_launch_first_open", "dh_app_launch_first_open");
        bundle.putString("dh_app_launch_campaign_source", utm_source);
        bundle.putString("dh_app_launch_campaign_name", utm_name);
        bundle.putString("dh_app_launch_campaign_medium", utm_Medium);
        bundle.putString("mobile_manufacturer", manuf);
        bundle.putString("model_name", model);
        bundle.putString("platform_OS", "Android");
        mFirebaseAnalytics.logEvent("user_retention", bundle);
    }

    /**
     * The int is converted to text and logged, and then a debug line with the same value is
     * written.
     */
    public void addAnalyticsContentConsumptionEngagedSessions(int timegteater25sec) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("content_consumption_countengagedsession", "" + timegteater25sec);
        mFirebaseAnalytics.logEvent("content_consumption_engaged_sessions", bundle);
        CustomLogUtility.logD("timeSpent","firebase tracking"+timegteater25sec);
    }

    /**
     * daysinMilin is passed through as given under the cohort key, and the same text is written to
     * the debug log.
     */
    public void addAnalyticsUserCohortsEvents(String daysinMilin) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("user_cohorts_365_days_user", daysinMilin);
        mFirebaseAnalytics.logEvent("user_cohorts", bundle);
        CustomLogUtility.logD("daysDiff","firebase analytics "+daysinMilin);
    }

    /**
     * The value is sent as text under time_spent_in_sec; nothing here converts its unit.
     */
    public void addAnalyticsTextToSpeechTimeOnArticle(long time) {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("time_spent_in_sec", "" + time);
        mFirebaseAnalytics.logEvent("text_to_speech_time_on_article", bundle);
    }

    /**
     * Sends a fixed value, so each event stands for a single tap and counting events counts taps.
     */
    public void addAnalyticsTextToSpeechTap() {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("tap_count", "tap");
        mFirebaseAnalytics.logEvent("text_to_speech_tap", bundle);
    }

    /**
     * A fixed key and value mark the force-update click.
     */
    public void addAnalyticsForceUpdate() {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("Force_Update", "force_update_clicked");
        mFirebaseAnalytics.logEvent("App_Force_Update", bundle);
    }

    /**
     * Shares the App_Notify_Update event name with the next method. The key, Not_Now or Update,
     * tells the two choices apart.
     */
    public void addAnalyticsNotifyUpdateNotNowClicked() {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("Not_Now", "not_now_clicked");
        mFirebaseAnalytics.logEvent("App_Notify_Update", bundle);
    }

    public void addAnalyticsNotifyUpdateNowClicked() {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("Update", "update_clicked");
        mFirebaseAnalytics.logEvent("App_Notify_Update", bundle);
    }

    /**
     * Both My_News_Adoption methods share this event name, and the key, Close_Symbol_Tap or
     * CTA_Tap_Visit_My_News, tells which action was taken.
     */
    public void addAnalyticsMyNewsAdoptionCtaCloseClicked() {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("Close_Symbol_Tap", "user_performed_action_close");
        mFirebaseAnalytics.logEvent("My_News_Adoption", bundle);
    }

    public void addAnalyticsMyNewsAdoptionCtaVisitMyNewsClicked() {
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalyticsTracker();
        Bundle bundle = new Bundle();
        bundle.putString("CTA_Tap_Visit_My_News", "user_visited_my_news");
        mFirebaseAnalytics.logEvent("My_News_Adoption", bundle);
    }

}
