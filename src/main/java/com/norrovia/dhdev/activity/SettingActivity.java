/*
 * Settings screen holding a lite-mode switch bound to the "lite_mode" preference. The switch
 * starts from the stored value. Each change, on or off, writes the new value and moves to
 * HomeActivity through launchActivityWithFinish. Back just finishes the screen, and the network
 * and response callbacks are left empty.
 */
package com.norrovia.dhdev.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hides the inherited field of the same name; it is set in initView.
     */
    private SharedPreferenceManager mSharedPreferenceManager;
    private boolean liteModeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setScreenName("sc_app_setting");
        initView();
    }

    private void initView() {
        ImageView backBtnSetting = (ImageView) findViewById(R.id.setting_back);
        backBtnSetting.setOnClickListener(this);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(SettingActivity.this);
        SwitchCompat liteModeSwitch = (SwitchCompat) findViewById(R.id.switchLiteMode);
        liteModeStatus = mSharedPreferenceManager.getBoolean("lite_mode", false);
        // The switch is set before its listener is attached, so restoring the stored value does
        // not trigger a save and relaunch.
        if (liteModeStatus) {
            liteModeSwitch.setChecked(true);
        } else {
            liteModeSwitch.setChecked(false);
        }
        liteModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    liteModeStatus = true;
                } else {
                    liteModeStatus = false;
                }
                // The value is saved before HomeActivity is launched, so the next screen reads the
                // new setting.
                mSharedPreferenceManager.saveBoolean("lite_mode", liteModeStatus);
                launchActivityWithFinish(SettingActivity.this, HomeActivity.class);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
                finish();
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
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }
}
