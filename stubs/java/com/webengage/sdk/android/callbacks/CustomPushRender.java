/* Stand-in for the WebEngage engagement SDK (not served here): an app-side renderer for a new push notification. */
package com.webengage.sdk.android.callbacks;

import android.content.Context;

import com.webengage.sdk.android.actions.render.PushNotificationData;

public interface CustomPushRender {
    /** True when the app posted the notification itself. */
    boolean onRender(Context context, PushNotificationData pushNotificationData);
}
