/*
 * Lets a logged-in user set do-not-disturb: an on/off switch, a start and end time, and an
 * occurrence of "Once" or "Daily". Each change is written to shared preferences as soon as it is
 * made, while the fields dndFrom, dndTo, currentSelectedOccurrence and switchDndStatus hold the
 * current values. Time pickers deliver their choice to fromTimeListener or toTimeListener, which
 * format it through calculateTime. When the screen stops, onStop may stamp an activation time for
 * "Once" and then submitData posts all four values to a URL built from the cached config.
 */
package com.norrovia.dhdev.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.AutoCompleteAdapter;
import com.norrovia.dhdev.adapter.CategoryTagListAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.notification.NotificationSettingPostModel;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class NotificationSettingsActivityForLoggedInUser extends BaseActivity implements CategoryTagListAdapter.OnClickedListener {
    private TextView occurrence;
    private TextView fromTime;
    private TextView toTime;
    private ListPopupWindow listPopupWindow;
    private SwitchCompat switchDnd;
    private ListPopupWindow popupWindow;
    private String currentSelectedOccurrence;
    /**
     * Options shown in the occurrence popup; the chosen string is both saved and posted as the
     * occurrence.
     */
    private List<String> occurrenceList = new ArrayList<>();
    /**
     * dndFrom and dndTo hold formatted 12-hour labels such as "1:07 PM", restored from
     * preferences, replaced by the time listeners and posted as they are.
     */
    private String dndFrom;
    private String dndTo;
    /**
     * Mirrors the DND switch for the post body; restored with it, then set by setSwitchDndStatus.
     */
    private boolean switchDndStatus;

    public boolean isSwitchDndStatus() {
        return switchDndStatus;
    }

    /**
     * Persists at once, so the switch state is restored on the next visit even if the post in
     * onStop is skipped.
     */
    public void setSwitchDndStatus(boolean switchDndStatus) {
        this.switchDndStatus = switchDndStatus;
        mSharedPreferenceManager.saveBoolean("dnd_status",switchDndStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings_for_logged_in_user);
        setScreenName("sc_app_notification");
        // Must run before initViews, which builds the popup adapter from this list.
        createOccurrenceList();
        initViews();
    }

    private void createOccurrenceList() {
        occurrenceList.add("Once");
        occurrenceList.add("Daily");
    }

    private void initViews() {
        // Defaults to "Once" when nothing is stored; this value drives the label, the post and the
        // onStop check.
        currentSelectedOccurrence = mSharedPreferenceManager.getString("selected_dnd_occurrence","Once");
        switchDnd = (SwitchCompat) findViewById(R.id.switchDnd);
        boolean status = mSharedPreferenceManager.getBoolean("dnd_status",false);
        switchDnd.setChecked(status);
        // The field is set directly so the value just read is not written back through the setter.
        switchDndStatus = status;
        // Attached after setChecked, so restoring the saved state does not fire the listener.
        switchDnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setSwitchDndStatus(true);
                } else {
                    setSwitchDndStatus(false);
                }
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        fromTime = (TextView) findViewById(R.id.fromTime);
        toTime = (TextView) findViewById(R.id.toTime);
        occurrence = (TextView) findViewById(R.id.occurrence);
        // May return null if building the popup throws, which is why the click handler checks for
        // null.
        listPopupWindow = autoCompleteClientList(occurrenceList);
        occurrence.setText(currentSelectedOccurrence);
        occurrence.setOnClickListener(new View.OnClickListener() { // opens the occurrence popup list
            @Override
            public void onClick(View view) {


                if (listPopupWindow != null) {
                    listPopupWindow.setAnchorView(occurrence);
                    listPopupWindow.show();
                }
            }
        });
        // The string-resource defaults show until the user picks a time.
        dndFrom = mSharedPreferenceManager.getString("notification_dnd_from",getString(R.string._00_am));
        dndTo = mSharedPreferenceManager.getString("notification_dnd_to",getString(R.string._00_pm));
        fromTime.setText(dndFrom);
        toTime.setText(dndTo);
        TextView toolbarTextView = (TextView) findViewById(R.id.toolbarTitle);  //used to set the title of the  activity
        toolbarTextView.setText(getString(R.string.toolbar_title_notification_settings));
        ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        fromTime.setOnClickListener(new View.OnClickListener() {  //used to open the TimePicker Dialog to set the start time of DND mode
            @Override
            public void onClick(View view) {
                // -1 means no time was picked yet, and showTimePicker then opens at the current
                // time.
                int pickedHour = mSharedPreferenceManager.getInt("user_selected_time_picker_hour_from",-1);
                int pickedMinute = mSharedPreferenceManager.getInt("user_selected_time_picker_minute_from",-1);
                showTimePicker(fromTimeListener, pickedHour, pickedMinute);
            }
        });
        toTime.setOnClickListener(new View.OnClickListener() { //used to open the TimePicker Dialog to set the end time of DND mode
            @Override
            public void onClick(View view) {
                int pickedHour = mSharedPreferenceManager.getInt("user_selected_time_picker_hour_to",-1);
                int pickedMinute = mSharedPreferenceManager.getInt("user_selected_time_picker_minute_to",-1);
                showTimePicker(toTimeListener, pickedHour, pickedMinute);
            }
        });
    }
    /**
     * Single entry point used by onStop to post the settings.
     */
    private void saveData() {
        submitData();
    }
    @Override
    public void onErrorListener(int requestId, String errorMessage) {

    }

    @Override
    public void onResponseListener(int requestId, Object response) {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void OnCategoryItemClick(boolean isInserted) {

    }
    //Custom OnBackPress for Activity
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //Listener for selecting time in time picker dialog, used as a callback method
    private TimePickerDialog.OnTimeSetListener fromTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Stores the time as one int, hourOfDay*100+minute: 22:30 becomes 2230 and 07:05
            // becomes 705. Hour and minute are also kept apart so the picker reopens at the chosen
            // time.
            mSharedPreferenceManager.saveInt("hour_of_the_dnd_from",(hourOfDay*100+minute));
            mSharedPreferenceManager.saveInt("user_selected_time_picker_hour_from",hourOfDay);
            mSharedPreferenceManager.saveInt("user_selected_time_picker_minute_from",minute);
            dndFrom = calculateTime(hourOfDay, minute);
            fromTime.setText(dndFrom);
            mSharedPreferenceManager.saveString("notification_dnd_from",dndFrom);

        }
    };
    private TimePickerDialog.OnTimeSetListener toTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Same scheme as the start time, under the "_to" keys.
            mSharedPreferenceManager.saveInt("hour_of_the_dnd_to",(hourOfDay*100+minute));
            mSharedPreferenceManager.saveInt("user_selected_time_picker_hour_to",hourOfDay);
            mSharedPreferenceManager.saveInt("user_selected_time_picker_minute_to",minute);
            dndTo = calculateTime(hourOfDay, minute);
            toTime.setText(dndTo);
            mSharedPreferenceManager.saveString("notification_dnd_to",dndTo);
        }
    };


    private void showTimePicker(TimePickerDialog.OnTimeSetListener listener, int pickedHour, int pickedMinute) {
        int Hour;
        int Minute;
        Calendar calendar = Calendar.getInstance();
        // -1 is the "not picked yet" value from preferences; hour and minute fall back to the
        // clock independently.
        if (pickedHour == -1)   //Initial setup of the TimePicker Time
            Hour = calendar.get(Calendar.HOUR_OF_DAY);
        else
            Hour = pickedHour;
        if (pickedMinute == -1)
            Minute = calendar.get(Calendar.MINUTE);
        else
            Minute = pickedMinute;
        // The final false gives a 12-hour picker; the chosen time goes to the listener passed in,
        // which persists and formats it.
        TimePickerDialog TimePicker = new TimePickerDialog(NotificationSettingsActivityForLoggedInUser.this, TimePickerDialog.THEME_HOLO_LIGHT, listener, Hour, Minute, false);
        TimePicker.show();
    }

    //Method setup for calculating  time from the TimePicker Widget
    private String calculateTime(int hourOfDay, int minute) {
        // Builds the label by setting the hour and minute on a Calendar and reading its 12-hour
        // fields: 13:07 gives HOUR 1 and PM, so "1:07 PM"; 0:05 gives HOUR 0, so "12:05 AM"; 12:00
        // gives HOUR 0 and PM, so "12:00 PM".
        String Am_pm = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (calendar.get(Calendar.AM_PM) == Calendar.AM)
            Am_pm = "AM";
        else if (calendar.get(Calendar.AM_PM) == Calendar.PM)
            Am_pm = "PM";
        // Pads the minute to two digits, so 5 becomes "05".
        String minuteFormated = String.format("%02d", minute);
        if (calendar.get(Calendar.HOUR) == 0)
            return "12:" + minuteFormated + " " + Am_pm;
        else
            return calendar.get(Calendar.HOUR) + ":" + minuteFormated + " " + Am_pm;
    }
    //creation of the postData model
    private void submitData() {

        // When offline only a toast is shown and nothing is posted; the values stay in
        // preferences.
        if (NetworkCheck.isNetworkAvailable(this)) {
            String apiUrl = getPostApiUrl();
            // If the config lacks a base URL or page, nothing is posted and no message appears.
            if(!TextUtils.isEmpty(apiUrl)){
                // With no stored user id, the post carries "-1".
                int userId = mSharedPreferenceManager.getInt("user_id", -1);
                NotificationSettingPostModel notificationSettingPostModel = new NotificationSettingPostModel();
                notificationSettingPostModel.setUserId(String.valueOf(userId));
                notificationSettingPostModel.setDndFrom(dndFrom);
                notificationSettingPostModel.setDndTo(dndTo);
                notificationSettingPostModel.setDndOccurrence(currentSelectedOccurrence);
                // The switch state is sent as the string "1" or "0".
                if (isSwitchDndStatus()) {
                    notificationSettingPostModel.setDndStatus("1");
                } else {
                    notificationSettingPostModel.setDndStatus("0");
                }
                postUserNotificationSettings(apiUrl, RequestCode.NOTIFICATION_SETTING, notificationSettingPostModel);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }


    //Builds the popup list window for the occurrence options
    private ListPopupWindow autoCompleteClientList(final List<String> occurrenceList) {
        try {
            // Repeated calls reuse the same window, dismissing it first.
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(this);
            } else {
                popupWindow.dismiss();
            }
            popupWindow.setWidth(getResources().getInteger(R.integer.popupWindowLength));
            popupWindow.setModal(true);
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(occurrenceList);
            popupWindow.setAdapter(adapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The choice is persisted before the comparison below, so re-picking the
                    // current option still saves it.
                    mSharedPreferenceManager.saveString("selected_dnd_occurrence",occurrenceList.get(i));
                    // Picking "Once" records the moment of the choice; onStop refreshes that time
                    // again while the switch is on.
                    if(occurrenceList.get(i).equalsIgnoreCase("Once")){
                        mSharedPreferenceManager.saveLong("date_of_dnd_activated_for_once", System.currentTimeMillis());
                    }
                    // The label changes only when the choice differs; the popup is dismissed
                    // either way.
                    if (currentSelectedOccurrence.equalsIgnoreCase(occurrenceList.get(i))) {
                        popupWindow.dismiss();
                    } else {
                        currentSelectedOccurrence = occurrenceList.get(i);
                        occurrence.setText(currentSelectedOccurrence);
                        popupWindow.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupWindow;
    }

    //used to save and submit the settings when leaving the screen
    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including leaving by back: the "Once" timestamp is refreshed only
        // when DND is on and "Once" is selected, then the settings are posted regardless.
        if(switchDnd != null && switchDnd.isChecked() && !TextUtils.isEmpty(currentSelectedOccurrence) && currentSelectedOccurrence.equalsIgnoreCase("Once")){
            mSharedPreferenceManager.saveLong("date_of_dnd_activated_for_once",System.currentTimeMillis());
        }
        saveData();
    }

    private String getPostApiUrl() {
        String apiUrl = "";
        // Reads the config object cached under "config_response"; the URL is the base URL and page
        // joined by plain concatenation.
        ConfigModel configModel = SharedPreferenceManager.getInstance(this).getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getUserNotificationUpdatePage())) {
            apiUrl = configModel.getBaseUrl() + configModel.getUserNotificationUpdatePage();
        }
        return apiUrl;
    }


}
