/* Stand-in for the WebEngage engagement SDK (not served here): events, user attributes, the push token and the
 * registered push callbacks are kept in memory and logged; nothing is sent and no push ever arrives. */
package com.webengage.sdk.android;

import android.util.Log;

import com.webengage.sdk.android.callbacks.CustomPushRender;
import com.webengage.sdk.android.callbacks.CustomPushRerender;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebEngage {
    static final String TAG = "WebEngage";
    private static final WebEngage INSTANCE = new WebEngage();
    /**
     * Nothing in this stub ever reads or calls these three lists. In the WebEngage SDK, the
     * registered renderers and callbacks are called when a push notification arrives or is shown
     * again.
     */
    private static final List<CustomPushRender> PUSH_RENDERERS = new CopyOnWriteArrayList<>();
    private static final List<CustomPushRerender> PUSH_RERENDERERS = new CopyOnWriteArrayList<>();
    private static final List<PushNotificationCallbacks> PUSH_CALLBACKS = new CopyOnWriteArrayList<>();

    private final Analytics analytics = new Analytics();
    private final User user = new User();
    private volatile String registrationId;

    private WebEngage() {
    }

    public static WebEngage get() {
        return INSTANCE;
    }

    public static void registerCustomPushRenderCallback(CustomPushRender callback) {
        PUSH_RENDERERS.add(callback);
        Log.i(TAG, "custom push renderer registered: " + callback.getClass().getName());
    }

    public static void registerCustomPushRerenderCallback(CustomPushRerender callback) {
        PUSH_RERENDERERS.add(callback);
        Log.i(TAG, "custom push re-renderer registered: " + callback.getClass().getName());
    }

    public static void registerPushNotificationCallback(PushNotificationCallbacks callback) {
        PUSH_CALLBACKS.add(callback);
        Log.i(TAG, "push notification callbacks registered: " + callback.getClass().getName());
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
        Log.i(TAG, "push registration id set");
    }
}
