/*
 * Shows a two-column grid of states, lets the user pick one, and then either opens the sign-up
 * form, sends a sign-up request, or sends a state update, depending on the "activity_to_launch"
 * extra. onCreate builds the views, reads any preselected state from the intent, and then requests
 * the list. Taps arrive through onStateClicked, which sets stateSelected and mStateName; onClick
 * reads both when Next is pressed. Server replies and errors come back through onResponseListener
 * and onErrorListener, keyed by RequestCode. The list load uses the inherited progress bar, while
 * the sign-up and update calls use the modal dialog.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.StateListAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.OnStateClickedListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.state.StateItem;
import com.norrovia.dhdev.model.state.StateResponse;
import com.norrovia.dhdev.model.user.EditProfileResponseModel;
import com.norrovia.dhdev.model.user.SignInResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

import wd.rapr.lib.base.RAPRTracker;

public class SelectStateActivity extends BaseActivity implements View.OnClickListener, OnStateClickedListener {

    /**
     * Gets its adapter only after a non-empty state list arrives.
     */
    private RecyclerView mRecyclerViewState;
    /**
     * Its background shows whether a state is selected: the active drawable when it is, the gray
     * one after an empty selection.
     */
    private LinearLayout nextBtnCategory;
    /**
     * Routing key from the intent, compared case-insensitively in getIntentData, onClick and the
     * update-state callback; empty means Next does nothing even after a selection.
     */
    private String activityToLaunch = "";
    /**
     * Name sent as "state" in the update-state request; comes from the intent preselection or the
     * latest tap.
     */
    private String mStateName = "";
    /**
     * Modal, non-cancelable wait dialog for the sign-up and update calls; the response and error
     * handlers must dismiss it.
     */
    private ProgressDialog dialog;
    /**
     * Gates the Next button; set by a preselection or a non-empty tap, cleared by an empty tap.
     */
    private boolean stateSelected = false;
    /**
     * Preselected state name from the intent; matched against the fetched list to highlight that
     * state.
     */
    private String mSelectedState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);
        // Must run before getIntentData, which sets the background of nextBtnCategory and would
        // fail on a null view.
        initView();
        getIntentData();
        getStateList();
    }

    /**
     * Only the "launch_complete_profile_screen" and "launch_home" routes take a preselected state;
     * both do the same thing, so the user can press Next without tapping. The sign-up routes start
     * with nothing selected.
     */
    private void getIntentData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("activity_to_launch"))) {
            activityToLaunch = getIntent().getStringExtra("activity_to_launch");
            if (activityToLaunch.equalsIgnoreCase("launch_complete_profile_screen")) {
                mSelectedState = getIntent().getStringExtra("selected_state");
                if (!TextUtils.isEmpty(mSelectedState)) {
                    stateSelected = true;
                    mStateName = mSelectedState;
                    nextBtnCategory.setBackgroundResource(R.drawable.next_button_category);
                }
            } else if (activityToLaunch.equalsIgnoreCase("launch_home")) {
                mSelectedState = getIntent().getStringExtra("selected_state");
                if (!TextUtils.isEmpty(mSelectedState)) {
                    stateSelected = true;
                    mStateName = mSelectedState;
                    nextBtnCategory.setBackgroundResource(R.drawable.next_button_category);
                }
            }
        }
    }

    /**
     * Joins the configured base URL and state-list endpoint with no separator, so base "B" and
     * endpoint "E" give "BE". Returns "" when the stored config is missing or either part is
     * empty.
     */
    private String getStateListUrl() {
        String stateListURL = "";
        String baseUrl = "";
        String stateListUrlEndPoint = "";
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getStateList())) {
            baseUrl = configModel.getBaseUrl();
            stateListUrlEndPoint = configModel.getStateList();
            stateListURL = baseUrl + stateListUrlEndPoint;
            return stateListURL;
        }
        return "";
    }


    private void initView() {
        dialog = new ProgressDialog(SelectStateActivity.this);
        dialog.setCancelable(false);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRecyclerViewState = (RecyclerView) findViewById(R.id.recycler_view_state);
        LinearLayout previousBtnCategory = (LinearLayout) findViewById(R.id.previous);
        nextBtnCategory = (LinearLayout) findViewById(R.id.next);

        previousBtnCategory.setOnClickListener(this);
        nextBtnCategory.setOnClickListener(this);

        // Span count 2 lays the states out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectStateActivity.this, 2);
        mRecyclerViewState.setLayoutManager(gridLayoutManager);
    }

    /**
     * An empty URL shows a retry toast without starting the progress bar. No network hides the
     * progress bar and shows a connectivity toast.
     */
    private void getStateList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(SelectStateActivity.this)) {
            String categoryUrl = getStateListUrl();
            if (!TextUtils.isEmpty(categoryUrl)) {
                showProgress();
                getStateList(categoryUrl, RequestCode.STATE_LIST);
            } else {
                showToast(SelectStateActivity.this, getString(R.string.please_retry));
            }
        } else {
            hideProgress();
            showToast(SelectStateActivity.this, getString(R.string.please_check_your_internet_connection));
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // The progress bar is hidden only when a response object is present. An empty data
            // list leaves the grid without an adapter.
            if (requestCode == RequestCode.STATE_LIST) {
                if (response != null) {
                    hideProgress();
                    StateResponse stateResponse = (StateResponse) response;
                    if (stateResponse.getData() != null && stateResponse.getData().size() > 0) {
                        // Resolves the preselected name to its id, or "" when no name matches, so
                        // the adapter can mark that entry.
                        String selectedStateId = !TextUtils.isEmpty(selectedState(stateResponse.getData())) ? selectedState(stateResponse.getData()) : "";
                        StateListAdapter stateListAdapter = new StateListAdapter(stateResponse.getData(), SelectStateActivity.this, this, selectedStateId);
                        mRecyclerViewState.setAdapter(stateListAdapter);
                    }
                }
            }

            // On success this stores the user, the id parsed from getUid, and a flag for the first
            // My News call. Navigation happens only when preferences are saved and the network is
            // up; the city-block callback then dismisses the dialog and picks the next screen.
            // Otherwise the dialog is dismissed and the user stays here.
            if (requestCode == RequestCode.UPDATE_USER_STATE) {
                if (response != null) {
                    EditProfileResponseModel model = (EditProfileResponseModel) response;
                    if (model.getSuccess()) {
                        User user = model.getUser();
                        if (user != null) {
                            mSharedPreferenceManager.saveBoolean("first_my_news_api_call", true);
                            mSharedPreferenceManager.putObject("user_data", user);
                            // A uid that is not a number throws here; the catch below then
                            // dismisses the dialog.
                            mSharedPreferenceManager.saveInt("user_id", Integer.parseInt(user.getUid()));
                            if (!TextUtils.isEmpty(user.getState())) {
                                if (user.getIsPreferencesSaved()) {
                                    mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                                    RAPRTracker.instance().setUserPref(user.getPreferences(), user.getState());
                                    addUserPropertiesAsPreferences(user.getPreferences(), user.getState());
                                    if (NetworkUtility.getInstance().isNetworkAvailable(SelectStateActivity.this)) {
                                        getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                        getUserCityBlock(RequestCode.CITY_BLOCK, cityBlockData -> {
                                            dialog.dismiss();
                                            // A route other than these two dismisses the dialog
                                            // without leaving this screen.
                                            if (activityToLaunch.equalsIgnoreCase("launch_home")) {
                                                launchHomeActivity(model.getUser().getState());
                                            } else if (activityToLaunch.equalsIgnoreCase("launch_complete_profile_screen")) {
                                                startActivity(new Intent(SelectStateActivity.this, CompleteProfileActivity.class));
                                                finish();
                                            }
                                        });
                                    } else {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            dialog.dismiss();
                            showToast(SelectStateActivity.this, getString(R.string.please_retry));
                        }
                    } else {
                        dialog.dismiss();
                        showToast(SelectStateActivity.this, getString(R.string.please_retry));
                    }
                }
            }

            // This branch handles the sign-up response. HomeActivity is reached when preferences
            // are not saved (My News then offers its set-up), or when they are and the network is
            // available.
            if (requestCode == RequestCode.SIGN_IN_OR_SIGN_UP) {
                if (response != null) {
                    SignInResponseModel model = (SignInResponseModel) response;
                    if (model.getSuccess()) {
                        User user = model.getUser();
                        if (user != null) {
                            mSharedPreferenceManager.putObject("user_data", model.getUser());
                            // Same numeric parse as in the update branch; a non-numeric uid ends
                            // in the catch block.
                            mSharedPreferenceManager.saveInt("user_id", Integer.parseInt(user.getUid()));
                            // Save user logged in status on basis of model.getSuccess() value
                            mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
                            if (user.getIsPreferencesSaved()) {
                                mSharedPreferenceManager.saveBoolean("is_user_preferences_saved", true);
                                if (NetworkUtility.getInstance().isNetworkAvailable(SelectStateActivity.this)) {
                                    getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                    getUserCityBlock(RequestCode.CITY_BLOCK, cityBlockData ->
                                            launchHomeActivityWithMyNewsSelected(model.getUid(), model.getState(), dialog));
                                } else {
                                    dialog.dismiss();
                                }
                            } else {
                                launchHomeActivityWithMyNewsSelected(model.getUid(), model.getState(), dialog);
                            }
                        }
                    } else {
                        dialog.dismiss();
                        // On failure, shows the server's own message rather than the generic retry
                        // text.
                        showToast(SelectStateActivity.this, model.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Covers a response of an unexpected type (a failed cast) and a failed uid parse; the
            // dialog is closed either way.
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Linear, case-insensitive scan by name. For example, with mSelectedState "kerala" and an item
     * named "Kerala" with id "12", it returns "12". It returns "" when nothing matches or the list
     * is empty.
     */
    private String selectedState(List<StateItem> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getState().equalsIgnoreCase(mSelectedState)) {
                return data.get(i).getId();
            }
        }
        return "";
    }

    /**
     * Saves the state before leaving, and clears the task so Back cannot return to this screen.
     */
    private void launchHomeActivity(String state) {
        mSharedPreferenceManager.saveString("selected_state", state);
        Intent intent = new Intent(SelectStateActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Each request code undoes its own loading UI: the dialog for sign-up and update, the progress
     * bar for the list. Other codes, such as the recommendation and city-block calls, are ignored
     * here.
     */
    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        if (requestCode == RequestCode.SIGN_IN_OR_SIGN_UP) {
            showToast(SelectStateActivity.this, getString(R.string.please_retry));
            dialog.dismiss();
        }
        if (requestCode == RequestCode.STATE_LIST) {
            hideProgress();
            showToast(SelectStateActivity.this, getString(R.string.please_retry));
        }
        if (requestCode == RequestCode.UPDATE_USER_STATE) {
            dialog.dismiss();
            showToast(SelectStateActivity.this, getString(R.string.please_retry));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous:
                finish();
                break;
            // Without a selection, Next only shows a prompt. An unrecognised route does nothing.
            case R.id.next:
                if (stateSelected) {
                    if (!TextUtils.isEmpty(activityToLaunch)) {
                        if (activityToLaunch.equalsIgnoreCase("launch_signup")) {
                            launchSignUpFormActivity();
                        } else if (activityToLaunch.equalsIgnoreCase("launch_home") || activityToLaunch.equalsIgnoreCase("launch_complete_profile_screen")) {
                            callUserUpdateStateApi(mStateName);
                        } else if (activityToLaunch.equalsIgnoreCase("launch_sign_up_flow")) {
                            callSignUpApi();
                        }
                    }
                } else {
                    showToast(SelectStateActivity.this, getResources().getString(R.string.select_state));
                }
                break;
        }
    }

    /**
     * The parameter hides the field of the same name, so the assignment uses this. The name is
     * also saved under "selected_state", which generateJsonPayload later sends as the sign-up
     * state.
     */
    @Override
    public void onStateClicked(String mStateName) {
        if (!TextUtils.isEmpty(mStateName)) {
            this.mStateName = mStateName;
            stateSelected = true;
            mSharedPreferenceManager.saveString("selected_state", mStateName);
            nextBtnCategory.setBackgroundResource(R.drawable.next_button_category);
        } else {
            stateSelected = false;
            nextBtnCategory.setBackgroundResource(R.drawable.next_button_state_gray);
        }
    }

    /**
     * Same join as getStateListUrl, using the sign-in/sign-up endpoint; returns "" when either
     * part is missing.
     */
    private String getSignInOrSignUpUrl() {
        String singInOrSingUpApiURL = "";
        String baseUrl = "";
        String stateListUrlEndPoint = "";
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getSignInUpApi())) {
            baseUrl = configModel.getBaseUrl();
            stateListUrlEndPoint = configModel.getSignInUpApi();
            singInOrSingUpApiURL = baseUrl + stateListUrlEndPoint;
            return singInOrSingUpApiURL;
        }
        return "";
    }

    private void callSignUpApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(SelectStateActivity.this)) {
            String categoryUrl = getSignInOrSignUpUrl();
            if (!TextUtils.isEmpty(categoryUrl)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                // The dialog shown above is closed by the SIGN_IN_OR_SIGN_UP branches of
                // onResponseListener or onErrorListener.
                getSignInOrSignUpResponse(categoryUrl, RequestCode.SIGN_IN_OR_SIGN_UP, generateJsonPayload());
            } else {
                showToast(SelectStateActivity.this, getString(R.string.please_retry));
            }
        } else {
            showToast(SelectStateActivity.this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Builds the sign-up body from stored values, each defaulting to "". is_signin false marks
     * this as a sign-up, and the device id also serves as the username.
     */
    private JsonObject generateJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        String deviceId = mSharedPreferenceManager.getString("device_id", "");
        jsonObject.addProperty("is_signin", false);
        jsonObject.addProperty("fcm_token", mSharedPreferenceManager.getString("fcm_token", ""));
        jsonObject.addProperty("device_id", deviceId);
        jsonObject.addProperty("username", deviceId);
        jsonObject.addProperty("name", mSharedPreferenceManager.getString("profile_name", ""));
        jsonObject.addProperty("email", mSharedPreferenceManager.getString("user_email", ""));
        jsonObject.addProperty("signin_type", "email");
        jsonObject.addProperty("signin_platform", mSharedPreferenceManager.getString("social_platform", ""));
        jsonObject.addProperty("social_token", mSharedPreferenceManager.getString("social_token", ""));
        jsonObject.addProperty("dob", mSharedPreferenceManager.getString("selected_dob", ""));
        jsonObject.addProperty("gender", mSharedPreferenceManager.getString("selected_gender", ""));
        jsonObject.addProperty("state", mSharedPreferenceManager.getString("selected_state", ""));
        ArrayList<String> selectedCategories = mSharedPreferenceManager.getStringArray("selected_categories_list");
        // Category ids are joined with commas, so ["3","7"] becomes "3,7". The key is left out
        // entirely when no categories are stored.
        if (selectedCategories != null && selectedCategories.size() > 0) {
            String categoryId = TextUtils.join(",", selectedCategories);
            if (!TextUtils.isEmpty(categoryId)) {
                jsonObject.addProperty("categories", categoryId);
            }
        }
        return jsonObject;
    }

    private void callUserUpdateStateApi(String selectedState) {
        if (NetworkUtility.getInstance().isNetworkAvailable(SelectStateActivity.this)) {
            String saveUserPreferencesAPI = getSaveUserPreferencesAPI();
            if (!TextUtils.isEmpty(saveUserPreferencesAPI)) {
                dialog.setMessage("Please Wait...");
                dialog.setCancelable(false);
                dialog.show();
                JsonObject jsonObject = new JsonObject();
                // Sends -1 when no user id has been stored.
                jsonObject.addProperty("user_id", SharedPreferenceManager.getInstance(SelectStateActivity.this).getInt("user_id", -1));
                jsonObject.addProperty("state", selectedState);
                getSavePreferencesResponse(saveUserPreferencesAPI, RequestCode.UPDATE_USER_STATE, jsonObject);
            }
        } else {
            showToast(SelectStateActivity.this, getString(R.string.please_check_your_internet_connection));
        }
    }


    /**
     * Joins the base URL with the update-profile endpoint; returns "" when either part is missing.
     */
    private String getSaveUserPreferencesAPI() {
        String baseUrl = "";
        String saveUserPreferencesEndPoint = "";
        String updateUserProfileAPIURL = "";
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getUpdateProfilePage())) {
            baseUrl = configModel.getBaseUrl();
            saveUserPreferencesEndPoint = configModel.getUpdateProfilePage();
            updateUserProfileAPIURL = baseUrl + saveUserPreferencesEndPoint;
            return updateUserProfileAPIURL;
        }
        return updateUserProfileAPIURL;
    }

    /**
     * This screen is not finished, so Back from the form returns here.
     */
    private void launchSignUpFormActivity() {
        Intent intent = new Intent(SelectStateActivity.this, SignUpFormActivity.class);
        startActivity(intent);
    }
}
