/*
 * Checks when Home starts the background sync and what the sync leaves for offline reading.
 * startedSync waits until Home has sent a broadcast to BgSyncReceiver, then drains the services
 * the app started and returns the BgSyncService intent, or null if there is none. The first test
 * runs that service by hand, waits for the feeds in preferences and the articles in the cache
 * directory, then goes offline and opens a stored and an unstored article. The second test sets
 * the network type and the sync settings before each launch and expects a sync only where they
 * allow one.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.backgroundsync.BgSyncReceiver;
import com.norrovia.dhdev.backgroundsync.BgSyncService;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** Home starts the background sync when the offline reading settings allow. */
public class BgSyncTest extends AppTestBase {

    @Test
    public void launchRunsADueSyncThatStoresTheFeedsAndArticlesThatReadOffline() {
        HomeActivity home = launchToHome();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(home);
        Intent sync = startedSync(home);
        assertNotNull("Home's feed starts the first sync", sync);
        // Robolectric does not run started services by itself, so the intent is used to create the
        // service and deliver one start command (flags 0, start id 1).
        Robolectric.buildService(BgSyncService.class, sync).create().startCommand(0, 1);
        // Feeds are stored as strings in preferences; the empty default means nothing has been
        // stored yet.
        waitFor("the home feed stored", () -> !prefs.getString("home_offline_data", "").isEmpty());
        waitFor("the news shots stored", () -> !prefs.getString("news_shots_offline_data", "").isEmpty());
        File dir = new File(home.getCacheDir(), "bg_sync");
        // Each article is stored as a file named by its nid under the cache's bg_sync folder.
        waitFor("the articles stored", () -> new File(dir, "1001").exists() && new File(dir, "1003").exists());
        // Lets the remaining article downloads end inside this test.
        settle(3000);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network, opening 1003 can only show the copy the sync stored.
        Activity article = start(ConsumptionControllerActivity.class, articleIntent("1003"));
        waitFor("the article offline", () -> texts(article.getWindow().getDecorView())
                .contains("Southvale schools to add coding classes from next term"));
        // An article the sync did not save: the offline message.
        Activity other = start(ConsumptionControllerActivity.class, articleIntent("1010"));
        String offline = other.getString(R.string.please_check_your_internet_connection);
        waitFor("the offline message", () -> texts(other.getWindow().getDecorView()).contains(offline));
    }

    @Test
    public void launchStartsTheSyncOnlyWhenTheSettingsAllow() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is connected mobile data, so the Wi-Fi-only setting blocks the sync.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // Wi-Fi only, on mobile data: none.
        prefs.saveBoolean("sync_on_wifi_status", true);
        assertNull(startedSync(launchToHome()));
        prefs.saveBoolean("sync_on_wifi_status", false);

        // Synced an hour ago, every six hours: none; seven hours ago: a sync starts.
        prefs.saveString("selected_sync_frequency", "six");
        // 3,600,000 ms is one hour, inside the six-hour period, so no sync; 7 × 3,600,000 =
        // 25,200,000 ms is seven hours, past it.
        prefs.saveLong("bg_sync_last_time", System.currentTimeMillis() - 3600_000L);
        // Later launches use relaunchToHome, since the splash then opens Home after its fixed
        // wait.
        assertNull(startedSync(relaunchToHome()));
        prefs.saveLong("bg_sync_last_time", System.currentTimeMillis() - 7 * 3600_000L);
        assertNotNull(startedSync(relaunchToHome()));
    }

    /** Once Home's feed has come from the server and asked for a sync: the sync service then started, if any. */
    private static Intent startedSync(HomeActivity home) {
        ShadowApplication app = shadowOf(home.getApplication());
        waitFor("Home to ask for a sync", () -> app.getBroadcastIntents().stream().anyMatch(sent ->
                sent.getComponent() != null && sent.getComponent().getClassName().equals(BgSyncReceiver.class.getName())));
        // Clearing the broadcasts makes the next call wait for the next launch's request instead
        // of matching this one.
        app.clearBroadcastIntents();
        // getNextStartedService removes each intent from the queue, so other services are skipped
        // and only those started since the last call are seen.
        for (Intent started; (started = app.getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(BgSyncService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    /** The intent the app sends to open an article. */
    private static Intent articleIntent(String nid) {
        HomePageNodeData item = new HomePageNodeData();
        item.setNid(nid);
        item.setType("ARTICLE");
        ArrayList<HomePageNodeData> items = new ArrayList<>();
        items.add(item);
        // The same extras the app sends: position 0 and a contentType list holding the one item.
        return new Intent(RuntimeEnvironment.getApplication(), ConsumptionControllerActivity.class)
                .putExtra("position", 0).putParcelableArrayListExtra("contentType", items);
    }
}
