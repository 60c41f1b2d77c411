/*
 * Takes a six-digit code sent by SMS, checks it with Firebase phone auth, then calls the app's
 * sign-in or sign-up endpoint and stores the returned user. Intent extras supply the Firebase
 * verification ID, the mobile number, an optional email and a sign-in flag, and a resend token
 * comes from a shared holder. The verify button joins the six fields into a code, signs in to
 * Firebase with it and, on success, posts a JSON payload whose reply arrives in
 * onResponseListener, which saves login state and opens the home screen. The resend link re-runs
 * Firebase phone verification with a fresh callback, which replaces the verification ID and token,
 * and is limited by a counter and a 30-second cooldown.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.user.SignInResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.ForceResendingTokenUtiltiy;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;

public class VerifyOtpActivity extends BaseActivity implements View.OnClickListener {
    private EditText mFieldOtp1, mFieldOtp2, mFieldOtp3, mFieldOtp4, mFieldOtp5, mFieldOtp6;
    /**
     * verificationCode holds the Firebase verification ID, not the typed code; it is replaced on
     * every onCodeSent. mInfoMobile is the number without country prefix, read from the
     * "verification_email" extra.
     */
    private String verificationCode, mDeviceId, mInfoMobile, mOptionalEmail;
    private ProgressDialog dialog;
    /**
     * When true, the payload sends is_signin true and leaves out the sign-up fields, and no
     * sign-up analytics event is logged.
     */
    private boolean isSignIn = false;
    /**
     * Set after Firebase accepts the code or auto-verification fires, and never reset, so later
     * verify taps skip Firebase and only retry the API call.
     */
    private boolean isOtpVerifiedSuccessfully = false;
    private TextView mResendOtp;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallback;
    private PhoneAuthProvider.ForceResendingToken mForceResendingToken;
    /**
     * Set by onCodeSent; while true, an instant onVerificationCompleted is ignored and the user
     * must type the code. Reset on every failure path.
     */
    private boolean isCodeSent;
    /**
     * Counts resend requests actually sent; offline taps do not increment it.
     */
    private int resendCounter = 0;
    /**
     * Cooldown in milliseconds between resends, set to 30000 in initViews and matching the
     * 30-second Firebase timeout.
     */
    private long resendValidity;
    /**
     * With the check resendCounter < maxResend, counters 0, 1 and 2 pass, so at most three resends
     * are sent.
     */
    private int maxResend = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        setScreenName("sc_verify_otp");
        // Extras must be read before any resend, since a resend uses mInfoMobile and
        // mForceResendingToken.
        getIntentData();
        initViews();
    }

    /**
     * Each string extra is copied only when non-empty, so a missing extra leaves its field null;
     * the sign-in flag defaults to false.
     */
    private void getIntentData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("firebase_verification_code"))) {
            verificationCode = getIntent().getStringExtra("firebase_verification_code");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("verification_email"))) {
            mInfoMobile = getIntent().getStringExtra("verification_email");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selected_optional_email"))) {
            mOptionalEmail = getIntent().getStringExtra("selected_optional_email");
        }
        isSignIn = getIntent().getBooleanExtra("is_sign_in_flag", false);
        // Reused by the first resend as the force-resend token; each onCodeSent replaces it with
        // the newer token.
        mForceResendingToken = ForceResendingTokenUtiltiy.getInstance().getForceResendingToken();

    }

    private void initViews() {
        resendValidity = TimeUnit.SECONDS.toMillis(30);
        mResendOtp = findViewById(R.id.resendOtp);
        mResendOtp.setEnabled(false);
        // The link starts disabled and becomes usable only after the first 30-second cooldown.
        mResendOtp.postDelayed(new Runnable() {
            @Override
            public void run() {
                mResendOtp.setEnabled(true);
            }
        }, resendValidity);

        mResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResendOtp.isEnabled()) {
                    // Example: the fourth tap sees resendCounter 3, fails 3 < 3, and goes to the
                    // else branch.
                    if (resendCounter < maxResend) {
                        // Each accepted tap disables the link again for another cooldown before
                        // sending.
                        mResendOtp.setEnabled(false);
                        mResendOtp.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mResendOtp.setEnabled(true);
                            }
                        }, resendValidity);
                        resendOtpRequest();
                    } else {
                        // Once the limit is reached the link is disabled with no delayed
                        // re-enable, so it stays off for the life of this screen.
                        mResendOtp.setEnabled(false);
                        showToast(VerifyOtpActivity.this, getString(R.string.maximum_otp_attempts_crossed));
                    }
                }
            }
        });

        // Empty when never stored; the same value is sent as both device_id and username in the
        // payload.
        mDeviceId = mSharedPreferenceManager.getString("device_id", "");

        // One dialog is shared by code sending, code checking and the API call; it cannot be
        // cancelled, so each success and failure path dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        findViewById(R.id.previous).setOnClickListener(this);


        mFieldOtp1 = findViewById(R.id.etOtp1);
        mFieldOtp2 = findViewById(R.id.etOtp2);
        mFieldOtp3 = findViewById(R.id.etOtp3);
        mFieldOtp4 = findViewById(R.id.etOtp4);
        mFieldOtp5 = findViewById(R.id.etOtp5);
        mFieldOtp6 = findViewById(R.id.etOtp6);

        findViewById(R.id.verifyAndGoButton).setOnClickListener(this);

        // Each watcher knows its own field, so typing and deleting can move focus between the six
        // boxes.
        mFieldOtp1.addTextChangedListener(new GenericTextWatcher(mFieldOtp1));
        mFieldOtp2.addTextChangedListener(new GenericTextWatcher(mFieldOtp2));
        mFieldOtp3.addTextChangedListener(new GenericTextWatcher(mFieldOtp3));
        mFieldOtp4.addTextChangedListener(new GenericTextWatcher(mFieldOtp4));
        mFieldOtp5.addTextChangedListener(new GenericTextWatcher(mFieldOtp5));
        mFieldOtp6.addTextChangedListener(new GenericTextWatcher(mFieldOtp6));

    }

    /**
     * The counter is bumped only when online, so offline taps do not use up the limit, though they
     * still start the cooldown.
     */
    private void resendOtpRequest() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            resendCounter++;
            sendOtpUsingFirebaseOnPhoneNumber();
        } else
            showToast(this, getString(R.string.please_check_your_internet_connection));
    }


    /**
     * Asks Firebase to send a new code to the prefixed number, passing the stored token so the
     * resend is forced.
     */
    private void sendOtpUsingFirebaseOnPhoneNumber() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // Must run before the options are built, because it creates the mCallback object those
            // options read.
            StartFirebaseLogin();
            // The full number is the country_code_prefix resource followed by the stored mobile
            // number.
            String userPhoneNumber = getString(R.string.country_code_prefix) + mInfoMobile;
            PhoneAuthOptions options =
                    PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                            .setActivity(this)
                            .setPhoneNumber(userPhoneNumber)
                            .setTimeout(30L, TimeUnit.SECONDS)
                            .setCallbacks(mCallback)
                            .setForceResendingToken(mForceResendingToken)
                            .build();
            PhoneAuthProvider.verifyPhoneNumber(options);
        } else
            showToast(this, getString(R.string.please_check_your_internet_connection));
    }

    /**
     * Builds a fresh callback for each send and shows the dialog until Firebase replies.
     */
    private void StartFirebaseLogin() {
        // Cleared so a completion arriving before onCodeSent can still trigger auto-verification.
        isCodeSent = false;
        dialog.setMessage(getString(R.string.sending_otp_message));
        dialog.show();
        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                dialog.dismiss();
                // Auto-verification proceeds only when no code has been reported sent yet.
                if (!isCodeSent)
                    autoVerifyOTP();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                dialog.dismiss();
                // A failed send leaves the old verification ID in place, so codes from an earlier
                // send can still be entered.
                isCodeSent = false;
                showToast(VerifyOtpActivity.this, getString(R.string.please_retry));
            }

            @Override
            public void onCodeSent(String otp, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(otp, forceResendingToken);
                // The first argument is the new verification ID, stored so verifyOtp pairs the
                // typed code with the latest send.
                verificationCode = otp;
                isCodeSent = true;

                dialog.dismiss();
                // Kept so the next resend forces delivery for this same number.
                mForceResendingToken = forceResendingToken;
                showToast(VerifyOtpActivity.this, getString(R.string.otp_sent_successfully));
            }
        };
    }

    /**
     * Marks the number as verified and goes straight to the API call without the user typing a
     * code.
     */
    private void autoVerifyOTP() {
        dialog.dismiss();
        isOtpVerifiedSuccessfully = true;
        launchSignInOrSignUpApi();
    }

    /**
     * Only SIGN_IN_OR_SIGN_UP replies are handled; any exception in processing, including a failed
     * cast, is caught and just closes the dialog.
     */
    @Override
    public void onResponseListener(int requestId, Object response) {
        switch (requestId) {
            case RequestCode.SIGN_IN_OR_SIGN_UP:
                try {
                    if (response != null) {
                        SignInResponseModel signInResponseModel = (SignInResponseModel) response;
                        // A reply with success true but no user only closes the dialog, and the
                        // user stays on this screen.
                        if (signInResponseModel.getSuccess()) {
                            User user = signInResponseModel.getUser();
                            if (user != null) {
                                CustomLogUtility.logD("JSON_CHECK", user.toString());
                                // The sign-up analytics event is logged only when this screen was
                                // opened for sign-up.
                                if (!isSignIn)
                                    addAnalyticsUserSignUp("phone");
                                // Login flag, user object and numeric id are saved before
                                // navigation, so the next screen can read them.
                                mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                                mSharedPreferenceManager.putObject("user_data", user);
                                mSharedPreferenceManager.saveInt("user_id", signInResponseModel.getUid());

                                //API GET USER RECOMMENDATIONS
                                if (user.getIsPreferencesSaved()) {
                                    // Users with saved preferences have them passed to the tracker
                                    // and recorded as analytics user properties.
                                    mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                                    RAPRTracker.instance().setUserPref(user.getPreferences(), user.getState());
                                    /*Record the user's preferences as analytics user properties*/
                                    addUserPropertiesAsPreferences(user.getPreferences(), user.getState());
                                    // When online, recommendations and the city block are
                                    // requested, and the home screen opens only when the city
                                    // block callback fires; when offline the dialog closes and the
                                    // user stays here.
                                    if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                        getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                        getUserCityBlock(RequestCode.CITY_BLOCK, homePageNode -> {
                                            dialog.dismiss();
                                            launchHomeActivityWithMyNewsSelected(signInResponseModel.getUid().intValue(), signInResponseModel.getState(), dialog);
                                        });
                                    } else dialog.dismiss();
                                } else
                                    launchHomeActivityWithMyNewsSelected(signInResponseModel.getUid().intValue(), signInResponseModel.getState(), dialog);
                            } else
                                dialog.dismiss();
                        } else {
                            // The server's own failure message is shown to the user.
                            dialog.dismiss();
                            showToast(VerifyOtpActivity.this, signInResponseModel.getMessage());
                        }
                    } else
                        dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {
        // Cleared for any request id; only a failed sign-in call shows a retry message.
        isCodeSent = false;
        switch (requestId) {
            case RequestCode.SIGN_IN_OR_SIGN_UP:
                showToast(VerifyOtpActivity.this, getString(R.string.please_retry));
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verifyAndGoButton:
                // Each field only has to be non-empty; the check does not test for digits.
                if ((mFieldOtp1 != null && !TextUtils.isEmpty(mFieldOtp1.getText().toString()) &&
                        mFieldOtp2 != null && !TextUtils.isEmpty(mFieldOtp2.getText().toString()) &&
                        mFieldOtp3 != null && !TextUtils.isEmpty(mFieldOtp3.getText().toString()) &&
                        mFieldOtp4 != null && !TextUtils.isEmpty(mFieldOtp4.getText().toString()) &&
                        mFieldOtp5 != null && !TextUtils.isEmpty(mFieldOtp5.getText().toString()) &&
                        mFieldOtp6 != null && !TextUtils.isEmpty(mFieldOtp6.getText().toString()))) {
                    // After a Firebase success, a retry skips re-checking the code and only
                    // repeats the API call.
                    if (isOtpVerifiedSuccessfully)
                        launchSignInOrSignUpApi();
                    else
                        verifyOtp();
                } else {
                    Utils.hideKeyboard(VerifyOtpActivity.this);
                    showToast(VerifyOtpActivity.this, getString(R.string.enter_otp_in_field));
                }
                break;
            case R.id.previous:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the fields in order, so "1","2","3","4","5","6" become "123456", then builds a
     * credential pairing that code with the stored verification ID.
     */
    private void verifyOtp() {
        Utils.hideKeyboard(VerifyOtpActivity.this);
        String otp = mFieldOtp1.getText().toString() + mFieldOtp2.getText().toString() + mFieldOtp3.getText().toString()
                + mFieldOtp4.getText().toString() + mFieldOtp5.getText().toString() + mFieldOtp6.getText().toString();
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationCode, otp);
        SigninWithPhone(credential);
    }

    /**
     * Needs a connection and a configured URL; the dialog is shown only when the request is
     * actually sent, and its reply goes to onResponseListener or onErrorListener.
     */
    private void launchSignInOrSignUpApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSignInOrSignUpResponse(url, RequestCode.SIGN_IN_OR_SIGN_UP, generateJsonPayload());
            } else
                showToast(VerifyOtpActivity.this, getString(R.string.please_retry));
        } else
            showToast(VerifyOtpActivity.this, getString(R.string.please_check_your_internet_connection));
    }

    /**
     * Always sends sign-in flag, FCM token, device id as device_id and username, mobile,
     * signin_type "mobile" and the stored platform, with missing preferences sent as empty
     * strings.
     */
    private JsonObject generateJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", isSignIn);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("mobile", mInfoMobile);
        jsonObject.addProperty("signin_type", "mobile");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        // Sign-up adds dob, gender, state, the optional email when present, and categories joined
        // by commas, so a list ["news","sports"] becomes "news,sports".
        if (!isSignIn) {
            jsonObject.addProperty("dob", mSharedPreferenceManager.getString("selected_dob", ""));
            jsonObject.addProperty("gender", mSharedPreferenceManager.getString("selected_gender", ""));
            if (!TextUtils.isEmpty(mOptionalEmail)) {
                jsonObject.addProperty("email", mOptionalEmail);
            }
            jsonObject.addProperty("state", mSharedPreferenceManager.getString("selected_state", ""));
            ArrayList<String> selectedCategories = mSharedPreferenceManager.getStringArray("selected_categories_list");
            if (selectedCategories != null && selectedCategories.size() > 0) {
                String categories = TextUtils.join(",", selectedCategories);
                if (!TextUtils.isEmpty(categories))
                    jsonObject.addProperty("categories", categories);
            }
        }
        CustomLogUtility.logD("JSON_CHECK", jsonObject.toString());
        return jsonObject;
    }

    /**
     * Returns base URL plus endpoint path from the cached config, so base "A/" and path "signin"
     * give "A/signin"; returns an empty string if the config or either part is missing.
     */
    private String getSignInOrSignUpUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        return (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getSignInUpApi())) ? (configModel.getBaseUrl() + configModel.getSignInUpApi()) : "";
    }


    /**
     * On success the number is marked verified and the API call starts; on failure the dialog
     * closes and an incorrect-code message is shown.
     */
    private void SigninWithPhone(PhoneAuthCredential credential) {
        dialog.setMessage(getString(R.string.verifying_otp_message));
        dialog.show();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            dialog.dismiss();
                            isOtpVerifiedSuccessfully = true;
                            launchSignInOrSignUpApi();
                        } else {
                            dialog.dismiss();
                            isCodeSent = false;
                            // Sign in failed, display a message
                            showToast(VerifyOtpActivity.this, getString(R.string.incorrect_otp));
                        }
                    }
                });
    }

    /**
     * Moves input and focus between the six one-character boxes as the user types or deletes.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Setting a field's own text re-enters this method with one character, which matches no
         * branch, so the split does not loop.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {

                case R.id.etOtp1:
                    // A second character is split off into the next box: box 1 holding "47" keeps
                    // "4" and box 2 gets "7"; a paste of "123456" keeps only "1" and "2", and the
                    // rest is dropped.
                    if (text.length() > 1) {
                        mFieldOtp1.setText(String.valueOf(text.charAt(0)));
                        mFieldOtp2.setText(String.valueOf(text.charAt(1)));
                        mFieldOtp2.requestFocus();
                        mFieldOtp2.setSelection(mFieldOtp2.getText().length());
                    }
                    break;
                case R.id.etOtp2:
                    if (text.length() > 1) {
                        mFieldOtp2.setText(String.valueOf(text.charAt(0)));
                        mFieldOtp3.setText(String.valueOf(text.charAt(1)));
                        mFieldOtp3.requestFocus();
                        mFieldOtp3.setSelection(mFieldOtp3.getText().length());
                    }
                    // Emptying a box moves focus back to the previous one with the cursor at its
                    // end, so deletion walks backwards.
                    if (text.length() == 0) {
                        mFieldOtp1.requestFocus();
                        mFieldOtp1.setSelection(mFieldOtp1.getText().length());
                    }
                    break;

                case R.id.etOtp3:
                    if (text.length() > 1) {
                        mFieldOtp3.setText(String.valueOf(text.charAt(0)));
                        mFieldOtp4.setText(String.valueOf(text.charAt(1)));
                        mFieldOtp4.requestFocus();
                        mFieldOtp4.setSelection(mFieldOtp4.getText().length());
                    }
                    if (text.length() == 0) {
                        mFieldOtp2.requestFocus();
                        mFieldOtp2.setSelection(mFieldOtp2.getText().length());
                    }
                    break;

                case R.id.etOtp4:
                    if (text.length() > 1) {
                        mFieldOtp4.setText(String.valueOf(text.charAt(0)));
                        mFieldOtp5.setText(String.valueOf(text.charAt(1)));
                        mFieldOtp5.requestFocus();
                        mFieldOtp5.setSelection(mFieldOtp5.getText().length());
                    }
                    if (text.length() == 0) {
                        mFieldOtp3.requestFocus();
                        mFieldOtp3.setSelection(mFieldOtp3.getText().length());
                    }
                    break;

                case R.id.etOtp5:
                    if (text.length() > 1) {
                        mFieldOtp5.setText(String.valueOf(text.charAt(0)));
                        mFieldOtp6.setText(String.valueOf(text.charAt(1)));
                        mFieldOtp6.requestFocus();
                        mFieldOtp6.setSelection(mFieldOtp6.getText().length());
                    }
                    if (text.length() == 0) {
                        mFieldOtp4.requestFocus();
                        mFieldOtp4.setSelection(mFieldOtp4.getText().length());
                    }
                    break;

                // The last box has no forward split, only the step back to box 5 when emptied.
                case R.id.etOtp6:
                    if (text.length() == 0) {
                        mFieldOtp5.requestFocus();
                        mFieldOtp5.setSelection(mFieldOtp5.getText().length());
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
