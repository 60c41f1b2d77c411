/*
 * Registers a user or signs them in from either a typed mobile number with profile fields or an
 * identity from Facebook or Google sign-in, against a server whose URLs come from a cached config
 * object. Every path ends in checkUserStatus, which posts the mobile or email with the device id.
 * onResponseListener then branches on whether that value is already registered and on
 * isSocialLoginUsed. A new typed number goes through Firebase phone verification, which opens the
 * OTP screen or, if verified without a code, calls sign-up directly. Social entries skip OTP and
 * call sign-up or sign-in. Name, gender and birth date pass between steps through shared
 * preference keys (profile_name, selected_gender, selected_dob) rather than arguments, so the
 * saves must happen before the payload builders run.
 */
package com.norrovia.dhdev.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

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
import com.norrovia.dhdev.adapter.AutoCompleteAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.TextViewClickMovement;
import com.norrovia.dhdev.listener.DateSelectorListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.user.SignInResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.model.user.UserStatusResponseModel;
import com.norrovia.dhdev.utils.AlertDialogUtility;
import com.norrovia.dhdev.utils.DialogButtonListener;
import com.norrovia.dhdev.utils.ForceResendingTokenUtiltiy;
import com.norrovia.dhdev.utils.PrivacyPolicyDialog;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;

