/* Stand-in for the WebEngage engagement SDK (not served here): the signed-in user and their attributes, kept in
 * memory and logged; nothing is sent. */
package com.webengage.sdk.android;

import android.util.Log;

import com.webengage.sdk.android.utils.Gender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only stores these values in fields that no code here reads, and logs them; WebEngage's own User
 * sends them to its servers as user data.
 */
public class User {
    private volatile String userId;
    private volatile Gender gender;
    private volatile String birthDate;
    private final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());

    User() {
    }

    public void login(String userId) {
        this.userId = userId;
        Log.d(WebEngage.TAG, "login " + userId);
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        Log.d(WebEngage.TAG, "gender " + gender);
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        Log.d(WebEngage.TAG, "birth date set");
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
        Log.d(WebEngage.TAG, "attribute " + key + " = " + value);
    }

    public void setAttribute(String key, List<String> values) {
        attributes.put(key, new ArrayList<>(values));
        Log.d(WebEngage.TAG, "attribute " + key + " = " + values);
    }
}
