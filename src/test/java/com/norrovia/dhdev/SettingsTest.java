/*
 * Drives the app's settings screen and the screens it opens, and checks what each one shows and
 * what it writes to SharedPreferenceManager, the server or AppCompatDelegate. Most tests start
 * from openSettings, which launches Home, switches to the Menu tab and taps the gear. They then
 * reach a row through row or openRow. A screen the test must later pause and stop itself is built
 * with controllerFor instead of being followed. Two tests check a setting at the next start, one
 * through a custom application class and one by storing the preference before launchToHome. The
 * dark-theme tests reset the process-wide default night mode in finally blocks so it does not leak
 * into later tests.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norrovia.dhdev.activity.AppSettingsActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.NotificationSettingsActivityForGuestUser;
import com.norrovia.dhdev.activity.NotificationSettingsActivityForLoggedInUser;
import com.norrovia.dhdev.activity.OfflineReadingSettingActivity;
import com.norrovia.dhdev.activity.SelectCategoryActivity;
import com.norrovia.dhdev.activity.SignInActivity;
import com.norrovia.dhdev.activity.TextToSpeechSettingsActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.backgroundsync.BgSyncReceiver;
import com.norrovia.dhdev.backgroundsync.BgSyncService;
import com.norrovia.dhdev.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** The app settings screen and the settings it opens and stores. */
public class SettingsTest extends AppTestBase {

