package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.backgroundsync.BgSyncReceiver;
import com.norrovia.dhdev.backgroundsync.BgSyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** Job 58: the background sync starts only when the settings allow. */
public class BgSyncTest extends AppTestBase {

    @Test
    public void syncStoresTheFeedsAndTheirArticles() {
        HomeActivity home = launchToHome();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(home);
        Robolectric.buildService(BgSyncService.class, new Intent()).create().startCommand(0, 1);
        waitFor("the home feed stored", () -> !prefs.getString("home_offline_data", "").isEmpty());
        waitFor("the news shots stored", () -> !prefs.getString("news_shots_offline_data", "").isEmpty());
        File dir = new File(home.getCacheDir(), "bg_sync");
        waitFor("the top stories' articles stored", () -> new File(dir, "1001").exists());
        // Lets the remaining article downloads end inside this test.
        settle(3000);
    }

    @Test
    public void receiverStartsTheSyncOnlyWhenTheSettingsAllow() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // Never synced: a sync starts.
        new BgSyncReceiver().onReceive(app, new Intent());
        assertEquals(BgSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Wi-Fi only, on mobile data: none.
        prefs.saveBoolean("sync_on_wifi_status", true);
        new BgSyncReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        prefs.saveBoolean("sync_on_wifi_status", false);

        // Synced an hour ago, every six hours: none; seven hours ago: a sync starts.
        prefs.saveString("selected_sync_frequency", "six");
        prefs.saveLong("bg_sync_last_time", System.currentTimeMillis() - 3600_000L);
        new BgSyncReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        prefs.saveLong("bg_sync_last_time", System.currentTimeMillis() - 7 * 3600_000L);
        new BgSyncReceiver().onReceive(app, new Intent());
        assertEquals(BgSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Offline: none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        prefs.saveLong("bg_sync_last_time", 0L);
        new BgSyncReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
