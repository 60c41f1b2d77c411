/*
 * Signs in from the sign-in hub, from My News and from My Profile, by mobile code or with Google,
 * and checks the Facebook request. It reuses SignUpTest's helpers to seed users, read the last
 * text-message code, type it and read preferences. signInWithCode, signOut and
 * openSignInFromMyNews repeat the reader's taps, so each flow that uses them depends on those view
 * ids. Each sign-in ends with a Home intent that the test starts itself, with
 * home_view_pager_current_item 1 meaning My News. Google's account picker is answered by hand in
 * signInWithGoogle.
 */
package com.norrovia.dhdev;

import static com.norrovia.dhdev.SignUpTest.lastCode;
import static com.norrovia.dhdev.SignUpTest.latestAlert;
import static com.norrovia.dhdev.SignUpTest.newMobile;
import static com.norrovia.dhdev.SignUpTest.nextStarted;
import static com.norrovia.dhdev.SignUpTest.prefs;
import static com.norrovia.dhdev.SignUpTest.seedUser;
import static com.norrovia.dhdev.SignUpTest.expectToast;
import static com.norrovia.dhdev.SignUpTest.typeOtp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SelectCategoryActivity;
import com.norrovia.dhdev.activity.SignInActivity;
import com.norrovia.dhdev.activity.SignInSignupOptionActivity;
import com.norrovia.dhdev.activity.VerifyOtpActivity;
import com.norrovia.dhdev.fragment.SetupMyNewsFragment;
import com.norrovia.dhdev.utils.PrivacyPolicyDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The sign-in hub, sign-in with a mobile number, and Google or Facebook sign-in. */
public class SignInTest extends AppTestBase {

    @Test
    public void hubOffersSetUpSignInAndPrivacyPolicy() {
        launchToHome();
        Activity hub = start(SignInSignupOptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInSignupOptionActivity.class));
        // The hub's benefits pager must hold four pages.
        assertEquals(4, ((ViewPager) hub.findViewById(R.id.benefitsViewPager)).getAdapter().getCount());
        assertTrue(hub.findViewById(R.id.setupMyNews).isShown());
        assertTrue(hub.findViewById(R.id.signIn).isShown());

