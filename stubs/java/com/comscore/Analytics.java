/* Stand-in for the comScore analytics SDK (not served here): starting it only logs; nothing is measured or sent. */
package com.comscore;

import android.content.Context;
import android.util.Log;

public class Analytics {
    static final String TAG = "comScore";
    private static final Configuration CONFIGURATION = new Configuration();

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    public static void start(Context context) {
        Log.i(TAG, "started; this build sends no measurements");
    }
}