public class MyProfileRegistrationFormActivity extends BaseActivity implements TextViewClickMovement.OnTextViewClickMovementListener,
        View.OnClickListener, DateSelectorListener {

    //data members
    private TextView mDisclaimer;
    /**
     * Typed mobile digits, without the country prefix. The OTP request and the OTP screen intent
     * read this field directly rather than infoEmailOrMobile.
     */
    private TextInputEditText mMobileTextInput;
    private TextInputEditText mOptionalEmailTextInput;
    private TextInputEditText mNameTextInput;
    private TextInputEditText mDobTextInput;
    private TextInputEditText mGenderTextInput;
    /**
     * Options shown in the gender popup. The popup's click position indexes straight into this
     * list, so the adapter and the click handler must get the same list.
     */
    private List<String> genderList = new ArrayList<>(Arrays.asList("Male", "Female", "Other"));
    /**
     * Set once in initViews to the object autoCompleteClientList returns, which is the same
     * instance as popupWindow.
     */
    private ListPopupWindow listPopupWindow;
    /**
     * Holds either the typed mobile or the email from a social login, and mIsEmail says which. It
     * is sent as "value" in the check-user body, and as "mobile" or "email" in the payloads.
     */
    private String infoEmailOrMobile;
    /**
     * Set only when the optional email field is non-empty. It is then added to the mobile sign-up
     * payload and to the OTP screen intent.
     */
    private String infoOptionalEmail;
    private String infoName;
    private String infoDob;
    private String infoGender;
    /**
     * The date fields are static so that the nested static DatePickerFragment, which has no
     * reference to this activity's instance fields, can read and write them. They keep the last
     * picked date, so the picker reopens on it.
     */
    private static int mYear;
    private static int mMonth;
    private static int mDay;
    private static String selectedDob;

    /**
     * Chooses "email" or "mobile" as the type in the check-user body. Social logins set it to
     * true; a valid typed mobile sets it to false.
     */
    private boolean mIsEmail = false;
    /**
     * One progress dialog reused by every request. It is created in initViews and made
     * non-cancelable there.
     */
    private ProgressDialog dialog;
    /**
     * Routes the check-user response: true takes the social branch (direct sign-in or sign-up),
     * false takes the typed-mobile branch. The branch resets it before calling the API, and errors
     * also clear it.
     */
    private boolean isSocialLoginUsed = false;

    //Firebase related
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;
    /**
     * Set in onCodeSent to prefix plus number. sendOtpUsingFirebaseOnPhoneNumber compares the next
     * number to it to decide whether the resend token may be reused.
     */
    private String mLastRequestedNumberForOTP;
    /**
     * Resend token from the last onCodeSent, or null if no code has been sent yet.
     */
    private PhoneAuthProvider.ForceResendingToken mForceResendingToken = null;
    /**
     * Cleared each time verification starts and set by onCodeSent. While it is true, an
     * auto-verification does not also trigger a direct sign-up.
     */
    private boolean isCodeSent = false;

    /**
     * Created lazily by autoCompleteClientList and reused on later calls.
     */
    private ListPopupWindow popupWindow;

    /**
     * Read in onCreate from the "device_id" preference, defaulting to "". It is sent as both
     * device_id and username.
     */
    private String mDeviceId;

    //Social login flow
    private CallbackManager callbackManager;
    /**
     * Client built with the options from createAuthInstances. googleSignIn takes its sign-in
     * intent from here.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Sign-up source: "fb", "google" or "phone". It is passed to addAnalyticsUserSignUp only when
     * a sign-up succeeds and returns a user.
     */
    private String mSignUpSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device id is read before any request can be built. createAuthInstances runs before
        // initViews, but its callbacks use the dialog that initViews creates; this works because
        // those callbacks fire only after a user taps a login button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_registration_form);
        setScreenName("sc_sigup_myprofile");
        mDeviceId = mSharedPreferenceManager.getString("device_id", "");
        createAuthInstances();
        initViews();
    }

    /*
    Initialize Facebook and Google sign in instances
     */
    private void createAuthInstances() {
        // Facebook results reach the callback below only because onActivityResult forwards every
        // result to this manager.
        callbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // On a Facebook login, fetches the profile with the access token and hands the email
            // to checkUserStatus. The progress dialog shown here is either dismissed on an early
            // exit or reused by checkUserStatus.
            @Override
            public void onSuccess(LoginResult loginResult) {
                CustomLogUtility.logD(TAG, "facebook:onSuccess" + loginResult);
                dialog.setMessage("Processing data...");
                dialog.show();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        // A null object means the Graph call returned no data. Close the dialog
                        // and ask the user to retry.
                        if (jsonObject == null) {
                            dismissProgressDialog();
                            showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
                            return;
                        }
                        // Sets infoEmailOrMobile to the Facebook email, or to null when the
                        // profile has none, and stores the name, gender and birthday preferences.
                        saveFacebookData(jsonObject);
                        // The social token and platform are stored as preferences because the
                        // sign-up and sign-in payload builders read them from there later.
                        mSharedPreferenceManager.saveString("social_token",
                                loginResult.getAccessToken().getToken());
                        mSharedPreferenceManager.saveString("social_platform",
                                "facebook");
                        isSocialLoginUsed = true;
                        mSignUpSource = "fb";
                        // Without an email there is nothing to check. The social flag is cleared
                        // so a later typed-mobile attempt takes the manual branch.
                        if (TextUtils.isEmpty(infoEmailOrMobile)) {
                            isSocialLoginUsed = false;
                            dismissProgressDialog();
                            showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
                            return;
                        }
                        checkUserStatus();
                    }
                });
                Bundle parameters = new Bundle();
                // These fields match the keys saveFacebookData reads. Any field Facebook withholds
                // is simply absent from the JSON.
                parameters.putString("fields", "email,first_name,last_name,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // No dialog has been shown yet when Facebook reports a cancel, so there is nothing
                // to dismiss.
                CustomLogUtility.logD(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
                CustomLogUtility.logD(TAG, "facebook:onError" + error);
            }
        });

        // Configure Google Sign In
        GoogleSignInOptions mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // requestIdToken makes an ID token available, which onActivityResult saves as
        // social_token. requestEmail makes getEmail return the address that becomes
        // infoEmailOrMobile.
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions);
    }

    /*
    Initialize the views and set listeners
     */
    private void initViews() {
        //Initialize the views
        mDisclaimer = findViewById(R.id.message);
        findViewById(R.id.ic_back).setOnClickListener(MyProfileRegistrationFormActivity.this);
        setDisclaimer();
        // Non-cancelable, so a back press cannot hide the dialog while a request or verification
        // is in flight. Each path dismisses it itself.
        dialog = new ProgressDialog(MyProfileRegistrationFormActivity.this);
        dialog.setCancelable(false);
        mMobileTextInput = findViewById(R.id.mobileInputEditText);
        mOptionalEmailTextInput = findViewById(R.id.optionalEmailInputEditText);
        mNameTextInput = findViewById(R.id.nameInputEditText);
        // Next or Done on the name field opens the gender popup. Returning true consumes the
        // action, so the keyboard does not also move focus.
        mNameTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    showGenderList();
                    return true;
                }
                return false;
            }
        });
        mDobTextInput = findViewById(R.id.dobInputEditText);
        // Clicks on the date and gender fields go to onClick, which opens the date picker or the
        // gender popup.
        mDobTextInput.setOnClickListener(this);
        mGenderTextInput = findViewById(R.id.genderInputEditText);
        mGenderTextInput.setOnClickListener(this);

        findViewById(R.id.btn_fb_login).setOnClickListener(this);
        findViewById(R.id.googleLoginButton).setOnClickListener(this);
        // The popup is built once here. showGenderList only re-anchors it and shows it.
        listPopupWindow = autoCompleteClientList(MyProfileRegistrationFormActivity.this, genderList);
        findViewById(R.id.signUp).setOnClickListener(this);
        findViewById(R.id.signIn).setOnClickListener(this);
        findViewById(R.id.privacyPolicy).setOnClickListener(this);


    }

    /**
     * Creates the popup on the first call; on later calls it dismisses and reconfigures the
     * existing one, then attaches an adapter over the given list. A click on an item fills the
     * gender field and chains straight to the date picker. Any exception is printed and the
     * current popupWindow is still returned.
     */
    private ListPopupWindow autoCompleteClientList(Context context, List<String> genderList) {
        try {
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(context);
            } else {
                popupWindow.dismiss();
            }
            // ListPopupWindow takes this width in pixels, not dp.
            popupWindow.setWidth(350);
            popupWindow.setModal(true);
            AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(genderList);
            popupWindow.setAdapter(autoCompleteAdapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps into the same list the adapter shows, so position 1 gives
                    // "Female". The value is written to infoGender and to the field.
                    infoGender = genderList.get(position);
                    mGenderTextInput.setText(infoGender);
                    mGenderTextInput.setError(null);
                    // Makes the field focusable again after the pick, and the selection puts the
                    // cursor after the chosen text.
                    mGenderTextInput.setFocusable(true);
                    mGenderTextInput.setFocusableInTouchMode(true);
                    mGenderTextInput.setSelection((genderList.get(position)).length());
                    popupWindow.dismiss();
                    // Opening the date picker right after a gender pick gives the name, gender,
                    // date order that onDateSelected continues by focusing the mobile field.
                    showDatePicker();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupWindow;
    }

    /**
     * Joins the config base URL and the check-user path. It returns "" if the cached config is
     * missing or either part is empty, and checkUserStatus treats "" as a retry case.
     */
    private String getCheckUserUrl() {
        ConfigModel configResponse = mSharedPreferenceManager.getObject("config_response",
                ConfigModel.class);
        if (configResponse != null && !TextUtils.isEmpty(configResponse.getBaseUrl()) &&
                !TextUtils.isEmpty(configResponse.getCheckUser())) {
            return configResponse.getBaseUrl() + configResponse.getCheckUser();
        }
        return "";
    }

    /*
    Verify mobile or email exists or not
     */
    private void checkUserStatus() {
        // Posts {device_id, type, value} to the check-user URL, with type from mIsEmail. For
        // example, a typed mobile sends type "mobile", and a Google login sends type "email" with
        // the account address. The reply comes back through onResponseListener with CHECK_USER, or
        // through onErrorListener.
        if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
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
                // Social paths have already shown the dialog, so each failure here closes it
                // before the toast.
                dismissProgressDialog();
                showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
            }
        } else {
            dismissProgressDialog();
            showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /*
    Save the information shared from the facebook
     */
    private void saveFacebookData(JSONObject jsonObject) {
        // Marks the flow as an email-based social login before reading fields. A missing "id"
        // makes getString throw, the catch at the end is reached, and none of the later fields are
        // read.
        try {
            mIsEmail = true;
            isSocialLoginUsed = true;
            Bundle facebookData = new Bundle();
            String id = jsonObject.getString("id");
            // Facebook Id
            if (id != null) {
                facebookData.putString("idFacebook", id);
            }

            // Email
            if (jsonObject.has("email")) {
                // The email is also stored as user_email. Without it, infoEmailOrMobile becomes
                // null and the Facebook callback stops with a retry toast.
                infoEmailOrMobile = jsonObject.getString("email");
                mSharedPreferenceManager.saveString("user_email", infoEmailOrMobile);
            } else {
                infoEmailOrMobile = null;
            }

            //Name
            if (jsonObject.has("first_name")
                    || jsonObject.has("last_name")) {
                // Both names are read whenever either key is present. A missing one reads as "".
                String firstName = jsonObject.optString("first_name");
                String lastName = jsonObject.optString("last_name");
                // First and last give "Ann Lee", first alone gives "Ann", and last alone saves
                // nothing, so any earlier profile_name stays in place.
                if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                    mSharedPreferenceManager.saveString("profile_name", firstName + " " + lastName);
                } else if (!TextUtils.isEmpty(firstName)) {
                    mSharedPreferenceManager.saveString("profile_name", firstName);
                }
            }

            //Gender
            if (jsonObject.has("gender")) {
                // Stored exactly as Facebook sends it. The sign-up payloads read selected_gender
                // from preferences.
                mSharedPreferenceManager.saveString("selected_gender",
                        jsonObject.getString("gender"));
            }

            //DOB
            if (jsonObject.has("birthday")) {
                // The birthday is stored in whatever form Facebook returns. The same key holds the
                // dd/MM/yyyy text when the date comes from the form instead.
                mSharedPreferenceManager.saveString("selected_dob",
                        jsonObject.getString("birthday"));
            }

        } catch (JSONException e) {
            // A parse failure is only logged. The caller then decides from infoEmailOrMobile
            // whether to continue.
            Log.d(TAG, "Error parsing JSON");
        }
    }

    private void setDisclaimer() {
        // API 24 and later needs the flag overload of Html.fromHtml, and older releases have only
        // the single-argument form. Both branches attach the same movement method, which sends
        // link taps to onLinkClicked and onLongClick.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mDisclaimer.setText(Html.fromHtml(getString(R.string.register_to_unlock_exclusive_features_know_more),
                    Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            mDisclaimer.setMovementMethod(new TextViewClickMovement(this, this));
        } else {
            mDisclaimer.setText(Html.fromHtml(getString(R.string.register_to_unlock_exclusive_features_know_more)),
                    TextView.BufferType.SPANNABLE);
            mDisclaimer.setMovementMethod(new TextViewClickMovement(this, this));
        }
    }

    /**
     * Dispatches network replies by request code and ignores null data. CHECK_USER chooses the
     * next call, while the two sign-up and sign-in codes store the session and move to the next
     * screen.
     */
    @Override
    public void onResponseListener(int requestCode, Object data) {
        //Check user status
        if (requestCode == RequestCode.CHECK_USER
                && data != null) {
            // Cast to UserStatusResponseModel; this code relies on the CHECK_USER request
            // producing that type.
            UserStatusResponseModel responseModel = (UserStatusResponseModel) data;
            //User is already registered. Ask user permission to sign in with respective mobile number
            if (responseModel.getIsRegistered()) {
                // A typed number that already exists: social sessions are disconnected and the
                // user is asked to go to the sign-in screen instead of registering.
                if (!isSocialLoginUsed) {
                    dialog.dismiss();
                    Utils.disconnectSocialConnections(MyProfileRegistrationFormActivity.this);
                    showSignInConfirmationDialog();
                } else {
                    // The flag is cleared before the API call, so any later check-user reply takes
                    // the manual branch unless a new social login sets it again.
                    isSocialLoginUsed = false;
                    dialog.dismiss();
                    callSignInApi();
                }
            } else {
                //Send OTP using Firebase if the user is not registered
                if (!isSocialLoginUsed) {
                    // The progress dialog stays up here. StartFirebaseLogin changes its message to
                    // the sending-OTP text and shows it.
                    sendOtpUsingFirebaseOnPhoneNumber();
                } else {
                    isSocialLoginUsed = false;
                    dialog.dismiss();
                    callSignUpApi();
                }
            }
        }

        if (requestCode == RequestCode.MY_PROFILE_SIGN_UP
                && data != null) {
            // Cast to SignInResponseModel; this code relies on the sign-up request producing that
            // type.
            SignInResponseModel signInResponseModel = (SignInResponseModel) data;
            dialog.dismiss();
            // Session data is stored and analytics logged only when a user object comes back, but
            // the benefits screen opens on any success. A failure shows the server message.
            if (signInResponseModel.getSuccess()) {
                if (signInResponseModel.getUser() != null) {
                    addAnalyticsUserSignUp(mSignUpSource);
                    mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                    mSharedPreferenceManager.putObject("user_data",
                            signInResponseModel.getUser());
                    mSharedPreferenceManager.saveInt("user_id",
                            signInResponseModel.getUid());
                }
                launchMyProfileBenefitsScreen();
            } else {
                showToast(MyProfileRegistrationFormActivity.this, signInResponseModel.getMessage());
            }
        }

        if (requestCode == RequestCode.MY_PROFILE_SIGN_IN
                && data != null) {
            // Cast to SignInResponseModel, as for sign-up.
            SignInResponseModel signInResponseModel = (SignInResponseModel) data;
            dialog.dismiss();
            // On success with a user, login flags, the user object and uid are stored. Users with
            // saved preferences get tracker and analytics properties set, then their
            // recommendations and city block are fetched. Users without saved preferences go to
            // the benefits screen.
            if (signInResponseModel.getSuccess()) {
                User user = signInResponseModel.getUser();
                if (user != null) {
                    mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                    mSharedPreferenceManager.saveBoolean("first_my_news_api_call", true);
                    mSharedPreferenceManager.putObject("user_data", user);
                    mSharedPreferenceManager.saveInt("user_id", signInResponseModel.getUid());
                    if (user.getIsPreferencesSaved()) {
                        mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                        RAPRTracker.instance().setUserPref(user.getPreferences(), user.getState());
                        addUserPropertiesAsPreferences(user.getPreferences(), user.getState());
                        //Fetch personalised news and the city block for the saved preferences
                        if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
                            getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                            // The complete-profile screen opens from the city-block callback, so
                            // it waits for that request to finish. launchCompleteProfileScreen
                            // also finishes this activity.
                            getUserCityBlock(RequestCode.CITY_BLOCK, node -> launchCompleteProfileScreen());
                        }
                    } else {
                        launchMyProfileBenefitsScreen();
                    }
                }
            } else {
                showToast(MyProfileRegistrationFormActivity.this, signInResponseModel.getMessage());
            }
        }
    }

    private void showSignInConfirmationDialog() {
        // Only the positive button acts: it opens the sign-in screen prefilled with the number
        // just checked. Negative and neutral close the dialog and do nothing else.
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                //Launch Sign in screen
                Intent intent = new Intent(MyProfileRegistrationFormActivity.this, MyProfileSignInActivity.class);
                intent.putExtra("Prefilled_Mobile_Number", infoEmailOrMobile);
                startActivity(intent);
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(MyProfileRegistrationFormActivity.this,
                getString(R.string.log_out_dialog_title),
                getString(R.string.already_registered_message_kindly_sign_in),
                getString(R.string.button_sign_in_text),
                getString(R.string.log_out_dialog_negative_button_text),
                dialogButtonListener, true);
    }

    //Send OTP via Firebase on the given mobile number
    private void sendOtpUsingFirebaseOnPhoneNumber() {
        //Check for internet availability before sending OTP using firebase
        if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
            // Must run before the options are built, because it creates the mCallback instance
            // passed to setCallbacks.
            StartFirebaseLogin();
            // The country-code prefix string is put in front of the typed digits. The same form is
            // stored as mLastRequestedNumberForOTP in onCodeSent.
            String mobileNumber = getString(R.string.country_code_prefix) +
                    mMobileTextInput.getText().toString();
            // Three cases. With no earlier request, verification starts with whatever token is
            // stored. With the same number as last time, the resend token is passed if one exists.
            // With a different number, verification starts fresh without the token. For example,
            // resubmitting the same ten digits reuses the token, and changing one digit drops it.
            if (TextUtils.isEmpty(mLastRequestedNumberForOTP)) {
                // Each request waits up to 30 seconds for automatic retrieval of the code.
                PhoneAuthOptions options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(MyProfileRegistrationFormActivity.this)
                        .setPhoneNumber(mobileNumber)
                        .setTimeout(30L, TimeUnit.SECONDS)
                        .setCallbacks(mCallback)
                        .setForceResendingToken(mForceResendingToken)
                        .build();
                PhoneAuthProvider.verifyPhoneNumber(options);
            } else if (mLastRequestedNumberForOTP.equalsIgnoreCase(mobileNumber)) {
                if (mForceResendingToken == null) {
                    PhoneAuthOptions options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                            .setActivity(MyProfileRegistrationFormActivity.this)
                            .setPhoneNumber(mobileNumber)
                            .setTimeout(30L, TimeUnit.SECONDS)
                            .setCallbacks(mCallback)
                            .build();
                    PhoneAuthProvider.verifyPhoneNumber(options);
                } else {
                    PhoneAuthOptions options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                            .setActivity(MyProfileRegistrationFormActivity.this)
                            .setPhoneNumber(mobileNumber)
                            .setTimeout(30L, TimeUnit.SECONDS)
                            .setCallbacks(mCallback)
                            .setForceResendingToken(mForceResendingToken)
                            .build();
                    PhoneAuthProvider.verifyPhoneNumber(options);
                }
            } else {
                PhoneAuthOptions options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(MyProfileRegistrationFormActivity.this)
                        .setPhoneNumber(mobileNumber)
                        .setTimeout(30L, TimeUnit.SECONDS)
                        .setCallbacks(mCallback)
                        .build();
                PhoneAuthProvider.verifyPhoneNumber(options);
            }
        } else {
            // No dialog has been shown on this path, so only the toast is needed.
            showToast(MyProfileRegistrationFormActivity.this,
                    getString(R.string.please_check_your_internet_connection));
        }
    }

    //Prepare the Firebase phone verification callbacks
    private void StartFirebaseLogin() {
        // Resets isCodeSent and shows the sending dialog, then builds a new set of callbacks each
        // time. Only the instance passed in the latest request receives its events.
        isCodeSent = false;
        dialog.setMessage(getString(R.string.sending_otp_message));
        dialog.show();
        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Firebase can complete verification without the user typing a code. If no code
                // screen has been opened yet, the user is signed up at once.
                dialog.dismiss();
                if (!isCodeSent) {
                    skipOTPVerificationAndLogInUser();
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                dialog.dismiss();
                // Clears the code flag so a retry starts clean, then prompts the user.
                isCodeSent = false;
                showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
            }


            @Override
            public void onCodeSent(@NonNull String verificationId,
                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {
                // The super call is made before the state changes. The token is kept both in this
                // activity and in ForceResendingTokenUtiltiy's shared instance.
                super.onCodeSent(verificationId, token);
                isCodeSent = true;
                mForceResendingToken = token;
                ForceResendingTokenUtiltiy.getInstance().setForceResendingToken(token);
                // Records the prefixed number that the next sendOtpUsingFirebaseOnPhoneNumber call
                // compares against.
                mLastRequestedNumberForOTP = getString(R.string.country_code_prefix) +
                        infoEmailOrMobile;
                launchMyProfileVerifyOTPActivity(verificationId);
            }
        };
    }

    /*
    Number was verified without a code, skip the OTP screen
     */
    private void skipOTPVerificationAndLogInUser() {
        //Launch Sign up API
        launchSignUpUsingMobile();
    }

    /*
    Launch Sign up using Mobile API
     */
    private void launchSignUpUsingMobile() {
        // Signs up a phone-verified user. It tags the source as "phone" and posts the mobile
        // payload with MY_PROFILE_SIGN_UP, so the reply lands in the sign-up branch of
        // onResponseListener.
        if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                mSignUpSource = "phone";
                getSignInOrSignUpResponse(url, RequestCode.MY_PROFILE_SIGN_UP,
                        generateSignUpMobileJsonPayload());
            } else {
                showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
            }
        } else {
            showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /*
    Build the JSON object for passing into the request.
     */
    private JsonObject generateSignUpMobileJsonPayload() {
        // Sign-up body for the mobile path. Name, birth date and gender come from preferences
        // saved in checkEnteredData, and the social platform and token also come from preferences,
        // all defaulting to "".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", false);
        jsonObject.addProperty("fcm_token",
                mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        // The device id doubles as the username.
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("name",
                mSharedPreferenceManager.getString("profile_name", ""));
        jsonObject.addProperty("mobile", infoEmailOrMobile);
        // The optional email is sent only when the user typed one.
        if (!TextUtils.isEmpty(infoOptionalEmail)) {
            jsonObject.addProperty("email", infoOptionalEmail);
        }
        jsonObject.addProperty("signin_type", "mobile");
        jsonObject.addProperty("signin_platform",
                mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token",
                mSharedPreferenceManager.getString("social_token", ""));
        jsonObject.addProperty("dob",
                mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender",
                mSharedPreferenceManager.getString("selected_gender", ""));
        return jsonObject;
    }

    //Launch the My profile benefits screen
    private void launchMyProfileBenefitsScreen() {
        // Unlike launchCompleteProfileScreen, this leaves the form activity on the back stack.
        Intent intent = new Intent(MyProfileRegistrationFormActivity.this, MyProfileBenefitsActivity.class);
        startActivity(intent);
    }

    //Launch the complete profile screen
    private void launchCompleteProfileScreen() {
        // finish keeps Back from returning to the form after a successful sign-in.
        Intent intent = new Intent(MyProfileRegistrationFormActivity.this, CompleteProfileActivity.class);
        startActivity(intent);
        finish();
    }

    /*
    Verify OTP sent to the user
     */
    private void launchMyProfileVerifyOTPActivity(String verificationId) {
        // Closes the sending dialog and starts the OTP screen. The "verification_email" extra
        // carries the typed mobile digits without the prefix, along with the Firebase verification
        // id and a sign-up flag.
        dialog.dismiss();
        showToast(MyProfileRegistrationFormActivity.this, getString(R.string.otp_sent_successfully));
        Intent intent = new Intent(MyProfileRegistrationFormActivity.this, MyProfileVerifyOtpActivity.class);
        intent.putExtra("verification_email",
                mMobileTextInput.getText().toString());
        intent.putExtra("firebase_verification_code", verificationId);
        intent.putExtra("is_sign_in_flag", false);
        if (!TextUtils.isEmpty(infoOptionalEmail)) {
            intent.putExtra("selected_optional_email", infoOptionalEmail);
        }
        startActivity(intent);
    }

    /**
     * Sign-in and sign-up share one endpoint, and the is_signin field in the body tells them
     * apart. It returns "" when the config is missing or incomplete.
     */
    private String getSignInOrSignUpUrl() {
        ConfigModel configResponse = mSharedPreferenceManager.getObject("config_response",
                ConfigModel.class);
        if (configResponse != null && !TextUtils.isEmpty(configResponse.getBaseUrl()) &&
                !TextUtils.isEmpty(configResponse.getSignInUpApi())) {
            return configResponse.getBaseUrl() + configResponse.getSignInUpApi();
        }
        return "";
    }

    private void callSignUpApi() {
        // Used only by the social branch of onResponseListener for unregistered users. It posts
        // the email payload under MY_PROFILE_SIGN_UP.
        if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSignInOrSignUpResponse(url, RequestCode.MY_PROFILE_SIGN_UP,
                        generateSignUpJsonPayload());
            } else {
                showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
            }
        } else {
            showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_check_your_internet_connection));
        }
    }

    private void callSignInApi() {
        // Used only by the social branch for users who are already registered. It posts the email
        // payload under MY_PROFILE_SIGN_IN.
        if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSignInOrSignUpResponse(url, RequestCode.MY_PROFILE_SIGN_IN,
                        generateSignInJsonPayload());
            } else {
                showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
            }
        } else {
            showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /*
    Build the JSON object for passing into the request.
     */
    private JsonObject generateSignUpJsonPayload() {
        // The email sign-up body matches the sign-in body below in every field except is_signin.
        // The email comes from the social account, and signin_type is "email".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("is_signin", false);
        jsonObject.addProperty("fcm_token",
                mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("name",
                mSharedPreferenceManager.getString("profile_name", ""));
        jsonObject.addProperty("email", infoEmailOrMobile);
        jsonObject.addProperty("signin_type", "email");
        jsonObject.addProperty("signin_platform",
                mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token",
                mSharedPreferenceManager.getString("social_token", ""));
        jsonObject.addProperty("dob",
                mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender",
                mSharedPreferenceManager.getString("selected_gender", ""));
        return jsonObject;
    }

    /*
Build the JSON object for passing into the request.
 */
    private JsonObject generateSignInJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        // true marks this request as sign-in on the shared endpoint.
        jsonObject.addProperty("is_signin", true);
        jsonObject.addProperty("fcm_token",
                mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", mDeviceId);
        jsonObject.addProperty("username", mDeviceId);
        jsonObject.addProperty("name",
                mSharedPreferenceManager.getString("profile_name", ""));
        jsonObject.addProperty("email", infoEmailOrMobile);
        jsonObject.addProperty("signin_type", "email");
        jsonObject.addProperty("signin_platform",
                mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token",
                mSharedPreferenceManager.getString("social_token", ""));
        jsonObject.addProperty("dob",
                mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender",
                mSharedPreferenceManager.getString("selected_gender", ""));
        return jsonObject;
    }

    /*
    Dismiss the progress dialog if showing
     */
    private void dismissProgressDialog() {
        // Guarded because this runs from onDestroy and from failure paths where the dialog may
        // already be hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed here.
        super.onDestroy();
        //dismiss the dialog if showing
        dismissProgressDialog();
    }

    @Override
    public void onErrorListener(int requestCode, String msg) {
        // A late error can arrive after the activity is gone, and then no dialog or toast should
        // be touched. Otherwise both flow flags are cleared so the next attempt starts from the
        // manual state.
        if (isDestroyed()) {
            return;
        }
        isSocialLoginUsed = false;
        isCodeSent = false;
        showToast(this, getString(R.string.please_retry));
        dialog.dismiss();
    }

    @Override
    public void onLinkClicked(String s, TextViewClickMovement.LinkType linkType) {
        // Both disclaimer link gestures only show a "coming soon" toast.
        showToast(this, getString(R.string.coming_soon));
    }

    @Override
    public void onLongClick(String s) {
        showToast(this, getString(R.string.coming_soon));
    }

    //DatePicker class definition
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Not saved in the fragment's state. onDateSet falls back to the hosting activity when
         * this is null, for example after the fragment is recreated.
         */
        private DateSelectorListener dateSelectorListener;
        private DatePickerDialog datePickerDialog;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After an earlier pick, the dialog opens on the stored mYear/mMonth/mDay; otherwise
            // it opens on today. In both cases the maximum date is now, so a future birth date
            // cannot be chosen. Months are zero-based, as Calendar and DatePicker use them.
            if (!TextUtils.isEmpty(selectedDob)) {
                if (getActivity() != null) {
                    datePickerDialog = new DatePickerDialog(getActivity(),
                            R.style.AppTheme_DatePickerDialog, this, mYear, mMonth, mDay);
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;
            } else {
                final Calendar c = Calendar.getInstance();
                int y = c.get(Calendar.YEAR);
                int m = c.get(Calendar.MONTH);
                int d = c.get(Calendar.DAY_OF_MONTH);

                if (getActivity() != null) {
                    datePickerDialog = new DatePickerDialog(getActivity(),
                            R.style.AppTheme_DatePickerDialog, this, y, m, d);
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                // Create a new instance of DatePickerDialog and return it
                return datePickerDialog;
            }
        }

        public void setListener(DateSelectorListener listener) {
            this.dateSelectorListener = listener;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Stores the pick in the shared static fields, so the next dialog reopens on it.
            mYear = year;
            mMonth = month;
            mDay = day;
            // The month gets one added for display. For example, year 1990, month 2, day 5 gives
            // "05/03/1990".
            selectedDob = formatToLeadingZero(mDay) + "/" + formatToLeadingZero(mMonth + 1) + "/" + mYear;
            if (!TextUtils.isEmpty(selectedDob)) {
                // Uses the activity as the listener when setListener was never called or the field
                // was lost.
                if (dateSelectorListener == null && getActivity() instanceof DateSelectorListener) {
                    dateSelectorListener = (DateSelectorListener) getActivity();
                }
                if (dateSelectorListener != null) {
                    dateSelectorListener.onDateSelected(selectedDob);
                }
            }
        }

        /**
         * Pads values below ten: 7 gives "07", while 12 stays "12".
         */
        private String formatToLeadingZero(int data) {
            String time = data + "";
            if (data < 10) {
                time = "0" + time;
            }
            return time;
        }
    }

    private void showDatePicker() {
        // Hides the keyboard so it does not cover the dialog. The tag "datePicker" names the
        // fragment in the manager.
        Utils.hideKeyboard(MyProfileRegistrationFormActivity.this);
        DatePickerFragment date = new DatePickerFragment();
        date.setListener(this);
        date.show(getSupportFragmentManager(), "datePicker");
    }

    private void showGenderList() {
        // Anchors the popup under the gender field each time it opens, and clears the name field's
        // focus so the keyboard stays closed.
        if (listPopupWindow != null) {
            Utils.hideKeyboard(MyProfileRegistrationFormActivity.this);
            mNameTextInput.clearFocus();
            listPopupWindow.setAnchorView(mGenderTextInput);
            listPopupWindow.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id. Sign-up, sign-in, privacy policy and both social logins
        // first check for a network and show a toast when there is none.
        switch (v.getId()) {
            case R.id.genderInputEditText:
                showGenderList();
                break;
            case R.id.dobInputEditText:
                showDatePicker();
                break;
            case R.id.ic_back:
                finish();
                break;
            case R.id.signUp:
                if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
                    Utils.hideKeyboard(MyProfileRegistrationFormActivity.this);
                    checkEnteredData();
                } else {
                    showToast(MyProfileRegistrationFormActivity.this,
                            getString(R.string.please_check_your_internet_connection));
                }
                break;
            case R.id.signIn:
                if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
                    Utils.hideKeyboard(MyProfileRegistrationFormActivity.this);
                    launchSignInActivity();
                } else {
                    showToast(MyProfileRegistrationFormActivity.this,
                            getString(R.string.please_check_your_internet_connection));
                }
                break;
            case R.id.privacyPolicy:
                if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
                    // This local dialog hides the progress dialog field within this case only.
                    PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(MyProfileRegistrationFormActivity.this);
                    dialog.show();
                    Utils.setDialogWidth(dialog);
                } else {
                    showToast(MyProfileRegistrationFormActivity.this,
                            getString(R.string.please_check_your_internet_connection));
                }
                break;
            case R.id.btn_fb_login:
                //Facebook login;
                if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
                    Utils.hideKeyboard(MyProfileRegistrationFormActivity.this);
                    startFacebookLogin();
                } else {
                    showToast(MyProfileRegistrationFormActivity.this,
                            getString(R.string.please_check_your_internet_connection));
                }
                break;
            case R.id.googleLoginButton:
                //Sign in with Google clicked
                if (NetworkUtility.getInstance().isNetworkAvailable(MyProfileRegistrationFormActivity.this)) {
                    Utils.hideKeyboard(MyProfileRegistrationFormActivity.this);
                    googleSignIn();
                } else {
                    showToast(MyProfileRegistrationFormActivity.this,
                            getString(R.string.please_check_your_internet_connection));
                }
                break;
            default:
                break;
        }
    }

    private void launchSignInActivity() {
        Intent intent = new Intent(MyProfileRegistrationFormActivity.this, MyProfileSignInActivity.class);
        startActivity(intent);
    }

    private void checkEnteredData() {
        // Reads the form: the mobile and date are required and get an error when empty, gender is
        // flagged when empty, and name and optional email are kept only if typed. Name, gender and
        // date go into preferences because the payload builders read them from there.
        if (mMobileTextInput.getText() != null && !TextUtils.isEmpty(mMobileTextInput.getText().toString())) {
            infoEmailOrMobile = mMobileTextInput.getText().toString();
        } else {
            infoEmailOrMobile = null;
            mMobileTextInput.setError(getString(R.string.form_field_required));
        }

        if (mOptionalEmailTextInput.getText() != null && !TextUtils.isEmpty(mOptionalEmailTextInput.getText().toString())) {
            infoOptionalEmail = mOptionalEmailTextInput.getText().toString();
        }

        if (mGenderTextInput.getText() != null && !TextUtils.isEmpty(mGenderTextInput.getText().toString())) {
            infoGender = mGenderTextInput.getText().toString();

            mSharedPreferenceManager.saveString("selected_gender", infoGender);
        } else {
            mGenderTextInput.setError(getString(R.string.form_field_required));
        }

        if (mNameTextInput.getText() != null && !TextUtils.isEmpty(mNameTextInput.getText().toString())) {
            infoName = mNameTextInput.getText().toString();
            mSharedPreferenceManager.saveString("profile_name", infoName);
        }

        if (mDobTextInput.getText() != null && !TextUtils.isEmpty(mDobTextInput.getText().toString())) {
            infoDob = mDobTextInput.getText().toString();
            mSharedPreferenceManager.saveString("selected_dob", infoDob);
        } else {
            mDobTextInput.setError(getString(R.string.form_field_required));
        }

        // Continues only with a mobile and a date. A number that fails Utils.isValidMobile gets an
        // error and stops here.
        if (!TextUtils.isEmpty(infoEmailOrMobile) && !TextUtils.isEmpty(infoDob)) {
            boolean isValidMobile = true;
            //Check for mobile validation
            if (Utils.isValidMobile(infoEmailOrMobile)) {
                mIsEmail = false;
            } else {
                isValidMobile = false;
                mMobileTextInput.setError(getString(R.string.validaton_mobile_error_message));
            }

            if (isValidMobile) {
                // Marks this as the manual path, so the check-user reply goes to OTP or the
                // sign-in prompt.
                isSocialLoginUsed = false;
                checkUserStatus();
            }
        }
    }

    /*
    Start the google sign in flow
     */
    private void googleSignIn() {
        // The dialog stays up until onActivityResult handles RC_SIGN_IN, which dismisses it on
        // failure or hands on to checkUserStatus.
        dialog.setMessage("Processing data...");
        dialog.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RequestCode.RC_SIGN_IN);
    }

    /**
     * Start the facebook login flow. onSuccess/ onError could be used to verify the login flow.
     */
    private void startFacebookLogin() {
        // Requests profile and email read permissions. The outcome reaches the callback registered
        // in createAuthInstances by way of onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook manager first, which is what makes the
        // Facebook callbacks fire. Google's result is then handled by its own request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    mIsEmail = true;
                    isSocialLoginUsed = true;

                    // The email is required because it becomes the check-user value. Without it,
                    // the flow stops and the dialog closes.
                    if (!TextUtils.isEmpty(account.getEmail())) {
                        infoEmailOrMobile = account.getEmail();
                        mSharedPreferenceManager.saveString("user_email",
                                infoEmailOrMobile);
                    } else {
                        isSocialLoginUsed = false;
                        dialog.dismiss();
                        showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
                        return;
                    }

                    if (!TextUtils.isEmpty(account.getDisplayName())) {
                        infoName = account.getDisplayName();
                        mSharedPreferenceManager.saveString("profile_name",
                                account.getDisplayName());
                    }

                    // The Google ID token is stored as social_token only when present, so an
                    // earlier value can remain otherwise.
                    if (!TextUtils.isEmpty(account.getIdToken())) {
                        mSharedPreferenceManager.saveString("social_token",
                                account.getIdToken());
                    }
                    mSharedPreferenceManager.saveString("social_platform",
                            "google");
                    isSocialLoginUsed = true;
                    mSignUpSource = "google";
                    checkUserStatus();
                }
            } catch (ApiException e) {
                // Google Sign In failed
                CustomLogUtility.logW(TAG, "Google sign in failed" + e);
                dialog.dismiss();
                showToast(MyProfileRegistrationFormActivity.this, getString(R.string.please_retry));
            }
        }
    }

    @Override
    public void onDateSelected(String date) {
        // Called by DatePickerFragment with the dd/MM/yyyy text. It fills the field, clears its
        // error, puts the cursor at the end, and moves focus to the mobile field.
        mDobTextInput.setText(date);
        mDobTextInput.setError(null);
        mDobTextInput.setSelection(date.length());
        mMobileTextInput.requestFocus();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

}
