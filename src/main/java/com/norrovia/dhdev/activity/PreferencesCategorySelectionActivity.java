/*
 * Shows a tag picker of categories loaded from the server and requires at least five picks before
 * moving on. onCreate reads the launch extras, binds the views and requests the list. The reply
 * arrives in onResponseListener, which pre-marks any names passed in "selected_taglist" and loads
 * the tags. On Next, activityToLaunch picks the path. In complete-profile mode the picks are
 * posted; once the server reports preferences saved, the user is cached and
 * CompleteProfileActivity opens. In any other mode the picks go into shared preferences and the
 * state screen starts. The select-all label is re-synced after every load, toggle and item click.
 */
package com.norrovia.dhdev.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CategoryTagListAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.TagView;
import com.norrovia.dhdev.model.category.CategoryResponseModel;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.user.EditProfileResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

import wd.rapr.lib.base.RAPRTracker;

/**
 * <h1> PreferenceCategory Selection Activity</h1>
 * <p> Lets the user pick the news categories they prefer, then either saves them directly
 * or moves on to the state selection screen.</p>
 */
public class PreferencesCategorySelectionActivity extends BaseActivity implements View.OnClickListener, CategoryTagListAdapter.OnClickedListener {


    /**
     * Tag grid holding the loaded categories; its selection state drives both the select-all label
     * and the Next check.
     */
    private TagView mItemViewCategory;
    private TextView mSelectAllCategory;
    /**
     * Blocking dialog used only around the preferences update request; the category list load uses
     * the base class progress bar instead.
     */
    private ProgressDialog dialog;
    /**
     * Names to pre-mark in the loaded list; stays null unless the launch mode is complete-profile
     * and the extra is present.
     */
    private List<String> tagList;
    /**
     * Starts as an empty string and is only replaced by a non-empty extra, so the equalsIgnoreCase
     * call in onClick always has a non-null receiver.
     */
    private String activityToLaunch = "";

    /**
     * Caller tag forwarded to the state screen; null when the extra is missing or empty.
     */
    private String fromScreen;

    /**
     * Connectivity changes need no handling here; both network callbacks are empty.
     */
    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        // Extras are read before the list request so tagList is ready when the category reply is
        // matched against it.
        getIntentData();

        setScreenName("sc_cat_selection");

        if(getIntent()!= null && !TextUtils.isEmpty(getIntent().getStringExtra("from_screen"))){
            fromScreen=getIntent().getStringExtra("from_screen");
        }

