package com.norrovia.dhdev.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.AppSettingsAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.appsettings.AppSettingsData;
import com.norrovia.dhdev.model.appsettings.AppSettingsResponseModel;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SharedPreferencesKey;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

/**
 * App settings screen. The rows come from the config's app settings page and are shown by
 * AppSettingsAdapter, which opens the detail screens and applies the switches. The last response
 * is kept so the rows still show without a connection.
 */
public class AppSettingsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private String mAppSettingsUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        setScreenName("sc_app_settings");
        initView();
        getAppSettingsAPI();
        callApi();
    }

    private void initView() {
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Settings");
        ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mErrorMessage = (TextView) findViewById(R.id.errorMessage);
        mRecyclerView = (RecyclerView) findViewById(R.id.appSettingsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Base URL plus the app settings page from the stored config. If either is missing the URL
     * stays null and callApi does not call the server.
     */
    private void getAppSettingsAPI() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null) {
            String baseUrl = configModel.getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(configModel.getAppSettingPage())) {
                mAppSettingsUrl = baseUrl + configModel.getAppSettingPage();
            }
        }
    }

    /**
     * Online, the rows are fetched. Offline, the saved response is shown if there is one,
     * otherwise the no-connection message.
     */
    private void callApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(mAppSettingsUrl)) {
                showProgress();
                getAppSettings(mAppSettingsUrl, RequestCode.APP_SETTINGS);
            }
        } else {
            AppSettingsResponseModel savedResponse = mSharedPreferenceManager.getObject(SharedPreferencesKey.APP_SETTING_RESPONSE, AppSettingsResponseModel.class);
            if (savedResponse != null) {
                showAppSettings(savedResponse);
            } else {
                showErrorMessage(getString(R.string.please_check_your_internet_connection));
            }
        }
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        if (requestCode == RequestCode.APP_SETTINGS) {
            if (response != null) {
                AppSettingsResponseModel appSettingsResponseModel = (AppSettingsResponseModel) response;
                mSharedPreferenceManager.putObject(SharedPreferencesKey.APP_SETTING_RESPONSE, appSettingsResponseModel);
                showAppSettings(appSettingsResponseModel);
            } else {
                showErrorMessage(getString(R.string.please_retry));
            }
        }
    }

    /**
     * An empty or missing row list is shown as a failed load.
     */
    private void showAppSettings(AppSettingsResponseModel appSettingsResponseModel) {
        List<AppSettingsData> appSettingsDataList = appSettingsResponseModel.getData();
        if (appSettingsDataList != null && appSettingsDataList.size() > 0) {
            hideProgressIndicators();
            // The adapter must get the activity itself: toggling a switch finishes it.
            mRecyclerView.setAdapter(new AppSettingsAdapter(appSettingsDataList, this));
        } else {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        if (requestCode == RequestCode.APP_SETTINGS) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String error) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(error);
        hideProgress();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }
}
