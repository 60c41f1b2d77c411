package com.norrovia.dhdev.model.tts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio clip of an article read aloud.
 */
public class TtsAudioList {

    @SerializedName("audio_url")
    @Expose
    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }
}
