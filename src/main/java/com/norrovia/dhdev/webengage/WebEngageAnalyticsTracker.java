/*
 * Wraps the WebEngage SDK's Analytics object in a lazily created singleton and turns in-app
 * actions into named events, each sent through track (or screenNavigated for visitScreen) with a
 * map of properties. getInstance must be called first: it keeps the application context and reads
 * the Analytics object once, and every track or screenNavigated call is skipped while that object
 * is null. trackAppOpen is the only path into shared preferences, through getOpenCount, which
 * keeps a per-day open counter under two keys. The preference methods also write user attributes
 * through WebEngage.get().user(), and those writes do not check the Analytics field. Most property
 * maps hold strings, but some hold Object, Boolean or Long values, so the types sent differ by
 * event.
 */
package com.norrovia.dhdev.webengage;

import android.content.Context;
import android.text.TextUtils;

import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.analytics.SwipeDirection;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.managehomepage.CategoryItem;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * This class is responsible for syncing all the data to WebEngage platform,and must be used
 * accordingly.
 */

public class WebEngageAnalyticsTracker {

    /**
     * Day-resolution pattern, so two opens on the same calendar day, in the device's default time
     * zone, format to equal strings in getOpenCount.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Created once by getInstance and never reset, so the context and Analytics object captured
     * then last for the whole process.
     */
    private static WebEngageAnalyticsTracker mInstance;

    /**
     * Read once in getInstance; if WebEngage.get().analytics() returned null, each event method
     * below quietly does nothing.
     */
    private static Analytics webEngageAnalytics;

    /**
     * Holds the application context for the rest of the process; later getInstance calls ignore
     * their argument. Only getOpenCount reads it.
     */
    private static Context mContext;


    /**
     * Synchronized on the class, so concurrent first calls still build exactly one instance. The
     * first caller must pass a non-null context, because getApplicationContext is called on it
     * before anything is stored.
     */
    public static synchronized WebEngageAnalyticsTracker getInstance(Context context) {
        if (mInstance == null) {
            mContext = context.getApplicationContext();
            mInstance = new WebEngageAnalyticsTracker();
            webEngageAnalytics = WebEngage.get().analytics();
        }
        return mInstance;
    }

