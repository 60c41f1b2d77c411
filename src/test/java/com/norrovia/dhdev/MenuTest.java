package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrovia.dhdev.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 50-54: the App panel of the Menu tab. */
public class MenuTest extends AppTestBase {

    @Test
    public void lowRatingPostsTagsAndComment() throws Exception {
        HomeActivity home = openAppPanel();
        tap(home.getWindow().getDecorView(), "Rate the app");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.star2).performClick();
        waitFor("the tags", () -> find(dialog, "Content") != null);
        tap(dialog, "Content");
        ((EditText) dialog.findViewById(R.id.commentBox)).setText("Too few local stories");
        dialog.findViewById(R.id.feedbackSubmit).performClick();
        List<JsonObject> feedback = serverList("feedback");
        waitFor("the feedback post", () -> !feedback.isEmpty());
        JsonObject posted = feedback.get(feedback.size() - 1);
        assertEquals("2", posted.get("user_rating").getAsString());
        assertEquals("Content", posted.get("feedback_category").getAsString());
        assertEquals("Too few local stories", posted.get("feedback_comment").getAsString());
        waitFor("the thank-you dialog", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Thank you for your feedback.") != null);
    }

    private HomeActivity openAppPanel() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        home.findViewById(R.id.manage_app).performClick();
        waitFor("the App panel", () -> find(home.getWindow().getDecorView(), "Rate the app") != null);
        return home;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> serverList(String name) throws Exception {
        Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field list = store.getClass().getDeclaredField(name);
        list.setAccessible(true);
        return (List<T>) list.get(store);
    }

    /** Taps the shown text, or the nearest parent that takes the tap. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView whose text is exactly the given one. */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
