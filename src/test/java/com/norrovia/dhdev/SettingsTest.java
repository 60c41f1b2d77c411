package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovia.dhdev.activity.AppSettingsActivity;
import com.norrovia.dhdev.activity.HomeActivity;

import org.junit.Test;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** Jobs 44-49: the app settings screen and the settings it opens and stores. */
public class SettingsTest extends AppTestBase {

    @Test
    public void menuGearOpensSettingsWithRowsFromServer() {
        Activity settings = openSettings();
        List<String> shown = texts(settings.getWindow().getDecorView());
        for (String row : new String[]{"Notifications", "Offline reading", "Video autoplay", "Read aloud", "Lite mode", "Dark theme"}) {
            assertTrue(row + " in " + shown, shown.contains(row));
        }
    }

    private Activity openSettings() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        settle(300);
        home.findViewById(R.id.iv_setting).performClick();
        Activity settings = follow("the gear to open the settings");
        assertTrue(settings instanceof AppSettingsActivity);
        waitFor("the settings rows", () -> texts(settings.getWindow().getDecorView()).contains("Dark theme"));
        return settings;
    }

    /** The row whose title is shown as the text. */
    private static View row(Activity activity, String title) {
        View view = find(activity.getWindow().getDecorView(), title);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