    /**
     * The count is computed and saved before the null check, so the daily counter still advances
     * when the event cannot be sent.
     */
    public void trackAppOpen() {
        int appOpenCount = getOpenCount();
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            // Every value in this map is a string, so the int is turned into its decimal text,
            // e.g. 4 becomes "4".
            props.put("count", "" + appOpenCount);
            webEngageAnalytics.track("dh_app_open", props);
        }
    }

    /**
     * Counts app opens per day; the count restarts at 1 when the date changes.
     */
    private int getOpenCount() {

        // "saved_date" and "saved_count" together hold the last day an open was counted and how
        // many opens that day had. Both are written on every path below.
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);

        // A new SimpleDateFormat is built on each call; SimpleDateFormat is not thread-safe, so
        // this instance is never shared.
        String mCurrentDate = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        String mSavedDate = preferenceManager.getString("saved_date", "");
        int mSavedCount = preferenceManager.getInt("saved_count", 0);

        // No stored date, as on first launch or after preferences are cleared: the counter starts
        // at 1 whatever saved_count held.
        if (TextUtils.isEmpty(mSavedDate)) {
            preferenceManager.saveString("saved_date", mCurrentDate);
            preferenceManager.saveInt("saved_count", 1);
            return 1;
        }

        // Same day: the stored count is incremented and saved, e.g. a saved_count of 3 is written
        // back as 4 and 4 is returned.
        if (mSavedDate.equalsIgnoreCase(mCurrentDate)) {
            int count = mSavedCount + 1;
            preferenceManager.saveInt("saved_count", count);
            return count;
        } else {
            // Any stored date other than today, earlier or later (a clock moved back counts too),
            // resets the pair to today's date and a count of 1.
            if (preferenceManager.exists("saved_date")) {
                preferenceManager.clearDataWithKey("saved_date");
            }
            preferenceManager.saveString("saved_date", mCurrentDate);
            preferenceManager.saveInt("saved_count", 1);
            return 1;
        }
    }

    /**
     * The load time is sent as decimal text, in whatever unit the caller measured; it is not
     * converted.
     */
    public void appLaunchTime(long loadTime) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("load_time", "" + loadTime);
            webEngageAnalytics.track("app_launch_time", props);
        }
    }

    /**
     * The platform value is fixed to "Android". HashMap accepts null values, so null arguments are
     * passed to track as they are.
     */
    public void userSignUp(String signUpType, String signUpCampaign, String date) {

        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("my_news_user_sign_up_type", signUpType);
            props.put("my_news_user_sign_up_platform_OS", "Android");
            props.put("my_news_user_sign_up_campaign_source", signUpCampaign);
            props.put("my_news_user_sign_up_date", date);
            webEngageAnalytics.track("my_news_user_sign_up", props);
        }

    }

    /**
     * method to be called when user navigates any screen, with duration and depth of scrolling
     *
     * @param screenName
     * @param scrollDepth
     * @param timeSpent
     */

    public void visitScreen(String screenName, int scrollDepth, long timeSpent) {
        // Goes through screenNavigated rather than track, with the screen name used both as the
        // navigation name and as the "screen_name" property.
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("screen_name", screenName);
            props.put("scroll_depth", scrollDepth + "");
            props.put("time_spent", "" + timeSpent);
            webEngageAnalytics.screenNavigated(screenName, props);
        }

    }

    /**
     * when user swipe action is events are noted
     *
     * @param screenName
     * @param swipeDirection direction of the swipe
     */
    public void swipeAction(String screenName, SwipeDirection swipeDirection, String sectionName, String storyTitle) {

        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("screen_name", screenName);
            // swipeDirection must be non-null, since getDirection is called on it. The key text is
            // sent exactly as written, so changing its spelling changes the property name that
            // gets recorded.
            props.put("swipe_drection", swipeDirection.getDirection());
            props.put("section_name", sectionName);
            // Titles of 100 or more characters are cut to their first 100, e.g. a 150-character
            // title keeps characters 0 to 99. A null storyTitle throws a NullPointerException
            // here.
            props.put("story_title", storyTitle.length() >= 100 ? storyTitle.substring(0, 100) : storyTitle); // max 100
            webEngageAnalytics.track("swipe_action", props);
        }
    }

    /**
     * user action and click are notes here
     *
     * @param clickItemBuilder
     */
    public void clickItem(ClickItemBuilder clickItemBuilder) {

        if (webEngageAnalytics != null) {

            // Each property is added only when it has a value: strings are skipped when null or
            // empty (TextUtils.isEmpty), and numbers are skipped when zero.
            Map<String, String> props = new HashMap<>();

            if (!TextUtils.isEmpty(clickItemBuilder.getItemName()))
                props.put("item_name", clickItemBuilder.getItemName());

            if (!TextUtils.isEmpty(clickItemBuilder.getItemCategory()))
                props.put("category", clickItemBuilder.getItemCategory());

            if (!TextUtils.isEmpty(clickItemBuilder.getArticleId()))
                props.put("article_id", clickItemBuilder.getArticleId());

            if (!TextUtils.isEmpty(clickItemBuilder.getScreenName()))
                props.put("screen_name", clickItemBuilder.getScreenName());

            if (!TextUtils.isEmpty(clickItemBuilder.getCardPosition()))
                props.put("card_pos", clickItemBuilder.getCardPosition());

            if (!TextUtils.isEmpty(clickItemBuilder.getHyperLink()))
                props.put("hyperlink", clickItemBuilder.getHyperLink());

            // Zero counts as absent, so a real scroll depth of 0 produces no "scroll_depth" key at
            // all rather than a "0" value.
            if (clickItemBuilder.getScrollDepth() != 0)
                props.put("scroll_depth", "" + clickItemBuilder.getScrollDepth());

            if (clickItemBuilder.getTimeSpent() != 0)
                props.put("time_spent", "" + clickItemBuilder.getTimeSpent());

            if (!TextUtils.isEmpty(clickItemBuilder.getStoryTitle()))
                props.put("story_title", clickItemBuilder.getStoryTitle());

            if (!TextUtils.isEmpty(clickItemBuilder.getNumberStoryVisited()))
                props.put("num_story_visited", clickItemBuilder.getNumberStoryVisited());

            if (!TextUtils.isEmpty(clickItemBuilder.getKeywordSuggestion()))
                props.put("keyword_suggestion", clickItemBuilder.getKeywordSuggestion());

            if (!TextUtils.isEmpty(clickItemBuilder.getSection()))
                props.put("section", clickItemBuilder.getSection());

            // Sent even if no checks above passed, in which case the event goes out with an empty
            // property map.
            webEngageAnalytics.track("click_item", props);

        }
    }

    public void viewItem(ArticleBuilder articleBuilder, String sectionName) {
        if (webEngageAnalytics != null) {
            // The map is Object-valued, so each getter's result goes in with the type it returns,
            // unlike the string-only maps used by most other methods.
            Map<String, Object> props = new HashMap<>();
            props.put("article_id", articleBuilder.getArticleId());
            props.put("category", articleBuilder.getArticleCategory());
            props.put("title", articleBuilder.getTitle());
            props.put("is_bookmarked", articleBuilder.getIsBookmarked());
            props.put("time_spent", articleBuilder.getTimeSpent());
            props.put("section_name", sectionName);
            webEngageAnalytics.track("view_item", props);
        }
    }

    public void readArticle(ArticleBuilder articleBuilder) {
        if (webEngageAnalytics != null) {
            Map<String, Object> props = new HashMap<>();
            props.put("article_id", articleBuilder.getArticleId());
            props.put("category", articleBuilder.getArticleCategory());
            props.put("title", articleBuilder.getTitle());
            props.put("is_bookmarked", articleBuilder.getIsBookmarked());
            props.put("time_spent", articleBuilder.getTimeSpent());
            // Only scroll_depth is turned into a string here; time_spent and the flags keep their
            // own types.
            props.put("scroll_depth", "" + articleBuilder.getScrollDepth());
            props.put("is_recommended", articleBuilder.getIsRecommended());
            webEngageAnalytics.track("read_article", props);
        }
    }

    public void shareItem(ArticleBuilder articleBuilder, String fromScreen) {
        if (webEngageAnalytics != null) {
            Map<String, Object> props = new HashMap<>();
            props.put("article_id", articleBuilder.getArticleId());
            props.put("category", articleBuilder.getArticleCategory());
            props.put("title", articleBuilder.getTitle());
            props.put("is_bookmarked", articleBuilder.getIsBookmarked());
            props.put("sharing_mode", articleBuilder.getSharingMedium());
            props.put("from", fromScreen);
            // The object returned by getTagList is put into the map as it is, not joined into a
            // string.
            props.put("tags", articleBuilder.getTagList());
            webEngageAnalytics.track("share_item", props);
        }
    }

    public void bookmark(ArticleBuilder articleBuilder, String fromScreen) {
        if (webEngageAnalytics != null) {
            Map<String, Object> props = new HashMap<>();
            props.put("article_id", articleBuilder.getArticleId());
            props.put("category", articleBuilder.getArticleCategory());
            props.put("title", articleBuilder.getTitle());
            props.put("is_bookmarked", articleBuilder.getIsBookmarked());
            props.put("from", fromScreen);
            webEngageAnalytics.track("bookmark_item", props);
        }
    }

    public void searchItem(String searchContent) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("menu_search_bar_term", searchContent);
            webEngageAnalytics.track("menu_search", props);
        }
    }

    public void menuTopItem(String category) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("menu_top_items_views", category);
            webEngageAnalytics.track("menu_top_items", props);
        }
    }

    public void newsCardViews(int cardPosition) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            // The card position is sent as decimal text, e.g. 2 becomes "2". The three block-view
            // methods below do the same.
            props.put("news_shots_card_position", cardPosition + "");
            webEngageAnalytics.track("news_shots_views", props);
        }
    }

    public void allNewsVideoViews(int cardPosition) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("all_news_video_card_position", cardPosition + "");
            webEngageAnalytics.track("all_news_video_block_views", props);
        }
    }

    public void allNewsPhotoViews(int cardPosition) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("all_news_photo_card_position", cardPosition + "");
            webEngageAnalytics.track("all_news_photo_block_views", props);
        }
    }

    public void allNewsHighlightsViews(int cardPosition) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("all_news_highlights_card_position", cardPosition + "");
            webEngageAnalytics.track("all_news_highlights_block_views", props);
        }
    }

    public void snackBarTap(String title, String campaignSource) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("snack_bar_options_tap", title);
            props.put("campaign_source", campaignSource);
            webEngageAnalytics.track("snack_bar_tap", props);
        }
    }

    public void topNavigationMenuTap(String title, String campaignSource) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("top_navigation_menu_categories_tap", title);
            props.put("campaign_source", campaignSource);
            webEngageAnalytics.track("top_navigation_menu_tap", props);
        }
    }

    public void topNewsCardBlockViews(int cardPosition) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            // "top_news_card_slider_swipe" always holds the fixed text "swipe_action". Only the
            // position changes from call to call.
            props.put("top_news_card_slider_swipe", "swipe_action");
            props.put("top_news_card_slider_swipe_card_position", "" + cardPosition);
            webEngageAnalytics.track("all_news_top_news_card_block_views", props);
            // The debug log runs only when the event was actually passed to track.
            CustomLogUtility.logD("card_swipe", "webengage analytics recorded for" + cardPosition);
        }
    }

    public void allNewsArticleViews(String title, String category) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("all_news_article_title", title);
            props.put("all_news_article_categories", category);
            webEngageAnalytics.track("all_news_article_views", props);
        }
    }

    public void widgetHomeScreenArticleViews(String preference) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("homescreen_widget_article_title", preference);
            webEngageAnalytics.track("dh_homescreen_widget_articles_views", props);
        }
    }

    public void addMenuMoreSectionTap(String title) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("more_section_options_tap", title);
            webEngageAnalytics.track("menu_more_section_tap", props);
        }
    }

    public void widgetHomeScreenCtaTap(String title) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("homescreen_widget_cta_tap", title);
            webEngageAnalytics.track("dh_homescreen_widget_cta", props);
        }
    }

    public void widgetHomeScreenTrackConsumptionPattern(boolean isWidgetHomeScreen) {
        if (webEngageAnalytics != null) {
            // Exactly one of two keys is set, each to true, and the other key is left out rather
            // than set to false. For example, false gives {"widget_disabled": true}.
            Map<String, Boolean> props = new HashMap<>();
            if (isWidgetHomeScreen)
                props.put("widget_enabled", true);
            else
                props.put("widget_disabled", true);
            webEngageAnalytics.track("dh_widget_consumption_tracking", props);
        }
    }

    public void myNewsArticleViews(String title, String category) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("my_news_article_title", title);
            props.put("my_news_article_categories", category);
            webEngageAnalytics.track("my_news_article_views", props);
        }
    }

    /**
     * articleId is sent under content_type and searchTerm under count, so callers must pass values
     * in this parameter order. The scroll value is sent as decimal text.
     */
    public void searchResults(String articleId, String searchTerm, int scroll, String filterBy, String sortBy) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("content_type", articleId);
            props.put("count", searchTerm);
            props.put("filter_by", filterBy);
            props.put("sort_by", sortBy);
            props.put("scroll_depth", "" + scroll);
            webEngageAnalytics.track("search_result", props);
        }
    }

    /**
     * The attribute writes go straight through WebEngage.get() and are not gated on
     * webEngageAnalytics; only the events are. A non-empty location sets user_state and sends one
     * event.
     */
    public void setUserPreference(ArrayList<String> prefList, String location) {
        if (!TextUtils.isEmpty(location)) {
            WebEngage.get().user().setAttribute("user_state", location);
            if (webEngageAnalytics != null) {
                Map<String, String> props = new HashMap<>();
                props.put("my_news_state_preference", location);
                webEngageAnalytics.track("my_news_select_my_state", props);
            }
        }

        // A non-empty list is stored as the user_pref_cat attribute in full, then sends one event
        // per entry. For example, three categories give one attribute write and three events, and
        // duplicate entries give duplicate events.
        if (prefList != null && prefList.size() > 0) {
            WebEngage.get().user().setAttribute("user_pref_cat", prefList);
            for (String cat : prefList) {
                if (webEngageAnalytics != null) {
                    Map<String, String> props = new HashMap<>();
                    props.put("my_news_category_preference", cat);
                    webEngageAnalytics.track("my_news_select_my_preferences", props);
                }
            }
        }
    }

    /**
     * Sends one event per item and sets no user attribute. A null or empty list sends nothing, and
     * each item's getCategory result is sent as it is.
     */
    public void setManageHomePagePreferences(List<CategoryItem> list) {
        if (list != null && list.size() > 0) {
            for (CategoryItem categoryItem : list) {
                if (webEngageAnalytics != null) {
                    Map<String, String> props = new HashMap<>();
                    props.put("menu_manage_homescreen_category_select", categoryItem.getCategory());
                    webEngageAnalytics.track("menu_manage_homepage_category_selection", props);
                }
            }
        }
    }

    /**
     * Only sets the user attribute and tracks no event. A null or empty list leaves the existing
     * attribute untouched.
     */
    public void setUserPreferenceNotification(ArrayList<String> prefList) {
        if (prefList != null && prefList.size() > 0) {
            WebEngage.get().user().setAttribute("user_pref_notification", prefList);
        }
    }

    public void subscribeArticle(String articleTitle) {
        // A null or empty title drops the event entirely, unlike most other methods, which send
        // null values through.
        if (!TextUtils.isEmpty(articleTitle) && webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("wb_title", articleTitle);
            webEngageAnalytics.track("wb_subscribe_article", props);
        }
    }

    public void whatsBrewingTimeSpent(long timeSpent) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("time_spent", "" + timeSpent);
            webEngageAnalytics.track("view_whats_brewing", props);
        }
    }

    /**
     * mobileModel comes before manufacturer in the signature, and postedBy is sent as the campaign
     * name. The first-open key always carries its own name as a fixed marker value.
     */
    public void addAnalyticsUserRetention(String source, String postedBy, String mediumType, String mobileModel,String manufacturer) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("dh_app_launch_first_open", "dh_app_launch_first_open");
            props.put("dh_app_launch_campaign_source", source);
            props.put("dh_app_launch_campaign_name", postedBy);
            props.put("dh_app_launch_campaign_medium", mediumType);
            props.put("mobile_manufacturer", manufacturer);
            props.put("model_name", mobileModel);
            props.put("platform_OS", "Android");
            webEngageAnalytics.track("user_retention", props);
        }

    }

    public void addAnalyticsContentConsumptionEngagedSessions(int timSpent) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            // The int is sent as its decimal text under a count-style key. The debug log runs only
            // after track.
            props.put("content_consumption_countengagedsession", timSpent+"");
            webEngageAnalytics.track("content_consumption_engaged_sessions", props);
            CustomLogUtility.logD("timeSpent","webengage tracking"+timSpent);
        }
    }

    public void addAnalyticsUserCohortsEvents(String daysDiff) {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            // daysDiff arrives already as a string and is sent unchanged.
            props.put("user_cohorts_365_days_user", daysDiff);
            webEngageAnalytics.track("user_cohorts", props);
            CustomLogUtility.logD("daysDiff","webengage analytics "+daysDiff);
        }
    }

    public void addAnalyticsTextToSpeechTimeOnArticle(long time) {
        if (webEngageAnalytics != null) {
            // The map is Long-valued, so the time stays numeric instead of being turned into text
            // as in most other methods.
            Map<String, Long> props = new HashMap<>();
            props.put("time_spent_in_sec", time);
            webEngageAnalytics.track("text_to_speech_time_on_article", props);
        }
    }

    public void addAnalyticsTextToSpeechTap() {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            // The value is the fixed text "tap"; each call records one event.
            props.put("tap_count", "tap");
            webEngageAnalytics.track("text_to_speech_tap", props);
        }
    }

    public void addAnalyticsForceUpdate() {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("Force_Update", "force_update_clicked");
            webEngageAnalytics.track("App_Force_Update", props);
        }
    }

    /**
     * This and the next method share the event name App_Notify_Update and differ only in which key
     * is present, "Not_Now" or "Update".
     */
    public void addAnalyticsNotifyUpdateNotNowClicked() {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("Not_Now", "not_now_clicked");
            webEngageAnalytics.track("App_Notify_Update", props);
        }
    }

    public void addAnalyticsNotifyUpdateNowClicked() {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("Update", "update_clicked");
            webEngageAnalytics.track("App_Notify_Update", props);
        }
    }

    /**
     * This and the next method share the event name My_News_Adoption and are told apart only by
     * their single key and its fixed value.
     */
    public void addAnalyticsMyNewsAdoptionCtaCloseClicked() {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("Close_Symbol_Tap", "user_performed_action_close");
            webEngageAnalytics.track("My_News_Adoption", props);
        }
    }

    public void addAnalyticsMyNewsAdoptionCtaVisitMyNewsClicked() {
        if (webEngageAnalytics != null) {
            Map<String, String> props = new HashMap<>();
            props.put("CTA_Tap_Visit_My_News", "user_visited_my_news");
            webEngageAnalytics.track("My_News_Adoption", props);
        }
    }
}
