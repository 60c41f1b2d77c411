package wd.rapr.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>Network utility of the SDK</p>
 * <p>Filename NetworkUtils.java</p>
 */
public class NetworkUtils {

    /**
     * Check whether the device is online right now
     *
     * @param context Context
     * @return true if the active network is connected
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
