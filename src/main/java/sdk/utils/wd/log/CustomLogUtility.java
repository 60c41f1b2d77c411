package sdk.utils.wd.log;

import android.util.Log;

/**
 * <p>This class provides a switchable wrapper over {@link Log}.</p>
 * <p>Filename CustomLogUtility.java</p>
 */
public class CustomLogUtility {

    /**
     * Logs are written until {@link #enableLogs(boolean)} turns them off.
     */
    private static boolean isLogEnabled = true;

    /**
     * Turn the logs of this utility on or off for the whole process
     *
     * @param enable true to write logs, false to drop them
     */
    public static void enableLogs(boolean enable) {
        isLogEnabled = enable;
    }

    /**
     * Debug log, written only while logs are enabled
     *
     * @param tag     Log tag
     * @param message Log message
     */
    public static void logD(String tag, String message) {
        if (isLogEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Warning log, written only while logs are enabled
     *
     * @param tag     Log tag
     * @param message Log message
     */
    public static void logW(String tag, String message) {
        if (isLogEnabled) {
            Log.w(tag, String.valueOf(message));
        }
    }
}
