package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

/** The rules of the maker's helpers and of Utils that the jobs rest on. */
public class RulesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void validationRules() {
        // Named for the opposite, but every caller goes on with the value when this is true.
        assertFalse(ValidationUtility.isEmptyOrNull(null));
        assertFalse(ValidationUtility.isEmptyOrNull(""));
        assertTrue(ValidationUtility.isEmptyOrNull("x"));
        assertTrue(Utils.isValidEmail("reader@news.example"));
        assertFalse(Utils.isValidEmail("reader@"));
        assertTrue(Utils.isValidMobile("9876543210"));
        assertFalse(Utils.isValidMobile("98765"));
        assertFalse(Utils.isValidMobile("98765x3210"));
    }

    @Test
    public void preferencesKeepTypedValuesAndDefaults() {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(context);
        assertEquals("none", prefs.getString("k", "none"));
        assertEquals(-1, prefs.getInt("user_id", -1));
        assertNull(prefs.getObject("config_response", ConfigModel.class));
        assertNull(prefs.getStringArray("list"));
        prefs.saveString("k", "v");
        prefs.saveLong("t", 5L);
        prefs.saveStringArray(new ArrayList<>(Arrays.asList("b", "a")), "list");
        ConfigModel config = new ConfigModel();
        config.setBaseUrl("http://127.0.0.1/");
        prefs.putObject("config_response", config);
        assertEquals("v", prefs.getString("k", "none"));
        assertEquals(5L, prefs.getLong("t", 0));
        assertEquals(Arrays.asList("b", "a"), prefs.getStringArray("list"));
        assertEquals("http://127.0.0.1/", prefs.getObject("config_response", ConfigModel.class).getBaseUrl());
        assertTrue(prefs.exists("k"));
        prefs.clearDataWithKey("k");
        assertFalse(prefs.exists("k"));
    }

    @Test
    public void myNewsIsRefetchedOnlyAfterThePurgeTime() {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(context);
        assertTrue("first call", Utils.checkMyNewsAPIPurgeTime(context));
        prefs.saveBoolean("first_my_news_api_call", false);
        prefs.saveLong("my_news_purge_time", 600);
        prefs.saveLong("my_news_api_call_time", System.currentTimeMillis());
        assertFalse(Utils.checkMyNewsAPIPurgeTime(context));
        prefs.saveLong("my_news_api_call_time", System.currentTimeMillis() - 601_000);
        assertTrue(Utils.checkMyNewsAPIPurgeTime(context));
    }
}
