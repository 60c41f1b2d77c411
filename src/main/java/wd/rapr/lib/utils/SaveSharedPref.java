package wd.rapr.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>SharedPreferences of the SDK, kept in a file of its own</p>
 * <p>Filename SaveSharedPref.java</p>
 */
public class SaveSharedPref {

    private static final String PREFERENCE_FILE_NAME = "rapr_lib_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * @return the saved String, or "" when nothing is saved under the key
     */
    public static String getData(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * @return the saved int, or 0 when nothing is saved under the key
     */
    public static int getIntData(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }
}
