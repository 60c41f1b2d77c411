/* Stand-in for the WebEngage engagement SDK (not served here): a user's gender. */
package com.webengage.sdk.android.utils;

public enum Gender {
    MALE, FEMALE, OTHER;

    /** The constant whose name matches the text, ignoring case; null when none does. */
    public static Gender valueByString(String text) {
        for (Gender gender : values()) {
            if (gender.name().equalsIgnoreCase(text)) {
                return gender;
            }
        }
        return null;
    }
}
