/*
 * Collects a mobile number, optional email, date of birth and gender for sign-up, or takes an
 * identity from a Facebook or Google login, then asks the server whether that identity is already
 * registered. The form path runs through checkEnteredData to checkUserStatus. The social paths
 * fill infoEmailOrMobile and set mIsEmail and isSocialLoginUsed before calling checkUserStatus.
 * The CHECK_USER reply in onResponseListener either forwards the form data to
 * VerifyFormDetailsActivity, calls the sign-in-or-sign-up API for social users, or offers the
 * sign-in screen to users already registered. One ProgressDialog is shown before each network step
 * and dismissed by whichever callback ends that flow.
 */
package com.norrovia.dhdev.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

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
import com.google.gson.JsonObject;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.AutoCompleteAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.DateSelectorListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.user.SignInResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.model.user.UserStatusResponseModel;
import com.norrovia.dhdev.utils.AlertDialogUtility;
import com.norrovia.dhdev.utils.DialogButtonListener;
import com.norrovia.dhdev.utils.PrivacyPolicyDialog;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;

/**
 * Handles clicks for every view registered in initViews, and receives picked dates from
 * DatePickerFragment through DateSelectorListener.
 */
public class SignUpFormActivity extends BaseActivity implements View.OnClickListener, DateSelectorListener {
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private TextInputEditText mMobileTextInput, mDobTextInput, mOptionalEmailTextInput, mGenderTextInput;
    private ListPopupWindow popupWindow;
    /**
     * The single progress dialog used for all flows; initViews makes it non-cancelable, so the
     * user cannot close it and a flow must dismiss it on both its success and its failure paths.
     */
    private ProgressDialog dialog;
    private String mDeviceId;
    /**
     * The option order is the position order of the gender popup, so the item click handler reads
     * gender.get(position) from this list.
     */
    private List<String> genderList = new ArrayList<>(Arrays.asList("Male", "Female", "Other"));
    private ListPopupWindow listPopupWindow;
    /**
     * Selects the "type" sent to the check-user API: the form path sets it false ("mobile") and
     * both social handlers set it true ("email").
     */
    private boolean mIsEmail = false;
    /**
     * Holds the typed mobile number on the form path or the account email on social paths; it is
     * sent as "value" to check-user and as "email" in the sign-up payload.
     */
    private String infoEmailOrMobile;
    private String infoOptionalEmail;
    private String infoDob;
    private String infoGender;
    /**
     * When the server reports the identity as unregistered, true sends the user straight to the
     * sign-up API and false opens the verify screen. Errors and an already-registered reply reset
     * it to false.
     */
    private boolean isSocialLoginUsed = false;
    /**
     * Set only by the social handlers ("fb" or "google") and passed to analytics after a
     * successful sign-up.
     */
    private String mSignUpSource;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_form);
        setScreenName("sc_signup_form");
        // Falls back to "" when no device id is stored; the value is sent both as device_id and as
        // username.
        mDeviceId = mSharedPreferenceManager.getString("device_id", "");
        // The login callbacks use dialog, which initViews creates on the next line, before any
        // login button can be tapped.
        createAuthInstances();
        initViews();
    }

    /**
     * Joins the cached config's base URL and check-user path, for example "api/" and "check" give
     * "api/check". It returns "" when the config or either part is missing, and checkUserStatus
     * treats "" as a reason to show "please retry".
     */
    private String getCheckUserUrl() {
        String url = "";
        ConfigModel configObj = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configObj != null && !TextUtils.isEmpty(configObj.getBaseUrl()) && !TextUtils.isEmpty(configObj.getCheckUser())) {
            url = configObj.getBaseUrl() + configObj.getCheckUser();
        }
        return url;
    }

    private void initViews() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        mMobileTextInput = findViewById(R.id.mobileInputEditText);
        mOptionalEmailTextInput = findViewById(R.id.optionalEmailInputEditText);
        // Done or Next on the optional email field opens the date picker, because the date of
        // birth is chosen from the picker rather than typed; returning true consumes the action.
        mOptionalEmailTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    showDatePicker();
                    return true;
                }
                return false;
            }
        });
        mDobTextInput = findViewById(R.id.dobInputEditText);
        mDobTextInput.setOnClickListener(this);
        mGenderTextInput = findViewById(R.id.genderInputEditText);
        mGenderTextInput.setOnClickListener(this);
        ImageView facebookLoginButton = findViewById(R.id.btn_fb_login);
        facebookLoginButton.setOnClickListener(this);
        ImageView googleLoginButton = findViewById(R.id.googleLoginButton);
        googleLoginButton.setOnClickListener(this);
        LinearLayout previousBtn = findViewById(R.id.previous);
        previousBtn.setOnClickListener(this);
        LinearLayout nextBtn = findViewById(R.id.next);
        nextBtn.setOnClickListener(this);
        // The popup is built once here and reused by every later showGenderList call.
        listPopupWindow = autoCompleteClientList(genderList);
        TextView privacyPolicyLink = findViewById(R.id.privacyPolicy);
        privacyPolicyLink.setOnClickListener(this);
    }

    /**
     * Creates the popup on first use; on later calls it dismisses the existing one and
     * reconfigures it. The width is 350 pixels and the popup is modal. Any exception is printed
     * and popupWindow is returned as it stands.
     */
    private ListPopupWindow autoCompleteClientList(final List<String> gender) {
        try {
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(this);
            } else {
                popupWindow.dismiss();
            }
            popupWindow.setWidth(350);
            popupWindow.setModal(true);
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(genderList);
            popupWindow.setAdapter(adapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // For example, position 1 sets infoGender and the field to "Female" and places
                    // the cursor at index 6. The field is then made focusable again, because
                    // showGenderList had made the date field non-focusable.
                    infoGender = gender.get(position);
                    mGenderTextInput.setText(infoGender);
                    mGenderTextInput.setError(null);
                    mGenderTextInput.setFocusable(true);
                    mGenderTextInput.setFocusableInTouchMode(true);
                    mGenderTextInput.setSelection(gender.get(position).length());
                    mGenderTextInput.requestFocus();
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupWindow;
    }


    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // The response is cast to the model that matches its request code; a wrong type lands
            // in the catch below.
            if (requestCode == RequestCode.CHECK_USER && response != null) {
                UserStatusResponseModel userResponse = (UserStatusResponseModel) response;
                // Form users get the verify screen with the dialog closed. Social users keep the
                // dialog up while callSignUpApi shows it again with a new message.
                if (!userResponse.getIsRegistered()) {
                    if (!isSocialLoginUsed) {
                        dialog.dismiss();
                        callVerifyFormDetailsScreen();
                    } else {
                        callSignUpApi();
                    }
                } else {
                    // The identity is already registered: the social flag is cleared and social
                    // sessions are disconnected through Utils before the sign-in prompt is shown.
                    dialog.dismiss();
                    isSocialLoginUsed = false;
                    Utils.disconnectSocialConnections(this);
                    showSignInConfirmationDialog();
                }
            }
            if (requestCode == RequestCode.SIGN_IN_OR_SIGN_UP && response != null) {
                SignInResponseModel signInUserObject = (SignInResponseModel) response;
                if (signInUserObject.getSuccess()) {
                    User user = signInUserObject.getUser();
                    if (user != null) {
                        addAnalyticsUserSignUp(mSignUpSource);
                        // The user object, logged-in flag and uid are all stored before either
                        // launch path below.
                        mSharedPreferenceManager.putObject("user_data", user);
                        mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                        mSharedPreferenceManager.saveInt("user_id", signInUserObject.getUid());
                        // With saved preferences the home screen is launched from the city-block
                        // callback, which needs an available network. Without them it opens at
                        // once, on My News' set-up.
                        if (user.getIsPreferencesSaved()) {
                            mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                            // The saved preferences and state go to the tracker and to the
                            // analytics user properties before recommendations and the city block
                            // are requested.
                            RAPRTracker.instance().setUserPref(user.getPreferences(), user.getState());
                            addUserPropertiesAsPreferences(user.getPreferences(), user.getState());
                            if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                getUserCityBlock(RequestCode.CITY_BLOCK, userDetails -> launchHomeActivityWithMyNewsSelected(signInUserObject.getUid().intValue(), signInUserObject.getState(), dialog));
                            } else {
                                dialog.dismiss();
                            }
                        } else {
                            launchHomeActivityWithMyNewsSelected(signInUserObject.getUid().intValue(), signInUserObject.getState(), dialog);
                        }
                    }
                } else {
                    // The server reported failure, and its own message is shown as the toast.
                    dialog.dismiss();
                    showToast(this, signInUserObject.getMessage());
                }

            }
        } catch (Exception exc) {
            // Any cast or data error closes the dialog so the screen does not stay blocked behind
            // it.
            dialog.dismiss();
            exc.printStackTrace();
        }
    }

    /**
     * Offers to go to sign-in. The positive button opens SignInActivity with infoEmailOrMobile
     * under "Prefilled_Mobile_Number", which on social paths holds an email. The negative and
     * neutral handlers are empty.
     */
    private void showSignInConfirmationDialog() {
        DialogButtonListener dialogButtonListener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                Intent signIn = new Intent(SignUpFormActivity.this, SignInActivity.class);
                signIn.putExtra("Prefilled_Mobile_Number", infoEmailOrMobile);
                startActivity(signIn);
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        };
        AlertDialogUtility.getInstance().showAlertDialog(this, getString(R.string.log_out_dialog_title), getString(R.string.already_registered_message_kindly_sign_in), getString(R.string.button_sign_in_text), getString(R.string.log_out_dialog_negative_button_text), dialogButtonListener, true);
    }

    /**
     * Same pattern as getCheckUserUrl, using the config's sign-in-up path; it returns "" when the
     * config or either part is missing.
     */
    private String getSignInOrSignUpUrl() {
        String url = "";
        ConfigModel configObj = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configObj != null && !TextUtils.isEmpty(configObj.getBaseUrl()) && !TextUtils.isEmpty(configObj.getSignInUpApi())) {
            url = configObj.getBaseUrl() + configObj.getSignInUpApi();
        }
        return url;
    }

    /**
     * Checks connectivity and the URL before showing the dialog; if either check fails it only
     * shows a toast.
     */
    private void callSignUpApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSignInOrSignUpResponse(url, RequestCode.SIGN_IN_OR_SIGN_UP, generateJsonPayload());
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * is_signin false marks this as a sign-up. The name, token, platform, dob, gender and state
     * come from preferences that the social handlers and earlier screens saved, and each missing
     * value becomes "". signin_type is always "email".
     */
    private JsonObject generateJsonPayload() {
        JsonObject body = new JsonObject();
        body.addProperty("is_signin", false);
        body.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        body.addProperty("device_id", mDeviceId);
        body.addProperty("username", mDeviceId);
        body.addProperty("email", infoEmailOrMobile);
        body.addProperty("signin_type", "email");
        body.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        body.addProperty("name", mSharedPreferenceManager.getString("profile_name", ""));
        body.addProperty("social_token", mSharedPreferenceManager.getString("social_token", ""));
        body.addProperty("dob", mSharedPreferenceManager.getString("selected_dob", ""));
        body.addProperty("gender", mSharedPreferenceManager.getString("selected_gender", ""));
        body.addProperty("state", mSharedPreferenceManager.getString("selected_state", ""));
        // Categories are comma-joined, so ["sports","tech"] becomes "sports,tech". The property is
        // left out when the list is null or empty.
        ArrayList<String> categoryList = mSharedPreferenceManager.getStringArray("selected_categories_list");
        if (categoryList != null && categoryList.size() > 0) {
            String userCategory = TextUtils.join(",", categoryList);
            if (!TextUtils.isEmpty(userCategory))
                body.addProperty("categories", userCategory);
        }

        return body;
    }

    /**
     * Sends device id, type and value to check-user; the reply comes back through
     * onResponseListener or onErrorListener with CHECK_USER.
     */
    private void checkUserStatus() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getCheckUserUrl();
            if (!TextUtils.isEmpty(url)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                JsonObject body = new JsonObject();
                body.addProperty("device_id", mDeviceId);
                if (mIsEmail) {
                    body.addProperty("type", "email");
                } else {
                    body.addProperty("type", "mobile");
                }
                body.addProperty("value", infoEmailOrMobile);
                getCheckUserStatusResponse(url, RequestCode.CHECK_USER, body);
            } else {
                // Dismisses here as well, because the social handlers already show "Processing
                // data..." before they call this method.
                dialog.dismiss();
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            dialog.dismiss();
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        if (requestCode == RequestCode.SIGN_IN_OR_SIGN_UP) {
            isSocialLoginUsed = false;
            showToast(this, getString(R.string.please_retry));
            dialog.dismiss();
        }
        if (requestCode == RequestCode.CHECK_USER) {
            isSocialLoginUsed = false;
            showToast(this, getString(R.string.please_retry));
            dialog.dismiss();
        }
    }

    /**
     * Marks every empty required field in a single pass so the user sees all the errors together.
     * The server check runs only when the mobile and date of birth are present and the mobile
     * passes Utils.isValidMobile; gender is not part of that condition.
     */
    private void checkEnteredData() {
        boolean verify = false;
        if (mMobileTextInput.getText() != null && !TextUtils.isEmpty(mMobileTextInput.getText().toString())) {
            infoEmailOrMobile = mMobileTextInput.getText().toString();
        } else {
            infoEmailOrMobile = null;
            mMobileTextInput.setError(getString(R.string.form_field_required));
        }

        if (mOptionalEmailTextInput.getText() != null && !TextUtils.isEmpty(mOptionalEmailTextInput.getText().toString())) {
            // The optional email is stored only when non-empty; an empty field leaves any earlier
            // value in place.
            infoOptionalEmail = mOptionalEmailTextInput.getText().toString();
        }

        if (mGenderTextInput.getText() != null && !TextUtils.isEmpty(mGenderTextInput.getText().toString())) {
            infoGender = mGenderTextInput.getText().toString();
        } else {
            mGenderTextInput.setError(getString(R.string.form_field_required));
        }

        if (mDobTextInput.getText() != null && !TextUtils.isEmpty(mDobTextInput.getText().toString())) {
            infoDob = mDobTextInput.getText().toString();
        } else {
            infoDob = null;
            mDobTextInput.setError(getString(R.string.form_field_required));
        }

        if (!TextUtils.isEmpty(infoEmailOrMobile) && !TextUtils.isEmpty(infoDob)) {
            if (Utils.isValidMobile(infoEmailOrMobile)) {
                // Sets the form path to check-user type "mobile", even after an earlier social
                // attempt set it true.
                mIsEmail = false;
                verify = true;
            } else {
                mMobileTextInput.setError(getString(R.string.validaton_mobile_error_message));
            }

            if (verify) {
                checkUserStatus();
            }
        }
    }

    /**
     * Passes the four collected values as extras; the optional email and gender can be null.
     */
    private void callVerifyFormDetailsScreen() {
        Intent verifyDetailsScreen = new Intent(this, VerifyFormDetailsActivity.class);
        verifyDetailsScreen.putExtra("selected_email_or_phone_number", infoEmailOrMobile);
        verifyDetailsScreen.putExtra("selected_optional_email", infoOptionalEmail);
        verifyDetailsScreen.putExtra("selected_dob", infoDob);
        verifyDetailsScreen.putExtra("selected_gender", infoGender);
        startActivity(verifyDetailsScreen);
    }

    private void createAuthInstances() {
        // Register the Facebook login callback
        callbackManager = CallbackManager.Factory.create();

        // The registered callback receives the result only after onActivityResult forwards it to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        CustomLogUtility.logD(TAG, "facebook:onSuccess" + loginResult);
                        // The dialog first appears here, after login succeeds; cancel and error
                        // below run before it is ever shown.
                        dialog.setMessage("Processing data...");
                        dialog.show();
                        // Fetches the profile asynchronously with the new access token;
                        // onCompleted then runs the same check-user step as the other paths.
                        final GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                                        // A null profile ends the flow with a retry toast, before
                                        // any flags or tokens are saved.
                                        if (jsonObject == null) {
                                            dialog.dismiss();
                                            showToast(SignUpFormActivity.this, getString(R.string.please_retry));
                                            return;
                                        }
                                        // Profile fields and flags are saved before
                                        // checkUserStatus, because it reads mIsEmail and
                                        // infoEmailOrMobile.
                                        saveFacebookData(jsonObject);
                                        mSharedPreferenceManager.saveString("social_token", loginResult.getAccessToken().getToken());
                                        mSharedPreferenceManager.saveString("social_platform", "facebook");
                                        mSignUpSource = "fb";
                                        checkUserStatus();
                                    }
                                });
                        Bundle params = new Bundle();
                        // These are the keys that saveFacebookData reads.
                        params.putString("fields", "email,first_name,last_name,gender,birthday");
                        request.setParameters(params);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        CustomLogUtility.logD(TAG, "facebook:onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // The error path only shows a toast and logs; no dialog is showing at this
                        // point.
                        showToast(SignUpFormActivity.this, getString(R.string.please_retry));
                        CustomLogUtility.logD(TAG, "facebook:onError" + error);
                    }
                });

        // Initialize Google sign-in client
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * The flags are set first, so even if parsing throws, the following status check runs as a
     * social email lookup. Without an email field, infoEmailOrMobile keeps its earlier value.
     * First and last names are joined with a space, e.g. "Ann" and "Lee" become "Ann Lee".
     */
    private void saveFacebookData(JSONObject object) {
        try {
            mIsEmail = true;
            isSocialLoginUsed = true;
            Bundle bFacebookData = new Bundle();
            // getString throws when "id" is absent, which skips every field after it; the flags
            // above are already set.
            String idFacebook = object.getString("id");
            bFacebookData.putString("idFacebook", idFacebook);
            if (object.has("email")) {
                infoEmailOrMobile = object.getString("email");
                mSharedPreferenceManager.saveString("user_email", infoEmailOrMobile);
            }
            if (object.has("first_name") || object.has("last_name")) {
                String firstName = object.optString("first_name");
                String lastName = object.optString("last_name");
                // When only last_name is present neither branch runs, so profile_name keeps any
                // earlier value.
                if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                    mSharedPreferenceManager.saveString("profile_name", firstName + " " + lastName);
                } else if (!TextUtils.isEmpty(firstName)) {
                    mSharedPreferenceManager.saveString("profile_name", firstName);
                }

            }
            if (object.has("gender")) {
                // Gender and birthday are stored exactly as the profile returns them, and the
                // sign-up payload sends them unchanged.
                mSharedPreferenceManager.saveString("selected_gender", object.getString("gender"));
            }
            if (object.has("birthday")) {
                mSharedPreferenceManager.saveString("selected_dob", object.getString("birthday"));
            }
        } catch (JSONException e) {
            Log.d(TAG, "Error parsing JSON");
        }
    }

    @Override
    public void onClick(View v) {

        // Login and privacy-policy actions check connectivity first; "next" runs form validation
        // and "previous" closes this screen.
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
            case R.id.next:
                checkEnteredData();
                break;
            case R.id.dobInputEditText:
                showDatePicker();
                break;
            case R.id.genderInputEditText:
                showGenderList();
                break;
            case R.id.privacyPolicy:
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    // Inside this case the local dialog hides the progress-dialog field of the
                    // same name.
                    PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
                    dialog.show();
                    Utils.setDialogWidth(dialog);
                } else {
                    showToast(this, getString(R.string.please_check_your_internet_connection));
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

    /**
     * The date field is made non-focusable while the popup opens; onDateSelected and the popup's
     * item click make fields focusable again. Nothing happens if building the popup had returned
     * null.
     */
    private void showGenderList() {
        if (listPopupWindow != null) {
            mDobTextInput.setFocusable(false);
            mDobTextInput.setFocusableInTouchMode(false);
            listPopupWindow.setAnchorView(mGenderTextInput);
            listPopupWindow.show();
        }
    }

    /**
     * Hides the keyboard, then shows a new fragment with this activity as its listener under the
     * tag "datePicker".
     */
    private void showDatePicker() {
        Utils.hideKeyboard(this);
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setListener(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The dialog is shown before the Google sign-in screen opens; onActivityResult dismisses it on
     * failure, or checkUserStatus takes it over.
     */
    private void googleSignIn() {
        dialog.setMessage("Processing data...");
        dialog.show();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RequestCode.RC_SIGN_IN);
    }

    private void startFacebookLogin() {
        // Asks for public_profile and email; the result comes back through onActivityResult into
        // callbackManager and then to the callback registered in createAuthInstances.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to callbackManager first; only RC_SIGN_IN is then handled as a Google
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result back to the Facebook SDK
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and the
                // catch below handles that case.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // Sets the same flags as the Facebook path, so a not-registered reply goes
                    // straight to the sign-up API.
                    mIsEmail = true;
                    isSocialLoginUsed = true;
                    if (!TextUtils.isEmpty(account.getEmail())) {
                        infoEmailOrMobile = account.getEmail();
                        mSharedPreferenceManager.saveString("user_email", infoEmailOrMobile);
                    }
                    if (!TextUtils.isEmpty(account.getDisplayName())) {
                        mSharedPreferenceManager.saveString("profile_name", account.getDisplayName());
                    }
                    if (!TextUtils.isEmpty(account.getIdToken())) {
                        mSharedPreferenceManager.saveString("social_token", account.getIdToken());
                    }
                    mSharedPreferenceManager.saveString("social_platform", "google");
                    mSignUpSource = "google";
                    checkUserStatus();
                }
            } catch (ApiException exc) {
                CustomLogUtility.logW(TAG, "Google sign in failed" + exc);
                dialog.dismiss();
                showToast(this, getString(R.string.please_retry));
            }
        }
    }

    /**
     * Fills the date field, clears its error and restores the focusability that showGenderList
     * removed.
     */
    @Override
    public void onDateSelected(String date) {
        mDobTextInput.setText(date);
        mDobTextInput.setError(null);
        mDobTextInput.setFocusable(true);
        mDobTextInput.setFocusableInTouchMode(true);
        mDobTextInput.setSelection(date.length());
        mDobTextInput.requestFocus();
        // Clicking the gender field opens its popup, so the flow continues from optional email to
        // date to gender.
        mGenderTextInput.performClick();
    }

    /**
     * Its date fields are static, so they are shared by all instances: each new fragment made by
     * showDatePicker reopens at the last picked date for as long as the process lives.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        private static int mDay, mMonth, mYear;
        private static String selectedDob;
        private DatePickerDialog datePickerDialog;
        private DateSelectorListener dateSelectorListener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Falls back to the host activity when setListener was not called, for example when
            // the system recreates the fragment and the listener field is lost.
            if (dateSelectorListener == null && getActivity() instanceof DateSelectorListener) {
                dateSelectorListener = (DateSelectorListener) getActivity();
            }
            // Reopen on the last picked date, otherwise start from today
            if (!TextUtils.isEmpty(selectedDob)) {
                if (getActivity() != null) {
                    datePickerDialog = new DatePickerDialog(getActivity(), R.style.AppTheme_DatePickerDialog, this, mYear, mMonth, mDay);
                }
            } else {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Create a new instance of DatePickerDialog and return it
                if (getActivity() != null) {
                    datePickerDialog = new DatePickerDialog(getActivity(), R.style.AppTheme_DatePickerDialog, this, year, month, day);
                }
            }
            // Capping the picker at the current time blocks birth dates in the future.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }

        public void setListener(DateSelectorListener listener) {
            this.dateSelectorListener = listener;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Remember the picked date and pass it on as dd/MM/yyyy
            mYear = year;
            mMonth = month;
            mDay = day;
            // The picker's month is zero-based, so 5 March 2001 arrives as month 2 and becomes
            // "05/03/2001".
            selectedDob = formatToLeadingZero(mDay) + "/" + formatToLeadingZero(mMonth + 1) + "/" + mYear;
            if (!TextUtils.isEmpty(selectedDob) && dateSelectorListener != null) {
                dateSelectorListener.onDateSelected(selectedDob);
            }
        }

        /**
         * Pads single digits only, so 7 becomes "07" and 12 stays "12".
         */
        private String formatToLeadingZero(int input) {
            String string = input + "";
            return input < 10 ? "0" + string : string;
        }
    }
}
