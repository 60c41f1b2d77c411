/*
 * Edit-profile screen that fills a form from the stored user, lets the user change name, date of
 * birth, gender and one contact field, and posts the changes to a URL built from the stored
 * config. onCreate reads the intent extra, binds the views, and only then fills them from the
 * stored user, because filling needs the bound fields. The user's sign-in type disables either the
 * email or the mobile field. That enabled state later decides which field is validated and which
 * key goes into the payload. The save response, matched by request id 34, stores the returned user
 * and decides which screen to open next.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.AutoCompleteAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.DateSelectorListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.user.EditProfileResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;

/**
 * @description this activity is responsible for edit profile
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, DateSelectorListener {

    /*UI*/
    private TextView mSave;
    private RelativeLayout mFormLayout;
    private TextInputEditText mMobileTextInput;
    private TextInputEditText mEmailTextInput;
    private TextInputEditText mNameTextInput;
    private TextInputEditText mDobTextInput;
    private TextInputEditText mGenderTextInput;
    /**
     * Holds the same instance as popupWindow, because autoCompleteClientList returns that field;
     * it is built once in initViews.
     */
    private ListPopupWindow listPopupWindow;
    private ListPopupWindow popupWindow;
    /**
     * Gender choices shown in the popup; the click handler maps a row index straight into this
     * list.
     */
    private List<String> genderList = new ArrayList<>(Arrays.asList("Male", "Female", "Other"));
    private ProgressDialog dialog;

    /*DATA*/
    private String infoGender;
    private String infoDob;
    private String infoMobile;
    private String infoEmail;
    private String infoName;
    /**
     * Defaults to an empty string rather than null, so the equalsIgnoreCase call in the save
     * callback needs no null check.
     */
    private String activityToLaunch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The intent must be read before any response can arrive, and initViews must run before
        // getUserObject, which writes into the bound fields.
        getIntentData();
        initViews();
        getUserObject();
    }

    private void getUserObject() {
        // With no stored user, nothing is filled and hideProgressIndicators is not called, so the
        // form keeps the visibility set in the layout.
        User user = mSharedPreferenceManager.getObject("user_data", User.class);
        if (user != null) {
            hideProgressIndicators();
            String signInType = user.getSignInType();
            // An "email" sign-in locks the email field and a "mobile" sign-in locks the mobile
            // field; any other or empty type leaves both editable, and checkEnteredData then takes
            // the mobile branch.
            if (!TextUtils.isEmpty(signInType)) {
                if (signInType.equalsIgnoreCase("email")) {
                    mEmailTextInput.setEnabled(false);
                } else if (signInType.equalsIgnoreCase("mobile")) {
                    mMobileTextInput.setEnabled(false);
                }
            }
            if (!TextUtils.isEmpty(user.getMobile())) {
                mMobileTextInput.setText(user.getMobile());
            }

            if (!TextUtils.isEmpty(user.getEmail())) {
                mEmailTextInput.setText(user.getEmail());
            }

            if (!TextUtils.isEmpty(user.getName())) {
                mNameTextInput.setText(user.getName());
            }

            if (!TextUtils.isEmpty(user.getGender())) {
                mGenderTextInput.setText(user.getGender());
            }

            if (!TextUtils.isEmpty(user.getDob())) {
                mDobTextInput.setText(user.getDob());
            }
        }
    }

    /**
     * @description get arguments from previous activity
     */
    private void getIntentData() {
        // Only a non-empty extra replaces the empty default.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("activity_to_launch"))) {
            activityToLaunch = getIntent().getStringExtra("activity_to_launch");
        }
    }

    private void initViews() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        dialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until a response or error path dismisses it.
        dialog.setCancelable(false);
        mSave = findViewById(R.id.save);
        mFormLayout = findViewById(R.id.form);
        mErrorMessage = findViewById(R.id.errorMessage);
        mProgressBar = findViewById(R.id.progressBar);
        mSave.setOnClickListener(this);
        mMobileTextInput = findViewById(R.id.mobileInputEditText);
        mEmailTextInput = findViewById(R.id.emailInputEditText);
        mNameTextInput = findViewById(R.id.nameInputEditText);
        mDobTextInput = findViewById(R.id.dobInputEditText);
        mDobTextInput.setOnClickListener(this);
        mGenderTextInput = findViewById(R.id.genderInputEditText);
        mGenderTextInput.setOnClickListener(this);
        // The popup is created once here and reused each time the gender field is tapped.
        listPopupWindow = autoCompleteClientList(genderList);

    }

    /**
     * @description hide ui progress indicators
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
        mFormLayout.setVisibility(View.VISIBLE);
        mSave.setVisibility(View.VISIBLE);
    }

    /**
     * @param errorMessage set error message
     */
    private void showErrorMessage(String errorMessage) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMessage);
        mFormLayout.setVisibility(View.GONE);
        mSave.setVisibility(View.GONE);
        hideProgress();
    }

    private ListPopupWindow autoCompleteClientList(List<String> gender) {
        try {
            // A second call reuses the existing window and dismisses it first instead of creating
            // another.
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(this);
            } else {
                popupWindow.dismiss();
            }
            // ListPopupWindow widths are in pixels, so the popup's on-screen size depends on
            // screen density.
            popupWindow.setWidth(350);
            popupWindow.setModal(true);

            // The adapter reads the genderList field while the click handler indexes the gender
            // parameter; the only caller passes genderList, so both refer to the same list.
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(genderList);
            popupWindow.setAdapter(adapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row index picks the label, e.g. i = 1 gives "Female", which is stored
                    // and also shown in the field.
                    infoGender = gender.get(i);
                    mGenderTextInput.setText(infoGender);
                    mGenderTextInput.setError(null);
                    mGenderTextInput.setFocusable(true);
                    mGenderTextInput.setFocusableInTouchMode(true);
                    // Puts the cursor after the chosen text.
                    mGenderTextInput.setSelection(gender.get(i).length());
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
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {
    }

    @Override
    public void onResponseListener(int api, Object genericResponse) {
        // 34 is the request id passed in callEditProfileAPI, so only the edit-profile reply is
        // handled here.
        if (api == 34) {
            if (genericResponse != null) {
                EditProfileResponseModel response = (EditProfileResponseModel) genericResponse;
                if (response.getSuccess()) {
                    User user = response.getUser();
                    if (user != null) {
                        mSharedPreferenceManager.putObject("user_data", user);
                        // The uid string is parsed to an int, so a non-numeric uid would throw
                        // NumberFormatException.
                        mSharedPreferenceManager.saveInt("user_id", Integer.parseInt(user.getUid()));
                        if (user.getIsPreferencesSaved()) {
                            mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                            RAPRTracker.instance().setUserPref(user.getPreferences(), user.getState());
                            addUserPropertiesAsPreferences(user.getPreferences(), user.getState());
                            // While online, the dialog stays up until the city-block callback
                            // runs, and navigation happens inside that callback; the
                            // recommendations request is not waited on. Offline, the dialog is
                            // dismissed and the screen stays open.
                            if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                getUserCityBlock(RequestCode.CITY_BLOCK, widgetNode -> {
                                    dialog.dismiss();
                                    // The complete-profile screen opens only when the caller
                                    // passed that extra; every other value leads to the benefits
                                    // screen.
                                    if (activityToLaunch.equalsIgnoreCase("launch_complete_profile_screen")) {
                                        launchCompleteProfile();
                                    } else {
                                        launchBenefitScreen();
                                    }
                                });
                            } else {
                                dialog.dismiss();
                            }
                        } else {
                            // When the user has no saved preferences, the follow-up requests are
                            // skipped and the benefits screen opens directly.
                            dialog.dismiss();
                            launchBenefitScreen();
                        }
                    } else {
                        dialog.dismiss();
                        showToast(this, getString(R.string.please_retry));
                    }

                } else {
                    dialog.dismiss();
                    showToast(this, getString(R.string.please_retry));
                }

            } else {
                dialog.dismiss();
                showToast(this, getString(R.string.please_retry));
            }
        }
    }

    private void launchBenefitScreen() {
        startActivity(new Intent(this, MyProfileBenefitsActivity.class));
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void launchCompleteProfile() {
        startActivity(new Intent(this, CompleteProfileActivity.class));
        finish();
    }

    @Override
    public void onErrorListener(int api, String error) {
        // Errors for other request ids are ignored here, so the dialog is dismissed only for the
        // edit-profile call.
        if (api == 34) {
            dialog.dismiss();
            showToast(this, getString(R.string.please_retry));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * @description check valid form data
     */
    private void checkEnteredData() {
        // The field text is read only when non-empty; otherwise infoName keeps any earlier value.
        if (!TextUtils.isEmpty(mNameTextInput.getText()) && !TextUtils.isEmpty(mNameTextInput.getText().toString())) {
            infoName = mNameTextInput.getText().toString();
        }
        // A disabled contact field is skipped, so its info value stays unset unless it was set
        // before.
        if (mMobileTextInput.isEnabled()) {
            if (!TextUtils.isEmpty(mMobileTextInput.getText()) && !TextUtils.isEmpty(mMobileTextInput.getText().toString())) {
                infoMobile = mMobileTextInput.getText().toString();
            }
        }

        if (mEmailTextInput.isEnabled()) {
            if (!TextUtils.isEmpty(mEmailTextInput.getText()) && !TextUtils.isEmpty(mEmailTextInput.getText().toString())) {
                infoEmail = mEmailTextInput.getText().toString();
            }
        }

        if (!TextUtils.isEmpty(mDobTextInput.getText()) && !TextUtils.isEmpty(mDobTextInput.getText().toString())) {
            infoDob = mDobTextInput.getText().toString();
            // The date of birth is written to preferences before validation runs, so it is saved
            // even when the request is not sent.
            mSharedPreferenceManager.saveString("selected_dob", infoDob);
        }

        if (!TextUtils.isEmpty(mGenderTextInput.getText()) && !TextUtils.isEmpty(mGenderTextInput.getText().toString())) {
            infoGender = mGenderTextInput.getText().toString();
        }

        // Only the enabled contact field is validated. An empty value skips validation and still
        // calls the API. For example, a mobile that Utils.isValidMobile rejects sets an error on
        // the field and sends nothing.
        if (mMobileTextInput.isEnabled()) {
            if (!TextUtils.isEmpty(infoMobile)) {
                boolean isValidData = true;
                if (!Utils.isValidMobile(infoMobile)) {
                    mMobileTextInput.setError(getString(R.string.validaton_mobile_error_message));
                    isValidData = false;
                }
                if (isValidData) {
                    callEditProfileAPI();
                }
            } else {
                callEditProfileAPI();
            }
        } else {
            // Here the mobile field is disabled, so email is the field checked, mirroring the key
            // chosen in generateJsonPayload.
            if (!TextUtils.isEmpty(infoEmail)) {
                boolean isValidData = true;
                if (!Utils.isValidEmail(infoEmail)) {
                    mEmailTextInput.setError(getString(R.string.validaton_email_error_message));
                    isValidData = false;
                }
                if (isValidData) {
                    callEditProfileAPI();
                }
            } else {
                callEditProfileAPI();
            }
        }
    }

    /**
     * @return edit profile APIs URL
     */
    private String getEditProfileAPI() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        // The URL is the base URL followed by the update-profile path; if the config or either
        // part is missing, the empty string returned below makes callEditProfileAPI show a retry
        // toast instead of sending.
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getUpdateProfilePage())) {
            return configModel.getBaseUrl() + configModel.getUpdateProfilePage();
        }
        return "";
    }

    /**
     * @description call edit profile API
     */
    private void callEditProfileAPI() {
        // The network is checked before the URL so that offline users see the connection message.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String APIS = getEditProfileAPI();
            if (!TextUtils.isEmpty(APIS)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                // The dialog is shown before the request and dismissed by onResponseListener or
                // onErrorListener, both matched on this id.
                getSavePreferencesResponse(APIS, 34, generateJsonPayload());
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * @return JsonObject
     * @description this method is responsible to generate Json
     */
    private JsonObject generateJsonPayload() {
        JsonObject object = new JsonObject();
        // With no stored id, the default -1 is sent as the string "-1".
        object.addProperty("user_id", String.valueOf(mSharedPreferenceManager.getInt("user_id", -1)));
        if (!TextUtils.isEmpty(infoName)) {
            object.addProperty("name", infoName);
        } else {
            // The name key is always sent, as an empty string when unset, while dob and gender are
            // left out entirely when empty.
            object.addProperty("name", "");
        }
        if (!TextUtils.isEmpty(infoDob)) {
            object.addProperty("dob", infoDob);
        }
        if (!TextUtils.isEmpty(infoGender)) {
            object.addProperty("gender", infoGender);
        }

        // Exactly one of email or mobile is sent. Mobile goes when the mobile field is editable;
        // otherwise email goes, matching the field checked in checkEnteredData.
        if (!mMobileTextInput.isEnabled()) {
            if (!TextUtils.isEmpty(infoEmail)) {
                object.addProperty("email", infoEmail);
            } else {
                object.addProperty("email", "");
            }

        } else {
            if (!TextUtils.isEmpty(infoMobile)) {
                object.addProperty("mobile", infoMobile);
            } else {
                object.addProperty("mobile", "");
            }
        }
        return object;
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; the date field, the gender field, the back icon and the save
        // button are registered as click targets in initViews.
        switch (view.getId()) {
            case R.id.dobInputEditText: {
                // The picker fragment reports the chosen date back through onDateSelected, because
                // this activity is set as its listener.
                MyProfileRegistrationFormActivity.DatePickerFragment datePickerFragment = new MyProfileRegistrationFormActivity.DatePickerFragment();
                datePickerFragment.setListener(EditProfileActivity.this);
                datePickerFragment.show(getSupportFragmentManager(), "datePicker");
            }
            break;
            case R.id.genderInputEditText: {
                if (listPopupWindow != null) {
                    // Opening the gender popup makes the date field non-focusable; only
                    // onDateSelected makes it focusable again.
                    mDobTextInput.setFocusable(false);
                    mDobTextInput.setFocusableInTouchMode(false);
                    listPopupWindow.setAnchorView(mGenderTextInput);
                    listPopupWindow.show();
                }
            }
            break;
            case R.id.ic_back: {
                finish();
            }
            break;
            case R.id.save: {
                // The keyboard is hidden before validation so that error messages on the fields
                // are not covered.
                Utils.hideKeyboard(this);
                checkEnteredData();
                break;
            }
        }
    }

    @Override
    public void onDateSelected(String date) {
        mDobTextInput.setText(date);
        mDobTextInput.setError(null);
        // Focus is restored so the field can show the cleared error state, and the cursor is
        // placed after the date text.
        mDobTextInput.setFocusable(true);
        mDobTextInput.setFocusableInTouchMode(true);
        mDobTextInput.setSelection(date.length());
        mDobTextInput.requestFocus();
    }
}
