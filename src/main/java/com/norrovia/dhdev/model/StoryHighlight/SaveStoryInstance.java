package com.norrovia.dhdev.model.StoryHighlight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A story id and the position the story viewer was on. Saved with Gson, as part of a list, in
 * the app's own preferences; the server never sends it.
 */
public class SaveStoryInstance {

    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("story_id")
    @Expose
    private String storyID;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStoryID(String storyID) {
        this.storyID = storyID;
    }
}