    @Test
    public void menuGearMenuItemAndBookmarksGearOpenSettingsWithRowsFromServer() {
        // Rows are matched by their visible text anywhere under the decor view, so a renamed label
        // fails here before row() would throw.
        Activity settings = openSettings();
        List<String> shown = texts(settings.getWindow().getDecorView());
        for (String row : new String[]{"Notifications", "Offline reading", "Video autoplay", "Read aloud", "Lite mode", "Dark theme"}) {
            assertTrue(row + " in " + shown, shown.contains(row));
        }

        // menuHome is the Home that openSettings left on the Menu tab, so its manage_app item is
        // reachable without switching tabs.
        Activity home = menuHome;
        home.findViewById(R.id.manage_app).performClick();
        clickText(home, "Settings");
        // getNextStartedActivity removes the intent it returns, so each check sees what the click
        // just before it started.
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // On the same Home, Bookmarks is opened next, and its own gear must also lead to
        // AppSettingsActivity.
        clickText(home, "Bookmarks");
        Activity bookmarks = follow("the bookmarks");
        bookmarks.findViewById(R.id.iv_setting).performClick();
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(bookmarks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestNotificationRowOffersSignUpAndSignIn() {
        // Nothing marks the user as logged in here, so the Notifications row is expected to open
        // the guest screen.
        Activity guest = openRow(openSettings(), "Notifications");
        assertTrue(guest instanceof NotificationSettingsActivityForGuestUser);
        guest.findViewById(R.id.signUp).performClick();
        assertEquals(SelectCategoryActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.findViewById(R.id.signIn).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserSetsQuietHoursStoredAndPostedOnLeaving() {
        // A logged-in user with id 4242 is stored before the settings open, and the same id later
        // keys what the server stored.
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveBoolean("is_user_logged_in", true);
        prefs.saveInt("user_id", 4242);
        Activity settings = openSettings();
        row(settings, "Notifications").performClick();
        // The logged-in screen is built through controllerFor rather than follow, so the test
        // keeps its controller and can pause and stop it below.
        ActivityController<? extends Activity> controller = controllerFor(settings);
        Activity dnd = controller.get();
        assertTrue(dnd instanceof NotificationSettingsActivityForLoggedInUser);

        dnd.findViewById(R.id.switchDnd).performClick();
        // The preferences store a time as hour times 100 plus minute, so 22:30 becomes 2230 and
        // 6:45 becomes 645, while the fields show 12-hour text such as 10:30 PM.
        pickTime(dnd, R.id.fromTime, 22, 30);
        pickTime(dnd, R.id.toTime, 6, 45);
        dnd.findViewById(R.id.occurrence).performClick();
        // Pending main-looper work is run so the occurrence popup is showing before its list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 of the popup list is expected to be Daily, and the click passes 1 as both
        // position and id.
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals("Daily", ((TextView) dnd.findViewById(R.id.occurrence)).getText().toString());
        assertEquals("10:30 PM", ((TextView) dnd.findViewById(R.id.fromTime)).getText().toString());
        assertTrue(prefs.getBoolean("dnd_status", false));
        assertEquals(2230, prefs.getInt("hour_of_the_dnd_from", 0));
        assertEquals(645, prefs.getInt("hour_of_the_dnd_to", 0));
        assertEquals("Daily", prefs.getString("selected_dnd_occurrence", ""));

        // Leaving the screen is what sends the settings: pausing and stopping it must post a body
        // keyed by user 4242.
        controller.pause().stop();
        // posted returns null until the server holds an entry for the user, so the wait ends at
        // the first post.
        waitFor("the settings on the server", () -> posted("4242") != null);
        JsonObject body = posted("4242");
        // The server body sends the switch as "1" and keeps 12-hour times, unlike the 2230 and 645
        // kept in the preferences.
        assertEquals("1", body.get("dnd_status").getAsString());
        assertEquals("10:30 PM", body.get("dnd_from").getAsString());
        assertEquals("6:45 AM", body.get("dnd_to").getAsString());
        assertEquals("Daily", body.get("dnd_occurrence").getAsString());

        // reopened with Do-Not-Disturb on and left: the server keeps it on
        row(settings, "Notifications").performClick();
        // The screen is reopened from the same row and left with no change, and it must still
        // post.
        controllerFor(settings).pause().stop();
        // The comparison is by identity: the wait ends once a different JsonObject is stored for
        // the user, even if its values equal the first post.
        waitFor("the settings posted again", () -> posted("4242") != body);
        assertEquals("1", posted("4242").get("dnd_status").getAsString());
    }

    @Test
    public void darkThemeSwitchStoresAppliesAndRestartsHome() {
        Activity settings = openSettings();
        SwitchCompat dark = row(settings, "Dark theme").findViewById(R.id.switchDarkTheme);
        try {
            // The switch is pressed as a finger would press it, then clicked.
            dark.setPressed(true);
            dark.performClick();
            SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(settings);
            assertTrue(prefs.getBoolean("switch_mode", false));
            assertTrue(prefs.getBoolean("is_theme_modified_manually", false));
            // The default night mode is process-wide state, which is why the finally block puts it
            // back to follow-system.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            assertTrue(settings.isFinishing());
            assertTrue(Utils.checkThemeColorDarkSet(settings));
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /** The app as it starts again after the dark theme was chosen by hand. */
    public static class StartAfterDarkChosen extends DHApplication {
        @Override
        public void onCreate() {
            // Both flags are written before super.onCreate, so the application's start-up already
            // finds them stored.
            SharedPreferenceManager.getInstance(this).saveBoolean("switch_mode", true);
            SharedPreferenceManager.getInstance(this).saveBoolean("is_theme_modified_manually", true);
            super.onCreate();
        }
    }

    /**
     * Robolectric creates StartAfterDarkChosen as the application for this test, so the check only
     * reads the mode its start-up applied.
     */
    @Test
    @Config(application = StartAfterDarkChosen.class)
    public void darkThemeChosenBeforeIsAppliedAtTheNextStart() {
        try {
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Test
    public void liteModeSwitchStoresItAndHomeRestartsLite() {
        Activity settings = openSettings();
        // One click must store lite_mode and also finish settings, and the activity started next
        // must be Home.
        row(settings, "Lite mode").findViewById(R.id.switchLiteMode).performClick();
        assertTrue(SharedPreferenceManager.getInstance(settings).getBoolean("lite_mode", false));
        assertTrue(settings.isFinishing());
        Activity home = follow("Home again");
        assertTrue(home instanceof HomeActivity);
        // liteHolders counts lite view holders in shown lists, so any count above zero means the
        // feed was built in lite mode.
        waitFor("the lite feed", () -> liteHolders(home.getWindow().getDecorView()) > 0);
    }

    @Test
    public void liteModeStoredBeforeIsAppliedAtTheNextStart() {
        // lite_mode is stored before launchToHome, so Home finds it at its first start.
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveBoolean("lite_mode", true);
        HomeActivity home = launchToHome();
        waitFor("the lite feed", () -> liteHolders(home.getWindow().getDecorView()) > 0);
    }

    @Test
    public void videoAutoplayNeverIsStoredAndBothPlayersWaitForPlay() {
        Activity settings = openSettings();
        View row = row(settings, "Video autoplay");
        // The row opens a dialog of choices. Picking Never must close it, store the key and show
        // the Never label in the row.
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_never).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("video_autoplay_never", SharedPreferenceManager.getInstance(settings).getString("selected_video_autoplay_setting", ""));
        assertTrue(texts(row).contains(settings.getString(R.string.never)));

        // Each player is started with a non-recommended video of duration 120, and with Never
        // stored each must show its manual play button.
        for (Class<? extends Activity> player : new Class[]{VideoConsumptionTypeYoutubeActivity.class, VideoConsumptionTypeDailymotionActivity.class}) {
            boolean youtube = player == VideoConsumptionTypeYoutubeActivity.class;
            Activity video = start(player, new Intent(settings, player).putExtra("is_recommended", false)
                    .putExtra("video_id", youtube ? "qT7nKe2LwXa" : "x8kd21a").putExtra("nid", youtube ? "2001" : "2002").putExtra("duration", "120"));
            waitFor(player.getSimpleName() + "'s play button", () -> video.findViewById(R.id.playVideoManually).getVisibility() == View.VISIBLE);
        }

        // Always again in the same visit
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_always).performClick();
        // Choosing Always in the same visit overwrites the stored key.
        assertEquals("video_autoplay_always", SharedPreferenceManager.getInstance(settings).getString("selected_video_autoplay_setting", ""));
    }

    @Test
    public void textToSpeechSpeedIsStoredAndItsSampleIsPlayed() {
        // The provider records every source a media player is given and answers with a 1000 ms
        // duration and no preparation delay, so the sample is checked without real audio.
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Activity tts = openRow(openSettings(), "Read aloud");
        assertTrue(tts instanceof TextToSpeechSettingsActivity);
        SeekBar speed = tts.findViewById(R.id.speedSeekBar);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called by hand.
        // Progress 2 must read 2x.
        speed.setProgress(2);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals("2x", ((TextView) tts.findViewById(R.id.selectedSpeedIndicator)).getText().toString());
        assertEquals("2x", SharedPreferenceManager.getInstance(tts).getString("selected_speed", ""));
        // Pitch is left at Medium. Speed and pitch together name the sample: 2x and Medium give
        // 2x_medium.wav under the server's base URL.
        assertEquals("Medium", SharedPreferenceManager.getInstance(tts).getString("selected_pitch", ""));
        // Exactly one source is expected, so the sample is played once for the change.
        assertEquals(List.of(DataSource.toDataSource(server.baseUrl() + "audio/sample/2x_medium.wav")), played);
    }

    @Test
    public void offlineReadingChoicesAreStoredForTheBackgroundSync() {
        Activity offline = openRow(openSettings(), "Offline reading");
        assertTrue(offline instanceof OfflineReadingSettingActivity);
        offline.findViewById(R.id.switchSyncOnWifi).performClick();
        offline.findViewById(R.id.rb_twelve_hours).performClick();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(offline);
        assertTrue(prefs.getBoolean("sync_on_wifi_status", false));
        assertEquals("Twelve", prefs.getString("selected_sync_frequency", ""));
    }

    @Test
    public void backgroundSyncFollowsTheStoredWifiAndFrequencyChoices() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is a connected mobile one for all three receiver runs below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        // With the Twelve frequency, a last sync 7 hours ago is too recent, so the receiver must
        // start no service.
        prefs.saveString("selected_sync_frequency", "Twelve");
        prefs.saveLong("bg_sync_last_time", System.currentTimeMillis() - 7 * 3600 * 1000L);
        new BgSyncReceiver().onReceive(app, new Intent(app, BgSyncReceiver.class));
        // getNextStartedService removes what it returns, so each null check sees only services
        // started since the previous read.
        assertNull(shadowOf(app).getNextStartedService());

        // A last sync 13 hours ago is past the twelve-hour limit, so the sync service must start.
        prefs.saveLong("bg_sync_last_time", System.currentTimeMillis() - 13 * 3600 * 1000L);
        new BgSyncReceiver().onReceive(app, new Intent(app, BgSyncReceiver.class));
        assertEquals(BgSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With wifi-only on and the network still mobile, the receiver must not start the service.
        prefs.saveBoolean("sync_on_wifi_status", true);
        new BgSyncReceiver().onReceive(app, new Intent(app, BgSyncReceiver.class));
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Activity openRow(Activity settings, String title) {
        row(settings, title).performClick();
        return follow(title);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> controllerFor(Activity from) {
        // Builds the class named by the intent the previous click started, from that same intent,
        // and runs it through setup to a resumed state. A class name that does not load fails the
        // test as an AssertionError.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void pickTime(Activity activity, int field, int hour, int minute) {
        // The field's picker is opened, set and confirmed with its positive button, as a user
        // would do.
        activity.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** What the stand-in server stored for the user's notification settings. */
    private static JsonObject posted(String userId) {
        // Reads the server's private store field and then its notificationSettings map, keyed by
        // user id. The result is null while nothing is stored for that id.
        try {
            java.lang.reflect.Field store = server.getClass().getDeclaredField("store");
            store.setAccessible(true);
            Object contentStore = store.get(server);
            java.lang.reflect.Field settings = contentStore.getClass().getDeclaredField("notificationSettings");
            settings.setAccessible(true);
            return ((java.util.Map<String, JsonObject>) settings.get(contentStore)).get(userId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int liteHolders(View view) {
        int n = 0;
        // Only shown RecyclerViews count, and of their children only holders whose class name ends
        // in LiteMode.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName().endsWith("LiteMode")) {
                    n++;
                }
            }
        }
        // The recursion also enters RecyclerViews, so lists nested inside list items are counted
        // too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += liteHolders(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    /**
     * Set by each openSettings call to the Home it launched, and null before the first call.
     */
    private HomeActivity menuHome;

    private Activity openSettings() {
        HomeActivity home = menuHome = launchToHome();
        // The whats-brewing prompt is skipped first, then the fourth tab, the Menu, is opened
        // because it holds the gear.
        home.findViewById(R.id.skip_btn_whats_brewing).performClick();
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        settle(300);
        tapOnTop(home, home.findViewById(R.id.iv_setting));
        Activity settings = follow("the gear to open the settings");
        assertTrue(settings instanceof AppSettingsActivity);
        // The rows arrive after the screen opens, so Dark theme showing is taken as the list being
        // filled.
        waitFor("the settings rows", () -> texts(settings.getWindow().getDecorView()).contains("Dark theme"));
        return settings;
    }

    private static void clickText(Activity activity, String text) {
        settle(200);
        View view = find(activity.getWindow().getDecorView(), text);
        // The label itself may take no clicks, so the search climbs to the nearest clickable
        // ancestor, and some ancestor must be clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row whose title is shown as the text. */
    private static View row(Activity activity, String title) {
        View view = find(activity.getWindow().getDecorView(), title);
        // The climb stops at the child of a RecyclerView, so the whole list item around the title
        // is returned. The title must sit inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
