/* Stand-in for the Taboola recommendations SDK (not served here): start-up only logs; pages serve no content. */
package com.taboola.android;

import android.util.Log;

public class Taboola {
    static final String TAG = "Taboola";

    private Taboola() {
    }

    public static void init(TBLPublisherInfo publisherInfo) {
        Log.i(TAG, "init for " + publisherInfo.getPublisherName() + "; this build serves no recommendations");
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
