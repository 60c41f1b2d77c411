/*
 * Always passes debug and error logs to Log, with no switch to turn them off; a null message is
 * written as "null".
 */
package wd.rapr.lib.utils;

import android.util.Log;

/**
 * <p>Logger of the SDK</p>
 * <p>Filename CustomLog.java</p>
 */
public class CustomLog {

    public static void logD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
