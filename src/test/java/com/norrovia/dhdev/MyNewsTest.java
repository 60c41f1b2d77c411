package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.model.user.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** My News for a signed-in user with saved preferences. */
public class MyNewsTest extends AppTestBase {

    /** The feed follows the user's topics and region, and is fetched again only once the purge time has passed. */
    @Test
    public void myNewsFeedWithCityBlockRefetchedAfterPurgeTime() throws Exception {
        launchToHome();
        signIn(signedUpUser("Northland", "Sports,Technology"));
        HomeActivity home = relaunchToHome();
        SharedPreferenceManager prefs = prefs();
        waitFor("the city block and recommendations", () -> prefs.getString("user_city_block_object", "").length() > 0
                && prefs.getString("user_recommendations_object", "").length() > 0);

        home.findViewById(R.id.secondCategoryLayout).performClick();
        waitFor("My News with the region's block", () -> texts(home.getWindow().getDecorView()).contains("Northland"));
        assertTrue(texts(home.getWindow().getDecorView()).contains("Eastmarch seal series with a six off the final ball"));
        assertTrue(texts(home.getWindow().getDecorView()).contains("Startups in Northland test drone deliveries for medicines"));
        long fetched = prefs.getLong("my_news_api_call_time", 0);
        assertTrue(fetched > 0);

        // back to My News within the purge time: no new fetch
        home.findViewById(R.id.firstCategoryLayout).performClick();
        settle(200);
        home.findViewById(R.id.secondCategoryLayout).performClick();
        settle(500);
        assertEquals(fetched, prefs.getLong("my_news_api_call_time", 0));

        // the purge time (config: 300 s) has passed since that fetch
        prefs.saveLong("my_news_api_call_time", fetched - 301_000L);
        home.findViewById(R.id.firstCategoryLayout).performClick();
        settle(200);
        home.findViewById(R.id.secondCategoryLayout).performClick();
        waitFor("My News fetched again", () -> prefs.getLong("my_news_api_call_time", 0) > fetched);
    }

    private static SharedPreferenceManager prefs() {
        return SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A user who signed up earlier with a region and topics, as the server keeps them. */
    private static JsonObject signedUpUser(String state, String categories) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", "reader" + System.nanoTime() + "@example.org");
        body.addProperty("name", "Reader");
        body.addProperty("state", state);
        body.addProperty("categories", categories);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/user/signin").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** What the app's sign-in stores for a user whose preferences are saved (SignInActivity, reply 26). */
    private static void signIn(JsonObject reply) {
        User user = new Gson().fromJson(reply.get("user"), User.class);
        assertTrue(user.getIsPreferencesSaved());
        prefs().saveBoolean("is_user_logged_in", true);
        prefs().putObject("user_data", user);
        prefs().saveInt("user_id", reply.get("uid").getAsInt());
        prefs().saveBoolean("is_user_preferences_saved", true);
    }
}
