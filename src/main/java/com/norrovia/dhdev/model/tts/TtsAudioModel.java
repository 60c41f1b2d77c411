/*
 * Gson target for the audio reply: a "success" flag and a "data" array read into TtsAudioList
 * clips, both null when their keys are absent.
 */
package com.norrovia.dhdev.model.tts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TtsAudioModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<TtsAudioList> ttsAudioList;

    public Boolean getSuccess() {
        return success;
    }

    public List<TtsAudioList> getTtsAudioList() {
        return ttsAudioList;
    }
}
