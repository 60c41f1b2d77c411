/*
 * Shows the stored user's profile fields and a swipeable benefits carousel, with links to edit the
 * profile and to set up news categories. Logout needs network, asks for confirmation, clears a
 * fixed set of preference keys and moves to HomeActivity. Back goes to the home screen with a menu
 * selected rather than simply closing.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.BenefitsWalkthroughAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.OnBenefitCardClickListener;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.AlertDialogUtility;
import com.norrovia.dhdev.utils.DialogButtonListener;
import com.norrovia.dhdev.utils.Utils;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.toast.ToastUtility;

public class MyProfileBenefitsActivity extends BaseActivity implements OnBenefitCardClickListener {
    private TextView mFieldName;
    private TextView mFieldMobile;
    private TextView mFieldEmail;
    private TextView mFieldDob;
    private TextView mFieldGender;
    private TextView mAvailBenefits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_benefits);
        setScreenName("sc_benefit_screen");
        initViews();
    }

    /**
     * Initialize layout
     */
    private void initViews() {
        TextView logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before the dialog appears, so offline users get only a toast.
                if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileBenefitsActivity.this)) {
                    showSignOutConfirmationDialog();
                } else {
                    showToast(MyProfileBenefitsActivity.this, getString(R.string.please_check_your_internet_connection));
                }
            }
        });
        // Made visible in code, so it shows on this screen even if the layout hides it.
        logout.setVisibility(View.VISIBLE);

        ImageView back = (ImageView) findViewById(R.id.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mFieldName = (TextView) findViewById(R.id.FieldName);
        mFieldMobile = (TextView) findViewById(R.id.FieldMobile);
        mFieldEmail = (TextView) findViewById(R.id.FieldEmailId);
        mFieldDob = (TextView) findViewById(R.id.FieldDob);
        mFieldGender = (TextView) findViewById(R.id.FieldGender);
        mAvailBenefits = (TextView) findViewById(R.id.availBenefitsLabel);

        TextView editProfile = (TextView) findViewById(R.id.labelPersonalDetailsEdit);
        TextView personalDetails = (TextView) findViewById(R.id.labelPersonalDetails);
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchEditProfileActivity();
            }
        });

        TextView setupMyNews = (TextView) findViewById(R.id.setupMyNews);
        setupMyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPreferencesCategorySelectionActivity();
            }
        });

        // Runs after all field views are looked up, since setUserObject writes into them.
        setUserObject();
        setBenefitsAdapter();
    }

    /**
     * Show Confirmation dialog to logout
     */
    private void showSignOutConfirmationDialog() {
        // Only the positive button acts; negative and neutral just dismiss.
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                signOutUser();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(this, getString(R.string.log_out_dialog_title),
                getString(R.string.log_out_dialog_message), getString(R.string.log_out_dialog_positive_button_text),
                getString(R.string.log_out_dialog_negative_button_text), listener, true);
    }

    /**
     * Signout user account and his preferences and send him to Home activity
     */
    private void signOutUser() {
        // Social connections are cut before local data is cleared. Only these five keys are
        // removed, and other stored preferences survive logout.
        Utils.disconnectSocialConnections(MyProfileBenefitsActivity.this);
        mSharedPreferenceManager.clearDataWithKey("is_user_logged_in");
        mSharedPreferenceManager.clearDataWithKey("is_user_preferences_saved");
        mSharedPreferenceManager.clearDataWithKey("user_data");
        mSharedPreferenceManager.clearDataWithKey("my_news_response");
        mSharedPreferenceManager.clearDataWithKey("my_news_response_online");
        ToastUtility.showToast(MyProfileBenefitsActivity.this, getString(R.string.log_out_success_message));
        launchActivityWithFinish(this, HomeActivity.class);
    }


    /**
     * Makes api request to facebook for deleting granted permissions and removes any logged in facebook sessions.
     */
    private void disconnectFromFacebook() {
        // Returns at once with no Facebook session. Otherwise it sends an asynchronous Graph API
        // DELETE of the granted permissions and logs out of LoginManager in the callback, whatever
        // the response.
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    /**
     * Populate user details
     */
    private void setUserObject() {
        // If no user is stored, the fields keep their layout text. Otherwise each empty or null
        // value falls back to data_not_available.
        User user = mSharedPreferenceManager.getObject("user_data", User.class);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getName()))
                mFieldName.setText(user.getName());
            else
                mFieldName.setText(R.string.data_not_available);
            if (!TextUtils.isEmpty(user.getMobile()))
                mFieldMobile.setText(user.getMobile());
            else
                mFieldMobile.setText(R.string.data_not_available);
            if (!TextUtils.isEmpty(user.getEmail()))
                mFieldEmail.setText(user.getEmail());
            else
                mFieldEmail.setText(R.string.data_not_available);
            if (!TextUtils.isEmpty(user.getDob()))
                mFieldDob.setText(user.getDob());
            else
                mFieldDob.setText(R.string.data_not_available);
            if (!TextUtils.isEmpty(user.getGender()))
                mFieldGender.setText(user.getGender());
            else
                mFieldGender.setText(R.string.data_not_available);
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action, so back always goes to the home screen.
        launchHomeActivityWithMenuSelected();
    }

    /**
     * Redirect user to My Preferences activity
     */
    private void launchPreferencesCategorySelectionActivity() {
        Intent intent = new Intent(MyProfileBenefitsActivity.this, PreferencesCategorySelectionActivity.class);
        // The target screen can read this extra to know it was opened from the profile.
        intent.putExtra("from_screen", "my_profile");
        startActivity(intent);
    }

    /**
     * Redirect user to EditProfile activity
     */
    private void launchEditProfileActivity() {
        Intent intent = new Intent(MyProfileBenefitsActivity.this, EditProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Show benefits using viewpager
     */
    private void setBenefitsAdapter() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.benefitsViewPager);
        // Padding of 60 px with clipping off lets neighbouring cards show at both edges, with a 30
        // px gap between pages.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(60, 0, 60, 0);
        viewPager.setPageMargin(30);
        BenefitsWalkthroughAdapter benefitsWalkthroughAdapter =
                new BenefitsWalkthroughAdapter(MyProfileBenefitsActivity.this);
        viewPager.setAdapter(benefitsWalkthroughAdapter);
        benefitsWalkthroughAdapter.setOnBenefitCardClickListener(MyProfileBenefitsActivity.this);
    }

    /**
     * This screen sends no network requests, so the base class callbacks are left empty.
     */
    @Override
    public void onResponseListener(int requestCode, Object responseObject) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onClicked() {
        // Tapping a benefit card opens the same category selection as the set-up-my-news link.
        launchPreferencesCategorySelectionActivity();
    }
}