        hub.findViewById(R.id.privacyPolicy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The policy dialog is dismissed so the taps below reach the hub.
        ShadowDialog.getLatestDialog().dismiss();

        hub.findViewById(R.id.setupMyNews).performClick();
        assertEquals(SelectCategoryActivity.class.getName(), nextStarted("the category screen").getComponent().getClassName());
        hub.findViewById(R.id.signIn).performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted("the sign-in screen").getComponent().getClassName());
    }

    /** On a phone's screen (on the default smaller one the stories under the picks start below the fold). */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void signInWithMobileFromMyNews() {
        // This number is seeded as registered. The new number typed next is not, so its sign-in
        // must be refused with the toast.
        String mobile = newMobile();
        seedUser(mobile, "Returning Reader", true);
        Activity signIn = openSignInFromMyNews(launchToHome());
        assertTrue(signIn instanceof SignInActivity);
        EditText field = signIn.findViewById(R.id.mobileInputEditText);

        field.setText(newMobile());
        signIn.findViewById(R.id.signIn).performClick();
        expectToast(signIn.getString(R.string.user_not_registered_please_sign_up_first));

        assertTrue(signInWithCode(signIn, mobile) instanceof VerifyOtpActivity);
        Intent next = nextStarted("Home on My News");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("home_view_pager_current_item", -1));
        assertTrue(prefs().getBoolean("is_user_logged_in", false));
        assertTrue(prefs().getString("user_data", "").contains("Returning Reader"));
        // The server's AWS message queue must receive a PREF packet that names Northland and
        // Markets.
        waitFor("the reader's preferences sent to the personalization queue", () -> server.aws().messages().stream()
                .anyMatch(m -> m.startsWith("{\"packet_type\":\"PREF\"") && m.contains("Northland") && m.contains("Markets")));

        // signed out from the Menu and in again at once: My News shows its feed again
        HomeActivity myNews = (HomeActivity) start(HomeActivity.class, next);
        waitFor("My News", () -> find(myNews.getWindow().getDecorView(), "Videos for you") != null);
        // Signs out, reopens sign-in from My News and signs in again with the same number, and the
        // new Home must show My News' feed.
        signInWithCode(openSignInFromMyNews(signOut(myNews)), mobile);
        HomeActivity back = (HomeActivity) start(HomeActivity.class, nextStarted("Home on My News"));
        waitFor("My News again", () -> find(back.getWindow().getDecorView(), "Videos for you") != null);

        // and once more, signed in again from My Profile, then back on Home to My News
        HomeActivity out = signOut(back);
        out.findViewById(R.id.fourthCategoryLayout).performClick();
        settle(500);
        // userinfo on the Menu tab leads to My Profile, whose sign-in button opens the sign-in
        // screen.
        out.findViewById(R.id.userinfo).performClick();
        follow("My Profile").findViewById(R.id.signIn).performClick();
        signInWithCode(follow("My Profile's sign-in screen"), mobile);
        // Backing out of the profile starts Home on the Menu tab, and from there the second tab
        // leads to My News.
        follow("the profile").onBackPressed();
        HomeActivity menu = (HomeActivity) start(HomeActivity.class, nextStarted("Home on the Menu tab"));
        menu.findViewById(R.id.skip_btn_whats_brewing).performClick();
        tapOnTop(menu, menu.findViewById(R.id.secondCategoryLayout));
        waitFor("My News once more", () -> find(menu.getWindow().getDecorView(), "Videos for you") != null);
        // it opens at its top: once the page has moved in, the top pick is wholly on screen
        frames(menu, 60);
        View topPick = ((RecyclerView) page(menu, 1).getView().findViewById(R.id.recyclerview)).getChildAt(0);
        Rect seen = new Rect();
        // The top pick counts as at the top when its on-screen visible rectangle is as tall as the
        // whole view, so none of it is cut off.
        assertTrue(topPick.getGlobalVisibleRect(seen) && seen.height() == topPick.getHeight());
    }

    /** An account without picks, signed in with Google or with a code, lands on My News' set-up. */
    @Test
    public void signInWithoutPicksOpensMyNewsSetUp() {
        launchToHome();
        String email = "nopicks" + newMobile() + "@mail.example";
        // Issues the sign-in endpoint call with is_signin false for this Google email before the
        // app's own Google sign-in.
        SignUpTest.http("api/v1/user/signin", "{\"is_signin\":false,\"email\":\"" + email + "\",\"signin_type\":\"google\"}");
        signInWithGoogle(start(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)), email);
        assertEquals(HomeActivity.class.getName(), nextStarted("Home after Google").getComponent().getClassName());

        String mobile = newMobile();
        // Seeded with false where the registered reader above used true, and Home opened on page 1
        // must then show the set-up fragment.
        seedUser(mobile, "No Picks", false);
        signInWithCode(start(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)), mobile);
        Intent next = nextStarted("Home on My News");
        assertEquals(1, next.getIntExtra("home_view_pager_current_item", -1));
        HomeActivity home = (HomeActivity) start(HomeActivity.class, next);
        waitFor("My News' set-up", () -> page(home, 1) instanceof SetupMyNewsFragment);
    }

    /** Taps Google sign-in and answers its account picker with the email; returns the picker's request. */
    private static ShadowActivity.IntentForResult signInWithGoogle(Activity signIn, String email) {
        signIn.findViewById(R.id.googleLoginButton).performClick();
        // The picker is started for a result, and that request is returned so callers can check
        // its code.
        ShadowActivity.IntentForResult google = shadowOf(signIn).getNextStartedActivityForResult();
        // Each getNextStartedActivity call removes one queued intent, so the empty loop drains the
        // application's queue until it returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the sign-in requests went to services that cannot be reached here
        }
        // Answers with RESULT_OK and a googleSignInAccount extra built from a com.google account
        // for the email.
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account(email, "com.google"))));
        return google;
    }

    /** Signs out from the Menu, as the reader does; returns Home signed out. */
    private static HomeActivity signOut(HomeActivity home) {
        // The fourth tab is the Menu, and manage_app reveals Sign out, which is then confirmed
        // with the alert's positive button.
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        home.findViewById(R.id.manage_app).performClick();
        waitFor("the sign-out item", () -> find(home.getWindow().getDecorView(), "Sign out") != null);
        tap(home.getWindow().getDecorView(), "Sign out");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (HomeActivity) start(HomeActivity.class, nextStarted("Home signed out"));
    }

    /** The sign-in screen, opened from My News' sign-in button as the reader does. */
    private static Activity openSignInFromMyNews(HomeActivity home) {
        // The second tab is My News, and its signIn button is tapped once the tab has settled.
        home.findViewById(R.id.secondCategoryLayout).performClick();
        settle(300);
        home.findViewById(R.id.signIn).performClick();
        return follow("the sign-in screen");
    }

    /** Signs in with the number and the code the text message brings; returns the code screen. */
    private static Activity signInWithCode(Activity signIn, String mobile) {
        ((EditText) signIn.findViewById(R.id.mobileInputEditText)).setText(mobile);
        signIn.findViewById(R.id.signIn).performClick();
        Activity otp = follow("the OTP screen");
        // lastCode gives the code from the latest text message. Callers read the screen started by
        // verifying from the started intents.
        typeOtp(otp, lastCode());
        otp.findViewById(R.id.verifyAndGoButton).performClick();
        return otp;
    }

    @Test
    public void googleSignUpAndFacebookRequestFromSignIn() {
        launchToHome();
        Activity signIn = start(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));

        // The Facebook button only has to start a com.facebook activity for a result, and no
        // answer is given to it.
        signIn.findViewById(R.id.btn_fb_login).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(signIn).getNextStartedActivityForResult();
        assertTrue(facebook.intent.getComponent().getClassName().startsWith("com.facebook."));

        String email = "reader" + newMobile() + "@mail.example";
        // Google sign-in must use request code 100, and a new email must be stored with google as
        // the social platform.
        assertEquals(100, signInWithGoogle(signIn, email).requestCode);
        assertEquals(email, prefs().getString("user_email", ""));
        assertEquals("google", prefs().getString("social_platform", ""));

        Activity categories = follow("the category screen");
        assertTrue(categories instanceof SelectCategoryActivity);
        assertEquals("launch_sign_up_flow", categories.getIntent().getStringExtra("activity_to_launch"));
        // At least five categories must load before all of them are selected.
        waitFor("the categories", () -> feedItems(categories.findViewById(R.id.tag_view_test)) >= 5);
        categories.findViewById(R.id.select_all).performClick();
        categories.findViewById(R.id.next).performClick();
        Activity states = follow("the state screen");
        RecyclerView stateList = states.findViewById(R.id.recycler_view_state);
        waitFor("the states", () -> stateList.getChildCount() > 0);
        // The first state is picked, and next then ends sign-up with Home on My News.
        stateList.getChildAt(0).findViewById(R.id.stateItem).performClick();
        states.findViewById(R.id.next).performClick();
        Intent next = nextStarted("Home on My News");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getString("user_data", "").contains(email));
        // The server's check for the email must answer true, so the account now exists there.
        assertTrue(SignUpTest.http("api/v1/user/check", "{\"type\":\"email\",\"value\":\"" + email + "\"}")
                .contains("true"));
    }
}
