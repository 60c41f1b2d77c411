/*
 * Lets the user pick a speech speed (0.5x, 1x, 2x) and pitch (Low, Medium, High) on two three-step
 * seek bars and hear a matching prerecorded sample. Both choices are read from and saved to shared
 * preferences under "selected_speed" and "selected_pitch". Releasing a seek bar updates its label,
 * then configureTextToSpeech picks one of nine sample URLs from the stored ConfigModel, saves the
 * choice and calls playtts, which streams that URL through a new MediaPlayer. The activity is the
 * player's prepared, completion, info and error listener, so playback starts in onPrepared, and a
 * progress dialog covers preparing and buffering. A TextToSpeech engine is also created, and its
 * successful start runs the same selection without playing anything.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.utils.Utils;

import java.io.IOException;
import java.util.Locale;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

public class TextToSpeechSettingsActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    /**
     * Labels that show the current speed and pitch text; each is set at startup and again whenever
     * its seek bar is released.
     */
    public TextView mSelectedSpeedIndicator;
    public TextView mSelectedPitchIndicator;
    /**
     * Holds "0.5x", "1x" or "2x" after a seek bar release, or whatever string preferences
     * returned; configureTextToSpeech compares it case-insensitively.
     */
    private String currentSelectedSpeed;
    private String currentSelectedPitch;
    private TextToSpeech mTextToSpeech;
    /**
     * Null when no sample is loaded; each playback builds a new player, and stoptts, onCompletion
     * or a failed start releases it and sets it back to null, which onResume, onPause and
     * onDestroy test before touching it.
     */
    private MediaPlayer globalMediaPlayer;
    private ProgressDialog ttsAudioStreamingProgressDialog;
    /**
     * URL chosen by the last configureTextToSpeech call; it is kept between calls, so when the
     * matching config entry is null or empty the previous URL stays in place.
     */
    private String audioUrl;
    private ConfigModel configModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text_to_speech_settings);
        setScreenName("sc_app_tts");
        initViews();
        getConfigModel();
    }

    private void getConfigModel() {
        // configureTextToSpeech checks configModel for null, so a missing stored config only
        // prevents a sample URL from being chosen.
        this.configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
    }

    private void initViews() {
        ttsAudioStreamingProgressDialog = new ProgressDialog(this);
        // The dialog is not cancelable, so it closes only through the player callbacks or a failed data source.
        ttsAudioStreamingProgressDialog.setCancelable(false);
        // Defaults "1x" and "Medium" correspond to the middle step (1) of each seek bar.
        currentSelectedSpeed = mSharedPreferenceManager.getString("selected_speed", "1x");
        currentSelectedPitch = mSharedPreferenceManager.getString("selected_pitch", "Medium");

        mTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only a successful engine start applies the saved speed and pitch, without
                // playback; on failure nothing is configured or saved.
                if (TextToSpeech.SUCCESS == i) {
                    configureTextToSpeech(false);
                }
            }
        });

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.toolbar_title_textToSpeech));

        mSelectedSpeedIndicator = findViewById(R.id.selectedSpeedIndicator);
        mSelectedPitchIndicator = findViewById(R.id.pitchSpeedIndicator);
        mSelectedSpeedIndicator.setText(currentSelectedSpeed);
        mSelectedPitchIndicator.setText(currentSelectedPitch);

        ImageView backIcon = findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SeekBar speedSeekBar = findViewById(R.id.speedSeekBar);
        // Maps the stored label to step 0, 1 or 2, ignoring case; a stored value matching none
        // leaves the bar at its layout position.
        if (currentSelectedSpeed.equalsIgnoreCase("0.5x")) {
            speedSeekBar.setProgress(0);
        } else if (currentSelectedSpeed.equalsIgnoreCase("1x")) {
            speedSeekBar.setProgress(1);
        } else if (currentSelectedSpeed.equalsIgnoreCase("2x")) {
            speedSeekBar.setProgress(2);
        }

        SeekBar pitchSeekBar = findViewById(R.id.pitchSeekBar);
        if (currentSelectedPitch.equalsIgnoreCase("Low")) {
            pitchSeekBar.setProgress(0);
        } else if (currentSelectedPitch.equalsIgnoreCase("Medium")) {
            pitchSeekBar.setProgress(1);
        } else if (currentSelectedPitch.equalsIgnoreCase("High")) {
            pitchSeekBar.setProgress(2);
        }

        // Only onStopTrackingTouch acts, so one drag produces one save and one sample on release,
        // not one per step passed.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                // Step 0, 1 and 2 map to "0.5x", "1x" and "2x"; any other progress keeps the
                // previous label. Example: releasing at step 0 with pitch "High" shows "0.5x" and
                // plays the 0.5x high-pitch sample.
                if (progress == 0) {
                    currentSelectedSpeed = "0.5x";
                } else if (progress == 1) {
                    currentSelectedSpeed = "1x";
                } else if (progress == 2) {
                    currentSelectedSpeed = "2x";
                }
                mSelectedSpeedIndicator.setText(currentSelectedSpeed);
                configureTextToSpeech(true);
            }
        });

        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                // Same mapping for pitch: 0, 1 and 2 become "Low", "Medium" and "High". Example:
                // releasing at step 2 with speed "1x" plays the 1x high-pitch sample.
                if (progress == 0) {
                    currentSelectedPitch = "Low";
                } else if (progress == 1) {
                    currentSelectedPitch = "Medium";
                } else if (progress == 2) {
                    currentSelectedPitch = "High";
                }
                mSelectedPitchIndicator.setText(currentSelectedPitch);
                configureTextToSpeech(true);
            }
        });
    }

    private void configureTextToSpeech(boolean isPlayTTSAllowed) {
        // Sets the engine language to Hindi (India); this affects only the engine's own speech,
        // not the streamed sample.
        mTextToSpeech.setLanguage(new Locale("hi", "IN"));

        String methodName = "";
        // The three chains cover the nine speed and pitch pairs, and at most one branch matches.
        // Example: "2x" with "Low" skips the first two chains and the third chain's first branch
        // sets audioUrl from getSampleAudioTtsSpeed2xPitchLow and methodName for the log line;
        // with no config or an empty entry, methodName stays "" and audioUrl keeps its old value.
        if (currentSelectedSpeed.equalsIgnoreCase("0.5x") && currentSelectedPitch.equalsIgnoreCase("Low")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed05xPitchLow())) {
                audioUrl = configModel.getSampleAudioTtsSpeed05xPitchLow();
                methodName = "getSampleAudioTtsSpeed05xPitchLow()";
            }
        } else if (currentSelectedSpeed.equalsIgnoreCase("0.5x") && currentSelectedPitch.equalsIgnoreCase("Medium")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed05xPitchMedium())) {
                audioUrl = configModel.getSampleAudioTtsSpeed05xPitchMedium();
                methodName = "getSampleAudioTtsSpeed05xPitchMedium()";
            }
        } else if (currentSelectedSpeed.equalsIgnoreCase("0.5x") && currentSelectedPitch.equalsIgnoreCase("High")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed05xPitchHigh())) {
                audioUrl = configModel.getSampleAudioTtsSpeed05xPitchHigh();
                methodName = "getSampleAudioTtsSpeed05xPitchHigh()";
            }
        }

        if (currentSelectedSpeed.equalsIgnoreCase("1x") && currentSelectedPitch.equalsIgnoreCase("Low")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed1xPitchLow())) {
                audioUrl = configModel.getSampleAudioTtsSpeed1xPitchLow();
                methodName = "getSampleAudioTtsSpeed1xPitchLow()";
            }
        } else if (currentSelectedSpeed.equalsIgnoreCase("1x") && currentSelectedPitch.equalsIgnoreCase("Medium")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed1xPitchMedium())) {
                audioUrl = configModel.getSampleAudioTtsSpeed1xPitchMedium();
                methodName = "getSampleAudioTtsSpeed1xPitchMedium()";
            }
        } else if (currentSelectedSpeed.equalsIgnoreCase("1x") && currentSelectedPitch.equalsIgnoreCase("High")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed1xPitchHigh())) {
                audioUrl = configModel.getSampleAudioTtsSpeed1xPitchHigh();
                methodName = "getSampleAudioTtsSpeed1xPitchHigh()";
            }
        }

        if (currentSelectedSpeed.equalsIgnoreCase("2x") && currentSelectedPitch.equalsIgnoreCase("Low")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed2xPitchLow())) {
                audioUrl = configModel.getSampleAudioTtsSpeed2xPitchLow();
                methodName = "getSampleAudioTtsSpeed2xPitchLow()";
            }
        } else if (currentSelectedSpeed.equalsIgnoreCase("2x") && currentSelectedPitch.equalsIgnoreCase("Medium")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed2xPitchMedium())) {
                audioUrl = configModel.getSampleAudioTtsSpeed2xPitchMedium();
                methodName = "getSampleAudioTtsSpeed2xPitchMedium()";
            }
        } else if (currentSelectedSpeed.equalsIgnoreCase("2x") && currentSelectedPitch.equalsIgnoreCase("High")) {
            if (configModel != null && !TextUtils.isEmpty(configModel.getSampleAudioTtsSpeed2xPitchHigh())) {
                audioUrl = configModel.getSampleAudioTtsSpeed2xPitchHigh();
                methodName = "getSampleAudioTtsSpeed2xPitchHigh()";
            }
        }

        // Runs whether or not playback is allowed, so the engine's init callback also writes back
        // the loaded or default labels.
        saveData();

        if (isPlayTTSAllowed) {
            CustomLogUtility.logD("testUrl", methodName + ":  " + audioUrl);
            // Either branch ends in playtts. An existing sample is released first, so
            // only one plays at a time.
            if (globalMediaPlayer != null) {
                stoptts();
                playtts();
            } else {
                playtts();
            }
        }
    }

    private void saveData() {
        mSharedPreferenceManager.saveString("selected_speed", currentSelectedSpeed);
        mSharedPreferenceManager.saveString("selected_pitch", currentSelectedPitch);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void playTextToSpeech() {
        if (null != mTextToSpeech) {
            // Background music is stopped first so the spoken sample label is not mixed with it;
            // QUEUE_FLUSH drops any utterance already queued.
            Utils.stopBackgroundMusic(this);
            mTextToSpeech.speak(getString(R.string.sample_tts_label), TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    private void stopTextToSpeech() {
        if (null != mTextToSpeech)
            mTextToSpeech.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a sample that onPause paused; skipped when no player exists, including after a
        // sample has completed.
        if (null != globalMediaPlayer)
            globalMediaPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != globalMediaPlayer)
            globalMediaPlayer.pause();
    }


    @Override
    public void onDestroy() {
        // Releases any player before shutting down the engine; mTextToSpeech is assigned in
        // initViews during onCreate, so it is set by this point.
        if (globalMediaPlayer != null) {
            stoptts();
        }
        mTextToSpeech.shutdown();
        super.onDestroy();
    }

    private void stoptts() {
        // Requires globalMediaPlayer to be non-null; both callers check this first. stop is called
        // only while playing.
        if (globalMediaPlayer.isPlaying()) {
            globalMediaPlayer.stop();
        }
        // Releases and clears the player whether it is playing, paused or still preparing.
        globalMediaPlayer.release();
        globalMediaPlayer = null;
    }

    /**
     * Base-class callbacks for request results and connectivity changes; this screen does nothing
     * on these events.
     */
    @Override
    public void onResponseListener(int requestCode, Object responseObject) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }

    private void playtts() {
        // Offline, only a toast is shown and no player is created.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            try {
                Utils.stopBackgroundMusic(this);
                // Each call builds a new player and overwrites the field, so a previous player
                // must be released first, as configureTextToSpeech does through stoptts.
                initializeMediaPlayer();
                if (!globalMediaPlayer.isPlaying()) {
                    // With no URL, the new player is released at once and a retry toast is shown,
                    // without showing the dialog.
                    if (!TextUtils.isEmpty(audioUrl)) {
                        ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_preparing_progress_dialog_message));
                        ttsAudioStreamingProgressDialog.show();
                        if (!TextUtils.isEmpty(audioUrl)) {
                            globalMediaPlayer.setDataSource(audioUrl);
                        }
                        // prepareAsync returns immediately; playback begins in onPrepared, and
                        // onPrepared or onError closes the dialog.
                        globalMediaPlayer.prepareAsync();
                    } else {
                        globalMediaPlayer.release();
                        globalMediaPlayer = null;
                        showToast(this, getString(R.string.please_retry));
                    }
                }
            } catch (IOException e) {
                // An IOException from setDataSource closes the dialog and releases the player so
                // no half-set-up player is left in the field.
                e.printStackTrace();
                if (ttsAudioStreamingProgressDialog.isShowing()) {
                    ttsAudioStreamingProgressDialog.dismiss();
                }
                globalMediaPlayer.release();
                globalMediaPlayer = null;
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    private void initializeMediaPlayer() {
        // The player is set up with all four listeners and the music stream before any data source
        // is set, as setAudioStreamType must be called before preparing.
        globalMediaPlayer = new MediaPlayer();
        globalMediaPlayer.setOnPreparedListener(this);
        globalMediaPlayer.setOnCompletionListener(this);
        globalMediaPlayer.setOnInfoListener(this);
        globalMediaPlayer.setOnErrorListener(this);
        globalMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Dismisses the preparing dialog and starts the player that finished preparing.
        if (ttsAudioStreamingProgressDialog != null && ttsAudioStreamingProgressDialog.isShowing()) {
            ttsAudioStreamingProgressDialog.dismiss();
        }
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            // Releasing here and nulling the field stops onResume from restarting a finished
            // sample and makes the next playback build a fresh player; any exception is only
            // logged.
            globalMediaPlayer.release();
            globalMediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
        // Buffering start reuses the dialog with a buffering message and buffering end closes it.
        // Returning false reports the event as unhandled and does not change playback.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_buffering_dialog_message));
                ttsAudioStreamingProgressDialog.show();
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                if (ttsAudioStreamingProgressDialog != null && ttsAudioStreamingProgressDialog.isShowing()) {
                    ttsAudioStreamingProgressDialog.dismiss();
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The toast joins the two codes as text, for example what 1 and extra -1004 give "TTS
        // error1-1004". Returning false makes MediaPlayer call onCompletion next, which releases
        // the player.
        if (ttsAudioStreamingProgressDialog != null && ttsAudioStreamingProgressDialog.isShowing()) {
            ttsAudioStreamingProgressDialog.dismiss();
        }
        showToast(this, "TTS error" + what+extra);
        return false;
    }
}
