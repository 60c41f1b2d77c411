/*
 * Pins the behaviour of library helpers and Utils that the app's flows depend on, calling them
 * directly against the Robolectric application context. It covers input validation, the typed
 * preference store, the My News refetch timer, and the personalization recorder's send-then-batch
 * queue. Only the recorder test launches the app, because the splash starts the engine. It reaches
 * the recorder's queue client by reflection and counts messages on the test server relative to
 * those already there.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;
import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;
import wd.rapr.lib.utils.SaveSharedPref;

/** The rules of the maker's helpers and of Utils that the jobs rest on. */
public class RulesTest extends AppTestBase {
    /**
     * Every test reads and writes preferences through this one application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void validationRules() {
        // Named for the opposite, but every caller goes on with the value when this is true.
        assertFalse(ValidationUtility.isEmptyOrNull(null));
        assertFalse(ValidationUtility.isEmptyOrNull(""));
        assertTrue(ValidationUtility.isEmptyOrNull("x"));
        assertTrue(Utils.isValidEmail("reader@news.example"));
        assertFalse(Utils.isValidEmail("reader@"));
        // Mobiles need ten digits: five digits fail, and so do ten characters that include a
        // letter.
        assertTrue(Utils.isValidMobile("9876543210"));
        assertFalse(Utils.isValidMobile("98765"));
        assertFalse(Utils.isValidMobile("98765x3210"));
    }

    @Test
    public void preferencesKeepTypedValuesAndDefaults() {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(context);
        // Before anything is saved, each getter returns the given default, and object and list
        // reads return null.
        assertEquals("none", prefs.getString("k", "none"));
        assertEquals(-1, prefs.getInt("user_id", -1));
        assertNull(prefs.getObject("config_response", ConfigModel.class));
        assertNull(prefs.getStringArray("list"));
        prefs.saveString("k", "v");
        prefs.saveLong("t", 5L);
        // The list is read back in insertion order, b before a, not sorted.
        prefs.saveStringArray(new ArrayList<>(Arrays.asList("b", "a")), "list");
        ConfigModel config = new ConfigModel();
        config.setBaseUrl("http://127.0.0.1/");
        // putObject stores the ConfigModel so getObject can rebuild it with its base URL.
        prefs.putObject("config_response", config);
        assertEquals("v", prefs.getString("k", "none"));
        assertEquals(5L, prefs.getLong("t", 0));
        assertEquals(Arrays.asList("b", "a"), prefs.getStringArray("list"));
        assertEquals("http://127.0.0.1/", prefs.getObject("config_response", ConfigModel.class).getBaseUrl());
        assertTrue(prefs.exists("k"));
        // clearDataWithKey removes the key, so exists turns false.
        prefs.clearDataWithKey("k");
        assertFalse(prefs.exists("k"));
    }

    @Test
    public void myNewsIsRefetchedOnlyAfterThePurgeTime() {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(context);
        // With nothing stored, the first-call case makes the check report a refetch as due.
        assertTrue("first call", Utils.checkMyNewsAPIPurgeTime(context));
        prefs.saveBoolean("first_my_news_api_call", false);
        prefs.saveLong("my_news_purge_time", 600);
        // A purge time of 600 with the last call made now: not yet due, so false.
        prefs.saveLong("my_news_api_call_time", System.currentTimeMillis());
        assertFalse(Utils.checkMyNewsAPIPurgeTime(context));
        // 601_000 ms back lies past 600 whether the purge time is read in seconds or milliseconds,
        // so the refetch is due again.
        prefs.saveLong("my_news_api_call_time", System.currentTimeMillis() - 601_000);
        assertTrue(Utils.checkMyNewsAPIPurgeTime(context));
    }

    @Test
    public void recorderSendsAtOnceThenBatchesUntilTheThresholdPasses() throws Exception {
        // The splash starts the personalization engine with the config's queue and a 5 s threshold.
        launchToHome();
        // Reaches the recorder's static instance field and its mSQS client by reflection, as
        // neither is exposed.
        java.lang.reflect.Field instance = Class.forName("wd.rapr.lib.base.Recorder").getDeclaredField("instance");
        java.lang.reflect.Field client = instance.getType().getDeclaredField("mSQS");
        instance.setAccessible(true);
        client.setAccessible(true);
        // Records are logged only once the client is set, so the first send can be counted.
        waitFor("the queue's credentials", () -> {
            try {
                return client.get(instance.get(null)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Counted from the current size, since messages may already be on the server from launch.
        int before = server.aws().messages().size();
        RAPRTracker.instance().logArticle(record("1004", Event.READ));
        // The first record must go out at once: nothing is left in SAVED_MSG and exactly one
        // message arrived.
        waitFor("the first record sent", () -> SaveSharedPref.getData(context, "SAVED_MSG").isEmpty()
                && server.aws().messages().size() == before + 1);
        RAPRTracker.instance().logArticle(record("1005", Event.BOOKMARK));
        // The second record, inside the threshold, is held in SAVED_MSG with a count of 1 instead
        // of being sent.
        assertTrue(SaveSharedPref.getData(context, "SAVED_MSG").contains("\"article_id\":\"1005\""));
        assertEquals(1, SaveSharedPref.getIntData(context, "SAVED_COUNT"));
        // 5200 ms is 200 ms past the 5 s threshold, so the next record flushes with the held one
        // as a batch of two: the bookmark, then 1006.
        Thread.sleep(5200);
        RAPRTracker.instance().logArticle(record("1006", Event.SHARE));
        waitFor("the batch sent", () -> server.aws().messages().size() == before + 2);
        List<String> sent = server.aws().messages();
        JsonArray first = JsonParser.parseString(sent.get(before)).getAsJsonObject().getAsJsonArray("message");
        JsonArray batch = JsonParser.parseString(sent.get(before + 1)).getAsJsonObject().getAsJsonArray("message");
        assertEquals("1004", first.get(0).getAsJsonObject().get("article_id").getAsString());
        assertEquals(2, batch.size());
        assertEquals("bookmark", batch.get(0).getAsJsonObject().get("event").getAsString());
        assertEquals("1006", batch.get(1).getAsJsonObject().get("article_id").getAsString());
        // Once the batch is sent, the held count returns to 0.
        waitFor("the batch cleared", () -> SaveSharedPref.getIntData(context, "SAVED_COUNT") == 0);
    }

    private static ArticleInfo record(String nid, Event event) {
        // Builds a minimal article record; only the id and the event vary between calls.
        return new ArticleInfo.Builder().setEvent(event).setId(nid).setPubDate("1797498471")
                .setArticleType(ArticleType.ARTICLE).setCategory("Education")
                .setTags(new ArrayList<>(Arrays.asList("schools"))).setWeight("1").build();
    }
}
