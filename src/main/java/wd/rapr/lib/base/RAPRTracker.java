package wd.rapr.lib.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.network.NetworkUtils;
import wd.rapr.lib.utils.CustomLog;

/**
 * <p>This Class provides entry point to RAPR SDK for further communication</p>
 * <p>Filename RAPRTracker.java</p>
 */
public final class RAPRTracker implements AppCallbacks {

    private static RAPRTracker instance;

    private Context mContext;

    /**
     * Written by the network callback registered in registerInternetReceiver and read once during
     * initSDK.
     */
    public static boolean mIsNetworkAvailable;

    private String mUniqueId;

    /**
     * Created lazily on first call.
     */
    public static RAPRTracker instance() {
        if (instance == null) {
            instance = new RAPRTracker();
        }
        return instance;
    }

    /**
     * Initialize the RAPR SDK
     *
     * @param context      Application Context
     * @param identityPool Identity Pool for the Application
     * @param uniqueId     Unique id of the user of the Application
     * @throws NullPointerException if {@param context} is null
     */
    public void initSDK(Context context, String identityPool, String sqsName, String uniqueId, int threshold) {
        // Stored before the context check, so the id is kept even if that check throws.
        mUniqueId = uniqueId;
        CustomLog.logE("INSIGHT", "App Launch init");
        Objects.requireNonNull(context, "Application context can not be null");
        this.mContext = context;
        // The callback is registered before the first status read, so changes after this point
        // update the flag.
        registerInternetReceiver();
        mIsNetworkAvailable = NetworkUtils.isOnline(mContext);
        // The Recorder is set up only if the device is online right now. A network that appears
        // later does not set it up from here.
        if (mIsNetworkAvailable) {
            Recorder.getInstance().init(context, identityPool, sqsName, mUniqueId, threshold);
        }
    }

    /**
     * Set unique id of the user
     *
     * @param uniqueId Unique id of the user
     */
    public void setUniqueId(String uniqueId) {
        // Updates both the id that logArticle checks and the device id the Recorder puts into
        // later records.
        mUniqueId = uniqueId;
        Recorder.getInstance().setDeviceId(uniqueId);
    }

    /**
     * Set User Preferences
     *
     * @param categoryList List of category
     * @param location     Name of the state
     * @throws NullPointerException if {@param categoryList} is null
     */
    public void setUserPref(ArrayList<String> categoryList, String location) {
        // Validation happens in the Recorder: an empty location, or a null or empty list, throws
        // NullPointerException.
        Recorder.getInstance().setPreferences(categoryList, location);
    }

    /**
     * Register Internet Connectivity Receiver and store status in a Boolean
     */
    private void registerInternetReceiver() {
        // NetworkCallback needs API 21. Below that, the flag keeps the value read at init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Below SDK 21 we do not have anything to get notified.
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                // onAvailable sets the flag to true. onUnavailable and onLost set it to false.
                manager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        mIsNetworkAvailable = true;
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        mIsNetworkAvailable = false;
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        mIsNetworkAvailable = false;
                    }
                });
            }
        }
    }

    /**
     * Returns Network Status
     *
     * @return true/false is Network is available / unavailable
     */
    private boolean isNetworkAvailable() {
        return mIsNetworkAvailable;
    }

    /**
     * To Log an Article
     *
     * @param info ArticleInfo, ignored if null
     * @throws NullPointerException if the unique id is empty
     */
    public void logArticle(ArticleInfo info) {
        // Records are refused until initSDK or setUniqueId gives a non-empty id. Both null and
        // empty raise NullPointerException.
        if (TextUtils.isEmpty(mUniqueId)) {
            throw new NullPointerException("Unique Id cannot be null");
        }
        if (info != null) {
            Recorder.getInstance().saveRecord(info);
        }
    }

    /**
     * Lifecycle callbacks do nothing.
     */
    @Override
    public void cameIntoForeground() {

    }

    @Override
    public void wentIntoBackground() {

    }
}
