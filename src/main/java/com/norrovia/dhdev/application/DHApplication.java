/*
 * Sets up process-wide services when the application process starts, in a fixed order, and holds a
 * few static flags that other classes can read and set. Preferences are loaded before the theme is
 * applied because the theme choice is read from them. The image loader singleton is installed
 * before anything can load images. The storage permission flag is computed before bookmarks are
 * initialised, because bookmarks start only when it is true. onTerminate reverses the network
 * receiver registration and prunes stored news-shot articles.
 */
package com.norrovia.dhdev.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.Taboola;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.backgroundsync.BgSyncFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.firebase.DHPushRender;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.newshots.NewsShotsUtility;
import com.vuukle.sdk.constants.keys.VuukleKeys;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.WebEngageConfig;
import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;
import com.xiaomi.channel.commonutils.android.Region;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class DHApplication extends Application {
    /**
     * Assigned in onCreate to the platform-created application object and returned by getInstance.
     */
    private static DHApplication mInstance;
    /**
     * Process-wide foreground flag, written through setAppIsInForeground and read through
     * getAppIsInForeground.
     */
    public static boolean isForeground;
    /**
     * Starts true, so the badge flag reads as enabled until setIsCallBadgeApi(false) is called.
     */
    public static boolean isCallBadgeApi = true;
    public static boolean isInterceptorOn = true;
    private SharedPreferenceManager mSharedPreferenceManager;
    public static boolean saveState = false;

    /**
     * Synchronized, so concurrent callers see the same object. After onCreate has run, it returns
     * the application object stored there.
     */
    public static synchronized DHApplication getInstance() {
        if (mInstance == null)
            mInstance = new DHApplication();


        return mInstance;
    }

    public static void setAppIsInForeground(boolean value) {
        isForeground = value;
    }


    public static boolean getAppIsInForeground() {
        return isForeground;
    }

    public static boolean isIsCallBadgeApi() {
        return isCallBadgeApi;
    }

    public static void setIsCallBadgeApi(boolean isCallBadgeApi) {
        DHApplication.isCallBadgeApi = isCallBadgeApi;
    }

    String TABOOLA_PUBLISHER_ID = "YOUR_TABOOLA_PUBLISHER_ID";
    /**
     * Kept as a public field so other classes can reach the same publisher info that was passed to
     * Taboola.init.
     */
    public TBLPublisherInfo tblPublisherInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that anything called later in onCreate that uses getInstance gets this
        // object.
        mInstance = this;

        // From API 28, processes of one app may not share a WebView data directory. When this code
        // runs in a secondary process, whose name differs from the package name, the directory
        // gets that process name as a suffix. This has to happen before any WebView is created in
        // that process.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        tblPublisherInfo = new TBLPublisherInfo(TABOOLA_PUBLISHER_ID);
        Taboola.init(tblPublisherInfo);

        MobileAds.initialize(this);

        FirebaseApp.initializeApp(getApplicationContext());

        // Must come before setThemeMode, which reads its flags from this manager.
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);

        setThemeMode();

        CustomLogUtility.enableLogs(false);

        initComScoreSDK();

        NetworkUtility.getInstance().registerNetworkReceiver(getApplicationContext());

        // A Realm setup failure is only printed, so the app keeps starting without a default Realm
        // configuration.
        try {
            Realm.init(this);
            // The schema version is fixed at 0, so a changed Realm model needs a higher version
            // and a migration here.
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name("DH_db.db")
                    .schemaVersion(0)
                    .build();
            Realm.setDefaultConfiguration(config);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Picasso.Builder builder = new Picasso.Builder(this);
        // The second argument is the disk cache size in bytes, so Integer.MAX_VALUE allows about 2
        // GB of cached images.
        builder.downloader(new OkHttp3Downloader(this,Integer.MAX_VALUE));
        Picasso built = builder.build();
        built.setLoggingEnabled(false);
        built.setIndicatorsEnabled(false);
        // Picasso throws if a singleton is set after the default instance has been used, so this
        // has to run early in startup.
        Picasso.setSingletonInstance(built);

        initWebEngage();

        // From API 29 the flag is set to true, and below API 23 storage permission is granted at
        // install time. Only API 23 to 28 ask the runtime permission check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            BookmarkUtils.getInstance().setStoragePermissionGranted(true);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            BookmarkUtils.getInstance().setStoragePermissionGranted(
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            );
        }else {
            BookmarkUtils.getInstance().setStoragePermissionGranted(true);
        }

        if(BookmarkUtils.getInstance().isStoragePermissionGranted()){
            BookmarkUtils.getInstance().init(this);
        }

        // Creates the background-sync cache directory and starts indexing its files on a separate
        // thread.
        BgSyncFileUtils.getInstance().init(this);

        VuukleKeys.INSTANCE.setPublicKey("YOUR_VUUKLE_PUBLIC_KEY");
        VuukleKeys.INSTANCE.setPrivateKey("YOUR_VUUKLE_PRIVATE_KEY");
    }

    /**
     * The publisher id comes from a string resource. The client configuration is added before
     * Analytics.start, so the SDK starts with it.
     */
    private void initComScoreSDK() {
        final PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
                    .publisherId(getString(R.string.comscore_publisher_id))
                    .build();

        // Registers the publisher configuration with comScore.
        Analytics.getConfiguration().addClient(publisherConfiguration);
        // Starts the comScore SDK.
        Analytics.start(getApplicationContext());
    }

    /**
     * Registers the Xiaomi push client in the global region and builds the push config with the
     * app icon and accent colour. The config drives the activity lifecycle callbacks. One
     * DHPushRender handles both first rendering and re-rendering. The FCM token is forwarded when
     * the network is up.
     */
    private void initWebEngage() {
        MiPushClient.setRegion(Region.Global);
        MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");

        WebEngageConfig.Builder APP_KEY = new WebEngageConfig.Builder().setWebEngageKey("YOUR_WEBENGAGE_KEY");

        APP_KEY.setPushSmallIcon(R.mipmap.ic_notification).setPushAccentColor(getColor(R.color.selected_tab_color));
        APP_KEY.build();

        WebEngageConfig webEngageConfig = APP_KEY.build();
        registerActivityLifecycleCallbacks(new WebEngageActivityLifeCycleCallbacks(this, webEngageConfig));

        DHPushRender dhPushRender = new DHPushRender();
        WebEngage.registerCustomPushRenderCallback(dhPushRender);
        WebEngage.registerCustomPushRerenderCallback(dhPushRender);

        // To specify callbacks for push notification events
        WebEngage.registerPushNotificationCallback(new PushNotificationCallbacks() {
            @Override
            public void onPushNotificationShown(Context context, PushNotificationData pushNotificationData) {
            }

            @Override
            public boolean onPushNotificationClicked(Context context, PushNotificationData pushNotificationData) {
                return false;
            }

            @Override
            public void onPushNotificationDismissed(Context context, PushNotificationData pushNotificationData) {
            }

            @Override
            public PushNotificationData onPushNotificationReceived(Context context, PushNotificationData pushNotificationData) {
                return pushNotificationData;
            }

            @Override
            public boolean onPushNotificationActionClicked(Context context, PushNotificationData pushNotificationData, String actionId) {
                return false;
            }
        });

        // The token is only requested when a network is available. Otherwise this start leaves the
        // registration id as it was.
        if(NetworkCheck.isNetworkAvailable(this)){
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    try {
                        // getResult throws when the task failed. The catch prints the error, and
                        // setRegistrationID is then skipped.
                        String token = task.getResult().toString();
                        CustomLogUtility.logD("FCMDebug","Application Class: token received");
                        WebEngage.get().setRegistrationID(token);
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Only overrides night mode when the user changed the theme by hand. For example,
     * is_theme_modified_manually=true with switch_mode=false forces light mode. When the first
     * flag is false, AppCompat's default night mode is left as it is.
     */
    private void setThemeMode() {
        boolean isThemeModifiedManually = mSharedPreferenceManager.getBoolean("is_theme_modified_manually", false);
        if (isThemeModifiedManually) {
            boolean isDarkMode = mSharedPreferenceManager.getBoolean("switch_mode", false);
            if (isDarkMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CustomLogUtility.logD("application", "terminate");
        // Removes the network receiver registered in onCreate. A failure while pruning news-shot
        // articles is printed and does not stop termination.
        NetworkUtility.getInstance().unregisterReceiver(getApplicationContext());
        try{
            NewsShotsUtility.getInstance().checkAndRemoveArticles();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
