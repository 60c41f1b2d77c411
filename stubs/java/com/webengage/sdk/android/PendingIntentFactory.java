/* Stand-in for the WebEngage engagement SDK (not served here): the intents a custom push notification fires. A tap
 * opens the app's launcher screen with the notification's custom data as extras; a dismissal is a broadcast to the
 * app that nothing needs to answer, since no delivery is reported anywhere. */
package com.webengage.sdk.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.webengage.sdk.android.actions.render.CallToAction;
import com.webengage.sdk.android.actions.render.PushNotificationData;

public class PendingIntentFactory {
    private static final String ACTION_PUSH_DELETED = ".webengage.PUSH_DELETED";

    private PendingIntentFactory() {
    }

    public static PendingIntent constructPushDeletePendingIntent(Context context, PushNotificationData data) {
        Intent intent = new Intent(context.getPackageName() + ACTION_PUSH_DELETED).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, data.getVariationId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent constructPushClickPendingIntent(Context context, PushNotificationData data,
                                                                CallToAction callToAction, boolean autoCancel) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data.getCustomData() != null) {
            intent.putExtras(data.getCustomData());
        }
        return PendingIntent.getActivity(context, data.getVariationId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
