package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SelectCategoryActivity;
import com.norrovia.dhdev.activity.SelectStateActivity;
import com.norrovia.dhdev.activity.SignUpFormActivity;
import com.norrovia.dhdev.activity.VerifyFormDetailsActivity;
import com.norrovia.dhdev.activity.VerifyOtpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 28: sign up with a mobile number and the phone OTP, from the My News tab of a guest. */
public class SignUpTest extends AppTestBase {

    /** Android starts the Facebook SDK through its init provider when the process starts; Robolectric makes
     * manifest providers only when asked. */
    @org.junit.Before
    public void startFacebookProvider() {
        startFacebook();
    }

    static void startFacebook() {
        if (!com.facebook.FacebookSdk.isInitialized()) {
            org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        }
    }

    @Test
    public void signUpWithMobileOpensMyNews() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.secondCategoryLayout).performClick();
        settle(300);
        home.findViewById(R.id.setupMyNews).performClick();

        Activity categories = follow("the category screen");
        assertTrue(categories instanceof SelectCategoryActivity);
        waitFor("the categories", () -> feedItems(categories.findViewById(R.id.tag_view_test)) >= 5);
        categories.findViewById(R.id.select_all).performClick();
        categories.findViewById(R.id.next).performClick();

        Activity states = follow("the state screen");
        assertTrue(states instanceof SelectStateActivity);
        RecyclerView stateList = states.findViewById(R.id.recycler_view_state);
        waitFor("the states", () -> stateList.getChildCount() > 0);
        stateList.getChildAt(0).findViewById(R.id.stateItem).performClick();
        states.findViewById(R.id.next).performClick();

        Activity form = follow("the sign-up form");
        assertTrue(form instanceof SignUpFormActivity);
        String mobile = "9" + String.valueOf(System.nanoTime()).substring(0, 9).replace('0', '7');
        fill(form, mobile, "01/02/1990", "Female");
        form.findViewById(R.id.next).performClick();

        Activity review = follow("the review screen");
        assertTrue(review instanceof VerifyFormDetailsActivity);
        review.findViewById(R.id.next).performClick();

        Activity otp = follow("the OTP screen");
        assertTrue(otp instanceof VerifyOtpActivity);
        typeOtp(otp, lastCode());
        otp.findViewById(R.id.verifyAndGoButton).performClick();

        Intent next = nextStarted("Home on My News");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("home_view_pager_current_item", -1));
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("is_user_logged_in", false));
        assertTrue(prefs.getBoolean("is_user_preferences_saved", false));
        assertEquals("01/02/1990", prefs.getString("selected_dob", ""));
        assertTrue(prefs.getString("user_data", "").contains(mobile));
    }

    static void fill(Activity form, String mobile, String dob, String gender) {
        ((EditText) form.findViewById(R.id.mobileInputEditText)).setText(mobile);
        ((EditText) form.findViewById(R.id.dobInputEditText)).setText(dob);
        ((EditText) form.findViewById(R.id.genderInputEditText)).setText(gender);
    }

    static void typeOtp(Activity otp, String code) {
        int[] ids = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4, R.id.etOtp5, R.id.etOtp6};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) otp.findViewById(ids[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    /** The code of the last text message the phone-auth stand-in logged. */
    static String lastCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        assertTrue("no code was sent", !logs.isEmpty());
        Matcher m = Pattern.compile(": (\\d{6}) ").matcher(logs.get(logs.size() - 1).msg);
        assertTrue(m.find());
        return m.group(1);
    }

    static Intent nextStarted(String what) {
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        return next[0];
    }

    static SharedPreferences prefs() {
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
    }

    static String prefsName() {
        return "app_shared_preferences";
    }

    static void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
