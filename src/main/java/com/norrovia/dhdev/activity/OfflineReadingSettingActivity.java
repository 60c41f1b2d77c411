/*
 * Shows offline reading options: a switch for syncing on Wi-Fi and a radio group choosing a sync
 * interval of six, twelve or twenty-four hours. Both are restored from shared preferences in
 * initViews and saved back the moment they change. Nothing is sent over the network, and the four
 * network callbacks are left empty.
 */
package com.norrovia.dhdev.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.utils.TypeFaceProviderLato;

public class OfflineReadingSettingActivity extends BaseActivity {
    private boolean syncStatus = false;
    /**
     * Holds "six", "Twelve" or "TwentyFour", the strings saved under "selected_sync_frequency";
     * defaults to "six".
     */
    private String selectedSyncFrequency;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenName("sc_app_offline");
        setContentView(R.layout.activity_offline_reading);
        initViews();
    }

    public void setSyncStatus(boolean syncStatus) {
        this.syncStatus = syncStatus;
        mSharedPreferenceManager.saveBoolean("sync_on_wifi_status",syncStatus);
    }

    private void initViews() {
        TextView toolbarTextView = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTextView.setText(getString(R.string.toolbar_title_offline_reading_settings));
        ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SwitchCompat checkBoxSyncOnWifi = (SwitchCompat) findViewById(R.id.switchSyncOnWifi);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        RadioButton sixHoursSync = (RadioButton) findViewById(R.id.rb_six_hours);
        RadioButton twelveHoursSync = (RadioButton) findViewById(R.id.rb_twelve_hours);
        RadioButton twentyFourHoursSync = (RadioButton) findViewById(R.id.rb_twenty_four_hours);
        Typeface typeface = TypeFaceProviderLato.getTypeFace(this, "Lato-Regular", ".ttf");
        sixHoursSync.setTypeface(typeface);
        twelveHoursSync.setTypeface(typeface);
        twentyFourHoursSync.setTypeface(typeface);
        selectedSyncFrequency = mSharedPreferenceManager.getString("selected_sync_frequency","six");
        // Matching ignores case; a stored value matching none of the three leaves no button
        // checked.
        if(selectedSyncFrequency.equalsIgnoreCase("six")){
            sixHoursSync.setChecked(true);
        }else if(selectedSyncFrequency.equalsIgnoreCase("Twelve")){
            twelveHoursSync.setChecked(true);
        }else if (selectedSyncFrequency.equalsIgnoreCase("TwentyFour")){
            twentyFourHoursSync.setChecked(true);
        }
        // Attached after the saved button is checked, so restoring does not save again; each
        // branch stores the new interval right away.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_six_hours:
                        selectedSyncFrequency =  "six";
                        saveData();
                        break;
                    case R.id.rb_twelve_hours:
                        selectedSyncFrequency = "Twelve";
                        saveData();
                        break;
                    case R.id.rb_twenty_four_hours:
                        selectedSyncFrequency = "TwentyFour";
                        saveData();
                        break;
                }

            }
        });

        // The switch is restored before its listener is attached, for the same reason.
        syncStatus = mSharedPreferenceManager.getBoolean("sync_on_wifi_status",false);
        if (syncStatus) {
            checkBoxSyncOnWifi.setChecked(true);
        }else {
            checkBoxSyncOnWifi.setChecked(false);
        }
        checkBoxSyncOnWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setSyncStatus(true);
                }else {
                    setSyncStatus(false);
                }
            }
        });
    }

    /**
     * Saves only the interval; the Wi-Fi switch is saved by setSyncStatus.
     */
    private void saveData() {
        mSharedPreferenceManager.saveString("selected_sync_frequency",selectedSyncFrequency);
    }


    @Override
    public void onResponseListener(int requestId, Object response) {

    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }
}
