/*
 * Checks the offline article cache. The first test lets the Home launch prefetch article 1001,
 * cuts the network, then opens an article screen built from a single BREAKING item with that id
 * and expects its headline. The second test adds eight entries from eight threads at once and
 * expects each id to be found afterwards.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The feed load keeps an offline copy of the top stories, which an article then reads offline. */
public class OfflineTest extends AppTestBase {

    @Test
    public void topStoriesAreKeptForReadingOffline() {
        HomeActivity home = launchToHome();
        // The prefetch must have stored 1001 before the network is removed, or the article would
        // have nothing to read.
        waitFor("the offline copy", () -> OfflineConsumptionUtils.getInstance().isCache("1001"));
        // Setting no active network info makes the device look offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomePageNodeData item = new HomePageNodeData();
        item.setNid("1001");
        item.setType("BREAKING");
        ArrayList<HomePageNodeData> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(home, ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        // The intent carries a one-item list under "contentType" and position 0 into it.
        intent.putParcelableArrayListExtra("contentType", items);
        Activity article = start(ConsumptionControllerActivity.class, intent);
        waitFor("the article offline", () -> texts(article.getWindow().getDecorView())
                .contains("Assembly passes revised water-sharing bill after late-night session"));
    }

    @Test
    public void copiesFetchedTogetherAreAllKept() throws Exception {
        // The prefetch answers arrive on several OkHttp threads at once.
        OfflineConsumptionUtils cache = OfflineConsumptionUtils.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // The ids run from "900" to "907".
            String nid = "90" + i;
            threads.add(new Thread(() -> cache.add(nid, new ConsumptionModel())));
        }
        threads.forEach(Thread::start);
        // Joining every thread before checking makes sure all eight adds have finished.
        for (Thread thread : threads) {
            thread.join();
        }
        for (int i = 0; i < 8; i++) {
            assertTrue("90" + i, cache.isCache("90" + i));
        }
    }
}
