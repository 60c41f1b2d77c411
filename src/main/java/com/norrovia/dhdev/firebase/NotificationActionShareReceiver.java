/*
 * Forwards the "path" extra to a newly started ShareActivity. FLAG_ACTIVITY_NEW_TASK is required
 * because a receiver's context is not an activity and cannot otherwise start one.
 */
package com.norrovia.dhdev.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrovia.dhdev.activity.ShareActivity;

public class NotificationActionShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra("path");
        Intent sendIntent = new Intent(context, ShareActivity.class);
        sendIntent.putExtra("path", path);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }
}
