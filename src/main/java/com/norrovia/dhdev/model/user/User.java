package com.norrovia.dhdev.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in user, as returned by the user calls and stored as a preference object.
 */
public class User {

    /**
     * A number sent as text; callers parse it.
     */
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("preferences")
    @Expose
    private ArrayList<String> preferences;
    @SerializedName("is_preferences_saved")
    @Expose
    private Boolean isPreferencesSaved;
    /**
     * "email" or "mobile"; the key is the one the sign-in request sends.
     */
    @SerializedName("signin_type")
    @Expose
    private String signInType;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getState() {
        return state;
    }

    public ArrayList<String> getPreferences() {
        return preferences;
    }

    public Boolean getIsPreferencesSaved() {
        return isPreferencesSaved;
    }

    public String getSignInType() {
        return signInType;
    }
}
