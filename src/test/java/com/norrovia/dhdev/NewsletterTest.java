/*
 * Checks newsletter sign-up from three places: the Home feed card with its email dialog, the
 * newsletter list screen, and the Menu link, which opens a browser intent. Sign-ups are checked on
 * the test server's side by reading its stored form submissions through reflection. Each check
 * takes the list size before the click and then reads the entry at that index, so sign-ups left by
 * earlier tests don't matter. scrollTo walks Home's largest list one position at a time until a
 * shown child holds the wanted view.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.NewsletterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Newsletters from the Menu link, the Home card and the newsletter list screen. */
public class NewsletterTest extends AppTestBase {

    @Test
    public void homeCardChecksTheEmailAndRegistersIt() throws Exception {
        HomeActivity home = launchToHome();
        View card = scrollTo(home, R.id.news_letter_register_button);
        // Tapping the card's email field opens a dialog instead of editing in place, and the
        // dialog's fields are read from the latest dialog's decor view.
        card.findViewById(R.id.et_news_letter_email).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // An empty field is expected to give the empty-email toast; after that, an address whose
        // domain has no dot is expected to give the invalid-email toast.
        dialog.findViewById(R.id.save_email_button).performClick();
        assertEquals("Please Enter your E-mail id", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_email)).setText("reader@example");
        dialog.findViewById(R.id.save_email_button).performClick();
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_email)).setText("reader@mail.example");
        dialog.findViewById(R.id.save_email_button).performClick();
        // Once a valid address is saved, it shows in the card's own email view.
        assertEquals("reader@mail.example", ((TextView) card.findViewById(R.id.et_news_letter_email)).getText().toString());
        // Field.get returns the list object the server holds, so sizes read after the click show
        // entries added by that click.
        List<Map<String, String>> subscriptions = subscriptions();
        int before = subscriptions.size();
        card.findViewById(R.id.news_letter_register_button).performClick();
        String registered = home.getString(R.string.email_registered_successfully);
        // The sign-up answer comes back asynchronously, so the list is only read after the success
        // toast appears.
        waitFor("the registered toast", () -> registered.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, subscriptions.size());
        Map<String, String> form = subscriptions.get(before);
        assertEquals("reader@mail.example", form.get("email"));
        // The Home card signs the address up to list "1".
        assertEquals("1", form.get("list"));
    }

    @Test
    public void listScreenSubscribesToTheChosenList() throws Exception {
        HomeActivity home = launchToHome();
        scrollTo(home, R.id.newsletter_signup_button).findViewById(R.id.newsletter_signup_button).performClick();
        Activity screen = follow("the newsletter list");
        assertEquals(NewsletterActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.newsletterRecyclerView);
        waitFor("the newsletter cards", () -> find(list, "Morning Brief") != null);
        View row = find(list, "Morning Brief");
        // find returns the text inside a row; climbing until the parent is the RecyclerView gives
        // the whole row, so the sign-up button pressed belongs to that newsletter.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.signUpButton).performClick();
        ((EditText) screen.findViewById(R.id.et_news_letter_email)).setText("reader@mail.example");
        List<Map<String, String>> subscriptions = subscriptions();
        int before = subscriptions.size();
        screen.findViewById(R.id.news_letter_register_button).performClick();
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.AlertOkButton) != null);
        // Only the list value is checked: the Morning Brief row signs up to list "1".
        assertEquals("1", subscriptions.get(before).get("list"));
    }

    @Test
    public void menuLinkOpensTheNewsletterPage() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        RecyclerView top = home.findViewById(R.id.recycler_view_category);
        waitFor("the Menu's top row", () -> find(top, "Newsletters") != null);
        View entry = find(top, "Newsletters");
        // The label itself takes no click, so the walk climbs to the nearest ancestor that has a
        // click listener.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The entry opens a view intent for the "newsletters" page under the same base URL the
        // test server answers on.
        assertEquals(server.baseUrl() + "newsletters", browser.getDataString());
    }

    /** Scrolls Home's feed until a card holding the view is shown, and returns that card. */
    private static View scrollTo(HomeActivity home, int id) {
        // Home's feed is taken to be the largest list under the decor view.
        RecyclerView feed = largestList(home.getWindow().getDecorView());
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            // A 50 ms settle after each scroll lets the new rows be laid out before the children
            // are searched.
            settle(50);
            for (int c = 0; c < feed.getChildCount(); c++) {
                // The view must also be shown, not just attached, for its card to count.
                if (feed.getChildAt(c).findViewById(id) != null && feed.getChildAt(c).findViewById(id).isShown()) {
                    return feed.getChildAt(c);
                }
            }
        }
        // If no position holds a shown match, the error names the id's resource entry.
        throw new AssertionError("no card with " + home.getResources().getResourceEntryName(id));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> subscriptions() throws Exception {
        // The server's private field "store" holds a "subscriptions" list of form maps; if either
        // name doesn't match, NoSuchFieldException is thrown out of the test.
        Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field field = store.getClass().getDeclaredField("subscriptions");
        field.setAccessible(true);
        return (List<Map<String, String>>) field.get(store);
    }
}
