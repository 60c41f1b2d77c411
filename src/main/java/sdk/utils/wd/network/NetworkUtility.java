package sdk.utils.wd.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This class provides the connectivity state and tells the registered
 * {@link NetworkListener}s when it changes.</p>
 * <p>Filename NetworkUtility.java</p>
 */
public class NetworkUtility {

    private static NetworkUtility instance;

    private final List<NetworkListener> mListeners = new ArrayList<>();

    private BroadcastReceiver mNetworkReceiver;

    private NetworkUtility() {
    }

    /**
     * Created lazily on first call; the same instance is shared by the whole process.
     */
    public static synchronized NetworkUtility getInstance() {
        if (instance == null) {
            instance = new NetworkUtility();
        }
        return instance;
    }

    /**
     * Check whether the device has a connected network
     *
     * @param context Context
     * @return true if the active network is connected
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Type of the connected network
     *
     * @param context Context
     * @return {@link NetworkType#WIFI} on Wi-Fi, {@link NetworkType#NONE} when not connected and
     * {@link NetworkType#MOBILE} for any other connected network, as its string
     */
    public String getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkType.NONE.getNetworkType();
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI.getNetworkType();
        }
        return NetworkType.MOBILE.getNetworkType();
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * Start listening for connectivity changes. Each change is passed to the registered
     * listeners on the main thread. A second call while registered does nothing.
     *
     * @param context Application Context
     */
    public void registerNetworkReceiver(Context context) {
        if (mNetworkReceiver != null) {
            return;
        }
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyListeners(isNetworkAvailable(context));
            }
        };
        // A system broadcast, so no exported flag is needed.
        context.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Stop listening for connectivity changes
     *
     * @param context The Context passed to {@link #registerNetworkReceiver(Context)}
     */
    public void unregisterReceiver(Context context) {
        if (mNetworkReceiver != null) {
            context.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    /**
     * Add a listener for connectivity changes; a listener already added is not added again.
     * Listeners are added, removed and called on the main thread.
     *
     * @param listener NetworkListener
     */
    public void registerCallback(NetworkListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Remove a listener added by {@link #registerCallback(NetworkListener)}
     *
     * @param listener NetworkListener
     */
    public void unregisterCallback(NetworkListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Works on a copy, so a listener may unregister itself from its callback.
     */
    private void notifyListeners(boolean isAvailable) {
        for (NetworkListener listener : new ArrayList<>(mListeners)) {
            if (isAvailable) {
                listener.onInternetReceive();
            } else {
                listener.onInternetGone();
            }
        }
    }
}
