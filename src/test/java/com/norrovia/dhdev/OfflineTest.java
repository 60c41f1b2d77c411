package com.norrovia.dhdev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

/** Job 59: the feed load keeps an offline copy of the top stories, which an article then reads offline. */
public class OfflineTest extends AppTestBase {

    @Test
    public void topStoriesAreKeptForReadingOffline() {
        HomeActivity home = launchToHome();
        File copy = new File(home.getCacheDir(), "cacheConsumptionItemMap.txt");
        waitFor("the offline copy", () -> copy.length() > 0);
        settle(1000);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomePageNodeData item = new HomePageNodeData();
        item.setNid("1001");
        item.setType("BREAKING");
        ArrayList<HomePageNodeData> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(home, ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("contentType", items);
        Activity article = start(ConsumptionControllerActivity.class, intent);
        waitFor("the article offline", () -> texts(article.getWindow().getDecorView())
                .contains("Assembly passes revised water-sharing bill after late-night session"));
    }
}
