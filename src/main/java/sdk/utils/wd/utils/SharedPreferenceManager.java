package sdk.utils.wd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * <p>This class is the single SharedPreferences store of the Application.</p>
 * <p>Filename SharedPreferenceManager.java</p>
 */
public class SharedPreferenceManager {

    private static final String PREFERENCE_FILE_NAME = "app_shared_preferences";

    private static SharedPreferenceManager instance;

    private final SharedPreferences mSharedPreferences;

    private final Gson mGson = new Gson();

    private SharedPreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created on first call from the Application Context, so any Context may be passed.
     *
     * @param context Context
     * @return the shared instance
     */
    public static synchronized SharedPreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes go to memory at once and to disk in the background, so a read right after a save
     * sees the new value.
     */
    public void saveString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Save an object as its JSON
     *
     * @param key   Key
     * @param value Object to save, read back with {@link #getObject(String, Class)}
     */
    public void putObject(String key, Object value) {
        saveString(key, mGson.toJson(value));
    }

    /**
     * Read an object saved by {@link #putObject(String, Object)}
     *
     * @param key   Key
     * @param clazz Class of the saved object
     * @return the object, or null when nothing is saved under the key
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = mSharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return mGson.fromJson(json, clazz);
    }

    /**
     * Save a list of Strings as a JSON array, keeping its order
     *
     * @param list List to save
     * @param key  Key
     */
    public void saveStringArray(ArrayList<String> list, String key) {
        saveString(key, mGson.toJson(list));
    }

    /**
     * Read a list saved by {@link #saveStringArray(ArrayList, String)}
     *
     * @param key Key
     * @return the list, or null when nothing is saved under the key
     */
    public ArrayList<String> getStringArray(String key) {
        String json = mSharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return mGson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public boolean exists(String key) {
        return mSharedPreferences.contains(key);
    }

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    /**
     * Remove the value saved under the key
     *
     * @param key Key
     */
    public void clearDataWithKey(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
