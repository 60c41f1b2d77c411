/*
 * Decides, on each broadcast it receives, whether to start BgSyncService. There must be a network,
 * and Wi-Fi when the Wi-Fi-only preference is on. Then the sync starts if none has run yet, or if
 * the chosen interval has passed since the last one.
 */
package com.norrovia.dhdev.backgroundsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrovia.dhdev.network.NetworkCheck;

import java.util.concurrent.TimeUnit;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class BgSyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferenceManager spm = SharedPreferenceManager.getInstance(context);

        if(!NetworkCheck.isNetworkAvailable(context)){
            return;
        }

        boolean isSyncOnWifi = spm.getBoolean("sync_on_wifi_status", false);
        if(isSyncOnWifi && !isConnectedWithWiFi(context)){
            return;
        }

        // A stored value of 0 means no sync time was ever saved, so the service starts straight
        // away.
        long lastSync = spm.getLong("bg_sync_last_time", 0L);
        if(lastSync == 0){
            Intent syncIntent = new Intent(context, BgSyncService.class);
            context.startService(syncIntent);
        }else{
            // When no frequency is saved, six hours is used.
            String selectedFrequency = spm.getString("selected_sync_frequency", "six");
            if(isRequiredSync(lastSync, selectedFrequency)){
                Intent syncIntent = new Intent(context, BgSyncService.class);
                context.startService(syncIntent);
            }
        }

    }

    /**
     * Maps the frequency name to an interval, ignoring case. For example, "six" with a last sync 7
     * hours ago gives 7h ≥ 6h, so it returns true. An unknown name leaves the interval at 0, so
     * any elapsed time qualifies.
     */
    private boolean isRequiredSync(long lastSync, String selectedFrequency) {
        long currentTime = System.currentTimeMillis();
        long diff = 0L;
        if (selectedFrequency.equalsIgnoreCase("six")) {
            diff = TimeUnit.HOURS.toMillis(6);
        } else if (selectedFrequency.equalsIgnoreCase("Twelve")) {
            diff = TimeUnit.HOURS.toMillis(12);
        } else if (selectedFrequency.equalsIgnoreCase("TwentyFour")) {
            diff = TimeUnit.HOURS.toMillis(24);
        }

        return (currentTime - lastSync) >= diff;

    }

    /**
     * Returns true only for a connected active network of Wi-Fi type. A missing service, a null
     * network info or any exception gives false.
     */
    private boolean isConnectedWithWiFi(Context context) {
        try{
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
