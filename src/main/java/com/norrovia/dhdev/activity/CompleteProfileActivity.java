/*
 * Shows the signed-in user's profile: on creation it builds a user-details URL from the cached
 * config and stored user id, requests it, and fills the name, mobile, email, birth date, gender,
 * preference and state views when onResponseListener receives the result. A progress indicator and
 * a shared error text view are switched around the request, and every failure path ends in the
 * same retry message. The edit links open other screens and pass along the state name and
 * preference tags captured by setUserObject, so those extras stay empty until a response has been
 * shown. Logout and delete-account clicks are gated on connectivity and a confirmation dialog;
 * logout clears stored session keys and returns home, while delete composes a request email from
 * the user kept in mUserObject.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.swipelayout.MyPreferencesTagView;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.user.GetUserDetailsResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.AlertDialogUtility;
import com.norrovia.dhdev.utils.DialogButtonListener;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.toast.ToastUtility;

/**
 * this is complete profile activity where user infos fetched from the api response are displayed
 */

public class CompleteProfileActivity extends BaseActivity implements View.OnClickListener {

    private TextView mFieldName;
    private TextView mFieldMobile;
    private TextView mFieldEmail;
    private TextView mFieldDob;
    private TextView mFieldGender;
    /**
     * Last user shown by setUserObject; it stays null until a details response succeeds, and
     * sendEmailToDeleteAccount reads it.
     */
    private User mUserObject;
    private RelativeLayout userDetailsBlock;
    private RelativeLayout preferencesDetailBlock;
    private RelativeLayout stateDetailBlock;
    private TextView deleteAccount;
    private MyPreferencesTagView myPreferencesTagView;
    private TextView mStateTag;
    /**
     * State name shown on screen and handed to the state picker as the selected state; empty until
     * a response carries a non-empty state.
     */
    private String mStateName = "";
    /**
     * Preference tags handed to the preference picker; setUserObject appends to this list with
     * addAll rather than replacing it.
     */
    private ArrayList<String> mPreferencesTagList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        // Views must be bound before the request starts, because getUserDetailsResponse shows
        // progress or the error text straight away.
        initViews();
        getUserDetailsResponse();
    }

    /**
     * if network available show progress else show error message
     */
    private void getUserDetailsResponse() {
        // Connectivity is checked first; an empty URL means the config or one of its two needed
        // fields is missing, and that shows the retry message without sending a request.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String getUserDetailUrl = this.getUserDetailUrl();
            if (!TextUtils.isEmpty(getUserDetailUrl)) {
                showProgress();
                // The result is handled in onResponseListener, which only acts on this request
                // code.
                getUserDetails(getUserDetailUrl, RequestCode.GET_USER_DETAILS_RESPONSE);
            } else {
                showErrorMessage(getString(R.string.please_retry));
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    private String getUserDetailUrl() {
        String url = "";
        ConfigModel configResponse = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configResponse != null) {
            if (!TextUtils.isEmpty(configResponse.getBaseUrl()) && !TextUtils.isEmpty(configResponse.getGetUserDetailPage())) {
                // Falls back to -1 when no id has been saved, and that -1 is substituted into the
                // URL as is.
                Integer userId = mSharedPreferenceManager.getInt("user_id", -1);
                url = configResponse.getBaseUrl() + configResponse.getGetUserDetailPage();
                url = url.replaceAll("@@user_id@@", String.valueOf(userId));
            }
        }
        return url;
    }

    /**
     * this is to set user object to user detail
     */
    private void setUserObject(User userObject) {
        // The user is kept for the delete-account email, and the details block and delete link are
        // revealed only once data exists.
        mUserObject = userObject;
        userDetailsBlock.setVisibility(View.VISIBLE);
        deleteAccount.setVisibility(View.VISIBLE);
        // Each text field falls back to the data-not-available string when its value is null or
        // empty, since TextUtils.isEmpty treats both alike.
        if (!TextUtils.isEmpty(userObject.getName())) {
            mFieldName.setText(userObject.getName());
        } else {
            mFieldName.setText(R.string.data_not_available);
        }
        if (!TextUtils.isEmpty(userObject.getMobile())) {
            mFieldMobile.setText(userObject.getMobile());
        } else {
            mFieldMobile.setText(R.string.data_not_available);
        }
        if (!TextUtils.isEmpty(userObject.getEmail())) {
            mFieldEmail.setText(userObject.getEmail());
        } else {
            mFieldEmail.setText(R.string.data_not_available);
        }
        if (!TextUtils.isEmpty(userObject.getDob())) {
            mFieldDob.setText(userObject.getDob());
        } else {
            mFieldDob.setText(R.string.data_not_available);
        }
        if (!TextUtils.isEmpty(userObject.getGender())) {
            mFieldGender.setText(userObject.getGender());
        } else {
            mFieldGender.setText(R.string.data_not_available);
        }
        // The preferences block is shown only for a non-null, non-empty list; the same tags are
        // copied into mPreferencesTagList for the edit screen.
        if (userObject.getPreferences()!=null && userObject.getPreferences().size()>0){
            preferencesDetailBlock.setVisibility(View.VISIBLE);
            myPreferencesTagView.setTagList(userObject.getPreferences());
            mPreferencesTagList.addAll(userObject.getPreferences());
        }else {
            preferencesDetailBlock.setVisibility(View.GONE);
        }

        // The state is also kept in mStateName so the state picker receives the current selection.
        if (!TextUtils.isEmpty(userObject.getState())){
            stateDetailBlock.setVisibility(View.VISIBLE);
            mStateTag.setText(userObject.getState());
            mStateName = userObject.getState();
        }else {
            stateDetailBlock.setVisibility(View.GONE);
        }
    }

    /**
     * to initilize view and events
     */
    private void initViews() {
        // Logout is made visible here and routed to onClick together with delete account, where
        // both share the connectivity check.
        TextView logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);
        logout.setVisibility(View.VISIBLE);
        ImageView ivOnBack = (ImageView) findViewById(R.id.ic_back);

        ivOnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myPreferencesTagView = (MyPreferencesTagView)findViewById(R.id.tagView);
        mStateTag = (TextView)findViewById(R.id.stateTag);
        // These are assigned to inherited fields; showErrorMessage and hideProgressIndicators use
        // mErrorMessage, so it must be bound before the first request.
        mErrorMessage = (TextView) findViewById(R.id.errorMessage);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mFieldName = (TextView) findViewById(R.id.FieldName);
        mFieldMobile = (TextView) findViewById(R.id.FieldMobile);
        mFieldEmail = (TextView) findViewById(R.id.FieldEmailId);
        mFieldDob = (TextView) findViewById(R.id.FieldDob);
        mFieldGender = (TextView) findViewById(R.id.FieldGender);

        TextView personaDetailEdit = (TextView) findViewById(R.id.labelPersonalDetailsEdit);
        personaDetailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchEditProfileActivity();
            }
        });

        TextView myStateEdit = (TextView)findViewById(R.id.labelMyStateEdit);
        myStateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch-source extra tells the state picker which screen opened it;
                // mStateName is empty here if no state has been loaded yet.
                Intent intent = new Intent(CompleteProfileActivity.this,SelectStateActivity.class);
                intent.putExtra("activity_to_launch","launch_complete_profile_screen");
                intent.putExtra("selected_state",mStateName);
                startActivity(intent);
            }
        });

        TextView myPreferencesEdit = (TextView)findViewById(R.id.labelMyPreferencesEdit);
        myPreferencesEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag list is passed as loaded by setUserObject, or empty when no response has
                // filled it.
                Intent intent = new Intent(CompleteProfileActivity.this,PreferencesCategorySelectionActivity.class);
                intent.putExtra("activity_to_launch","launch_complete_profile_screen");
                intent.putStringArrayListExtra("selected_taglist",mPreferencesTagList);
                startActivity(intent);
            }
        });
        userDetailsBlock = (RelativeLayout) findViewById(R.id.userDetailsBlock);
        preferencesDetailBlock = (RelativeLayout)findViewById(R.id.preferenceDetailBlock);
        stateDetailBlock = (RelativeLayout)findViewById(R.id.stateDetailBlock);
        deleteAccount = (TextView)findViewById(R.id.deleteAccount);
        deleteAccount.setOnClickListener(this);
    }

    // Back navigation always goes to the home activity with the menu selected.
    @Override
    public void onBackPressed() {
        this.launchHomeActivityWithMenuSelected();
    }

    /**
     * Opens the edit screen with only the launch-source extra; no user fields are put in the
     * intent.
     */
    private void launchEditProfileActivity() {
        Intent intent = new Intent(this, EditProfileActivity.class);
        intent.putExtra("activity_to_launch","launch_complete_profile_screen");
        startActivity(intent);
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        // If response is success for get user details url and response object is not null
        if (requestCode == RequestCode.GET_USER_DETAILS_RESPONSE && response != null) {
            // Any failure inside, such as a response of another type failing the cast or a
            // non-numeric uid failing parseInt, falls through to the retry message.
            try {
                GetUserDetailsResponseModel userDetailsResponse = (GetUserDetailsResponseModel) response;
                if (userDetailsResponse.getUser() != null) {
                    // Clears any earlier error text together with the spinner once a user object
                    // is present.
                    hideProgressIndicators();
                    // The user is cached before the id is parsed, so a uid that fails to parse
                    // still leaves user_data saved while the views are not filled.
                    mSharedPreferenceManager.putObject("user_data", userDetailsResponse.getUser());
                    // Overwrites the stored id with the server's uid, which later getUserDetailUrl
                    // calls substitute into the URL.
                    mSharedPreferenceManager.saveInt("user_id", Integer.parseInt(userDetailsResponse.getUser().getUid()));
                    setUserObject(userDetailsResponse.getUser());
                } else {
                    showErrorMessage(getString(R.string.please_retry));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage(getString(R.string.please_retry));
            }
        }
    }

    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Every failure path ends here, leaving the message visible and the spinner hidden.
     */
    private void showErrorMessage(String message) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);
        hideProgress();
    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        // Neither the request code nor the error text is used; every request error shows the same
        // retry message.
        showErrorMessage(getString(R.string.please_retry));
    }

    private void showSignOutConfirmationDialog() {
        // Only the positive button acts, by signing out; the negative and neutral handlers do
        // nothing.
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
        AlertDialogUtility.getInstance().showAlertDialog(this,
                getString(R.string.log_out_dialog_title),
                getString(R.string.log_out_dialog_message),
                getString(R.string.log_out_dialog_positive_button_text),
                getString(R.string.log_out_dialog_negative_button_text), listener, true);
    }

    private void showDeleteAccountConfirmationDialog() {
        // Only the positive button acts, by composing the deletion email; the other two handlers
        // do nothing.
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                sendEmailToDeleteAccount();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(this,
                getString(R.string.delete_account_dialog_title),
                getString(R.string.delete_account_dialog_message),
                getString(R.string.delete_account_dialog_positive_button_text),
                getString(R.string.delete_account_dialog_negative_button_text), listener, true);
    }

    /**
     * this is to send account deletion request email with user details
     */
    private void sendEmailToDeleteAccount() {
        // The body template is chosen by sign-in type, compared case-insensitively; any other type
        // leaves the body empty, and with no sign-in type at all the placeholders are skipped and
        // an empty body is sent.
        String emailBody = "";
        if (!TextUtils.isEmpty(mUserObject.getSignInType())) {
            if (mUserObject.getSignInType().equalsIgnoreCase("email")) {
                emailBody = getString(R.string.delete_account_body_email).replaceAll("@@email@@", mUserObject.getEmail());
            } else if (mUserObject.getSignInType().equalsIgnoreCase("mobile")) {
                emailBody = getString(R.string.delete_account_body_mobile).replaceAll("@@mobile@@", mUserObject.getMobile());
            }

            // Fills the user name, or an empty string when it is null, then the app version, the
            // OS string from getAndroidVersion and the device model; manufacturer and model are
            // joined with no space, so "Acme" and "X1" give "AcmeX1".
            emailBody = emailBody.replace("@@user_name@@", mUserObject.getName() != null ? mUserObject.getName() : "")
                    .replaceAll("@@version_name@@", "3.5.1")
                    .replaceAll("@@os_version@@", getAndroidVersion())
                    .replaceAll("@@device_model@@", Build.MANUFACTURER + Build.MODEL);
        }
        // The email is composed even when emailBody is still empty.
        Utils.sendEmailTo(this, "feedback@newsdesk.example",
                "User Account Deletion Request", emailBody, "Send Email Using");
    }

    /**
     * This returns the sdk level and release name of the android version
     */
    public String getAndroidVersion() {
        // Combines the API level with the release name; for example SDK 30 with release "11"
        // returns "Android SDK: 30 (11)".
        String release = Build.VERSION.RELEASE;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }

    /**
     * Sign out user, clear the user related data from shared preference and redirect to home activity with user as loggedout
     */
    private void signOutUser() {
        // Social sign-ins are disconnected before the local session keys are removed.
        Utils.disconnectSocialConnections(this);
        mSharedPreferenceManager.clearDataWithKey("is_user_logged_in");
        mSharedPreferenceManager.clearDataWithKey("is_user_preferences_saved");
        mSharedPreferenceManager.clearDataWithKey("user_data");
        mSharedPreferenceManager.clearDataWithKey("my_news_response");
        mSharedPreferenceManager.clearDataWithKey("my_news_response_online");
        ToastUtility.showToast(this, getString(R.string.log_out_success_message));
        // The toast is shown before leaving, and the home screen is opened through
        // launchActivityWithFinish.
        launchActivityWithFinish(this, HomeActivity.class);
    }

    private void disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
                null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    @Override
    public void onClick(View view) {
        // Handles only logout and delete account; both need connectivity, and without it a short
        // toast replaces the confirmation dialog.
        switch (view.getId()) {
            case R.id.logout:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    showSignOutConfirmationDialog();
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.deleteAccount:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    showDeleteAccountConfirmationDialog();
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }
}
