/*
 * Signs a user in from a profile screen by one of three routes: a typed mobile number checked by
 * Firebase phone auth, Facebook login, or Google sign-in. Each route fills infoEmailOrMobile and
 * mIsEmail, then checkUserStatus posts them to the check-user endpoint. onResponseListener reads
 * the answer: a registered mobile user gets an OTP, a social user is signed up or signed in, and
 * an unregistered mobile user sees a toast. Sign-in and sign-up replies store login state, user
 * data and user id in shared preferences, then open the next screen. isSocialLoginUsed carries
 * which route started the check across the asynchronous call, and one shared ProgressDialog is
 * shown before each request and dismissed on each outcome.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class MyProfileSignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the typed mobile number; it is read in checkEnteredData, again when building the
     * Firebase phone number, and for the OTP screen extra.
     */
    private TextInputEditText mMobileTextInput;
    private ProgressDialog dialog;
    /**
     * True after Facebook or Google supplies an identity, false after a valid mobile number;
     * checkUserStatus sends it as type "email" or "mobile".
     */
    private boolean mIsEmail = false;
    /**
     * Rebuilt by StartFirebaseLogin on every OTP attempt, before the options builder reads it.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    /**
     * Set from onCodeSent; it is passed back to Firebase only when a code is requested again for
     * the same number.
     */
    private PhoneAuthProvider.ForceResendingToken mForceResendingToken = null;
    /**
     * The country-code prefix plus the number whose code reached onCodeSent; compared, ignoring
     * case, with the next requested number to decide whether to resend.
     */
    private String mLastRequestedNumberForOTP;
    /**
     * The social email or the typed mobile, sent as the check-user value and in the sign-in and
     * sign-up payloads; set to null when the field is empty or Facebook returns no email.
     */
    private String infoEmailOrMobile;
    /**
     * Read once in onCreate from the "device_id" preference, empty string if absent; every payload
     * sends it as both device_id and username.
     */
    private String mDeviceId;
    /*facebook login*/
    private CallbackManager callbackManager;
    /**
     * Built in createAuthInstances to ask for an ID token and the email, both of which
     * onActivityResult reads.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set true by the social routes and false by the mobile route; cleared inside each CHECK_USER
     * branch that leaves the check, and in onErrorListener, so a later response is not routed as
     * social.
     */
    private boolean isSocialLoginUsed = false;
    /**
     * Lets onVerificationCompleted tell whether a code was already sent, so sign-in is not started
     * twice for one attempt.
     */
    private boolean isCodeSent = false;
    /**
     * Either "fb" or "google"; passed to addAnalyticsUserSignUp only after a sign-up that returns
     * a user.
     */
    private String mSignUpSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_sign_in);
        setScreenName("sc_sigin_myprofile");
        // Registers the Facebook callback and builds the Google client before any button can be
        // pressed; onActivityResult needs callbackManager to be non-null.
        createAuthInstances();
        mDeviceId = mSharedPreferenceManager.getString("device_id", "");
        initViews();
        // A number passed in by the caller is placed in the field, so the user only has to press
        // sign in.
        String mobile = getIntent().getStringExtra("Prefilled_Mobile_Number");
        if (!TextUtils.isEmpty(mobile)) {
            mMobileTextInput.setText(mobile);
        }
    }

    /**
     * Joins the base URL and check-user path from the cached config; returns "" when the config or
     * either part is missing, which checkUserStatus turns into a retry toast.
     */
    private String getCheckUserUrl() {
        ConfigModel object = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (object != null && !TextUtils.isEmpty(object.getBaseUrl()) && !TextUtils.isEmpty(object.getCheckUser())) {
            return object.getBaseUrl() + object.getCheckUser();
        }
        return "";
    }

    private void createAuthInstances() {
        /*facebook login*/
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                CustomLogUtility.logD(TAG, "facebook:onSuccess" + loginResult);
                // The dialog shown here is dismissed on the two early-return paths below;
                // otherwise it stays up until checkUserStatus or onResponseListener dismisses it.
                dialog.setMessage("Processing data...");
                dialog.show();
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A null object means the Graph request returned no profile, so
                                // the flow stops with a retry toast.
                                if (object == null) {
                                    dialog.dismiss();
                                    showToast(MyProfileSignInActivity.this, getString(R.string.please_retry));
                                    return;
                                }
                                // saveFacebookData sets infoEmailOrMobile to the email or to null,
                                // and the emptiness check below depends on that.
                                saveFacebookData(object);
                                mSharedPreferenceManager.saveString("social_token", loginResult.getAccessToken().getToken());
                                mSharedPreferenceManager.saveString("social_platform", "facebook");
                                isSocialLoginUsed = true;
                                mSignUpSource = "fb";
                                // Without an email there is no value for the email-type user
                                // check, so the social flag is reset and the user is asked to
                                // retry.
                                if (TextUtils.isEmpty(infoEmailOrMobile)) {
                                    isSocialLoginUsed = false;
                                    dialog.dismiss();
                                    showToast(MyProfileSignInActivity.this, getString(R.string.please_retry));
                                    return;
                                }
                                checkUserStatus();
                            }
                        });
                Bundle parameters = new Bundle();
                // The fields listed here are the ones saveFacebookData looks for when it stores
                // the profile.
                parameters.putString("fields", "email,first_name,last_name,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error only log; the dialog is shown only in onSuccess, so there is
                // nothing to dismiss here.
                CustomLogUtility.logD(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                CustomLogUtility.logD(TAG, "facebook:onError" + error);
            }
        });
        /*google sign in */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Copies the Facebook profile into shared preferences and sets the fields checkUserStatus and
     * the payloads read; JSON errors are only logged.
     */
    private void saveFacebookData(JSONObject object) {
        try {
            // The email route is marked even if the profile has no email; the caller handles that
            // case.
            mIsEmail = true;
            isSocialLoginUsed = true;
            Bundle bundle = new Bundle();
            // getString throws if "id" is absent, and the catch then skips every field below.
            bundle.putString("idFacebook", object.getString("id"));
            if (object.has("email")) {
                infoEmailOrMobile = object.getString("email");
                mSharedPreferenceManager.saveString("user_email", infoEmailOrMobile);
            } else {
                infoEmailOrMobile = null;
            }
            // A name is saved as "first last" when both parts are non-empty, as the first name
            // alone when only it is present, and not at all when only the last name is present;
            // for example first "Ana" and last "" saves "Ana".
            if (object.has("first_name") || object.has("last_name")) {
                String firstName = object.optString("first_name");
                String lastName = object.optString("last_name");
                if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                    mSharedPreferenceManager.saveString("profile_name", firstName + " " + lastName);
                } else {
                    if (!TextUtils.isEmpty(firstName)) {
                        mSharedPreferenceManager.saveString("profile_name", firstName);
                    }
                }
            }
            if (object.has("gender")) {
                String gender = object.getString("gender");
                mSharedPreferenceManager.saveString("selected_gender", gender);
            }
            if (object.has("birthday")) {
                String dob = object.getString("birthday");
                mSharedPreferenceManager.saveString("selected_dob", dob);
            }
        } catch (JSONException e) {
            Log.d(TAG, "Error parsing JSON");
        }
    }

    /**
     * Binds the click listener for every tappable view to onClick and creates the shared progress
     * dialog.
     */
    private void initViews() {
        ImageView cross = findViewById(R.id.ic_back);
        cross.setOnClickListener(this);
        /*Create Progress Dialog*/
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        mMobileTextInput = findViewById(R.id.mobileInputEditText);
        ImageView facebookLoginButton = findViewById(R.id.btn_fb_login);
        facebookLoginButton.setOnClickListener(this);
        ImageView googleLoginButton = findViewById(R.id.googleLoginButton);
        googleLoginButton.setOnClickListener(this);
        LinearLayout previous = findViewById(R.id.previous);
        previous.setOnClickListener(this);
        TextView signIn = findViewById(R.id.signIn);
        signIn.setOnClickListener(this);
        TextView privacyPolicy = findViewById(R.id.privacyPolicy);
        privacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    /**
     * Handles replies for the three request codes this screen sends; an unexpected exception, such
     * as a failed cast, is caught and only dismisses the dialog.
     */
    @Override
    public void onResponseListener(int requestCode, Object object) {
        try {
            if (requestCode == RequestCode.CHECK_USER) {
                if (object != null) {
                    UserStatusResponseModel statusResponseModel = (UserStatusResponseModel) object;
                    // Four outcomes: a social route that is not registered goes to sign-up, a
                    // mobile route that is not registered gets a toast, a registered mobile user
                    // gets an OTP, and a registered social user goes to sign-in.
                    if (!statusResponseModel.getIsRegistered()) {
                        if (isSocialLoginUsed) {
                            isSocialLoginUsed = false;
                            dialog.dismiss();
                            // The dialog is dismissed first because callSignUpApi shows it again
                            // with its own message.
                            callSignUpApi();
                        } else {
                            dialog.dismiss();
                            showToast(this, getString(R.string.user_not_registered_please_sign_up_first));
                        }
                    } else {
                        if (!isSocialLoginUsed) {
                            // The dialog is left showing; StartFirebaseLogin changes its message
                            // to the sending-OTP text.
                            sendOtpUsingFirebaseOnPhoneNumber();
                        } else {
                            isSocialLoginUsed = false;
                            dialog.dismiss();
                            callSignInApi();
                        }
                    }
                }
            }
            if (requestCode == RequestCode.MY_PROFILE_SIGN_UP) {
                if (object != null) {
                    SignInResponseModel responseModel = (SignInResponseModel) object;
                    // Sign-up dismisses the dialog at once, since no further request follows it.
                    dialog.dismiss();
                    if (responseModel.getSuccess()) {
                        if (responseModel.getUser() != null) {
                            // User data is stored only when the reply carries a user, but any
                            // successful reply opens the benefits screen.
                            addAnalyticsUserSignUp(mSignUpSource);
                            mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                            mSharedPreferenceManager.putObject("user_data", responseModel.getUser());
                            mSharedPreferenceManager.saveInt("user_id", responseModel.getUid());
                        }
                        launchMyProfileBenefitsScreen();
                    } else {
                        showToast(this, responseModel.getMessage());
                    }
                }
            }
            if (requestCode == RequestCode.MY_PROFILE_SIGN_IN) {
                if (object != null) {
                    SignInResponseModel responseModel = (SignInResponseModel) object;
                    if (responseModel.getSuccess()) {
                        User user = responseModel.getUser();
                        if (user != null) {
                            mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                            // The first-call flag is set together with the login state.
                            mSharedPreferenceManager.saveBoolean("first_my_news_api_call", true);
                            mSharedPreferenceManager.putObject("user_data", user);
                            mSharedPreferenceManager.saveInt("user_id", responseModel.getUid());
                            // A user with saved preferences has them applied to the tracker and
                            // analytics and, when online, recommendations and the city block are
                            // fetched; the dialog stays up until the city-block callback opens the
                            // complete-profile screen.
                            if (user.getIsPreferencesSaved()) {
                                mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                                RAPRTracker.instance().setUserPref(user.getPreferences(), user.getState());
                                addUserPropertiesAsPreferences(user.getPreferences(), user.getState());
                                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                    getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                    getUserCityBlock(RequestCode.CITY_BLOCK, (HomePageNode cityBlockNode) -> {
                                        dialog.dismiss();
                                        launchCompleteProfileScreen();
                                    });
                                } else {
                                    dialog.dismiss();
                                    launchCompleteProfileScreen();
                                }
                            } else {
                                dialog.dismiss();
                                launchMyProfileBenefitsScreen();
                            }
                        } else {
                            // A successful reply with no user only dismisses the dialog, leaving
                            // the user on this screen.
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                        showToast(this, responseModel.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * finish removes this screen, so back does not return to the sign-in form.
     */
    private void launchMyProfileBenefitsScreen() {
        Intent benefitsIntent = new Intent(this, MyProfileBenefitsActivity.class);
        startActivity(benefitsIntent);
        finish();
    }

    private void launchCompleteProfileScreen() {
        Intent completeProfileIntent = new Intent(this, CompleteProfileActivity.class);
        startActivity(completeProfileIntent);
        finish();
    }

    /**
     * Sign-in and sign-up share this URL; the is_signin flag in the payload tells them apart.
     */
    private String getSignInOrSignUpUrl() {
        ConfigModel object = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (object != null && !TextUtils.isEmpty(object.getBaseUrl()) && !TextUtils.isEmpty(object.getSignInUpApi())) {
            return object.getBaseUrl() + object.getSignInUpApi();
        }
        return "";
    }

    /**
     * Sends the social sign-up payload; the reply reaches onResponseListener under
     * MY_PROFILE_SIGN_UP.
     */
    private void callSignUpApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSignInOrSignUpResponse(url, RequestCode.MY_PROFILE_SIGN_UP, generateSignUpJsonPayload());
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }

    }

    /**
     * Sends the social sign-in payload; the reply reaches onResponseListener under
     * MY_PROFILE_SIGN_IN.
     */
    private void callSignInApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSignInOrSignUpResponse(url, RequestCode.MY_PROFILE_SIGN_IN, generateSignInJsonPayload());
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Matches the sign-in payload except that is_signin is false; signin_type is "email" because
     * only the social routes reach sign-up.
     */
    private JsonObject generateSignUpJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", false);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("name", mSharedPreferenceManager.getString("profile_name", ""));
        // Holds the Facebook or Google email stored by the social route.
        jsonObject.addProperty("email", infoEmailOrMobile);
        jsonObject.addProperty("signin_type", "email");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token", mSharedPreferenceManager.getString("social_token", ""));
        jsonObject.addProperty("dob", mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender", mSharedPreferenceManager.getString("selected_gender", ""));
        return jsonObject;
    }

    /**
     * Built from the same preferences as the sign-up payload, with is_signin true.
     */
    private JsonObject generateSignInJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", true);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("name", mSharedPreferenceManager.getString("profile_name", ""));
        jsonObject.addProperty("email", infoEmailOrMobile);
        jsonObject.addProperty("signin_type", "email");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token", mSharedPreferenceManager.getString("social_token", ""));
        jsonObject.addProperty("dob", mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender", mSharedPreferenceManager.getString("selected_gender", ""));
        return jsonObject;
    }

    /**
     * Differs from the email sign-in payload only in the "mobile" key and signin_type "mobile";
     * the social platform and token are still read from preferences as stored.
     */
    private JsonObject generateSignInMobileJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", true);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("name", mSharedPreferenceManager.getString("profile_name", ""));
        jsonObject.addProperty("mobile", infoEmailOrMobile);
        jsonObject.addProperty("signin_type", "mobile");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token", mSharedPreferenceManager.getString("social_token", ""));
        jsonObject.addProperty("dob", mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender", mSharedPreferenceManager.getString("selected_gender", ""));
        return jsonObject;
    }

    /**
     * Any request failure resets both flow flags, so the next attempt starts with no route or
     * sent-code state carried over.
     */
    @Override
    public void onErrorListener(int requestCode, String error) {
        isSocialLoginUsed = false;
        isCodeSent = false;
        showToast(this, getString(R.string.please_retry));
        dialog.dismiss();
    }

    /**
     * Validates the typed number and starts the mobile route; an empty field shows the
     * required-field error, and text that Utils.isValidMobile rejects shows the mobile error.
     */
    private void checkEnteredData() {
        boolean isValidated = false;
        Utils.hideKeyboard(this);
        if (mMobileTextInput.getText() != null && !TextUtils.isEmpty(mMobileTextInput.getText().toString())) {
            isValidated = true;
            infoEmailOrMobile = mMobileTextInput.getText().toString();
        } else {
            infoEmailOrMobile = null;
            mMobileTextInput.setError(getString(R.string.form_field_required));
        }
        // Reached only with non-empty text; from here isValidMobile alone decides isValidated.
        if (!TextUtils.isEmpty(infoEmailOrMobile)) {
            isValidated = Utils.isValidMobile(infoEmailOrMobile);
            if (isValidated) {
                mIsEmail = false;
            } else {
                mMobileTextInput.setError(getString(R.string.validaton_mobile_error_message));
            }
        }
        if (isValidated) {
            // Cleared explicitly so a flag left by an earlier social attempt cannot send this
            // mobile check into the sign-in API.
            isSocialLoginUsed = false;
            checkUserStatus();
        }
    }

    /**
     * Posts device_id, type and value to the check-user URL; the failure branches dismiss the
     * dialog because the social routes have already shown it.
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
                dialog.dismiss();
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            dialog.dismiss();
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Starts Firebase phone verification for the typed number; the outcome arrives in mCallback,
     * built just before by StartFirebaseLogin.
     */
    private void sendOtpUsingFirebaseOnPhoneNumber() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // Must run before the options are built, because it assigns mCallback and resets
            // isCodeSent.
            StartFirebaseLogin();
            // The number is the country-code prefix string followed by the raw field text, and the
            // same form is later stored in mLastRequestedNumberForOTP.
            String phoneNumberWithCountryCode = getString(R.string.country_code_prefix) + mMobileTextInput.getText().toString();
            PhoneAuthOptions options;
            // With no earlier code the token is passed as it stands; the same number reuses the
            // stored resend token when there is one; a different number starts a fresh request
            // without a token.
            if (TextUtils.isEmpty(mLastRequestedNumberForOTP)) {
                // Create new instance
                options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(this)
                        .setPhoneNumber(phoneNumberWithCountryCode)       // Phone number to verify
                        .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                        .setCallbacks(mCallback)          // OnVerificationStateChangedCallbacks
                        .setForceResendingToken(mForceResendingToken)
                        .build();
                PhoneAuthProvider.verifyPhoneNumber(options);

            } else if (mLastRequestedNumberForOTP.equalsIgnoreCase(phoneNumberWithCountryCode)) {
                if (mForceResendingToken == null) {
                    // Create new instance
                    options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                            .setActivity(this)
                            .setPhoneNumber(phoneNumberWithCountryCode)       // Phone number to verify
                            .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                            .setCallbacks(mCallback)          // OnVerificationStateChangedCallbacks
                            .build();
                    PhoneAuthProvider.verifyPhoneNumber(options);
                } else {
                    options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                            .setActivity(this)
                            .setPhoneNumber(phoneNumberWithCountryCode)       // Phone number to verify
                            .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                            .setCallbacks(mCallback)          // OnVerificationStateChangedCallbacks
                            .setForceResendingToken(mForceResendingToken)
                            .build();
                    PhoneAuthProvider.verifyPhoneNumber(options);
                }
            } else {
                // Create new instance
                options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(this)
                        .setPhoneNumber(phoneNumberWithCountryCode)       // Phone number to verify
                        .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                        .setCallbacks(mCallback)          // OnVerificationStateChangedCallbacks
                        .build();
                PhoneAuthProvider.verifyPhoneNumber(options);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Used when Firebase completes verification without a sent code; it goes straight to the
     * mobile sign-in request.
     */
    private void skipOTPVerificationAndLogInUser() {
        launchSignInUsingMobile();
    }

    /**
     * Sends the mobile payload under MY_PROFILE_SIGN_IN, so onResponseListener handles it the same
     * way as a social sign-in.
     */
    private void launchSignInUsingMobile() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSignInOrSignUpResponse(url, RequestCode.MY_PROFILE_SIGN_IN, generateSignInMobileJsonPayload());
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Resets the sent-code flag, shows the sending-OTP dialog and builds the callbacks that
     * sendOtpUsingFirebaseOnPhoneNumber hands to Firebase.
     */
    private void StartFirebaseLogin() {
        isCodeSent = false;
        dialog.setMessage(getString(R.string.sending_otp_message));
        dialog.show();
        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                dialog.dismiss();
                // Once a code has been sent the user continues on the OTP screen, so sign-in is
                // started here only when no code was sent.
                if (!isCodeSent) {
                    skipOTPVerificationAndLogInUser();
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                dialog.dismiss();
                isCodeSent = false;
                showToast(MyProfileSignInActivity.this, getString(R.string.please_retry));
            }

            @Override
            public void onCodeSent(String verificationCode, PhoneAuthProvider.ForceResendingToken token) {
                // The token and number saved here let a later request for the same number reuse
                // the resend token.
                super.onCodeSent(verificationCode, token);
                isCodeSent = true;
                mForceResendingToken = token;
                // The same token is also handed to ForceResendingTokenUtiltiy.getInstance(), so
                // other screens can reach it.
                ForceResendingTokenUtiltiy.getInstance().setForceResendingToken(mForceResendingToken);
                // Built from infoEmailOrMobile with the same prefix as the requested number, so
                // re-entering the same number matches at the equalsIgnoreCase check.
                mLastRequestedNumberForOTP = getString(R.string.country_code_prefix) + infoEmailOrMobile;
                launchMyProfileVerifyOTPActivity(verificationCode);
            }
        };
    }

    /**
     * The "verification_email" extra carries the mobile number here; this screen is not finished,
     * so back returns to it.
     */
    private void launchMyProfileVerifyOTPActivity(String firebaseVerificationCode) {
        dialog.dismiss();
        showToast(this, getString(R.string.otp_sent_successfully));
        Intent verifyIntent = new Intent(this, MyProfileVerifyOtpActivity.class);
        verifyIntent.putExtra("verification_email", mMobileTextInput.getText().toString());
        verifyIntent.putExtra("firebase_verification_code", firebaseVerificationCode);
        verifyIntent.putExtra("is_sign_in_flag", true);
        startActivity(verifyIntent);
    }

    /**
     * The Facebook, Google and privacy-policy actions need a network and show a toast otherwise;
     * both back controls simply close the screen.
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
            case R.id.ic_back:
                finish();
                break;
            case R.id.previous:
                finish();
                break;
            case R.id.signIn:
                checkEnteredData();
                break;
            case R.id.privacyPolicy:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    PrivacyPolicyDialog alert = new PrivacyPolicyDialog(this);
                    alert.show();
                    Utils.setDialogWidth(alert);
                } else {
                    showToast(this, getString(R.string.please_check_your_internet_connection));
                }
                break;
        }
    }

    /**
     * The dialog shown here is dismissed in onActivityResult on failure, or later by the
     * check-user flow.
     */
    private void googleSignIn() {
        dialog.setMessage("Processing data...");
        dialog.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RequestCode.RC_SIGN_IN);
    }

    /**
     * The outcome arrives through callbackManager in onActivityResult and then in the callback
     * registered in createAuthInstances.
     */
    private void startFacebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so Facebook login can finish; the Google result is told apart
        // only by RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RequestCode.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // A cancelled or failed Google sign-in throws ApiException here, which the catch
                // turns into a retry toast and a dismissed dialog.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    mIsEmail = true;
                    isSocialLoginUsed = true;
                    // An account without an email cannot be checked by email, so the route stops
                    // here.
                    if (!TextUtils.isEmpty(account.getEmail())) {
                        infoEmailOrMobile = account.getEmail();
                        mSharedPreferenceManager.saveString("user_email", infoEmailOrMobile);
                    } else {
                        isSocialLoginUsed = false;
                        dialog.dismiss();
                        showToast(this, getString(R.string.please_retry));
                        return;
                    }
                    if (!TextUtils.isEmpty(account.getDisplayName())) {
                        mSharedPreferenceManager.saveString("profile_name", account.getDisplayName());
                    }
                    // The ID token is saved only when present; otherwise any earlier social_token
                    // value stays in preferences.
                    if (!TextUtils.isEmpty(account.getIdToken())) {
                        mSharedPreferenceManager.saveString("social_token", account.getIdToken());
                    }
                    mSharedPreferenceManager.saveString("social_platform", "google");
                    mSignUpSource = "google";
                    checkUserStatus();
                }
            } catch (ApiException e) {
                CustomLogUtility.logW(TAG, "Google sign in failed" + e);
                dialog.dismiss();
                showToast(this, getString(R.string.please_retry));
            }
        }
    }
}
