/*
 * Drives the profile screens end to end under Robolectric. Each test seeds or registers a reader
 * through SignUpTest's helpers, launches Home and taps through the Menu tab. It then checks both
 * the screen reached and what ends up in the preferences or on the test server. The preference
 * keys is_user_logged_in, user_data and is_user_preferences_saved, read through prefs(), are the
 * shared state every sign-in and sign-out assertion rests on. openMenu gets past the first-run tip
 * onto the Menu tab before any of its views are used. googleResult answers the Google sign-in
 * request itself, so the registration form goes on as if an account had been chosen.
 */
package com.norrovia.dhdev;

import static com.norrovia.dhdev.SignUpTest.fill;
import static com.norrovia.dhdev.SignUpTest.lastCode;
import static com.norrovia.dhdev.SignUpTest.latestAlert;
import static com.norrovia.dhdev.SignUpTest.newMobile;
import static com.norrovia.dhdev.SignUpTest.nextStarted;
import static com.norrovia.dhdev.SignUpTest.prefs;
import static com.norrovia.dhdev.SignUpTest.seedUser;
import static com.norrovia.dhdev.SignUpTest.signedIn;
import static com.norrovia.dhdev.SignUpTest.expectToast;
import static com.norrovia.dhdev.SignUpTest.typeOtp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrovia.dhdev.activity.CompleteProfileActivity;
import com.norrovia.dhdev.activity.EditProfileActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.MyProfileBenefitsActivity;
import com.norrovia.dhdev.activity.MyProfileRegistrationFormActivity;
import com.norrovia.dhdev.activity.MyProfileVerifyOtpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Register from My Profile, view and edit the profile, sign out, account deletion, session check. */
public class ProfileTest extends AppTestBase {

    @Test
    public void registerFromMyProfileShowsBenefits() {
        // No user is seeded here, so the menu header must still read Guest.
        HomeActivity home = launchToHome();
        openMenu(home);
        assertEquals("Guest", ((TextView) home.findViewById(R.id.userinfo)).getText().toString());
        tapOnTop(home, home.findViewById(R.id.userinfo));
        // For a guest, tapping the header leads to the registration form rather than to
        // CompleteProfileActivity as in viewAndEditProfile.
        Activity form = follow("the registration form");
        assertTrue(form instanceof MyProfileRegistrationFormActivity);
        String mobile = newMobile();
        // fill is SignUpTest's form helper; the name field is set on its own after it.
        fill(form, mobile, "05/06/1992", "Other");
        ((EditText) form.findViewById(R.id.nameInputEditText)).setText("New Reader");
        form.findViewById(R.id.signUp).performClick();

        Activity otp = follow("the OTP screen");
        assertTrue(otp instanceof MyProfileVerifyOtpActivity);
        typeOtp(otp, lastCode());
        otp.findViewById(R.id.verifyAndGoButton).performClick();
        // The benefits screen must echo the name and mobile typed on the form, showing the
        // verified registration carried them through.
        Activity benefits = follow("the benefits screen");
        assertTrue(benefits instanceof MyProfileBenefitsActivity);
        assertEquals("New Reader", ((TextView) benefits.findViewById(R.id.FieldName)).getText().toString());
        assertEquals(mobile, ((TextView) benefits.findViewById(R.id.FieldMobile)).getText().toString());
        // Polled rather than asserted at once, since the signed-in flag may be written after the
        // benefits screen appears.
        waitFor("the user stored as signed in", () -> prefs().getBoolean("is_user_logged_in", false));
    }

