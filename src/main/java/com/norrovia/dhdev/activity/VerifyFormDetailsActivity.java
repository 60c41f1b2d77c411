/*
 * Shows the sign-up details passed in the launching intent (phone number, optional email, date of
 * birth and gender) and, when the user continues, requests a Firebase phone OTP for that number.
 * StartFirebaseLogin builds a fresh callback set before every request. If a code is sent, the
 * resend token and number are kept and VerifyOtpActivity opens. If Firebase verifies instantly
 * before any code is sent, the OTP screen is skipped and the sign-up API is called directly. A
 * successful API response stores the login state and user, then opens home, either straight away
 * or after fetching recommendations and the city block.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.user.SignInResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.ForceResendingTokenUtiltiy;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;

public class VerifyFormDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One non-cancelable progress dialog, reused for both the "sending OTP" and "please wait"
     * phases.
     */
    private ProgressDialog dialog;
    private TextInputEditText mMobileTextInput, mOptionalEmailTextInput, mDobTextInput,
            mGenderTextInput;
    /**
     * mDeviceId is read once in initViews with an empty default. mLastRequestedNumberForOTP stays
     * empty until onCodeSent sets it to the country prefix plus the typed number.
     */
    private String mDeviceId, mLastRequestedNumberForOTP;
    /**
     * Set together with mLastRequestedNumberForOTP in onCodeSent, so it is null whenever no code
     * has been sent yet.
     */
    private PhoneAuthProvider.ForceResendingToken mForceResendingToken = null;
    /**
     * Replaced on every StartFirebaseLogin call, so each OTP request gets its own callbacks.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    /**
     * Tells a Firebase auto-verification that happens after a code was sent apart from an instant
     * one that happens before.
     */
    private boolean isCodeSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenName("sc_signup_review");

        setContentView(R.layout.activity_verify_form_details);

        initViews();

        // Must run after initViews, because it writes into the input fields that initViews looks
        // up.
        getIntentData();
    }

    private void getIntentData() {
        // Each extra is copied only when non-empty, so a missing or empty extra leaves the field's
        // layout default in place.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selected_email_or_phone_number")))
            mMobileTextInput.setText(getIntent().getStringExtra("selected_email_or_phone_number"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selected_optional_email")))
            mOptionalEmailTextInput.setText(getIntent().getStringExtra("selected_optional_email"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selected_dob")))
            mDobTextInput.setText(getIntent().getStringExtra("selected_dob"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selected_gender")))
            mGenderTextInput.setText(getIntent().getStringExtra("selected_gender"));
    }

    private void initViews() {
        mDeviceId = mSharedPreferenceManager.getString("device_id", "");
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        mMobileTextInput = findViewById(R.id.mobileInputEditText);
        mOptionalEmailTextInput = findViewById(R.id.optionalEmailInputEditText);
        mDobTextInput = findViewById(R.id.dobInputEditText);
        mDobTextInput.setOnClickListener(this);
        mGenderTextInput = findViewById(R.id.genderInputEditText);
        mGenderTextInput.setOnClickListener(this);

        LinearLayout previousLayout = findViewById(R.id.previous);
        previousLayout.setOnClickListener(this);
        LinearLayout nextLayout = findViewById(R.id.next);
        nextLayout.setOnClickListener(this);
    }

    /**
     * generateJsonPayload reads gender and DOB back from preferences rather than from the fields,
     * so this must run before the sign-up payload is built. It is called on both the OTP path and
     * the instant-verification path.
     */
    private void saveUserDataToPreferences() {
        mSharedPreferenceManager.saveString("selected_gender",
                mGenderTextInput.getText().toString());
        mSharedPreferenceManager.saveString("selected_dob",
                mDobTextInput.getText().toString());
    }

    private void submit() {
        sendOtpUsingFirebaseOnPhoneNumber();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous:
                // Closing this screen returns the user to the previous form step without keeping
                // any edits.
                finish();
                break;
            case R.id.next:
                submit();
                break;
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {
        // This method is intentionally blank as this activity does not use this call back
        // and will remain unused.
    }

    // Requests a Firebase OTP for the entered phone number
    private void sendOtpUsingFirebaseOnPhoneNumber() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // Must come before the options are built, because it creates the mCallback passed to
            // setCallbacks. It also resets isCodeSent and shows the dialog.
            StartFirebaseLogin();
            // The country code comes from a string resource and is prepended to the raw input,
            // which is assumed to hold no prefix of its own.
            String mobileNumber = getString(R.string.country_code_prefix) +
                    mMobileTextInput.getText().toString();

            // There are three cases. With no earlier number, mForceResendingToken is still null,
            // so setting it adds nothing. With the same number, the token is attached only if one
            // exists, which makes this a resend. With a different number, the request omits the
            // token so the earlier number's token is not reused.
            if (TextUtils.isEmpty(mLastRequestedNumberForOTP)) {
                PhoneAuthOptions options =
                        PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                .setActivity(this)
                                .setPhoneNumber(mobileNumber)
                                .setTimeout(30L, TimeUnit.SECONDS)
                                .setCallbacks(mCallback)
                                .setForceResendingToken(mForceResendingToken)
                                .build();
                PhoneAuthProvider.verifyPhoneNumber(options);
            } else if (mLastRequestedNumberForOTP.equalsIgnoreCase(mobileNumber)) {
                if (mForceResendingToken == null) {
                    PhoneAuthOptions options =
                            PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                    .setActivity(this)
                                    .setPhoneNumber(mobileNumber)
                                    .setTimeout(30L, TimeUnit.SECONDS)
                                    .setCallbacks(mCallback)
                                    .build();

                    PhoneAuthProvider.verifyPhoneNumber(options);
                } else {
                    PhoneAuthOptions options =
                            PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                    .setActivity(this)
                                    .setPhoneNumber(mobileNumber)
                                    .setTimeout(30L, TimeUnit.SECONDS)
                                    .setCallbacks(mCallback)
                                    .setForceResendingToken(mForceResendingToken)
                                    .build();

                    PhoneAuthProvider.verifyPhoneNumber(options);
                }
            } else {
                PhoneAuthOptions options =
                        PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                .setActivity(this)
                                .setPhoneNumber(mobileNumber)
                                .setTimeout(30L, TimeUnit.SECONDS)
                                .setCallbacks(mCallback)
                                .build();

                PhoneAuthProvider.verifyPhoneNumber(options);
            }
        } else {
            // Without a network no Firebase request is made and the dialog is not shown.
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    private void StartFirebaseLogin() {
        isCodeSent = false;

        dialog.setMessage(getString(R.string.sending_otp_message));
        dialog.show();

        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(verificationId, forceResendingToken);
                // Marking the code as sent stops a later onVerificationCompleted (auto-retrieval)
                // from also signing the user up directly.
                isCodeSent = true;

                mForceResendingToken = forceResendingToken;
                // The token is also put into the shared singleton so code outside this activity
                // can read it.
                ForceResendingTokenUtiltiy.getInstance().setForceResendingToken(forceResendingToken);

                // The number is rebuilt from the field at callback time, so an edit made while
                // waiting would be recorded instead of the requested number.
                mLastRequestedNumberForOTP = getString(R.string.country_code_prefix) +
                        mMobileTextInput.getText().toString();
                // Passing an empty error string selects the "OTP sent" toast in
                // launchVerifyOtpScreen.
                launchVerifyOtpScreen(verificationId, "");
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                dialog.dismiss();

                // Instant verification before any code is sent goes straight to sign-up; the
                // credential itself is not used here.
                if (!isCodeSent)
                    skipOTPVerificationAndLogInUser();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                dialog.dismiss();

                // Clearing the flag lets a retry behave like a first attempt.
                isCodeSent = false;
                showToast(VerifyFormDetailsActivity.this,
                        getString(R.string.please_retry));
            }
        };
    }

    private void skipOTPVerificationAndLogInUser() {
        saveUserDataToPreferences();
        launchSignInOrSignUpApi();
    }

    private void launchSignInOrSignUpApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // An empty result means the config is missing, and the user gets a retry toast
            // instead.
            String apiUrl = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(apiUrl)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                // The result comes back through onResponseListener or onErrorListener, matched by
                // RequestCode.SIGN_IN_OR_SIGN_UP.
                getSignInOrSignUpResponse(apiUrl, RequestCode.SIGN_IN_OR_SIGN_UP, generateJsonPayload());
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    private String getSignInOrSignUpUrl() {
        ConfigModel configModel = mSharedPreferenceManager
                .getObject("config_response", ConfigModel.class);
        // The URL is base plus path joined with no separator added, so any slash between them must
        // already be in the stored values. If either part is empty, the method returns "".
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) &&
                !TextUtils.isEmpty(configModel.getSignInUpApi()))
            return configModel.getBaseUrl() + configModel.getSignInUpApi();
        return "";
    }

    private JsonObject generateJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        // A false value marks this request as a sign-up rather than a sign-in.
        jsonObject.addProperty("is_signin", false);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);

        // The device id is sent both as device_id and as username.
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("mobile", mMobileTextInput.getText().toString());

        // The email key is left out entirely when the optional field is blank.
        if (!TextUtils.isEmpty(mOptionalEmailTextInput.getText().toString())) {
            jsonObject.addProperty("email", mOptionalEmailTextInput.getText().toString());
        }
        jsonObject.addProperty("signin_type", "mobile");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager
                .getString("social_platform", ""));
        jsonObject.addProperty("social_token", mSharedPreferenceManager
                .getString("social_token", ""));

        // DOB and gender come from preferences that saveUserDataToPreferences just wrote. The
        // state is read from selected_state, which nothing in this class writes.
        jsonObject.addProperty("dob", mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender", mSharedPreferenceManager.getString("selected_gender", ""));
        jsonObject.addProperty("state", mSharedPreferenceManager.getString("selected_state", ""));

        ArrayList<String> selectedCategoriesList = mSharedPreferenceManager
                .getStringArray("selected_categories_list");
        // A stored list such as ["sports","tech"] is sent as "sports,tech". A null or empty list
        // leaves out the categories key.
        if (selectedCategoriesList != null && selectedCategoriesList.size() > 0) {
            String selectedCategoriesCommaSeparatedString =
                    TextUtils.join(",", selectedCategoriesList);
            if (!TextUtils.isEmpty(selectedCategoriesCommaSeparatedString)) {
                jsonObject.addProperty("categories", selectedCategoriesCommaSeparatedString);
            }
        }

        return jsonObject;
    }

    @Override
    public void onResponseListener(int responseIdentifier, Object responseClass) {
        // Only the sign-up response is handled here; any other identifier is ignored.
        if (responseIdentifier == RequestCode.SIGN_IN_OR_SIGN_UP) {

            try {
                if (responseClass != null) {
                    // A response of another type throws ClassCastException, which the catch below
                    // handles by dismissing the dialog.
                    SignInResponseModel signInResponseModel = (SignInResponseModel) responseClass;

                    if (signInResponseModel.getSuccess()) {
                        User user = signInResponseModel.getUser();
                        if (user != null) {
                            CustomLogUtility.logD("JSON_CHECK", user.toString());
                            // 'Sign Up' event log
                            addAnalyticsUserSignUp("phone");

                            // The login flag, user object and uid are saved before any navigation,
                            // so later screens see a logged-in user.
                            mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                            mSharedPreferenceManager.putObject("user_data", user);
                            mSharedPreferenceManager.saveInt("user_id",
                                    signInResponseModel.getUid());

                            // When the user already has preferences, the tracker and analytics
                            // receive them. Home opens only after the city block callback arrives;
                            // without a network the dialog is dismissed and the screen stays here.
                            if (user.getIsPreferencesSaved()) {
                                mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                                RAPRTracker.instance().setUserPref(
                                        user.getPreferences(), user.getState());
                                addUserPropertiesAsPreferences(user.getPreferences(), user.getState());

                                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                    getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                    getUserCityBlock(RequestCode.CITY_BLOCK, new OnResponseReceived() {
                                        @Override
                                        public void get(HomePageNode node) {
                                            dialog.dismiss();
                                            launchHomeActivityWithMyNewsSelected(
                                                    signInResponseModel.getUid(),
                                                    signInResponseModel.getState(), dialog);
                                        }
                                    });
                                } else {
                                    dialog.dismiss();
                                }
                            } else {
                                // Users without saved preferences go straight to home, and the
                                // dialog is handed over rather than dismissed here.
                                launchHomeActivityWithMyNewsSelected(signInResponseModel.getUid(), signInResponseModel.getState(), dialog);
                            }
                        } else {
                            // A success response with no user only dismisses the dialog, with no
                            // message shown.
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                        // The server's own message is shown for an unsuccessful sign-up.
                        showToast(VerifyFormDetailsActivity.this, signInResponseModel.getMessage());
                    }
                } else {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // Any failure while handling the response dismisses the dialog and logs the stack
                // trace.
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onErrorListener(int responseIdentifier, String error) {
        // This flag is reset for every error identifier, not only for sign-up errors.
        isCodeSent = false;

        if (responseIdentifier == RequestCode.SIGN_IN_OR_SIGN_UP) {
            showToast(VerifyFormDetailsActivity.this,
                    getString(R.string.please_retry));
            dialog.dismiss();
        }
    }

    private void launchVerifyOtpScreen(String verificationCode, String error) {
        // Gender and DOB are saved here as well, so they are in preferences once the OTP is
        // confirmed on the next screen.
        saveUserDataToPreferences();

        dialog.dismiss();

        // This logs the Firebase verification id under the "otp" tag.
        CustomLogUtility.logD("otp", verificationCode);

        if (!TextUtils.isEmpty(error)) {
            showToast(VerifyFormDetailsActivity.this, error);
        } else {
            showToast(VerifyFormDetailsActivity.this, getString(R.string.otp_sent_successfully));
        }

        Intent intent = new Intent(VerifyFormDetailsActivity.this, VerifyOtpActivity.class);
        // This passes the raw number without the country prefix, under the key
        // "verification_email".
        intent.putExtra("verification_email", mMobileTextInput.getText().toString());
        intent.putExtra("firebase_verification_code", verificationCode);
        // A false flag tells the OTP screen it is confirming a sign-up rather than a sign-in.
        intent.putExtra("is_sign_in_flag", false);

        if (!TextUtils.isEmpty(mOptionalEmailTextInput.getText().toString())) {
            intent.putExtra("selected_optional_email",
                    mOptionalEmailTextInput.getText().toString());
        }

        // This activity is not finished, so pressing back on the OTP screen returns here with the
        // fields intact.
        startActivity(intent);
    }
}
