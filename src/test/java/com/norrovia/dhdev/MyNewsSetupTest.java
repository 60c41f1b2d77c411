/*
 * Runs My News setup and state or category changes through the real screens, then checks both the
 * test server's user record and the app's shared preferences. signedIn creates a user through the
 * server's sign-in endpoint and, when asked, saves a state and five categories. It then writes the
 * values the app reads as a signed-in session. get and post form a small HttpURLConnection client
 * aimed at the test server, used both to set users up and to read them back. drawn wraps the base
 * waitFor so lists get frames to lay out their rows before each check.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovia.dhdev.activity.CompleteProfileActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.PreferencesCategorySelectionActivity;
import com.norrovia.dhdev.activity.PreferencesStateSelectionActivity;
import com.norrovia.dhdev.activity.SelectStateActivity;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.user.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** Set up My News as a signed-in user, change the state, change the saved categories. */
public class MyNewsSetupTest extends AppTestBase {

    /**
     * Category selection needs five: four and then Next shows the error toast, while a fifth lets
     * Next through. State selection refuses Next with nothing picked, and tile 1 is picked after
     * that. The flow ends on Home at pager item 1, with Southvale and five preferences on the
     * server and the city block stored in prefs.
     */
    @Test
    public void setUpMyNewsWithFiveCategoriesAndAState() {
        int uid = signedIn(false);
        HomeActivity home = launchToHome();
        home.findViewById(R.id.secondCategoryLayout).performClick();
        View setup = home.findViewById(R.id.setupMyNews);
        drawn("the setup screen", setup::isShown);
        setup.performClick();

        Activity categories = follow("category selection");
        assertTrue(categories instanceof PreferencesCategorySelectionActivity);
        // The chips are a RecyclerView held as the first child of the tag_view_test layout, so
        // rows are reached through it.
        RecyclerView chips = (RecyclerView) ((ViewGroup) categories.findViewById(R.id.tag_view_test)).getChildAt(0);
        drawn("the categories", () -> chips.getChildCount() >= 6);
        for (int i = 0; i < 4; i++) {
            chips.getChildAt(i).findViewById(R.id.tag_container).performClick();
        }
        categories.findViewById(R.id.next).performClick();
        assertEquals(categories.getString(R.string.category_not_slelected_error_mag), ShadowToast.getTextOfLatestToast());
        chips.getChildAt(4).findViewById(R.id.tag_container).performClick();
        categories.findViewById(R.id.next).performClick();

        Activity states = follow("state selection");
        assertTrue(states instanceof PreferencesStateSelectionActivity);
        RecyclerView tiles = states.findViewById(R.id.recycler_view_state);
        drawn("the states", () -> tiles.getChildCount() > 1);
        states.findViewById(R.id.next).performClick();
        assertEquals(states.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
        tiles.getChildAt(1).findViewById(R.id.stateItem).performClick();
        states.findViewById(R.id.next).performClick();

        Activity myNews = follow("Home on My News");
        assertTrue(myNews instanceof HomeActivity);
        // -1 is the fallback for a missing extra, so 1 shows that the launch asked for the pager's
        // second page.
        assertEquals(1, myNews.getIntent().getIntExtra("home_view_pager_current_item", -1));
        JsonObject user = get("api/v1/user?uid=" + uid).getAsJsonObject("user");
        assertEquals("Southvale", user.get("state").getAsString());
        assertEquals(5, user.getAsJsonArray("preferences").size());
        SharedPreferenceManager prefs = prefs();
        assertTrue(prefs.getBoolean("is_user_preferences_saved", false));
        // The stored city block is parsed back as a HomePageNode whose view name must match the
        // chosen state.
        assertEquals("Southvale", prefs.getObject("user_city_block_object", HomePageNode.class).getViewName());
        drawn("My News with its city block", () -> texts(myNews.getWindow().getDecorView()).contains("Southvale"));
    }

    /**
     * Select all ticks every category (eight here), and the first state tile gives Northland. This
     * path finishes on CompleteProfileActivity instead of Home.
     */
    @Test
    public void setUpFromTheProfileWithSelectAllEndsOnTheCompleteProfile() {
        int uid = signedIn(false);
        HomeActivity home = launchToHome();
        home.findViewById(R.id.userinfo).performClick();
        Activity benefits = follow("the profile's benefits");
        benefits.findViewById(R.id.setupMyNews).performClick();

        Activity categories = follow("category selection");
        RecyclerView chips = (RecyclerView) ((ViewGroup) categories.findViewById(R.id.tag_view_test)).getChildAt(0);
        drawn("the categories", () -> chips.getChildCount() > 0);
        categories.findViewById(R.id.select_all).performClick();
        categories.findViewById(R.id.next).performClick();
        Activity states = follow("state selection");
        RecyclerView tiles = states.findViewById(R.id.recycler_view_state);
        drawn("the states", () -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).findViewById(R.id.stateItem).performClick();
        states.findViewById(R.id.next).performClick();

        assertTrue(follow("the complete profile") instanceof CompleteProfileActivity);
        JsonObject user = get("api/v1/user?uid=" + uid).getAsJsonObject("user");
        assertEquals("Northland", user.get("state").getAsString());
        assertEquals(8, user.getAsJsonArray("preferences").size());
    }

    /**
     * Starts with Northland saved so that the city block is on Home. Tile 2 on SelectStateActivity
     * gives Eastmarch, which is saved on the server and shown after Home restarts.
     */
    @Test
    public void changeTheStateFromHomesCityBlock() {
        int uid = signedIn(true);
        HomeActivity home = launchToHome();
        drawn("the city block", () -> texts(home.getWindow().getDecorView()).contains("Northland"));
        // The block's second story opens itself, not the one above it.
        RecyclerView stories = home.findViewById(R.id.cityRecyclerView);
        stories.getChildAt(1).findViewById(R.id.item_layout).performClick();
        // The content_id of the intent started by the tap names the story opened, and 1018 is what
        // the second row must carry.
        assertEquals("1018", shadowOf(home).getNextStartedActivity().getStringExtra("content_id"));
        home.findViewById(R.id.cityInfoLayout).performClick();

        Activity states = follow("state selection");
        assertTrue(states instanceof SelectStateActivity);
        RecyclerView tiles = states.findViewById(R.id.recycler_view_state);
        drawn("the states", () -> tiles.getChildCount() > 2);
        tiles.getChildAt(2).findViewById(R.id.stateItem).performClick();
        states.findViewById(R.id.next).performClick();

        Activity restarted = follow("Home again");
        assertTrue(restarted instanceof HomeActivity);
        assertEquals("Eastmarch", get("api/v1/user?uid=" + uid).getAsJsonObject("user").get("state").getAsString());
        drawn("the new city block", () -> texts(restarted.getWindow().getDecorView()).contains("Eastmarch"));
    }

    /**
     * From the profile's state edit, tile 3 gives Westshore, and the flow returns to
     * CompleteProfileActivity showing it.
     */
    @Test
    public void changeTheStateFromTheProfile() {
        int uid = signedIn(true);
        launchToHome().findViewById(R.id.userinfo).performClick();
        Activity profile = follow("the profile");
        drawn("the profile's state", () -> texts(profile.getWindow().getDecorView()).contains("Northland"));
        profile.findViewById(R.id.labelMyStateEdit).performClick();

        Activity states = follow("state selection");
        RecyclerView tiles = states.findViewById(R.id.recycler_view_state);
        drawn("the states", () -> tiles.getChildCount() > 3);
        tiles.getChildAt(3).findViewById(R.id.stateItem).performClick();
        states.findViewById(R.id.next).performClick();

        Activity back = follow("the profile again");
        assertTrue(back instanceof CompleteProfileActivity);
        assertEquals("Westshore", get("api/v1/user?uid=" + uid).getAsJsonObject("user").get("state").getAsString());
        drawn("the new state", () -> texts(back.getWindow().getDecorView()).contains("Westshore"));
    }

    /**
     * With the five saved categories ticked, tapping chip 0 leaves four, so Next is refused; chips
     * 5 and 6 then bring the count to six. The stored array keeps the four left in their order,
     * followed by the two that were added.
     */
    @Test
    public void changeTheSavedCategoriesFromTheProfile() {
        int uid = signedIn(true);
        HomeActivity home = launchToHome();
        home.findViewById(R.id.userinfo).performClick();
        Activity profile = follow("the profile");
        assertTrue(profile instanceof CompleteProfileActivity);
        drawn("the profile's categories", () -> texts(profile.getWindow().getDecorView()).contains("Technology"));
        profile.findViewById(R.id.labelMyPreferencesEdit).performClick();

        Activity categories = follow("category selection");
        RecyclerView chips = (RecyclerView) ((ViewGroup) categories.findViewById(R.id.tag_view_test)).getChildAt(0);
        drawn("the categories", () -> chips.getChildCount() >= 7);
        chips.getChildAt(0).findViewById(R.id.tag_container).performClick();
        categories.findViewById(R.id.next).performClick();
        assertEquals(categories.getString(R.string.category_not_slelected_error_mag), ShadowToast.getTextOfLatestToast());
        chips.getChildAt(5).findViewById(R.id.tag_container).performClick();
        chips.getChildAt(6).findViewById(R.id.tag_container).performClick();
        categories.findViewById(R.id.next).performClick();

        assertTrue(follow("the profile again") instanceof CompleteProfileActivity);
        assertEquals("[\"Business\",\"Sports\",\"Entertainment\",\"Technology\",\"World\",\"Lifestyle\"]",
                get("api/v1/user?uid=" + uid).getAsJsonObject("user").getAsJsonArray("preferences").toString());
    }

    /**
     * A user signed up on the server and signed in on the device as the app's sign-in leaves it; with prefs, one who
     * already saved Northland and the first five categories, with the city block the sign-in fetched.
     */
    private static int signedIn(boolean withPrefs) {
        JsonObject body = new JsonObject();
        body.addProperty("is_signin", false);
        // Gives a mobile number unique to each call: 98 followed by System.nanoTime() modulo
        // 100000000. That remainder runs from 0 to 99999999 with no zero padding, so the number
        // has 3 to 10 digits in all.
        body.addProperty("mobile", "98" + System.nanoTime() % 100000000L);
        body.addProperty("name", "Asha Rao");
        JsonObject reply = post("api/v1/user/signin", body);
        // This uid is what the tests later pass to api/v1/user and what is stored as user_id.
        int uid = reply.get("uid").getAsInt();
        if (withPrefs) {
            JsonObject update = new JsonObject();
            update.addProperty("user_id", String.valueOf(uid));
            update.addProperty("state", "Northland");
            update.addProperty("categories", "National,Business,Sports,Entertainment,Technology");
            // reply is replaced so that user_data below is built from the updated user, which
            // means both replies must carry a user object.
            reply = post("api/v1/user/update", update);
        }
        SharedPreferenceManager prefs = prefs();
        // These keys mirror what the app's sign-in leaves on the device, so screens open as signed
        // in without going through the sign-in UI.
        prefs.saveBoolean("is_user_logged_in", true);
        prefs.saveInt("user_id", uid);
        prefs.putObject("user_data", new Gson().fromJson(reply.get("user"), User.class));
        if (withPrefs) {
            prefs.saveBoolean("is_user_preferences_saved", true);
            // The Northland city block is fetched from the server and stored as the HomePageNode
            // that the setup test reads under the same key.
            prefs.putObject("user_city_block_object", new Gson().fromJson(get("api/v1/state/block?state=Northland"), HomePageNode.class));
        }
        return uid;
    }

    private static SharedPreferenceManager prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return SharedPreferenceManager.getInstance(app);
    }

    /**
     * With a null body no output is requested, so HttpURLConnection keeps its default GET method.
     */
    private static JsonObject get(String path) {
        return post(path, null);
    }

    /**
     * Asking for output makes HttpURLConnection send the request as a POST with the JSON body in
     * UTF-8. The reply must be a JSON object: an I/O error, an error status raised by
     * getInputStream or a non-object reply all fail the test as an AssertionError.
     */
    private static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Like waitFor, but lets frames pass so that lists lay out their rows. */
    private static void drawn(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each check first advances the main looper's clock by 20 milliseconds and runs the
            // tasks due in that time, so posted layout work finishes before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