    @Test
    public void viewAndEditProfile() {
        String mobile = newMobile();
        // seedUser's third argument is true here, as in every call in this file.
        JsonObject user = seedUser(mobile, "Old Name", true);
        signedIn(user);
        HomeActivity home = launchToHome();
        openMenu(home);
        // A signed-in reader's name replaces Guest in the header, and a plain click opens the
        // profile screen instead of the form.
        assertEquals("Old Name", ((TextView) home.findViewById(R.id.userinfo)).getText().toString());
        home.findViewById(R.id.userinfo).performClick();
        Activity profile = follow("the profile screen");
        assertTrue(profile instanceof CompleteProfileActivity);
        // The profile fields fill in after the screen starts, so the name is polled before the
        // other fields are asserted.
        waitFor("the profile", () -> "Old Name".equals(((TextView) profile.findViewById(R.id.FieldName)).getText().toString()));
        assertEquals(mobile, ((TextView) profile.findViewById(R.id.FieldMobile)).getText().toString());
        assertEquals("Northland", ((TextView) profile.findViewById(R.id.stateTag)).getText().toString());

        profile.findViewById(R.id.labelPersonalDetailsEdit).performClick();
        Activity edit = follow("the edit screen");
        assertTrue(edit instanceof EditProfileActivity);
        // The mobile number is shown on the edit screen but must not be editable.
        assertFalse(edit.findViewById(R.id.mobileInputEditText).isEnabled());
        EditText email = edit.findViewById(R.id.emailInputEditText);
        ((EditText) edit.findViewById(R.id.nameInputEditText)).setText("New Name");
        email.setText("not-an-email");
        // An invalid address must block the save: the field carries the validation error string,
        // and the test follows to the next screen only after a valid address is saved.
        edit.findViewById(R.id.save).performClick();
        assertEquals(edit.getString(R.string.validaton_email_error_message), String.valueOf(email.getError()));
        email.setText("new.name@mail.example");
        edit.findViewById(R.id.save).performClick();
        Activity back = follow("the profile after saving");
        assertTrue(back instanceof CompleteProfileActivity);
        // Reads the user back from the test server by uid, passing null as the body, and checks
        // that both edits were stored there.
        String stored = SignUpTest.http("api/v1/user?uid=" + user.get("uid").getAsString(), null);
        assertTrue(stored, stored.contains("New Name") && stored.contains("new.name@mail.example"));

        // Back from the profile must restart Home on pager item 3, the Menu tab's index.
        back.onBackPressed();
        Intent menu = nextStarted("Home on the Menu tab");
        assertEquals(HomeActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(3, menu.getIntExtra("home_view_pager_current_item", -1));
        // The restarted Home runs its session check; a user the server knows must stay signed in,
        // unlike in sessionCheckSignsOutAUserTheServerNoLongerKnows.
        assertTrue("Home's session check signed out a user the server knows", prefs().getBoolean("is_user_logged_in", false));
    }

    @Test
    public void signOutFromMenuClearsTheUser() {
        signedIn(seedUser(newMobile(), "Leaving Reader", true));
        HomeActivity home = launchToHome();
        openMenu(home);
        home.findViewById(R.id.manage_app).performClick();
        // A one-element array lets the polling lambda hand out the view that find locates by its
        // text.
        View[] signOut = new View[1];
        waitFor("the sign-out item", () -> (signOut[0] = find(home.getWindow().getDecorView(), "Sign out")) != null);
        signOut[0].performClick();
        // Confirms the sign-out dialog through its positive button.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectToast(home.getString(R.string.log_out_success_message));
        assertEquals(HomeActivity.class.getName(), nextStarted("Home").getComponent().getClassName());
        // Sign-out must clear all three keys, not only the signed-in flag.
        assertFalse(prefs().getBoolean("is_user_logged_in", false));
        assertFalse(prefs().contains("user_data"));
        assertFalse(prefs().contains("is_user_preferences_saved"));
    }

    @Test
    public void deleteAccountSendsAnEmailWithTheUsersDetails() {
        String mobile = newMobile();
        signedIn(seedUser(mobile, "Deleting Reader", true));
        launchToHome();
        // The profile screen is started directly rather than through the menu; launchToHome still
        // runs first.
        Activity profile = start(CompleteProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteProfileActivity.class));
        waitFor("the profile", () -> profile.findViewById(R.id.deleteAccount).isShown());
        profile.findViewById(R.id.deleteAccount).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletion must open a chooser wrapping a mailto ACTION_SENDTO intent whose
        // text carries the reader's mobile and name.
        Intent chooser = nextStarted("the email chooser");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(mobile) && body.contains("Deleting Reader"));
    }

    @Test
    public void sessionCheckSignsOutAUserTheServerNoLongerKnows() {
        JsonObject user = seedUser(newMobile(), "Gone Reader", true);
        // Overwrites the stored user's uid with one the server was not seeded with. Home's session
        // check must then show the delete-account success toast and clear the flag and user_data.
        user.getAsJsonObject("user").addProperty("uid", "987654321");
        signedIn(user);
        HomeActivity home = launchToHome();
        expectToast(home.getString(R.string.delete_account_success_message));
        assertFalse(prefs().getBoolean("is_user_logged_in", false));
        assertFalse(prefs().contains("user_data"));
    }

    @Test
    public void googleOnMyProfileSignsInAKnownEmailAndSignsUpANewOne() {
        String known = "known" + newMobile() + "@mail.example";
        // Registers the known email straight through the signin endpoint with is_signin false, so
        // a later Google sign-in with it finds an existing account.
        SignUpTest.http("api/v1/user/signin", "{\"is_signin\":false,\"email\":\"" + known + "\",\"name\":\"Known\","
                + "\"signin_type\":\"email\",\"state\":\"Southvale\",\"categories\":\"National,Sports\"}");
        launchToHome();
        Activity form = start(MyProfileRegistrationFormActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProfileRegistrationFormActivity.class));
        // A known email goes straight to the complete profile, with preferences marked saved and
        // user_data holding the email.
        googleResult(form, known);
        Activity profile = follow("the complete profile");
        assertTrue(profile instanceof CompleteProfileActivity);
        assertTrue(prefs().getBoolean("is_user_preferences_saved", false));
        assertTrue(prefs().getString("user_data", "").contains(known));

        String fresh = "fresh" + newMobile() + "@mail.example";
        // A second form instance given a new email must lead to the benefits screen instead,
        // showing that email.
        googleResult(start(MyProfileRegistrationFormActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProfileRegistrationFormActivity.class)), fresh);
        Activity benefits = follow("the benefits screen");
        assertTrue(benefits instanceof MyProfileBenefitsActivity);
        assertEquals(fresh, ((TextView) benefits.findViewById(R.id.FieldEmailId)).getText().toString());
    }

    /** Taps the Google button and answers the sign-in request as the service would, with the account chosen. */
    private static void googleResult(Activity form, String email) {
        // The click starts the sign-in request for a result; the request is taken before the queue
        // is drained so its intent can be answered below.
        form.findViewById(R.id.googleLoginButton).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
        // Empties the application's queue of started activities so the sign-in request is not what
        // later checks of started activities see.
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the request went to the sign-in service, which cannot be reached here
        }
        // Delivers RESULT_OK to the form as the reply to that request, carrying a
        // GoogleSignInAccount built from a plain account with the given email under the extra
        // googleSignInAccount.
        org.robolectric.Shadows.shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(
                "googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.fromAccount(
                        new android.accounts.Account(email, "com.google"))));
    }

    /** The Menu tab, past the first-run tip as the reader taps it away. */
    private static void openMenu(HomeActivity home) {
        // Dismisses the first-run tip before the tab below it can be tapped.
        home.findViewById(R.id.skip_btn_whats_brewing).performClick();
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        // Lets the tab switch finish before callers read the Menu's views.
        settle(500);
    }
}

