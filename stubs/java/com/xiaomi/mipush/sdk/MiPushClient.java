/* Stand-in for the Xiaomi push SDK (not served here): registration only logs; no push service is reached. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.android.Region;

public class MiPushClient {
    private static final String TAG = "MiPushClient";
    private static Region region;

    private MiPushClient() {
    }

    public static void setRegion(Region region) {
        MiPushClient.region = region;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i(TAG, "registerPush in region " + region + "; no push service in this build");
    }
}
