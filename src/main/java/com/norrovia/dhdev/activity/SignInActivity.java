/*
 * Runs the sign-in screen, where a user signs in with a mobile number verified by a Firebase
 * one-time code, or with Facebook or Google. Each route first posts the identifier to the
 * check-user endpoint through checkUserStatus, and onResponseListener then picks the next step
 * from the server's registered flag and isSocialLoginUsed. A registered mobile user gets a code
 * sent and moves to VerifyOtpActivity, a registered social user goes straight to the sign-in
 * request, and an unregistered social user is sent into the sign-up category flow. State is shared
 * through the fields infoEmailOrMobile, mIsEmail and isSocialLoginUsed, and through the
 * "social_token" and "social_platform" preference keys. One progress dialog is shown and dismissed
 * across all of these steps.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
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
import com.norrovia.dhdev.model.user.UserStatusResponseModel;
import com.norrovia.dhdev.utils.ForceResendingTokenUtiltiy;
import com.norrovia.dhdev.utils.PrivacyPolicyDialog;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;

/**
 * Relies on BaseActivity for mSharedPreferenceManager, the network request helpers and the
 * onResponseListener/onErrorListener callbacks, which tell results apart by RequestCode.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private TextInputEditText mMobileTextInput;
    /**
     * The one progress dialog for every step. initViews makes it non-cancelable, so each path that
     * ends a step has to dismiss it.
     */
    private ProgressDialog dialog;
    /**
     * Rebuilt by StartFirebaseLogin just before each verifyPhoneNumber call.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    /**
     * Read from the "device_id" preference in onCreate, defaulting to "". It is sent as both
     * "device_id" and "username".
     */
    private String mDeviceId;
    /**
     * The number, with the country prefix, that the last code was sent to. It is set in onCodeSent
     * and compared with the new number to decide whether the resend token is passed.
     */
    private String mLastRequestedNumberForOTP;
    /**
     * Chooses the "type" sent to check-user. Both social logins set it to true, and a valid typed
     * mobile sets it to false.
     */
    private boolean mIsEmail = false;
    /**
     * Holds either the typed mobile number or the social account email. It is null when the input
     * field was empty.
     */
    private String infoEmailOrMobile;
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Decides how a CHECK_USER response is routed. It is reset to false when CHECK_USER or
     * SIGN_IN_OR_SIGN_UP fails.
     */
    private boolean isSocialLoginUsed = false;
    /**
     * Is true once Firebase reports the code was sent, so a later auto-verification does not start
     * a second sign-in.
     */
    private boolean isCodeSent = false;
    private PhoneAuthProvider.ForceResendingToken mForceResendingToken = null;

    /**
     * createAuthInstances runs before initViews. The Facebook callback uses dialog only when a
     * login result arrives, and by then initViews has created it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setScreenName("sc_sigin");
        createAuthInstances();
        // The optional "Prefilled_Mobile_Number" extra is applied after initViews, because
        // mMobileTextInput is bound there.
        String prefilledText = getIntent().getStringExtra("Prefilled_Mobile_Number");
        mDeviceId = mSharedPreferenceManager.getString("device_id", "");
        initViews();
        if (!TextUtils.isEmpty(prefilledText)) {
            mMobileTextInput.setText(prefilledText);
        }
    }

    /**
     * Joins the base URL and check-user path from the cached "config_response" ConfigModel, so a
     * base of "B/" and a path of "check" give "B/check". It returns "" if the config is missing or
     * either part is empty, and callers then show a retry toast.
     */
    private String getCheckUserUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getCheckUser())) {
            return configModel.getBaseUrl() + configModel.getCheckUser();
        }
        return "";
    }

    /**
     * The Facebook callback fires only because onActivityResult forwards every result to
     * callbackManager. The Google client asks for an ID token for the default_web_client_id and
     * for the email.
     */
    private void createAuthInstances() {
        //Facebook
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        CustomLogUtility.logD(TAG, "facebook:onSuccess" + loginResult);
                        dialog.setMessage("Processing data...");
                        dialog.show();
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A null profile ends the attempt with a retry toast, and nothing
                                // is saved.
                                if (object == null) {
                                    dialog.dismiss();
                                    showToast(SignInActivity.this, getString(R.string.please_retry));
                                    return;
                                }
                                // saveFacebookData sets infoEmailOrMobile and the flags before
                                // checkUserStatus builds its payload, so the order of these calls
                                // matters.
                                saveFacebookData(object);
                                mSharedPreferenceManager.saveString("social_token", loginResult.getAccessToken().getToken());
                                mSharedPreferenceManager.saveString("social_platform", "facebook");
                                checkUserStatus();
                            }
                        });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        CustomLogUtility.logD(TAG, "facebook:onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        CustomLogUtility.logD(TAG, "facebook:onError" + error);
                    }
                });
        //Google Sign in
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Both flags are set before parsing, so they stay set even if a JSONException stops parsing
     * partway, for example when "id" is missing.
     */
    private void saveFacebookData(JSONObject object){
        try {
            mIsEmail = true;
            isSocialLoginUsed = true;
            Bundle bFacebookData = new Bundle();
            String id = object.getString("id");
            bFacebookData.putString("idFacebook", id);
            if (object.has("email")) {
                infoEmailOrMobile =  object.getString("email");
                mSharedPreferenceManager.saveString("user_email", infoEmailOrMobile);
            }
            // The name is saved as "first last" when both parts are present, as the first name
            // alone when only that is present, and not at all when only the last name is present.
            // For example, "Ana" and "" give "Ana".
            if (object.has("first_name") || object.has("last_name")) {
                String firstName =  object.optString("first_name");
                String lastName =  object.optString("last_name");
                if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)){
                    mSharedPreferenceManager.saveString("profile_name", firstName + " " + lastName);
                } else if(!TextUtils.isEmpty(firstName)){
                    mSharedPreferenceManager.saveString("profile_name", firstName);
                }
            }
            if (object.has("gender")) {
                mSharedPreferenceManager.saveString("selected_gender",  object.getString("gender"));
            }
            if (object.has("birthday")) {
                mSharedPreferenceManager.saveString("selected_dob",  object.getString("birthday"));
            }
        } catch(JSONException e) {
            Log.d(TAG,"Error parsing JSON");
        }
    }

    /**
     * Creates the dialog and wires the five clickable views to onClick.
     */
    private void initViews() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        mMobileTextInput = findViewById(R.id.mobileInputEditText);
        ImageView mButtonFacebookLogin = findViewById(R.id.btn_fb_login);
        mButtonFacebookLogin.setOnClickListener(this);
        ImageView googleLoginBtn = findViewById(R.id.googleLoginButton);
        googleLoginBtn.setOnClickListener(this);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.signIn).setOnClickListener(this);
        findViewById(R.id.privacyPolicy).setOnClickListener(this);
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    /**
     * Both request codes are checked with separate ifs. Any exception, such as a failed cast of
     * the response, dismisses the dialog and is only printed.
     */
    @Override
    public void onResponseListener(int serviceRequest, Object response) {
        try {
            if (serviceRequest == RequestCode.CHECK_USER && response != null) {
                UserStatusResponseModel userStatusResponseModel = (UserStatusResponseModel) response;
                boolean isRegistered = userStatusResponseModel.getIsRegistered();
                // The four CHECK_USER cases are as follows. An unregistered mobile user gets a
                // sign-up-first toast, and an unregistered social user goes to category selection
                // for sign-up. A registered mobile user gets a one-time code sent, and a
                // registered social user goes to the sign-in request.
                if (!isRegistered) {
                    if(!isSocialLoginUsed) {
                        dialog.dismiss();
                        isSocialLoginUsed = false;
                        showToast(this, getString(R.string.user_not_registered_please_sign_up_first));
                    } else {
                        launchSelectCategoryListingActivity();
                    }
                } else {
                    if(!isSocialLoginUsed) {
                        dialog.dismiss();
                        sendOtpUsingFirebaseOnPhoneNumber();
                    } else {
                        callSignInApi();
                    }

                }
            }
            if(serviceRequest == RequestCode.SIGN_IN_OR_SIGN_UP && response != null) {
                SignInResponseModel signInResponseModel = (SignInResponseModel) response;
                // On success with a user, the logged-in flag, user object and uid are stored
                // first, so they persist even when the home screen is not launched afterwards.
                if(signInResponseModel.getSuccess()) {
                    User user = signInResponseModel.getUser();
                    if(user != null) {
                        mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                        mSharedPreferenceManager.putObject("user_data", user);
                        mSharedPreferenceManager.saveInt("user_id", signInResponseModel.getUid());
                        // With saved preferences, the preferences and state go to the tracker and
                        // user properties, and recommendations and the city block are fetched.
                        // Home opens only when the city-block callback returns, and without
                        // network the user gets a toast and stays here.
                        if(user.getIsPreferencesSaved()) {
                            RAPRTracker.instance().setUserPref(user.getPreferences(), user.getState());
                            addUserPropertiesAsPreferences(user.getPreferences(), user.getState());
                            mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                            if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                getUserCityBlock(RequestCode.CITY_BLOCK, new onNodeResponseListener() {
                                    @Override
                                    public void getNodeList(HomePageNode homePageNode) {
                                        dialog.dismiss();
                                        launchHomeActivityWithMyNewsSelected(signInResponseModel.getUid().intValue(), signInResponseModel.getState(), dialog);
                                    }
                                });
                            } else {
                                dialog.dismiss();
                                showToast(this, getString(R.string.please_check_your_internet_connection));
                            }
                        } else {
                            // Without saved preferences, home opens at once and the dialog is
                            // handed over rather than dismissed here.
                            launchHomeActivityWithMyNewsSelected(signInResponseModel.getUid().intValue(), signInResponseModel.getState(), dialog);
                        }
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    // A response that reports failure shows the server's message.
                    dialog.dismiss();
                    showToast(this, signInResponseModel.getMessage());
                }
            }
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Starts SelectCategoryActivity with "activity_to_launch" set to "launch_sign_up_flow". This
     * activity is not finished, so back returns here.
     */
    private void launchSelectCategoryListingActivity() {
        dialog.dismiss();
        Intent categoryListingIntent = new Intent(this, SelectCategoryActivity.class);
        categoryListingIntent.putExtra("activity_to_launch", "launch_sign_up_flow");
        startActivity(categoryListingIntent);
    }

    /**
     * Works like getCheckUserUrl but uses the sign-in/up path, and returns "" when the config or
     * either part is missing.
     */
    private String getSignInOrSignUpUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getSignInUpApi())) {
            return configModel.getBaseUrl() + configModel.getSignInUpApi();
        }
        return "";
    }

    /**
     * Used only on the social route, once check-user reports the user is registered.
     */
    private void callSignInApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                JsonObject jsonObject = generateJsonPayload();
                getSignInOrSignUpResponse(url, RequestCode.SIGN_IN_OR_SIGN_UP, jsonObject);
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Builds the social sign-in body. "signin_type" is always "email", and the platform and token
     * come from the preferences that the Facebook or Google handler just saved.
     */
    private JsonObject generateJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", true);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("email", infoEmailOrMobile);
        jsonObject.addProperty("signin_type", "email");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token", mSharedPreferenceManager.getString("social_token", ""));
        return jsonObject;
    }

    /**
     * isCodeSent is cleared for every error. For the two sign-in requests, isSocialLoginUsed is
     * also reset, so the next attempt is treated as mobile unless a social handler sets it again.
     */
    @Override
    public void onErrorListener(int serviceRequest, String errorMessage) {
        isCodeSent = false;
        if (serviceRequest == RequestCode.CHECK_USER) {
            isSocialLoginUsed = false;
            dialog.dismiss();
            showToast(this, getString(R.string.please_retry));
        }
        if(serviceRequest == RequestCode.SIGN_IN_OR_SIGN_UP) {
            isSocialLoginUsed = false;
            dialog.dismiss();
            showToast(this, getString(R.string.please_retry));
        }
    }

    /**
     * The Facebook, Google and privacy-policy actions check the network here. The sign-in button
     * checks it later, in checkUserStatus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fb_login:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    startFacebookLogin();
                } else {
                    showToast(this, getString(R.string.please_check_your_internet_connection));
                }
                break;
            case R.id.googleLoginButton:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    googleSignIn();
                } else {
                    showToast(this, getString(R.string.please_check_your_internet_connection));
                }
                break;
            case R.id.previous:
                finish();
                break;
            case R.id.signIn:
                checkEnteredData();
                break;
            case R.id.privacyPolicy:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
                    privacyPolicyDialog.show();
                    // The width is set after show.
                    Utils.setDialogWidth(privacyPolicyDialog);
                } else {
                    showToast(this, getString(R.string.please_check_your_internet_connection));
                }
                break;
        }
    }

    /**
     * Shows the dialog before opening the Google account picker. It is dismissed on an
     * ApiException or later in the sign-in flow.
     */
    private void googleSignIn() {
        dialog.setMessage("Processing data...");
        dialog.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RequestCode.RC_SIGN_IN);
    }

    /**
     * Asks for "public_profile" and "email". The result comes back through onActivityResult into
     * callbackManager.
     */
    private void startFacebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(SignInActivity.this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Facebook first, and the Google request code is then handled
        // separately.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws an ApiException when the Google sign-in fails or is cancelled,
                // which ends in a retry toast.
                GoogleSignInAccount account = task
                        .getResult(ApiException.class);
                if (account != null) {
                    mIsEmail = true;
                    isSocialLoginUsed = true;
                    if(!TextUtils.isEmpty(account.getEmail())) {
                        infoEmailOrMobile = account.getEmail();
                        mSharedPreferenceManager.saveString("user_email", infoEmailOrMobile);
                    }
                    if(!TextUtils.isEmpty(account.getDisplayName())) {
                        mSharedPreferenceManager.saveString("profile_name", account.getDisplayName());
                    }
                    // An empty ID token is not saved, so any "social_token" value already stored
                    // is left in place.
                    if(!TextUtils.isEmpty(account.getIdToken())) {
                        mSharedPreferenceManager.saveString("social_token", account.getIdToken());
                    }
                    mSharedPreferenceManager.saveString("social_platform", "google");
                    checkUserStatus();
                }
            } catch (ApiException e) {
                CustomLogUtility.logW(TAG, "Google sign in failed" + e);
                dialog.dismiss();
                showToast(this, getString(R.string.please_retry));
            }
        }
    }

    /**
     * Only a mobile number is accepted from the text field. An empty field sets a required error,
     * and text that fails Utils.isValidMobile sets a validation error, and in both cases no
     * request is made.
     */
    private void checkEnteredData() {
        Utils.hideKeyboard(this);
        if (mMobileTextInput.getText() != null &&
                !TextUtils.isEmpty(mMobileTextInput.getText().toString())) {
            infoEmailOrMobile = mMobileTextInput.getText().toString();
        } else {
            infoEmailOrMobile = null;
            mMobileTextInput.setError(getString(R.string.form_field_required));
        }
        if (!TextUtils.isEmpty(infoEmailOrMobile)) {
            boolean isStateValid = true;
            if (Utils.isValidMobile(infoEmailOrMobile)) {
                mIsEmail = false;
            } else {
                isStateValid = false;
                mMobileTextInput.setError(getString(R.string.validaton_mobile_error_message));
            }
            if (isStateValid) {
                checkUserStatus();
            }
        }
    }

    /**
     * Posts device_id, a type and a value to check-user. For example, a typed mobile number gives
     * type "mobile" with the digits as the value, and a Google login gives type "email" with the
     * account email.
     */
    private void checkUserStatus() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getCheckUserUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("device_id", mDeviceId);
                if (mIsEmail) {
                    jsonObject.addProperty("type", "email");
                } else {
                    jsonObject.addProperty("type", "mobile");
                }
                jsonObject.addProperty("value", infoEmailOrMobile);
                getCheckUserStatusResponse(url, RequestCode.CHECK_USER, jsonObject);
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * StartFirebaseLogin runs first so that mCallback exists before verifyPhoneNumber. The number
     * is the country prefix joined to the current text in the field, and each request has a
     * 30-second timeout.
     */
    private void sendOtpUsingFirebaseOnPhoneNumber() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            StartFirebaseLogin();
            String phoneNumber = getString(R.string.country_code_prefix) + mMobileTextInput.getText().toString();
            // With no earlier number recorded, the request passes whatever mForceResendingToken
            // holds.
            if (TextUtils.isEmpty(mLastRequestedNumberForOTP)) {
                PhoneAuthOptions options =
                        PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                .setActivity(this)                 // Activity (for callback binding)
                                .setPhoneNumber(phoneNumber)       // Phone number to verify
                                .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                                .setCallbacks(mCallback)        // OnVerificationStateChangedCallbacks
                                .setForceResendingToken(mForceResendingToken)
                                .build();
                PhoneAuthProvider.verifyPhoneNumber(options);
            } else if (mLastRequestedNumberForOTP.equalsIgnoreCase(phoneNumber)) {
                if (mForceResendingToken == null) {
                    PhoneAuthOptions options =
                            PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                    .setActivity(this)                 // Activity (for callback binding)
                                    .setPhoneNumber(phoneNumber)       // Phone number to verify
                                    .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                                    .setCallbacks(mCallback)        // OnVerificationStateChangedCallbacks
                                    .build();
                    PhoneAuthProvider.verifyPhoneNumber(options);
                } else {
                    PhoneAuthOptions options =
                            PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                    .setActivity(this)                 // Activity (for callback binding)
                                    .setPhoneNumber(phoneNumber)       // Phone number to verify
                                    .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                                    .setCallbacks(mCallback)        // OnVerificationStateChangedCallbacks
                                    .setForceResendingToken(mForceResendingToken)
                                    .build();
                    PhoneAuthProvider.verifyPhoneNumber(options);
                }
            } else {
                // If the number differs from the last one, the old resend token is left out.
                PhoneAuthOptions options =
                        PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                .setActivity(this)                 // Activity (for callback binding)
                                .setPhoneNumber(phoneNumber)       // Phone number to verify
                                .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                                .setCallbacks(mCallback)        // OnVerificationStateChangedCallbacks
                                .build();
                PhoneAuthProvider.verifyPhoneNumber(options);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Clears isCodeSent, shows the sending dialog and builds fresh callbacks for the coming
     * request.
     */
    private void StartFirebaseLogin() {
        isCodeSent = false;
        dialog.setMessage(getString(R.string.sending_otp_message));
        dialog.show();
        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                dialog.dismiss();
                if (!isCodeSent) {
                    //autoretrieval
                    skipOTPVerificationAndLogInUser();
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                dialog.dismiss();
                isCodeSent = false;
                showToast(SignInActivity.this, getString(R.string.please_retry));
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(verificationId, token);
                isCodeSent = true;
                mForceResendingToken = token;
                ForceResendingTokenUtiltiy
                        .getInstance().setForceResendingToken(mForceResendingToken);
                mLastRequestedNumberForOTP = getString(R.string.country_code_prefix) + infoEmailOrMobile;
                launchVerifyOtpScreen(verificationId, "");
            }
        };
    }

    private void skipOTPVerificationAndLogInUser() {
        launchSignInUsingMobile();
    }

    /**
     * Works like callSignInApi, but sends the mobile payload.
     */
    private void launchSignInUsingMobile() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                JsonObject jsonObject = generateSignInMobileJsonPayload();
                getSignInOrSignUpResponse(url, RequestCode.SIGN_IN_OR_SIGN_UP, jsonObject);
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * "signin_platform" and "social_token" are read from preferences as last saved, so they can
     * hold values from an earlier social sign-in.
     */
    private JsonObject generateSignInMobileJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", true);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("mobile", infoEmailOrMobile);
        jsonObject.addProperty("signin_type", "mobile");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token", mSharedPreferenceManager.getString("social_token", ""));
        return jsonObject;
    }

    /**
     * Every caller in this class passes "" for result, which shows the default code-sent toast.
     * The verification id, the number and a sign-in flag go to VerifyOtpActivity, and this
     * activity stays on the back stack.
     */
    private void launchVerifyOtpScreen(String verificationCode, String result) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(result)) {
            showToast(this, result);
        } else {
            showToast(this, getString(R.string.otp_sent_successfully));
        }
        Intent verifyOtpIntent = new Intent(this, VerifyOtpActivity.class);
        verifyOtpIntent.putExtra("firebase_verification_code", verificationCode);
        verifyOtpIntent.putExtra("verification_email", infoEmailOrMobile);
        verifyOtpIntent.putExtra("is_sign_in_flag", true);
        startActivity(verifyOtpIntent);
    }

}
