/*
 * Checks what each row of the App panel in Home's Menu tab does once tapped. openAppPanel opens
 * the panel, and each test then taps a row by its text and inspects the outcome. The outcomes
 * checked are feedback posts in the test server's store (read through serverList), intents caught
 * by Robolectric's shadow of Home, dialogs from ShadowDialog, Realm rows and
 * SharedPreferenceManager values. getNextStartedActivity hands back started intents one at a time,
 * so each check takes the intent of the tap just made.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import androidx.appcompat.app.AlertDialog;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.newshots.TempModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import io.realm.Realm;
import sdk.utils.wd.utils.SharedPreferenceManager;

/** The App panel of the Menu tab. */
public class MenuTest extends AppTestBase {

    /**
     * Two stars bring up the feedback tags, and the post must carry the rating as "2", the tapped
     * tag and the typed comment. A second dialog sent with no star tapped then posts the rating as
     * "0".
     */
    @Test
    public void lowRatingPostsTagsAndComment() throws Exception {
        HomeActivity home = openAppPanel();
        tap(home.findViewById(R.id.app_recyclerview), "Rate the app");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.star2).performClick();
        waitFor("the tags", () -> find(dialog, "Content") != null);
        tap(dialog, "Content");
        ((EditText) dialog.findViewById(R.id.commentBox)).setText("Too few local stories");
        // The server's own list object is returned, so it grows as posts arrive. Its size is taken
        // before submitting so the waits can spot the new entry.
        List<JsonObject> feedback = serverList("feedback");
        int before = feedback.size();
        dialog.findViewById(R.id.feedbackSubmit).performClick();
        waitFor("the feedback post", () -> feedback.size() > before);
        JsonObject posted = feedback.get(feedback.size() - 1);
        assertEquals("2", posted.get("user_rating").getAsString());
        assertEquals("Content", posted.get("feedback_category").getAsString());
        assertEquals("Too few local stories", posted.get("feedback_comment").getAsString());
        waitFor("the thank-you dialog", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Thank you for your feedback.") != null);

        // a second dialog sent without a star tapped carries no rating
        ShadowDialog.getLatestDialog().dismiss();
        tap(home.findViewById(R.id.app_recyclerview), "Rate the app");
        ShadowDialog.getLatestDialog().findViewById(R.id.feedbackSubmit).performClick();
        // The threshold is before + 1 because the first post already raised the count by one.
        waitFor("the second feedback post", () -> feedback.size() > before + 1);
        assertEquals("0", feedback.get(feedback.size() - 1).get("user_rating").getAsString());
    }

    /**
     * Five stars hide the feedback layout. The store button then posts a rating of 5 and starts a
     * VIEW intent whose data ends with this package's id parameter.
     */
    @Test
    public void highRatingPostsAndOpensTheStoreListing() throws Exception {
        HomeActivity home = openAppPanel();
        tap(home.findViewById(R.id.app_recyclerview), "Rate the app");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.star5).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.feedbackRelativeLayout).getVisibility());
        dialog.findViewById(R.id.rateUsOnPlayStore).performClick();
        List<JsonObject> feedback = serverList("feedback");
        // The emptiness check keeps get(size - 1) from asking for index -1 before any post has
        // arrived.
        waitFor("the feedback post", () -> !feedback.isEmpty() && feedback.get(feedback.size() - 1).get("user_rating").getAsString().equals("5"));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + home.getPackageName()));
    }

    /**
     * Share opens a chooser that wraps a SEND intent whose text is the server base URL followed by
     * share.
     */
    @Test
    public void sharesTheAppLink() {
        HomeActivity home = openAppPanel();
        tap(home.findViewById(R.id.app_recyclerview), "Share the app");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(server.baseUrl() + "share", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The address is compared as the mailto URI's scheme-specific part, which is the text after
     * the colon.
     */
    @Test
    public void writesAnEmailToTheFeedbackAddress() {
        HomeActivity home = openAppPanel();
        tap(home.findViewById(R.id.app_recyclerview), "Write to us");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@news.example", mail.getData().getSchemeSpecificPart());
    }

    /**
     * The version row reads V followed by the installed versionName. Privacy policy, and About us
     * under the More panel, each open a VIEW intent on a server page.
     */
    @Test
    public void opensInfoPagesInTheBrowserAndShowsTheVersion() throws Exception {
        HomeActivity home = openAppPanel();
        View root = home.getWindow().getDecorView();
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        assertNotNull("no version row", find(root, "V " + version));
        tap(home.findViewById(R.id.app_recyclerview), "Privacy policy");
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "privacy-policy", browser.getDataString());
        home.findViewById(R.id.manage_more).performClick();
        waitFor("the More panel", () -> find(root, "About us") != null);
        tap(home.findViewById(R.id.menu_recyclerview), "About us");
        assertEquals(server.baseUrl() + "about", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * A Realm row and a stored highlight list are planted first so the clear has something to
     * remove. Confirming it empties TempModel, resets the key to empty and restarts HomeActivity;
     * Show tips again then clears the swipe coach flag and restarts Home too.
     */
    @Test
    public void clearsTheCacheAndReplaysTheTips() {
        HomeActivity home = openAppPanel();
        Realm realm = Realm.getDefaultInstance();
        TempModel read = new TempModel();
        read.setId("1001");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(read);
        realm.commitTransaction();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(home);
        prefs.saveString("story_highlight_List", "[]");
        tap(home.findViewById(R.id.app_recyclerview), "Clear cache");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the read markers deleted", () -> realm.where(TempModel.class).findAll().isEmpty());
        assertEquals("", prefs.getString("story_highlight_List", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        prefs.saveBoolean("coach_before_swipe", true);
        tap(home.findViewById(R.id.app_recyclerview), "Show tips again");
        // The default passed is true, so reading false proves that a false value was stored rather
        // than the key being left unset.
        assertFalse(prefs.getBoolean("coach_before_swipe", true));
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tapping the fourth tab and then the App button, and waiting for the Rate the app text,
     * leaves the panel's rows ready to be tapped.
     */
    private HomeActivity openAppPanel() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        home.findViewById(R.id.manage_app).performClick();
        waitFor("the App panel", () -> find(home.getWindow().getDecorView(), "Rate the app") != null);
        return home;
    }

    /**
     * Reads the server's private store field, then the field called name on it, and returns that
     * field's object itself, so later posts show up in the returned list. The element type is
     * never checked: T is whatever the caller asks for.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> serverList(String name) throws Exception {
        Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field list = store.getClass().getDeclaredField(name);
        list.setAccessible(true);
        return (List<T>) list.get(store);
    }
}
