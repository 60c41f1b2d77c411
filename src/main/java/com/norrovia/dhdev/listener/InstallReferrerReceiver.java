/*
 * Handles a broadcast carrying an install referrer string of URL-encoded key=value pairs joined by
 * "&", picks out the five utm_ keys and forwards them to analytics. onReceive parses the pairs
 * into a map and overwrites the "not_set" defaults in the utm fields for each non-empty key. It
 * then sets the Firebase and preference manager fields before calling
 * trackUserUtmPropertiesAndEvents, which reads them, and finally calls addAnalyticsUserRetention
 * with the device model and manufacturer. Any exception along the way stops the remaining steps
 * and is only logged.
 */
package com.norrovia.dhdev.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrovia.dhdev.analytics.FirebaseAnalyticsTracker;
import com.norrovia.dhdev.webengage.WebEngageAnalyticsTracker;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = "InstallReferrerReceiver";
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferenceManager mSharedPreferenceManager;

    /**
     * Defaults kept for any utm key that is absent from the referrer or has an empty value, so
     * every analytics call receives a non-empty string.
     */
    private String utmSource = "not_set";
    private String utmMedium = "not_set";
    private String utmTerm = "not_set";
    private String utmContent = "not_set";
    private String utmCampaign = "not_set";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer_string;

        Map<String, String> referrer_map = new HashMap<>();
        try {
            // Without a "referrer" extra the broadcast is ignored, and nothing is tracked or
            // saved.
            if (intent.hasExtra("referrer")) {
                referrer_string = intent.getStringExtra("referrer");

                // Parse the referrer query string into decoded key/value pairs
                String referrer_array[] = referrer_string.split("&");

                // Example: "utm_source=news&utm_campaign=spring%20sale&x" gives {utm_source=news,
                // utm_campaign=spring sale, x=""}; a repeated key keeps its last value.
                for (String aReferrer_array : referrer_array) {
                    String arr2[] = aReferrer_array.split("=");
                    referrer_map.put(URLDecoder.decode(arr2[0]), arr2.length > 1 ? URLDecoder.decode(arr2[1]) : "");
                }

                // An empty value such as "utm_term=" leaves the default in place, because
                // TextUtils.isEmpty is true for both null and "".
                if (!TextUtils.isEmpty(referrer_map.get("utm_source")))
                    utmSource = referrer_map.get("utm_source");
                if (!TextUtils.isEmpty(referrer_map.get("utm_medium")))
                    utmMedium = referrer_map.get("utm_medium");
                if (!TextUtils.isEmpty(referrer_map.get("utm_term")))
                    utmTerm = referrer_map.get("utm_term");
                if (!TextUtils.isEmpty(referrer_map.get("utm_content")))
                    utmContent = referrer_map.get("utm_content");
                if (!TextUtils.isEmpty(referrer_map.get("utm_campaign")))
                    utmCampaign = referrer_map.get("utm_campaign");

                CustomLogUtility.logD(TAG, "referrer: Receiver initialize !!!!!");
                CustomLogUtility.logD(TAG, "referrer: " + referrer_map);
                CustomLogUtility.logD(TAG, "referrer utm source: " + utmSource);
                CustomLogUtility.logD(TAG, "referrer utm medium: " + utmMedium);
                CustomLogUtility.logD(TAG, "referrer utm term: " + utmTerm);
                CustomLogUtility.logD(TAG, "referrer utm content: " + utmContent);
                CustomLogUtility.logD(TAG, "referrer utm campaign: " + utmCampaign);

                // Both fields must be set before trackUserUtmPropertiesAndEvents runs, since it
                // skips all work while firebaseAnalytics is null and writes through
                // mSharedPreferenceManager.
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);
                trackUserUtmPropertiesAndEvents();
                    addAnalyticsUserRetention(context,utmSource,utmCampaign,utmMedium,Build.MODEL,Build.MANUFACTURER);
            }
        }
        catch (Exception e) {
            // A failure anywhere above, such as a malformed percent escape rejected by URLDecoder,
            // skips all tracking calls that had not run yet.
            e.printStackTrace();
            CustomLogUtility.logD(TAG, "referrer: Receiver failed !!!!!");
        }

    }

    /**
     * Sends the same source, campaign and medium, plus device model and manufacturer, to two
     * analytics trackers in turn; term and content are not passed on.
     */
    public void addAnalyticsUserRetention(Context context,String source, String campaignname, String utmmedium,String deviceModel,String oem) {
        FirebaseAnalyticsTracker.getInstance(context).addAnalyticsUserRetention(source,campaignname,utmmedium,deviceModel,oem);
        WebEngageAnalyticsTracker.getInstance(context).addAnalyticsUserRetention(source,campaignname,utmmedium,deviceModel,oem);

    }


    /**
     * Sets all five utm values as Firebase user properties and logs them together as one
     * "campaign_details" event; only source, medium and campaign are also saved in preferences. It
     * reads the fields filled by onReceive, so it must run after them.
     */
    public void trackUserUtmPropertiesAndEvents() {
        if(firebaseAnalytics!=null){
            Bundle bundle=new Bundle();
            firebaseAnalytics.setUserProperty("user_utm_source", utmSource);
            mSharedPreferenceManager.saveString("app_install_utm_source", utmSource);
            bundle.putString("source",utmSource);

            firebaseAnalytics.setUserProperty("user_utm_medium", utmMedium);
            mSharedPreferenceManager.saveString("app_install_utm_medium", utmMedium);
            bundle.putString("medium",utmMedium);

            firebaseAnalytics.setUserProperty("user_utm_term", utmTerm);
            bundle.putString("term",utmTerm);

            firebaseAnalytics.setUserProperty("user_utm_content", utmContent);
            bundle.putString("content",utmContent);

            firebaseAnalytics.setUserProperty("user_utm_campaign", utmCampaign);
            mSharedPreferenceManager.saveString("app_install_utm_campaign_name", utmCampaign);
            bundle.putString("campaign",utmCampaign);
            firebaseAnalytics.logEvent("campaign_details", bundle);
            CustomLogUtility.logD(TAG, "referrer: UTM Data sent to Analytics !!!!!");

        }
    }

}
