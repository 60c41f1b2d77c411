/* Stand-in for the WebEngage engagement SDK (not served here): takes the configuration into use when registered with
 * the Application; it watches no activity, since nothing is sent anywhere. */
package com.webengage.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class WebEngageActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public WebEngageActivityLifeCycleCallbacks(Context context, WebEngageConfig config) {
        Log.i(WebEngage.TAG, "configured; this build keeps events in memory and sends nothing");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
