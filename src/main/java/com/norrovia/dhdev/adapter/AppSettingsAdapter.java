/*
 * Drives a RecyclerView list of app settings rows, with one row for each AppSettingsData entry.
 * getItemViewType turns each entry's type string into a view type, onCreateViewHolder inflates a
 * matching layout and holder, and onBindViewHolder sends each holder to a configure method that
 * fills the title, subtitle, icon and divider and attaches the row's click or switch handler.
 * Notification, offline reading and text-to-speech rows open other settings screens. The video
 * autoplay row opens a dialog that writes its choice to shared preferences. The lite mode and dark
 * theme switches write preferences and then restart the home screen, which finishes the hosting
 * Activity, so the context passed in must be an Activity.
 */
package com.norrovia.dhdev.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.NotificationSettingsActivityForGuestUser;
import com.norrovia.dhdev.activity.NotificationSettingsActivityForLoggedInUser;
import com.norrovia.dhdev.activity.OfflineReadingSettingActivity;
import com.norrovia.dhdev.activity.TextToSpeechSettingsActivity;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.model.appsettings.AppSettingsData;
import com.norrovia.dhdev.utils.AppSettingsViewType;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.TypeFaceProviderLato;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class AppSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate the dialog, read resources and start activities; launchHomeActivity casts it
     * to Activity, so it must be one.
     */
    Context mContext;
    /**
     * Backing rows; positions from getItemViewType and onBindViewHolder index straight into this
     * list, and its last index decides which row hides its divider.
     */
    List<AppSettingsData> mAppSettingsDataList;
    /**
     * Cached "lite_mode" preference that sets the lite mode switch on bind; setLiteModeStatus
     * keeps it in step with the stored value.
     */
    protected boolean liteModeStatus;
    /**
     * Cached "switch_mode" preference, read once here; the dark theme switch takes its state from
     * Utils.checkThemeColorDarkSet, not from this field.
     */
    protected boolean darkThemeStatus;
    private SharedPreferenceManager mSharedPreferenceManager;

    /**
     * Becomes true once the lite mode switch listener runs and is never set back to false in this
     * class; callers read it through isAnyActionTakenOnSwitch.
     */
    protected boolean anyActionTakenOnSwitch = false;

    public AppSettingsAdapter(List<AppSettingsData> mAppSettingsDataList, Context context) {
        this.mAppSettingsDataList = mAppSettingsDataList;
        this.mContext = context;
        this.mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);

        // Both flags default to false when the preference has never been saved.
        this.liteModeStatus = mSharedPreferenceManager.getBoolean("lite_mode", false);
        this.darkThemeStatus = mSharedPreferenceManager.getBoolean("switch_mode", false);
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new rows after the caller notifies the
     * adapter, while counts and positions already refer to the new list.
     */
    public void setAppSettingsDataList(List<AppSettingsData> mAppSettingsDataList) {
        this.mAppSettingsDataList = mAppSettingsDataList;
    }

    public boolean isLiteModeStatus() {
        return liteModeStatus;
    }

    /**
     * Applies a lite mode change in order: field, shared singleton, stored preference, then a
     * restart of the home screen so the whole UI is rebuilt under the new mode.
     */
    public void setLiteModeStatus(boolean liteModeStatus) {
        this.liteModeStatus = liteModeStatus;
        SingleTonClass.getInstance().setLiteModeStatus(liteModeStatus);
        mSharedPreferenceManager.saveBoolean("lite_mode", liteModeStatus);
        // Saving lite mode message flag as false
        mSharedPreferenceManager.saveBoolean("lite_mode_msg_show", false);

        // Must come last, because it finishes the current activity.
        launchHomeActivity();
    }

    /**
     * Stores the choice, marks the theme as set by hand, switches AppCompat's default night mode,
     * then restarts the home screen. For example, true saves "switch_mode" as true, selects
     * MODE_NIGHT_YES and relaunches HomeActivity.
     */
    public void setDarkThemeStatus(boolean darkThemeStatus) {
        mSharedPreferenceManager.saveBoolean("switch_mode", darkThemeStatus);
        mSharedPreferenceManager.saveBoolean("is_theme_modified_manually", true);
        if (darkThemeStatus) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            mSharedPreferenceManager.saveBoolean("switch_mode", true);
            launchHomeActivity();
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            mSharedPreferenceManager.saveBoolean("switch_mode", false);
            launchHomeActivity();
        }
    }

    public boolean isAnyActionTakenOnSwitch() {
        return anyActionTakenOnSwitch;
    }

    public void setAnyActionTakenOnSwitch(boolean anyActionTakenOnSwitch) {
        this.anyActionTakenOnSwitch = anyActionTakenOnSwitch;
    }

    /**
     * Starts a new HomeActivity and finishes the host; the cast throws ClassCastException if
     * mContext is not an Activity.
     */
    private void launchHomeActivity() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        //Checks the view type and inflates the view accordingly
        if (viewType == AppSettingsViewType.NOTIFICATION.getValue()) {
            // Notification, offline, video autoplay and text-to-speech rows share this one layout
            // with title, subtitle, icon and divider; only the holder class differs.
            View view = inflater.inflate(R.layout.app_settings_child_notification_layout, parent, false);
            return new NotificationsViewHolder(view);
        } else if (viewType == AppSettingsViewType.OFFLINE.getValue()) {
            View view = inflater.inflate(R.layout.app_settings_child_notification_layout, parent, false);
            return new OfflineReadingViewHolder(view);
        } else if (viewType == AppSettingsViewType.VIDEO_AUTOPLAY.getValue()) {
            View view = inflater.inflate(R.layout.app_settings_child_notification_layout, parent, false);
            return new VideoAutoPlayViewHolder(view);
        } else if (viewType == AppSettingsViewType.TTS.getValue()) {
            View view = inflater.inflate(R.layout.app_settings_child_notification_layout, parent, false);
            return new TextToSpeechViewHolder(view);
        } else if (viewType == AppSettingsViewType.LITE_MODE.getValue()) {
            View view = inflater.inflate(R.layout.app_settings_child_lite_mode_layout, parent, false);
            return new LiteModeViewHolder(view);
        } else if (viewType == AppSettingsViewType.DARK_THEME.getValue()) {
            View view = inflater.inflate(R.layout.app_settings_child_dark_theme_layout, parent, false);
            return new DarkThemeViewHolder(view);
        } else {
            // Any other view type, including the -1 that getItemViewType returns for an empty or
            // unknown type string, gets a placeholder row.
            View view = inflater.inflate(R.layout.unknown_view_type, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type, so the cast in each configure method matches the holder
        // that onCreateViewHolder built for it.
        int viewType = holder.getItemViewType();

        // The same position that getItemViewType used, so it must lie within the list.
        AppSettingsData appSettingsData = mAppSettingsDataList.get(position);

        // A placeholder holder matches no branch, so its row is left exactly as inflated.
        if (viewType == AppSettingsViewType.NOTIFICATION.getValue()) {
            configureNotificationType(holder, appSettingsData, position);
        } else if (viewType == AppSettingsViewType.OFFLINE.getValue()) {
            configureOfflineReadingType(holder, appSettingsData, position);
        } else if (viewType == AppSettingsViewType.VIDEO_AUTOPLAY.getValue()) {
            configureVideoAutoPlayType(holder, appSettingsData, position);
        } else if (viewType == AppSettingsViewType.TTS.getValue()) {
            configureTextToSpeechType(holder, appSettingsData, position);
        } else if (viewType == AppSettingsViewType.LITE_MODE.getValue()) {
            configureLiteModeType(holder, appSettingsData, position);
        } else if (viewType == AppSettingsViewType.DARK_THEME.getValue()) {
            configureDarkThemeType(holder, appSettingsData, position);
        }
    }


    //Configures the dark theme Ui in case of View Holder
    private void configureDarkThemeType(RecyclerView.ViewHolder holder, AppSettingsData appSettingsData, int position) {
        DarkThemeViewHolder mViewHolder = (DarkThemeViewHolder) holder;
        // The switch mirrors the theme now in effect, as Utils.checkThemeColorDarkSet reports it,
        // rather than the cached darkThemeStatus.
        if (Utils.checkThemeColorDarkSet(mContext)) {
            mViewHolder.switchDarkTheme.setChecked(true);
        } else {
            mViewHolder.switchDarkTheme.setChecked(false);
        }

        // Only the final row hides its divider, so the list ends without a trailing separator.
        if (position == (mAppSettingsDataList.size() - 1)) {
            mViewHolder.divider.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(appSettingsData.getTitle())) {
            mViewHolder.title.setText(appSettingsData.getTitle());
        }
        mViewHolder.icon.setImageDrawable(mContext.getDrawable(R.drawable.app_setting_dark_mode_icon));
        // Attached after setChecked above, so setting the initial state does not call this
        // listener.
        mViewHolder.switchDarkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a change made by touch, so changes made in code
                // return here and do not restart the app.
                if (!buttonView.isPressed()) return;

                if (isChecked) {
                    setDarkThemeStatus(true);
                } else {
                    setDarkThemeStatus(false);
                }
            }
        });
    }


    //Configures the lite mode Variant of UI in case of View Holder
    private void configureLiteModeType(RecyclerView.ViewHolder holder, AppSettingsData appSettingsData, int position) {
        LiteModeViewHolder mViewHolder = (LiteModeViewHolder) holder;
        // The initial state comes from the cached flag, which setLiteModeStatus updates on each
        // change.
        if (liteModeStatus)
            mViewHolder.switchLiteMode.setChecked(true);
        else
            mViewHolder.switchLiteMode.setChecked(false);

        if (position == mAppSettingsDataList.size() - 1) {
            mViewHolder.divider.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(appSettingsData.getTitle())) {
            mViewHolder.title.setText(appSettingsData.getTitle());
        }

        mViewHolder.icon.setImageDrawable(mContext.getDrawable(R.drawable.app_setting_lite_mode_icon));

        mViewHolder.switchLiteMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener has no isPressed check, so every checked change it receives counts
                // as an action and goes on to setLiteModeStatus.
                setAnyActionTakenOnSwitch(true);

                if (isChecked) {
                    // setLiteModeStatus restarts the home screen in both branches, so the list is
                    // rebuilt from scratch afterwards.
                    setLiteModeStatus(true);
                } else {
                    setLiteModeStatus(false);
                }
            }
        });
    }


    //Launches the Text to Speech Activity
    private void launchTextToSpeechSettingActivity() {
        // The host activity is not finished here, so going back returns to this list.
        Intent mIntent = new Intent(mContext, TextToSpeechSettingsActivity.class);
        mContext.startActivity(mIntent);
    }


    //Launches the Offline Reading Setting Activity
    private void launchOfflineReadingSettingActivity() {
        Intent mIntent = new Intent(mContext, OfflineReadingSettingActivity.class);
        mContext.startActivity(mIntent);
    }


    //Opens Notification preferences Activity for a logged in user
    private void launchNotificationsPreferencesSettingActivity() {
        // Reached only when "is_user_logged_in" is true; guests are sent to another screen by the
        // notification row's click handler.
        Intent mIntent = new Intent(mContext, NotificationSettingsActivityForLoggedInUser.class);
        mContext.startActivity(mIntent);
    }


    //Configures the Text to speech variant of UI In case of View Holder
    private void configureTextToSpeechType(RecyclerView.ViewHolder holder, AppSettingsData appSettingsData, int position) {
        TextToSpeechViewHolder mViewHolder = (TextToSpeechViewHolder) holder;

        // The last row hides its divider; title and subtitle are set only when non-empty,
        // otherwise the views keep the text they already hold.
        if (position == (mAppSettingsDataList.size() - 1)) {
            mViewHolder.divider.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(appSettingsData.getTitle())) {
            // fromHtml(...).toString() drops markup and decodes entities, so only plain text is
            // shown. For example, "A &amp; B" is shown as "A & B".
            mViewHolder.title.setText(Html.fromHtml(appSettingsData.getTitle()).toString());
        }
        if (!TextUtils.isEmpty(appSettingsData.getSubTitle())) {
            mViewHolder.subTitle.setText(Html.fromHtml(appSettingsData.getSubTitle()).toString());
        }

        mViewHolder.icon.setImageDrawable(mContext.getDrawable(R.drawable.app_setting_tts_icon));
        // The whole row is the click target, since this layout has no switch.
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchTextToSpeechSettingActivity();
            }
        });
    }


    //Configures the video autoplay variant of the Ui in case of View Holder
    private void configureVideoAutoPlayType(RecyclerView.ViewHolder holder, AppSettingsData appSettingsData, int position) {
        VideoAutoPlayViewHolder mViewHolder = (VideoAutoPlayViewHolder) holder;

        if (position == (mAppSettingsDataList.size() - 1)) {
            mViewHolder.divider.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(appSettingsData.getTitle())) {
            mViewHolder.title.setText(Html.fromHtml(appSettingsData.getTitle()).toString());
        }

        // A missing preference reads as "video_autoplay_always", so before any choice is made the
        // row shows the data's own subtitle.
        String selectedVideoAutoPlaySetting = mSharedPreferenceManager.getString("selected_video_autoplay_setting", "video_autoplay_always");

        // Matching ignores case. "Always" keeps the data subtitle, the other two values use string
        // resources, and any other stored value leaves the subtitle untouched. For example,
        // "video_autoplay_only_on_wifi" shows R.string.only_on_wi_fi.
        if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_always")) {
            if (!TextUtils.isEmpty(appSettingsData.getSubTitle())) {
                mViewHolder.subTitle.setText(Html.fromHtml(appSettingsData.getSubTitle()).toString());
            }
        } else if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_never")) {
            mViewHolder.subTitle.setText(mContext.getString(R.string.never));
        } else if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_only_on_wifi")) {
            mViewHolder.subTitle.setText(mContext.getString(R.string.only_on_wi_fi));
        }

        mViewHolder.icon.setImageDrawable(mContext.getDrawable(R.drawable.group_2242));
        // The subtitle view is handed to the dialog so that a new choice updates this row at once,
        // without a rebind.
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is preselected from the value read again on click.
                showVideoAutoPlayDialog(mViewHolder.subTitle, mSharedPreferenceManager.getString("selected_video_autoplay_setting", "video_autoplay_always"));
            }
        });
    }


    //Shows the Dialog for VideoAuto Play variant case of View Holder
    public void showVideoAutoPlayDialog(TextView textView, String selectedVideoAutoPlaySetting) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.video_autoplay_dialog, null);
            builder.setView(view);
            RadioGroup mRadioGroup = view.findViewById(R.id.radioGroup);
            RadioButton mRadioNever = view.findViewById(R.id.rb_never);
            RadioButton mRadioOnlyOnWifi = view.findViewById(R.id.rb_only_on_wifi);
            RadioButton mRadioAlways = view.findViewById(R.id.rb_always);

            // The same Lato regular typeface is applied to all three options.
            Typeface tf = TypeFaceProviderLato.getTypeFace(mContext, "Lato-Regular", ".ttf");
            mRadioNever.setTypeface(tf);
            mRadioOnlyOnWifi.setTypeface(tf);
            mRadioAlways.setTypeface(tf);

            // Preselection runs before the group listener is attached, so it saves nothing; a
            // value that matches none of the three leaves every option unchecked.
            if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_always")) {
                mRadioAlways.setChecked(true);
            } else if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_never")) {
                mRadioNever.setChecked(true);
            } else if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_only_on_wifi")) {
                mRadioOnlyOnWifi.setChecked(true);
            }

            final AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                // A transparent window background means only the inflated layout's own background
                // is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }

            dialog.show();
            int dialogDimen = mContext.getResources().getDimensionPixelSize(R.dimen.rate_us_dialog_dimen);
            // The width is applied after show(), once the window exists, so the dialog's default
            // layout does not replace it; the height wraps the content.
            dialog.getWindow().setLayout(dialogDimen, ViewGroup.LayoutParams.WRAP_CONTENT);

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // RadioGroup calls this only when the checked button changes, so tapping the
                    // option already selected leaves the dialog open. Each case saves the new
                    // value, updates the row's subtitle and closes the dialog.
                    switch (checkedId) {
                        case R.id.rb_always:
                            mSharedPreferenceManager.saveString("selected_video_autoplay_setting", "video_autoplay_always");
                            // The label here is R.string.always, while a later bind under the same
                            // setting shows the row data's subtitle instead.
                            textView.setText(mContext.getString(R.string.always));
                            dialog.dismiss();
                            break;

                        case R.id.rb_never:
                            mSharedPreferenceManager.saveString("selected_video_autoplay_setting", "video_autoplay_never");
                            textView.setText(mContext.getString(R.string.never));
                            dialog.dismiss();
                            break;

                        case R.id.rb_only_on_wifi:
                            mSharedPreferenceManager.saveString("selected_video_autoplay_setting", "video_autoplay_only_on_wifi");
                            textView.setText(mContext.getString(R.string.only_on_wi_fi));
                            dialog.dismiss();
                            break;

                    }
                }
            });
        }
    }


    //Configures the offline reading Variant of UI In case of View Holder
    private void configureOfflineReadingType(RecyclerView.ViewHolder holder, AppSettingsData appSettingsData, int position) {
        // Title and subtitle go through Html.fromHtml like the other navigation rows; an empty
        // value leaves the view's current text in place.
        OfflineReadingViewHolder mViewHolder = (OfflineReadingViewHolder) holder;

        if (position == (mAppSettingsDataList.size() - 1)) {
            mViewHolder.divider.setVisibility(View.INVISIBLE);
        }


        if (!TextUtils.isEmpty(appSettingsData.getTitle())) {
            mViewHolder.title.setText(Html.fromHtml(appSettingsData.getTitle()).toString());
        }
        if (!TextUtils.isEmpty(appSettingsData.getSubTitle())) {
            mViewHolder.subTitle.setText(Html.fromHtml(appSettingsData.getSubTitle()).toString());
        }

        mViewHolder.icon.setImageDrawable(mContext.getDrawable(R.drawable.app_setting_offline_sync_icon));
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchOfflineReadingSettingActivity();
            }
        });
    }


    //Configures Notifications Variant of UI In case of View Holder
    private void configureNotificationType(RecyclerView.ViewHolder holder, AppSettingsData appSettingsData, int position) {
        NotificationsViewHolder mViewHolder = (NotificationsViewHolder) holder;

        // Only the final row hides its divider.
        if (position == (mAppSettingsDataList.size() - 1)) {
            mViewHolder.divider.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(appSettingsData.getTitle())) {
            mViewHolder.title.setText(Html.fromHtml(appSettingsData.getTitle()).toString());
        }
        if (!TextUtils.isEmpty(appSettingsData.getSubTitle())) {
            mViewHolder.subTitle.setText(Html.fromHtml(appSettingsData.getSubTitle()).toString());
        }

        mViewHolder.icon.setImageDrawable(mContext.getDrawable(R.drawable.app_setting_notification_icon));
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag picks the screen: true opens the logged-in preferences, and false
                // or a missing flag opens the guest screen.
                if (mSharedPreferenceManager.getBoolean("is_user_logged_in", false)) {
                    launchNotificationsPreferencesSettingActivity();
                } else {
                    /* Open Notifications Settings activity for Guest user*/
                    Intent mIntent = new Intent(mContext, NotificationSettingsActivityForGuestUser.class);
                    mContext.startActivity(mIntent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Every entry in the list is one row, including entries whose type maps to the
        // placeholder.
        return mAppSettingsDataList.size();
    }


    //Get the view type of given position to represent the UI
    @Override
    public int getItemViewType(int position) {
        // The entry's type string is compared, ignoring case, against each AppSettingsViewType's
        // getType() in a fixed order, and the first match wins.
        String itemType = mAppSettingsDataList.get(position).getType();

        if (!TextUtils.isEmpty(itemType)) {
            if (itemType.equalsIgnoreCase(AppSettingsViewType.NOTIFICATION.getType())) {
                return AppSettingsViewType.NOTIFICATION.getValue();
            } else if (itemType.equalsIgnoreCase(AppSettingsViewType.OFFLINE.getType())) {
                return AppSettingsViewType.OFFLINE.getValue();
            } else if (itemType.equalsIgnoreCase(AppSettingsViewType.VIDEO_AUTOPLAY.getType())) {
                return AppSettingsViewType.VIDEO_AUTOPLAY.getValue();
            } else if (itemType.equalsIgnoreCase(AppSettingsViewType.TTS.getType())) {
                return AppSettingsViewType.TTS.getValue();
            } else if (itemType.equalsIgnoreCase(AppSettingsViewType.LITE_MODE.getType())) {
                return AppSettingsViewType.LITE_MODE.getValue();
            } else if (itemType.equalsIgnoreCase(AppSettingsViewType.DARK_THEME.getType())) {
                return AppSettingsViewType.DARK_THEME.getValue();
            }
        }
        // -1 covers a null, empty or unmatched type and sends onCreateViewHolder to the
        // placeholder layout.
        return -1;
    }

    /**
     * Looks up the row's views by id once when the row is inflated, so that binding only sets
     * values on them.
     */
    class NotificationsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        ImageView icon;
        View divider;

        public NotificationsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            icon = itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * The same four views as NotificationsViewHolder, read from the shared row layout.
     */
    class OfflineReadingViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        ImageView icon;
        View divider;

        public OfflineReadingViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            icon = itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * The same four views again; subTitle here is the label that the autoplay dialog overwrites.
     */
    class VideoAutoPlayViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        ImageView icon;
        View divider;

        public VideoAutoPlayViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            icon = itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * The same four views from the shared row layout, used for the text-to-speech row.
     */
    class TextToSpeechViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        ImageView icon;
        View divider;

        public TextToSpeechViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            icon = itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * The lite mode layout has no subtitle; its switch is found by R.id.switchLiteMode.
     */
    class LiteModeViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        SwitchCompat switchLiteMode;
        ImageView icon;
        View divider;

        public LiteModeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            switchLiteMode = itemView.findViewById(R.id.switchLiteMode);
            icon = itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * The dark theme layout has no subtitle; its switch is found by R.id.switchDarkTheme.
     */
    class DarkThemeViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        SwitchCompat switchDarkTheme;
        ImageView icon;
        View divider;

        public DarkThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            switchDarkTheme = itemView.findViewById(R.id.switchDarkTheme);
            icon = itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