        // Views must be bound before getCategoryList, since showProgress and the reply handler use
        // mProgressBar and the tag view.
        initView();
        getCategoryList();


    }

    /**
     * The preselected list is copied only in complete-profile mode, so in other modes no category
     * is pre-marked from extras.
     */
    private void getIntentData() {
        if (getIntent() != null) {

            if(!TextUtils.isEmpty(getIntent().getStringExtra("from_screen"))){
                fromScreen=getIntent().getStringExtra("from_screen");
            }

            if (!TextUtils.isEmpty(getIntent().getStringExtra("activity_to_launch"))) {
                activityToLaunch = getIntent().getStringExtra("activity_to_launch");

                if (activityToLaunch != null && activityToLaunch.equalsIgnoreCase("launch_complete_profile_screen") && getIntent().getStringArrayListExtra("selected_taglist") != null) {
                    tagList = new ArrayList<>();
                    // Copies the extra's entries into a new list held by this activity.
                    tagList.addAll(Objects.requireNonNull(getIntent().getStringArrayListExtra("selected_taglist")));
                }
            }
        }
    }

    /**
     * Joins base URL and parent category path from the cached config; returns an empty string when
     * the config or either part is missing, which getCategoryList reports as a retry toast.
     */
    private String getCategoryListUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        String secondUrlForCategory="";

        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getParentCategory())) {
            secondUrlForCategory = configModel.getBaseUrl() + configModel.getParentCategory();
        }

        return secondUrlForCategory;
    }

    /**
     * <p>initView()
     * in this method assign all resource id's to controllers</p>
     */
    private void initView() {

        // Not cancelable, so the user cannot dismiss it mid-request; it is closed only from the
        // response and error handlers.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        // mProgressBar is the inherited field that showProgress and hideProgress act on.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mItemViewCategory = (TagView) findViewById(R.id.tag_view_test);
        mItemViewCategory.setClickListener(this);

        mSelectAllCategory = (TextView) findViewById(R.id.select_all);
        // This local holds the Previous button; onClick finishes the activity for it.
        LinearLayout mCategorySelectionNextButton = (LinearLayout) findViewById(R.id.previous);
        LinearLayout nextBtnCategory = (LinearLayout) findViewById(R.id.next);

        mSelectAllCategory.setOnClickListener(this);
        mCategorySelectionNextButton.setOnClickListener(this);
        nextBtnCategory.setOnClickListener(this);
    }

    /**
     * Connectivity and a non-empty URL are checked before showProgress, so the spinner appears
     * only when a request actually starts; either failure just shows a toast and leaves the grid
     * empty.
     */
    private void getCategoryList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String categoryURL = getCategoryListUrl();
            if (!TextUtils.isEmpty(categoryURL)) {
                showProgress();
                // Inherited overload; its result comes back through onResponseListener under
                // CATEGORY_LIST.
                getCategoryList(categoryURL, RequestCode.CATEGORY_LIST);
            } else {
                showToast(this, getString(R.string.please_retry));
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous:
                finish();
                break;
            case R.id.select_all:
                // The label always names the action the next tap will take: after unselecting all
                // it offers Select all, and the reverse.
                if (mItemViewCategory.checkAllSelect()) {
                    mItemViewCategory.setUnselectAll();
                    mSelectAllCategory.setText(getResources().getString(R.string.select_all_text_category));
                } else {
                    mItemViewCategory.setSelectAll();
                    mSelectAllCategory.setText(getResources().getString(R.string.unselect_all_text_category));
                }
                break;

            case R.id.next:
                // Requires more than four picks: four selected gives size 4 and shows the error
                // toast, five passes.
                if (mItemViewCategory.checkAtLeast5Selected() != null && (mItemViewCategory.checkAtLeast5Selected().size() > 4)) {

                    // Complete-profile mode saves the categories straight to the server; any other
                    // mode hands them to the state screen, which saves categories and state
                    // together.
                    if (activityToLaunch.equalsIgnoreCase("launch_complete_profile_screen")) {
                        callUserUpdateCategoriesApi(mItemViewCategory.checkAtLeast5Selected());

                    } else {
                        launchStateListActivity(PreferencesCategorySelectionActivity.this, PreferencesStateSelectionActivity.class, mItemViewCategory.checkAtLeast5Selected());
                    }

                } else {
                    showToast(this, getResources().getString(R.string.category_not_slelected_error_mag));
                }
                break;
        }
    }

    /**
     * Sends user_id as a number read from preferences (-1 if none), plus the picks joined by
     * commas, e.g. [Sports, Politics] becomes "Sports,Politics"; categories is omitted for a null
     * or empty list. With an empty URL nothing is sent and no message is shown.
     */
    private void callUserUpdateCategoriesApi(ArrayList<String> checkAtLeast5Selected) {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String updatePreferencesUrl = getSaveUserPreferencesAPI();
            if (!TextUtils.isEmpty(updatePreferencesUrl)) {
                dialog.setMessage("Please Wait...");
                dialog.show();

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("user_id", SharedPreferenceManager.getInstance(this).getInt("user_id",-1) );
                if (checkAtLeast5Selected != null && checkAtLeast5Selected.size() > 0) {
                    String selectedCategories = TextUtils.join(",", checkAtLeast5Selected);
                    if (!TextUtils.isEmpty(selectedCategories)) {
                        jsonObject.addProperty("categories", selectedCategories);
                    }
                }
                // The reply returns to onResponseListener under UPDATE_USER_PREFERENCES, where the
                // dialog shown above is dismissed.
                getSavePreferencesResponse(updatePreferencesUrl, RequestCode.UPDATE_USER_PREFERENCES, jsonObject);

            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Base URL plus update profile page path from the cached config; empty when any part is
     * missing.
     */
    private String getSaveUserPreferencesAPI() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);

        String updatePreferencesUrl = "";

        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getUpdateProfilePage())) {
            updatePreferencesUrl = configModel.getBaseUrl() + configModel.getUpdateProfilePage();
        }

        return updatePreferencesUrl;
    }

    /**
     * One callback serves both requests, dispatching on the request code; any exception while
     * handling a reply, such as a failed cast or a non-numeric uid, is caught and printed.
     */
    @Override
    public void onResponseListener(int requested_id, Object apiResponse) {
        try {
            if (requested_id == RequestCode.CATEGORY_LIST) {
                // Progress is hidden before the null check so a null list reply still clears the
                // spinner.
                hideProgress();
                if (apiResponse != null) {
                    CategoryResponseModel categoryResponseModel = (CategoryResponseModel) apiResponse;
                    if (categoryResponseModel.getData() != null && categoryResponseModel.getData().size() > 0) {
                        //set the selected from old selected from list
                        if (tagList != null && tagList.size() > 0) {
                            // Marks every server category whose name equals any preselected name
                            // ignoring case, so "sports" in tagList selects "Sports"; the scan
                            // costs categories times tags comparisons.
                            for (int i = 0; i < categoryResponseModel.getData().size(); i++) {

                                for (int j = 0; j < tagList.size(); j++) {
                                    if (tagList.get(j).equalsIgnoreCase(categoryResponseModel.getData().get(i).getCategory())) {
                                        categoryResponseModel.getData().get(i).setSelected(true);
                                    }
                                }
                            }
                        }
                        // The label is set after loading so it reflects preselection: if every
                        // category was pre-marked it reads Unselect all.
                        mItemViewCategory.setTagList(categoryResponseModel.getData());
                        if (mItemViewCategory.checkAllSelect()) {
                            mSelectAllCategory.setText(getResources().getString(R.string.unselect_all_text_category));
                        } else {
                            mSelectAllCategory.setText(getResources().getString(R.string.select_all_text_category));
                        }
                    }
                }
            }

            // Caches the returned user and its uid. Only when the server reports preferences saved
            // does it update tracking, request recommendations and city block, and open
            // CompleteProfileActivity from the city block callback.
            if (requested_id == RequestCode.UPDATE_USER_PREFERENCES && apiResponse != null) {
                EditProfileResponseModel modelResponse = (EditProfileResponseModel) apiResponse;

                    if (modelResponse.getSuccess()) {
                        User userObj = modelResponse.getUser();
                        if (userObj != null) {
                            mSharedPreferenceManager.putObject("user_data", userObj);
                            // getUid returns text; parseInt throws on a non-numeric value, which
                            // lands in the catch below.
                            mSharedPreferenceManager.saveInt("user_id", Integer.parseInt(userObj.getUid()));

                            if(userObj.getIsPreferencesSaved()){
                                mSharedPreferenceManager.saveBoolean("is_user_preferences_saved",true);
                                RAPRTracker.instance().setUserPref(userObj.getPreferences(),userObj.getState());

                                addUserPropertiesAsPreferences(userObj.getPreferences(),userObj.getState());

                                // Offline, the dialog closes and the screen stays open although
                                // the preferences were saved.
                                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                                    getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                                    // The dialog stays up until the city block reply, and
                                    // navigation happens in its callback; the recommendations
                                    // request is not awaited.
                                    getUserCityBlock(RequestCode.CITY_BLOCK,completeProfileNode->{
                                        dialog.dismiss();
                                        startActivity(new Intent(PreferencesCategorySelectionActivity.this, CompleteProfileActivity.class));
                                        finish();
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
            } else if (requested_id == RequestCode.UPDATE_USER_PREFERENCES) {
                dialog.dismiss();
                showToast(this, getString(R.string.please_retry));
            }

    } catch(Exception e){
        e.printStackTrace();
    }
}

    /**
     * Update errors close the blocking dialog; any other code is taken as the list load and hides
     * the progress bar.
     */
    @Override
    public void onErrorListener(int requested_id, String error) {
        if (requested_id == RequestCode.UPDATE_USER_PREFERENCES) {
            dialog.dismiss();
            showToast(this, getString(R.string.please_retry));
        } else {
            hideProgress();
            showToast(this, getString(R.string.please_retry));
        }
    }

    /**
     * true means an item was selected, so the label depends on whether all are now selected; a
     * deselection means not all are, so Select all is shown.
     */
    @Override
    public void OnCategoryItemClick(boolean mCategoryItemSelected) {
        if (mCategoryItemSelected) {
            if (mItemViewCategory.checkAllSelect()) {
                mSelectAllCategory.setText(getResources().getString(R.string.unselect_all_text_category));
            } else {
                mSelectAllCategory.setText(getResources().getString(R.string.select_all_text_category));
            }
        } else {
            mSelectAllCategory.setText(getResources().getString(R.string.select_all_text_category));
        }

    }

    /**
     * Categories reach the state screen through shared preferences under selected_categories_list,
     * which it reads back for its payload, not through the intent. This activity is not finished,
     * so Back returns here.
     */
    public void launchStateListActivity(Activity fromContext, Class targetActivity, ArrayList<String> dataList) {
        mSharedPreferenceManager.saveStringArray(dataList, "selected_categories_list");
        Intent intent = new Intent(fromContext, targetActivity);
        intent.putExtra("from_screen", fromScreen);
        startActivity(intent);
    }

}
