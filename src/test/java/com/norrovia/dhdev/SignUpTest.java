/*
 * Drives a guest's sign-up under Robolectric, from Home's My News tab through category and state
 * choice, the sign-up form, the review screen and the OTP screen, then checks the preferences the
 * sign-in leaves behind. Two more tests check the form's validation and the OTP screen's
 * wrong-code handling and resend limit. Screens are reached by launching Home and then following
 * each activity the app asks to start. The code to type is read back from the last log line under
 * the PhoneAuthProvider tag, so lastCode only works after a code was sent. Mobile numbers come
 * from one shared counter, and seedUser and http register users on the test server directly,
 * bypassing the app.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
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

/** Sign up with a mobile number and the phone OTP, from the My News tab of a guest. */
public class SignUpTest extends AppTestBase {

    @Test
    public void signUpWithMobileOpensMyNews() {
        HomeActivity home = launchToHome();
        // The second bottom tab is pager page 1, the guest's My News onboarding page, which holds
        // the setupMyNews button clicked next.
        home.findViewById(R.id.secondCategoryLayout).performClick();
        // Lets the tab switch finish so setupMyNews is present and shown before it is clicked.
        settle(300);
        home.findViewById(R.id.setupMyNews).performClick();

        Activity categories = follow("the category screen");
        assertTrue(categories instanceof SelectCategoryActivity);
        // The category tags load asynchronously, so select_all is pressed only once at least five
        // have arrived; otherwise it would select a partial list.
        waitFor("the categories", () -> feedItems(categories.findViewById(R.id.tag_view_test)) >= 5);
        categories.findViewById(R.id.select_all).performClick();
        categories.findViewById(R.id.next).performClick();

        Activity states = follow("the state screen");
        assertTrue(states instanceof SelectStateActivity);
        RecyclerView stateList = states.findViewById(R.id.recycler_view_state);
        // The state list also fills asynchronously, and getChildAt(0) would be null before any row
        // is laid out.
        waitFor("the states", () -> stateList.getChildCount() > 0);
        stateList.getChildAt(0).findViewById(R.id.stateItem).performClick();
        states.findViewById(R.id.next).performClick();

        Activity form = follow("the sign-up form");
        assertTrue(form instanceof SignUpFormActivity);
        // A fresh number keeps the form's server check from finding an existing user, which would
        // show the already-registered dialog instead of the review screen.
        String mobile = newMobile();
        fill(form, mobile, "01/02/1990", "Female");
        form.findViewById(R.id.next).performClick();

        Activity review = follow("the review screen");
        assertTrue(review instanceof VerifyFormDetailsActivity);
        review.findViewById(R.id.next).performClick();

        Activity otp = follow("the OTP screen");
        assertTrue(otp instanceof VerifyOtpActivity);
        // The code read here is the one the review screen's Next just caused to be sent.
        typeOtp(otp, lastCode());
        otp.findViewById(R.id.verifyAndGoButton).performClick();

        // Home is taken from the application's started-activity queue, which the OTP screen's
        // start of Home goes through.
        Intent next = nextStarted("Home on My News");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Page 1 is the My News tab, the same index the second bottom tab selects.
        assertEquals(1, next.getIntExtra("home_view_pager_current_item", -1));
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("is_user_logged_in", false));
        assertTrue(prefs.getBoolean("is_user_preferences_saved", false));
        assertEquals("01/02/1990", prefs.getString("selected_dob", ""));
        // user_data holds the user's JSON as stored at sign-in, so it must contain the number just
        // registered.
        assertTrue(prefs.getString("user_data", "").contains(mobile));
    }

    @Test
    public void signUpFormRejectsEmptyBadAndTakenNumbers() {
        launchToHome();
        String taken = newMobile();
        seedUser(taken, "Taken", true);
        // Starting the form directly skips the category and state screens; only the form's own
        // checks are exercised.
        Activity form = start(SignUpFormActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignUpFormActivity.class));
        EditText mobile = form.findViewById(R.id.mobileInputEditText);
        // With all three fields empty, each gets the same required-field error rather than
        // stopping at the first.
        form.findViewById(R.id.next).performClick();
        String required = form.getString(R.string.form_field_required);
        assertEquals(required, String.valueOf(mobile.getError()));
        assertEquals(required, String.valueOf(((EditText) form.findViewById(R.id.dobInputEditText)).getError()));
        assertEquals(required, String.valueOf(((EditText) form.findViewById(R.id.genderInputEditText)).getError()));

        // A five-digit number passes the empty check but fails the mobile format check, and no
        // screen is started.
        fill(form, "98765", "01/02/1990", "Male");
        form.findViewById(R.id.next).performClick();
        assertEquals(form.getString(R.string.validaton_mobile_error_message), String.valueOf(mobile.getError()));
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        // A well-formed number that seedUser already registered gets past local checks and is
        // refused after the server lookup.
        fill(form, taken, "01/02/1990", "Male");
        form.findViewById(R.id.next).performClick();
        // latestAlert waits because the dialog appears only after the asynchronous server answer.
        android.app.AlertDialog dialog = latestAlert();
        assertEquals(form.getString(R.string.already_registered_message_kindly_sign_in),
                String.valueOf(shadowOf(dialog).getMessage()));
        // The positive button opens sign-in with the taken number carried in the
        // Prefilled_Mobile_Number extra.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent signIn = nextStarted("the sign-in screen");
        assertEquals(com.norrovia.dhdev.activity.SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(taken, signIn.getStringExtra("Prefilled_Mobile_Number"));
    }

    @Test
    public void otpScreenChecksTheCodeAndLimitsResends() {
        launchToHome();
        String mobile = newMobile();
        seedUser(mobile, "Otp", true);
        // Signing in with a registered number is the shortest way to reach the OTP screen with a
        // code sent.
        Activity signIn = start(com.norrovia.dhdev.activity.SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.norrovia.dhdev.activity.SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.mobileInputEditText)).setText(mobile);
        signIn.findViewById(R.id.signIn).performClick();
        Activity otp = follow("the OTP screen");
        assertTrue(otp instanceof VerifyOtpActivity);
        String code = lastCode();

        // Five digits leave the sixth box empty, so the screen asks for a full code instead of
        // checking it.
        typeOtp(otp, code.substring(0, 5));
        otp.findViewById(R.id.verifyAndGoButton).performClick();
        assertEquals(otp.getString(R.string.enter_otp_in_field), ShadowToast.getTextOfLatestToast());

        // The wrong code is the real one shifted left by one digit with a new last digit; for
        // 123456 this gives 234562. It always differs: equality would need all six digits equal to
        // the first, yet the appended digit never equals the first.
        typeOtp(otp, code.substring(1) + (code.charAt(0) == '1' ? "2" : "1"));
        otp.findViewById(R.id.verifyAndGoButton).performClick();
        // Runs the posted verification result so its toast exists before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(otp.getString(R.string.incorrect_otp), ShadowToast.getTextOfLatestToast());

        android.widget.TextView resend = otp.findViewById(R.id.resendOtp);
        // Each code sent adds one log line under this tag, so the count measures sends.
        int sent = ShadowLog.getLogsForTag("PhoneAuthProvider").size();
        // A resend right after the first send is still inside the waiting period and sends
        // nothing.
        resend.performClick();
        assertEquals(sent, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
        // Each 30 s wait opens the resend again; three resends succeed, each adding exactly one
        // log line.
        for (int i = 1; i <= 3; i++) {
            idleFor(Duration.ofSeconds(30));
            resend.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sent + i, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
        }
        // The fourth resend is refused with the maximum-attempts toast, and the send count stays
        // at three more than before.
        idleFor(Duration.ofSeconds(30));
        resend.performClick();
        assertEquals(otp.getString(R.string.maximum_otp_attempts_crossed), ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 3, ShadowLog.getLogsForTag("PhoneAuthProvider").size());

        // The code from the last successful resend still verifies after the refused attempt.
        typeOtp(otp, lastCode());
        otp.findViewById(R.id.verifyAndGoButton).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted("Home").getComponent().getClassName());
    }

    /**
     * Sets the three form fields without any validation; the form checks them only when Next is
     * clicked.
     */
    static void fill(Activity form, String mobile, String dob, String gender) {
        ((EditText) form.findViewById(R.id.mobileInputEditText)).setText(mobile);
        ((EditText) form.findViewById(R.id.dobInputEditText)).setText(dob);
        ((EditText) form.findViewById(R.id.genderInputEditText)).setText(gender);
    }

    /**
     * Puts one character of the code into each of the six boxes; boxes past the code's length are
     * cleared, and characters beyond six are ignored.
     */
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
        // Takes the first six-digit run preceded by ": " and followed by a space in the newest log
        // message; the test fails if the log is empty or holds no such run.
        Matcher m = Pattern.compile(": (\\d{6}) ").matcher(logs.get(logs.size() - 1).msg);
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * The one-element array lets the lambda keep the Intent it polled, since each call to
     * getNextStartedActivity removes it from the queue.
     */
    static Intent nextStarted(String what) {
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static SharedPreferences prefs() {
        // Runs work the app posted to the main looper before the preferences are read.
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

    /**
     * Starts from the clock so runs seldom reuse numbers: millis 1234567890123 gives 67890123,
     * times 10 is 678901230.
     */
    private static final java.util.concurrent.atomic.AtomicLong MOBILES =
            new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis() % 100000000L * 10);

    /** A ten-digit mobile number no other test uses. */
    static String newMobile() {
        // Continuing that example, the next call gives 678901231 and the number 9678901231; the
        // seed is below 10^9, so the padded nine digits after the leading 9 always make ten.
        return String.format("9%09d", MOBILES.incrementAndGet() % 1000000000L);
    }

    /** Registers a user on the server as a finished sign-up would; returns the server's answer. */
    static com.google.gson.JsonObject seedUser(String mobile, String name, boolean withPreferences) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        // is_signin false makes the signin endpoint treat the call as a sign-up.
        body.addProperty("is_signin", false);
        body.addProperty("mobile", mobile);
        body.addProperty("name", name);
        body.addProperty("dob", "03/04/1985");
        body.addProperty("gender", "Male");
        body.addProperty("signin_type", "mobile");
        // Only with preferences does the user get a state and categories, matching a sign-up that
        // passed the category and state screens.
        if (withPreferences) {
            body.addProperty("state", "Northland");
            body.addProperty("categories", "National,Business,Sports,Politics,Markets");
        }
        return com.google.gson.JsonParser.parseString(http("api/v1/user/signin", body.toString())).getAsJsonObject();
    }

    /** Stores a signed-in user as the app's sign-in does. */
    static void signedIn(com.google.gson.JsonObject answer) {
        // Throws if the answer lacks user, is_preferences_saved or uid, since get returns null for
        // a missing member; commit writes synchronously so later reads see the values.
        com.google.gson.JsonObject user = answer.getAsJsonObject("user");
        prefs().edit().putBoolean("is_user_logged_in", true)
                .putBoolean("is_user_preferences_saved", user.get("is_preferences_saved").getAsBoolean())
                .putString("user_data", user.toString()).putInt("user_id", user.get("uid").getAsInt()).commit();
    }

    /** The server's answer to a GET (body null) or POST of JSON. */
    static String http(String path, String body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
            // A null body leaves the connection as a plain GET; otherwise it becomes a JSON POST.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException for an error status, which becomes a test failure
            // rather than an error body being returned.
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static android.app.AlertDialog latestAlert() {
        // Requires the latest dialog to be showing, not just created, before returning it.
        waitFor("a dialog", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the toast; fails with the last one shown when it does not come. */
    static void expectToast(String expected) {
        // On timeout the AssertionError from waitFor is replaced by an assertEquals whose message
        // shows the toast that was actually last.
        try {
            waitFor("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }
}
