/*
 * Handles notification action taps: action "Share" (any case) passes the intent's "path" extra to
 * Utils.openCustomShareIntent; an empty or any other action is ignored.
 */
package com.norrovia.dhdev.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrovia.dhdev.utils.Utils;

public class NotificationActionBookmarkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra("path");
        if(!TextUtils.isEmpty(intent.getAction())) {

            if (intent.getAction().equalsIgnoreCase("Share")) {
                Utils.openCustomShareIntent(context, path);
            } else if (intent.getAction().equalsIgnoreCase("Bookmark")) {
                // the bookmark action is not handled here
            }
        }
    }
}
