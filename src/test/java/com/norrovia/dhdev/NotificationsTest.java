/*
 * Covers the notification features from the user's side and the renderer's. The bell badge and the
 * paged hub are checked from Home, and the Menu's hub is used to check the category filter and the
 * date sort. The custom push renderer is pulled from the engagement SDK's static list by
 * reflection and fed pushes built by push(), and each template is then looked up in the shadow
 * NotificationManager by the push id's hashCode. The quiet-hours rules are driven through stored
 * preferences, where times are written as hour*100+minute. The Share and Bookmark notification
 * actions are started straight from intents, and the notification permission request and its two
 * kinds of refusal are checked on an opened article.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.BookmarkNotificationActivity;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.NotificationHubActivity;
import com.norrovia.dhdev.activity.ShareActivity;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.utils.NotificationStatusUtility;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.actions.render.CallToAction;
import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.CustomPushRender;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** The notification hub, the push renderer and its actions, and the permission request. */
public class NotificationsTest extends AppTestBase {

    @Test
    public void bellShowsCountOpensPagedHubWhoseItemOpensArticleAndLeavingClearsBadge() {
        // The last login is set an hour back and the badge call is turned on before Home launches,
        // so the badge has a nonzero count to show.
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication())
                .saveLong("last_app_login_time_for_badge_count", System.currentTimeMillis() - 60 * 60 * 1000);
        DHApplication.setIsCallBadgeApi(true);
        HomeActivity home = launchToHome();
        TextView badge = home.findViewById(R.id.badgeCount);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);

        NotificationHubActivity hub = openHub(home);
        // The hub's header gives the full total of 14.
        assertTrue(texts(hub.getWindow().getDecorView()).contains("14 notifications"));
        RecyclerView list = hub.findViewById(R.id.notificationHubRecyclerView);
        // Scrolling to item 9 is what brings in the second page; the item count then reaches the
        // full 14.
        list.scrollToPosition(9);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(0);
        // Idling the main looper lets the scroll back to the top be laid out before child 0 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent article = shadowOf(hub).getNextStartedActivity();
        assertEquals(ConsumptionControllerActivity.class.getName(), article.getComponent().getClassName());

        hub.findViewById(R.id.backIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
        // Leaving the hub hides Home's badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void menuHubFiltersByCategoryAndSortsOldestFirst() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        waitFor("the menu", () -> find(home.getWindow().getDecorView(), "Bookmarks") != null);
        View row = find(home.getWindow().getDecorView(), "Bookmarks");
        // The walk climbs from the "Bookmarks" text to its RecyclerView, and scrolling that list
        // to the end lays out the "Notifications" row further down.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((RecyclerView) row).scrollToPosition(((RecyclerView) row).getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(find(home.getWindow().getDecorView(), "Notifications"));
        Activity hub = follow("the menu's notifications row");
        waitFor("the hub list", () -> feedItems(hub.getWindow().getDecorView()) > 0);

        // The filter's categories come in a reply of their own; until then the button does nothing.
        waitFor("the hub's filter", () -> {
            // The click is repeated on each check until a dialog appears, because the filter only
            // opens once its categories have arrived.
            hub.findViewById(R.id.filter_results).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog filter = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = filter.findViewById(R.id.recyclerviewFilterList);
        // The first category in the list is chosen, and the hub is then expected to drop to 5
        // notifications.
        categories.getChildAt(0).findViewById(R.id.rlMain).performClick();
        filter.findViewById(R.id.filter_done).performClick();
        waitFor("the National notifications", () -> texts(hub.getWindow().getDecorView()).contains("5 notifications"));

        hub.findViewById(R.id.filter_results).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // clear_all followed by done removes the filter and brings back all 14.
        again.findViewById(R.id.clear_all).performClick();
        again.findViewById(R.id.filter_done).performClick();
        waitFor("all notifications", () -> texts(hub.getWindow().getDecorView()).contains("14 notifications"));

        hub.findViewById(R.id.sort_by_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort options are shown in a popup window, which is read through the application
        // shadow's latest popup.
        View sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(find(sorts, "Oldest first"));
        RecyclerView list = hub.findViewById(R.id.notificationHubRecyclerView);
        // With oldest first, the first row must hold the oldest story.
        waitFor("the oldest first", () -> list.getChildCount() > 0
                && texts(list.getChildAt(0)).toString().contains("Researchers map a new species"));
    }

    @Test
    public void rendererPostsEachTemplateOnItsChannelAndNothingDuringDoNotDisturb() {
        Application app = RuntimeEnvironment.getApplication();
        CustomPushRender renderer = registeredRenderer();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // A title template of LIVEBLOG type with Share and Bookmark buttons; the notification is
        // looked up by "v1".hashCode(), the id the renderer posts under.
        assertTrue(renderer.onRender(app, push("v1", "title", "LIVEBLOG", null, "Share", "Bookmark")));
        Notification titleOnly = shadowOf(manager).getNotification("v1".hashCode());
        // The renderer posts on "DH-channel-id", and that channel must exist in the manager.
        assertEquals("DH-channel-id", titleOnly.getChannelId());
        assertNotNull(manager.getNotificationChannel("DH-channel-id"));
        assertEquals(R.layout.notification_title_only, titleOnly.contentView.getLayoutId());
        // sticker() inflates the notification's RemoteViews so that the sticker image set for this
        // type can be read.
        assertNotNull(sticker(titleOnly).getDrawable());
        // Actions follow the order of the CTAs: Share first, then Bookmark, which carries the
        // pushed article id "1001".
        assertEquals(ShareActivity.class.getName(), target(titleOnly.actions[0]).getComponent().getClassName());
        Intent bookmark = target(titleOnly.actions[1]);
        assertEquals(BookmarkNotificationActivity.class.getName(), bookmark.getComponent().getClassName());
        assertEquals("1001", bookmark.getStringExtra("article_id"));

        assertTrue(renderer.onRender(app, push("v2", "title+thumbnail", "video", server.baseUrl() + "img/1001.png")));
        // Thumbnail and banner templates load their image from the test server, so they are posted
        // later and the test waits for them.
        waitFor("the thumbnail notification", () -> shadowOf(manager).getNotification("v2".hashCode()) != null);
        assertEquals(R.layout.notification_small, shadowOf(manager).getNotification("v2".hashCode()).contentView.getLayoutId());

        assertTrue(renderer.onRender(app, push("v3", "banner", "BREAKING", server.baseUrl() + "img/1002.png")));
        waitFor("the banner notification", () -> shadowOf(manager).getNotification("v3".hashCode()) != null);
        Notification banner = shadowOf(manager).getNotification("v3".hashCode());
        // The banner uses the big-picture extras, with the pushed title as its text.
        assertNotNull(banner.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Pushed story", banner.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Quiet hours around now, daily: nothing is posted.
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        Calendar now = Calendar.getInstance();
        // The time is encoded as hour*100+minute; for example, 14:05 gives 1405.
        int hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        prefs.saveBoolean("dnd_status", true);
        prefs.saveString("selected_dnd_occurrence", "Daily");
        // At 14:05 the window runs from 1404 to 1406 and so covers now; at midnight (0) the start
        // becomes 2359 instead.
        prefs.saveInt("hour_of_the_dnd_from", hhmm == 0 ? 2359 : Math.max(1, hhmm - 1));
        prefs.saveInt("hour_of_the_dnd_to", hhmm + 1);
        // Inside quiet hours onRender returns false and no notification is posted under "v4".
        assertFalse(renderer.onRender(app, push("v4", "title", null, null)));
        assertNull(shadowOf(manager).getNotification("v4".hashCode()));
    }

    @Test
    public void quietHoursCoverWindowsPastMidnightOnlyDailyOrOnTheDaySet() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        NotificationStatusUtility status = NotificationStatusUtility.getInstance();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        prefs.saveBoolean("dnd_status", true);
        prefs.saveString("selected_dnd_occurrence", "Daily");

        // All day but the next hour: from > to, the window runs past midnight and covers now.
        prefs.saveInt("hour_of_the_dnd_from", (hour + 2) % 24 * 100 + 30);
        prefs.saveInt("hour_of_the_dnd_to", (hour + 1) % 24 * 100 + 30);
        // A false result means pushes are held back.
        assertFalse(status.isNotificationStatusEnabled(app));

        // A window later today: pushes pass and the daily setting stays.
        prefs.saveInt("hour_of_the_dnd_from", (hour + 2) % 24 * 100 + 30);
        // At hour 14 the window is 16:30 to 17:30, so now is outside it, and the daily setting is
        // not touched.
        prefs.saveInt("hour_of_the_dnd_to", (hour + 3) % 24 * 100 + 30);
        assertTrue(status.isNotificationStatusEnabled(app));
        assertTrue(prefs.getBoolean("dnd_status", false));

        // "Once", set yesterday: over, and switched off.
        prefs.saveInt("hour_of_the_dnd_from", (hour + 2) % 24 * 100 + 30);
        prefs.saveInt("hour_of_the_dnd_to", (hour + 1) % 24 * 100 + 30);
        prefs.saveString("selected_dnd_occurrence", "Once");
        // The "Once" window is dated a day back, which makes it over: pushes pass and dnd_status
        // is written as false, since the default of true is not what comes back.
        prefs.saveLong("date_of_dnd_activated_for_once", System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        assertTrue(status.isNotificationStatusEnabled(app));
        assertFalse(prefs.getBoolean("dnd_status", true));
    }

    @Test
    public void shareActionOpensChooserForPushedPath() {
        // setup() runs the activity through resume, and by then it has started the chooser.
        Activity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("path", "/city/story-871001.html")).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose text ends with the pushed path, and then the
        // activity finishes itself.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/city/story-871001.html"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void bookmarkActionStoresPushedStoryAndBadPathAsksToRetry() {
        launchToHome();
        // launchToHome first prepares the app, and then the action is started the way the
        // notification button starts it, with action "Bookmark".
        Activity action = start(BookmarkNotificationActivity.class, bookmarkIntent("1001", "/politics/assembly-passes-871001.html"));
        waitFor("the bookmark", () -> BookmarkUtils.getInstance().isBookmarked("1001"));
        waitFor("the closing", action::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_bookmark_message), ShadowToast.getTextOfLatestToast());

        // An empty id with an unknown path is expected to end with the retry toast, and the
        // activity closes in that case too.
        Activity bad = start(BookmarkNotificationActivity.class, bookmarkIntent("", "no-such-999999.html"));
        waitFor("the retry message", bad::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_retry), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleAsksForNotificationPermissionOnLaterLaunchAndRefusalTellsHowToEnable() {
        Application app = RuntimeEnvironment.getApplication();
        // With second_launch set, opening an article asks for the notification permission after a
        // delay, which the 3-second idle covers; the request code is 5.
        SharedPreferenceManager.getInstance(app).saveBoolean("second_launch", true);
        NotificationHubActivity hub = openHub(launchToHome());
        ((RecyclerView) hub.findViewById(R.id.notificationHubRecyclerView)).getChildAt(0).performClick();
        Activity article = follow("the article");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(article).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(5, shadowOf(article).getLastRequestedPermission().requestCode);

        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A refusal without a rationale gives a toast on how to enable it and stores
        // notification_blocked_by_user as true.
        article.onRequestPermissionsResult(5, permission, denied);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("enable it from settings"));
        assertTrue(SharedPreferenceManager.getInstance(app).getBoolean("notification_blocked_by_user", false));

        // When a rationale is due, a refusal shows a dialog instead and stores the flag as false,
        // since the default of true is not what comes back.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        article.onRequestPermissionsResult(5, permission, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SharedPreferenceManager.getInstance(app).getBoolean("notification_blocked_by_user", true));
    }

    private NotificationHubActivity openHub(HomeActivity home) {
        home.findViewById(R.id.ivNotificationsLayout).performClick();
        Activity hub = follow("the bell to open the hub");
        waitFor("the hub list", () -> feedItems(hub.getWindow().getDecorView()) > 0);
        return (NotificationHubActivity) hub;
    }

    /** Taps the text as a finger would: the nearest clickable view that holds it. */
    private static void tap(View view) {
        // Text views are usually not clickable, so the walk climbs to the first clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Intent bookmarkIntent(String id, String path) {
        return new Intent(RuntimeEnvironment.getApplication(), BookmarkNotificationActivity.class)
                .setAction("Bookmark").putExtra("article_id", id).putExtra("path", path);
    }

    /** The renderer the app registered with the engagement SDK at start. */
    private static CustomPushRender registeredRenderer() {
        try {
            Field field = WebEngage.class.getDeclaredField("PUSH_RENDERERS");
            field.setAccessible(true);
            // PUSH_RENDERERS is a static list, so it is read with a null target, and its last
            // entry is taken to be the app's renderer.
            List<?> renderers = (List<?>) field.get(null);
            return (CustomPushRender) renderers.get(renderers.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each push has the title "Pushed story", article "1001" and the same path; a null type or
     * image is stored as null, and each action label becomes a CallToAction, with "open" as the
     * main one.
     */
    private static PushNotificationData push(String id, String template, String type, String image, String... actions) {
        Bundle data = new Bundle();
        data.putString("template", template);
        data.putString("type", type);
        data.putString("title", "Pushed story");
        data.putString("field_image", image);
        data.putString("article_id", "1001");
        data.putString("path", "/politics/assembly-passes-871001.html");
        CallToAction[] ctas = new CallToAction[actions.length];
        for (int i = 0; i < actions.length; i++) {
            ctas[i] = new CallToAction(actions[i]);
        }
        return new PushNotificationData(id, data, Arrays.asList(ctas), new CallToAction("open"));
    }

    private static Intent target(Notification.Action action) {
        // The shadow of the action's PendingIntent gives back the Intent it was made from.
        return shadowOf(action.actionIntent).getSavedIntent();
    }

    private static ImageView sticker(Notification notification) {
        Application app = RuntimeEnvironment.getApplication();
        // apply() inflates the RemoteViews into a real view, with a FrameLayout as its parent, so
        // the sticker can be found by id.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return view.findViewById(R.id.sticker);
    }
}
