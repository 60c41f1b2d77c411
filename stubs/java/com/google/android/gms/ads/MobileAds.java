/* Stand-in for the Google Mobile Ads SDK (no served version fits): start-up only logs; no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i(TAG, "initialized; this build serves no ads");
    }
}
