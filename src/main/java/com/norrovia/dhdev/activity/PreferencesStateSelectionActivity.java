/*
 * Shows a two-column grid of states from the server and saves the chosen state together with the
 * categories picked on the previous screen. onCreate binds the views and requests the list, whose
 * reply fills the grid. onStateClicked stores the choice in shared preferences and enables Next.
 * Next builds a payload from shared preferences (user id, state and selected_categories_list) and
 * posts it. The reply caches the user and, after the city block request finishes, routes by
 * fromScreen to home with My News selected or to the complete profile screen.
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
import com.norrovia.dhdev.model.state.StateResponse;
import com.norrovia.dhdev.model.user.EditProfileResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;

public class PreferencesStateSelectionActivity extends BaseActivity implements View.OnClickListener, OnStateClickedListener {

    private RecyclerView mRecyclerViewState;
    private LinearLayout nextBtnCategory;
    /**
     * Gate for Next, set only in onStateClicked, so Next refuses until a state has been tapped.
     */
    private boolean stateSelected = false;
    /**
     * Non-cancelable dialog covering the save request; the state list load uses the base progress
     * bar.
     */
    private ProgressDialog dialog;
    /**
     * Filled by generateJsonPayload and read later in the save reply, so they hold the values that
     * were actually sent.
     */
    private String mUserId;
    private String mUserState;

    /**
     * Defaults to empty so the equalsIgnoreCase checks in the save reply never run on null.
     */
    private String fromScreen="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);

        setScreenName("sc_state_selection");

        if(getIntent()!= null && !TextUtils.isEmpty(getIntent().getStringExtra("from_screen"))){
            fromScreen=getIntent().getStringExtra("from_screen");
        }

        initView();
        getStateList();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }


    /**
     * Base URL plus state list path from the cached config; empty when any part is missing, which
     * getStateList reports with a retry toast.
     */
    private String getStateListUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);

        String secondUrlForCategory = "";

        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getStateList())) {
            secondUrlForCategory = configModel.getBaseUrl() + configModel.getStateList();
        }

        return secondUrlForCategory;
    }

    /**
     * <p>initView()
     * in this method assign all resource id's to controllers</p>
     */
    private void initView() {

        /*Progress Bar*/
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRecyclerViewState = (RecyclerView) findViewById(R.id.recycler_view_state);
        LinearLayout mStateSelectionNextButton = (LinearLayout) findViewById(R.id.previous);
        nextBtnCategory = (LinearLayout) findViewById(R.id.next);

        mStateSelectionNextButton.setOnClickListener(this);
        nextBtnCategory.setOnClickListener(this);
        // Two states per row in the grid.
        int columns = 2;
        GridLayoutManager layout = new GridLayoutManager(this, columns);
        mRecyclerViewState.setLayoutManager(layout);
    }

    /**
     * Offline, hideProgress runs before the toast so no spinner is left showing; with an empty URL
     * only the toast is shown, and the grid stays empty either way.
     */
    private void getStateList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String stateListUrl = getStateListUrl();
            if (!TextUtils.isEmpty(stateListUrl)) {
                showProgress();
                getStateList(stateListUrl, RequestCode.STATE_LIST);
            } else {
                showToast(this, getString(R.string.please_retry));
            }

        } else {
            hideProgress();
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    @Override
    public void onResponseListener(int requested_id, Object apiResponse) {
        try {
            if (requested_id == RequestCode.STATE_LIST && apiResponse != null) {
                hideProgress();
                StateResponse stateResponse = (StateResponse) apiResponse;
                // A new adapter is built on each list reply; an empty data list leaves the grid
                // without one.
                if (stateResponse.getData() != null && stateResponse.getData().size() > 0) {
                    // This activity is passed as the click listener, so taps come back through
                    // onStateClicked.
                    StateListAdapter stateListAdapter = new StateListAdapter(stateResponse.getData(), this, this,"");
                    mRecyclerViewState.setAdapter(stateListAdapter);
                }
            }

            if (requested_id == RequestCode.SAVE_USER_PREFERENCES && apiResponse != null) {
                EditProfileResponseModel modelResponse = (EditProfileResponseModel) apiResponse;

                    if (modelResponse.getSuccess()) {
                        User userObj = modelResponse.getUser();
                        if (userObj != null) {
                            // first_my_news_api_call is raised on every successful save with a
                            // user, before the preferences-saved check.
                            mSharedPreferenceManager.saveBoolean("first_my_news_api_call", true);
                            mSharedPreferenceManager.putObject("user_data", userObj);
                            // parseInt throws on a non-numeric uid; the catch below then dismisses
                            // the dialog.
                            mSharedPreferenceManager.saveInt("user_id", Integer.parseInt(userObj.getUid()));

                            if(userObj.getIsPreferencesSaved()){
                                mSharedPreferenceManager.saveBoolean("is_user_preferences_saved",true);
                                RAPRTracker.instance().setUserPref(userObj.getPreferences(),userObj.getState());

                                addUserPropertiesAsPreferences(userObj.getPreferences(),userObj.getState());

                                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                    getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                    // Navigation waits for the city block reply. my_news opens
                                    // home with My News selected, using the id and state captured
                                    // in generateJsonPayload. my_profile opens
                                    // CompleteProfileActivity. Any other fromScreen only closes
                                    // the dialog.
                                    getUserCityBlock(RequestCode.CITY_BLOCK,completeProfileNode->{
                                        dialog.dismiss();
                                        if(fromScreen.equalsIgnoreCase("my_news")){
                                            launchHomeActivityWithMyNewsSelected(Integer.parseInt(mUserId), mUserState, dialog);
                                        }else if(fromScreen.equalsIgnoreCase("my_profile")){
                                            launchCompleteProfileScreen();
                                        }

                                    });

                                }else{
                                    dialog.dismiss();
                                }

                            }else{
                                dialog.dismiss();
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

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while handling a reply, such as a wrong cast, closes the dialog so the
            // screen is not left blocked.
            dialog.dismiss();
        }
    }

    /**
     * Finishing removes the state screen, so Back from the profile screen does not return to it.
     */
    private void launchCompleteProfileScreen() {
        dialog.dismiss();

        Intent intent = new Intent(PreferencesStateSelectionActivity.this, CompleteProfileActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorListener(int requested_id, String error) {
        // Save errors close the blocking dialog; any other code is treated as the list load and
        // hides the progress bar.
        if (requested_id == RequestCode.SAVE_USER_PREFERENCES) {
            dialog.dismiss();
            showToast(this, getString(R.string.please_retry));
        } else {
            hideProgress();
            showToast(this, getString(R.string.please_retry));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.previous:
                finish();
                break;
            case R.id.next:
                if (stateSelected) {
                    callSaveUserPreferencesAPI();
                } else {
                    showToast(this, getResources().getString(R.string.select_state));
                }
                break;

        }
    }

    /**
     * An empty selection clears the gate and greys Next. The last non-empty state stays in shared
     * preferences and is what the payload sends once a state is chosen again.
     */
    @Override
    public void onStateClicked(String selectedItem) {
        if (!TextUtils.isEmpty(selectedItem)) {
            stateSelected = true;
            // Stored right away so generateJsonPayload can read it back without going through the
            // adapter.
            mSharedPreferenceManager.saveString("selected_state", selectedItem);
            nextBtnCategory.setBackgroundResource(R.drawable.next_button_category);

        } else {
            stateSelected = false;
            nextBtnCategory.setBackgroundResource(R.drawable.next_button_state_gray);
        }
    }

    private String getSaveUserPreferencesAPI() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);

        String updatePreferencesUrl = "";

        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getUpdateProfilePage())) {
            updatePreferencesUrl = configModel.getBaseUrl() + configModel.getUpdateProfilePage();
        }

        return updatePreferencesUrl;
    }

    /**
     * The dialog is shown only after a usable URL is found; the reply and any error arrive under
     * SAVE_USER_PREFERENCES.
     */
    private void callSaveUserPreferencesAPI() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String updatePreferencesUrl = getSaveUserPreferencesAPI();
            if (!TextUtils.isEmpty(updatePreferencesUrl)) {
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                getSavePreferencesResponse(updatePreferencesUrl, RequestCode.SAVE_USER_PREFERENCES, generateJsonPayload());
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Every value comes from shared preferences: user_id as text ("-1" if none is stored), the
     * saved state, and the category screen's list joined by commas, e.g. [Sports, Politics] gives
     * "Sports,Politics". categories is left out when that list is missing or empty.
     */
    private JsonObject generateJsonPayload() {
        JsonObject jsonObject = new JsonObject();
        // Also stores id and state in fields that the my_news branch of the save reply relies on,
        // so this must run before that reply is handled.
        mUserId = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
        mUserState = mSharedPreferenceManager.getString("selected_state", "");
        jsonObject.addProperty("user_id", mUserId);
        jsonObject.addProperty("state", mUserState);

        ArrayList<String> selctedCategoriesList = mSharedPreferenceManager.getStringArray("selected_categories_list");
        if (selctedCategoriesList != null && selctedCategoriesList.size() > 0) {
            String selectedCategories = TextUtils.join(",", selctedCategoriesList);
            if (!TextUtils.isEmpty(selectedCategories)) {
                jsonObject.addProperty("categories", selectedCategories);
            }
        }
        return jsonObject;
    }
}
