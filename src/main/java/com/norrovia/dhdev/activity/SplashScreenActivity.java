/*
 * Runs the app's launch screen: it shows a static or server-configured splash, fetches remote
 * configuration, and chains further network calls before opening HomeActivity. Requests go out
 * through BaseActivity helpers, and every result comes back through onResponseListener or
 * onErrorListener, keyed by a RequestCode; each handler starts the next call in the chain. State
 * passes between launches and between callbacks through mSharedPreferenceManager, above all the
 * "first_launch" flag, the saved config object and the "home_page_csv" category list. On a first
 * launch HomeActivity opens only after the adoption response; on later launches setAppFlow opens
 * it right away, from cached data or from the all-categories response.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.InstallReferrerReceiver;
import com.norrovia.dhdev.model.adoption.MyNewsAdoptionModel;
import com.norrovia.dhdev.model.allcategories.AllCategoriesData;
import com.norrovia.dhdev.model.allcategories.AllCategoriesResponseModel;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.DynamicSplash;
import com.norrovia.dhdev.model.config.PersonalizationWeightType;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.user.UserRegistrationResponseModel;
import com.norrovia.dhdev.model.whatsbrewing.WhatsBrewingResponseModel;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.ManageHomePageUtility;
import com.norrovia.dhdev.utils.NotificationStatusUtility;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.system.SystemUtility;

import wd.rapr.lib.base.RAPRTracker;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Stays null until setStatus assigns it, so it must be set before setSplashScreen,
     * initiateLaunch or onErrorListener unbox it; it keeps the value read at start-up even after
     * the preference changes later in this session.
     */
    private Boolean mFirstLaunch;
    private ImageView mSplashBackground, mSplashLogo;
    public NetworkUtility mNetworkUtility;
    String mDeviceId;
    /**
     * A single worker thread, so install-referrer lookups queued here run one at a time and off
     * the main thread.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Key in this activity's own private preferences (getPreferences), separate from
     * mSharedPreferenceManager; it is set to true only after a successful referrer read.
     */
    private final String prefKey = "checkedInstallReferrer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Runs first and returns at once, because the referrer connection is handed to
        // backgroundExecutor.
        checkInstallReferrer();
        OfflineConsumptionUtils.getInstance().init(getApplicationContext());
        UserReadArticleUtils.getInstance().init(getApplicationContext());

        // A home API URL saved on an earlier run is requested again here; its response is cached
        // under "home_response" in onResponseListener.
        if(!TextUtils.isEmpty(mSharedPreferenceManager.getString("home_api",""))){
            getHomeNewsData(RequestCode.HOME_NEWS_REQUEST_CODE,mSharedPreferenceManager.getString("home_api",""));
        }

        NotificationStatusUtility.getInstance().checkDndStatus(this);
        mNetworkUtility = NetworkUtility.getInstance();
        // The callback is unregistered in onDestroy.
        mNetworkUtility.registerCallback(this);

        CustomLogUtility.logD("density",SystemUtility.getDensityName(this));
        // Must run before setStatus: when it clears "first_launch", setStatus reads the default
        // true, so this launch takes the static splash and the first-launch network chain.
        deleteAppCache();
        setStatus();
        // The device id has to be stored before a config response can arrive, because
        // callUserRegistrationAPI sends mDeviceId.
        setDeviceIdInSharedPreference();
        // Views must be bound before setSplashScreen; the splash setters skip their work when a
        // view is still null.
        initViews();
        setSplashScreen();
        initiateLaunch();
        checkLiteModeStatus();
    }

    /**
     * Reads the install referrer once per install: after one successful read the stored flag makes
     * later launches return early, while FEATURE_NOT_SUPPORTED, SERVICE_UNAVAILABLE or a
     * RemoteException leave the flag false, so the check runs again on the next launch.
     */
    void checkInstallReferrer() {
        // check Install Referrer for once
        if (getPreferences(MODE_PRIVATE).getBoolean(prefKey, false)) {
            CustomLogUtility.logD(TAG, "referrer: Ignoring Install Referrer");
            return;
        }
        CustomLogUtility.logD(TAG, "referrer: Checking Install Referrer");

        final InstallReferrerClient referrerClient =
                InstallReferrerClient.newBuilder(this).build();

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getInstallReferrerFromClient(referrerClient);
            }
        });
    }

    /**
     * Opens the referrer service connection and handles the setup result in the listener; each
     * handled branch ends the connection itself, and response codes not matched by the switch
     * leave it open.
     */
    void getInstallReferrerFromClient(final InstallReferrerClient referrerClient) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        ReferrerDetails response = null;
                        // If the read throws, the method returns before the flag is saved, so no
                        // referrer is tracked and the lookup is retried on a later launch.
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            referrerClient.endConnection();
                            return;
                        }
                        String referrerUrl = response.getInstallReferrer();
                        trackInstallReferrerforGTM(referrerUrl);
                        // Saved only after the referrer is passed on, which makes this branch the
                        // only one that stops future checks.
                        getPreferences(MODE_PRIVATE).edit().putBoolean(prefKey, true).apply();
                        referrerClient.endConnection();
                        CustomLogUtility.logD(TAG, "referrer: Referrer Connection Success !!!!!");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        CustomLogUtility.logD(TAG, "referrer: Referrer Feature not Supported !!!!!");
                        // API not available on the current Play Store app.
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        CustomLogUtility.logD(TAG, "referrer: Referrer Service not Available !!!!!");
                        // Connection couldn't be established.
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                CustomLogUtility.logD(TAG, "referrer: Referrer Service disconnected !!!!!");
            }
        });
    }

    /**
     * Hands the referrer string to InstallReferrerReceiver by calling its onReceive directly with
     * a built intent, instead of through a system broadcast.
     */
    private void trackInstallReferrerforGTM(final String referrerUrl) {
        // Posting to the main looper makes the receiver run on the main thread, whatever thread
        // the referrer listener was called on.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                InstallReferrerReceiver trackerReceiver = new InstallReferrerReceiver();
                // The action and the "referrer" extra copy the shape of the Play Store
                // install-referrer broadcast, so the receiver can read the URL the same way.
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrerUrl);
                trackerReceiver.onReceive(getApplicationContext(), intent);
            }
        });
    }



    /**
     * get categorised data on basis of returned ids from home api
     * */
    private void checkAndGetAllCategoriesData() {
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString("home_page_csv", ""))) {
            getAllCategoriesData(getAllCategoriesApiUrl(),
                    RequestCode.ALL_CATEGORIES);
        }
    }

    /**
     * This method will save user device id in shared prefs
     */
    private void setDeviceIdInSharedPreference() {
        // ANDROID_ID is a per-device value from system settings; it is kept in the field for the
        // registration body and also saved as "device_id".
        mDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mSharedPreferenceManager.saveString("device_id", mDeviceId);
    }

    /**
     * Runs once per install of this build: the flag is saved before the clear, so the next launch
     * skips it even though "first_launch" is then unset.
     */
    private void deleteAppCache() {
        if (!mSharedPreferenceManager.getBoolean("app_updated_2.1", false)) {
            mSharedPreferenceManager.saveBoolean("app_updated_2.1", true);
            clearRequiredDataWithKeys();
        }
    }

    private void clearRequiredDataWithKeys() {
        CustomLogUtility.logD("splash_test", "first launch data clear");
        mSharedPreferenceManager.clearDataWithKey("first_launch");
    }

    private void setStatus() {
        mFirstLaunch = mSharedPreferenceManager.getBoolean("first_launch", true);
    }

    private void initViews() {
        mSplashBackground = findViewById(R.id.splash_background);
        mSplashLogo = findViewById(R.id.splash_logo);
    }

    /**
     * The choice depends on mFirstLaunch: first launches always get the static splash, because no
     * config has been saved yet to drive the dynamic one.
     */
    public void setSplashScreen() {

        if (mFirstLaunch) {
            staticSplash();           // for first launch
        } else {
            // Records once that a later launch has happened; the value is only ever set to true
            // here.
            if (!mSharedPreferenceManager.getBoolean("second_launch", false)) {
                mSharedPreferenceManager.saveBoolean("second_launch", true);
            }
            dynamicSplash();    //  (second & more launches)
        }
    }

    /**
     * Only switches lite mode on in the singleton; a false preference leaves whatever state the
     * singleton already holds.
     */
    private void checkLiteModeStatus() {
        if (mSharedPreferenceManager.getBoolean("lite_mode", false)) {
            SingleTonClass.getInstance().setLiteModeStatus(true);
        }
    }

    /**
     * Uses the DynamicSplash saved by the previous config response, since the current config
     * request is still in flight. It falls back to the static splash when the object is missing or
     * disabled. If the enabled branch finds an empty image URL or colour, the views keep their
     * layout defaults.
     */
    private void dynamicSplash() {
        DynamicSplash dynamicSplash = mSharedPreferenceManager.getObject("dynamic_splash", DynamicSplash.class);
        if (dynamicSplash != null) {
            if (dynamicSplash.getIsEnable()) {
                // Image mode hides the logo because the background image fills the splash; only
                // the xhdpi asset URL is used, whatever the screen density.
                if (dynamicSplash.getBgIsImage()) {
                    if (!TextUtils.isEmpty(dynamicSplash.getAndroidXhdpi())) {
                        mSplashLogo.setVisibility(View.GONE);
                        setSplashBackground(true, dynamicSplash.getAndroidXhdpi(), null);
                    }
                } else {
                    mSplashLogo.setVisibility(View.VISIBLE);
                    // The colour mode chooses the dark or light colour from the current theme; for
                    // example, with the dark theme on and an empty dark colour, nothing is
                    // applied.
                    if (Utils.checkThemeColorDarkSet(this)) {               // dark mode
                        if (!TextUtils.isEmpty(dynamicSplash.getBgColorDarkMode())) {
                            setSplashBackground(true, null, dynamicSplash.getBgColorDarkMode());
                        }
                    } else {                                               // light mode
                        if (!TextUtils.isEmpty(dynamicSplash.getBgColor())) {
                            setSplashBackground(true, null, dynamicSplash.getBgColor());
                        }
                    }
                }
            } else {        // Flag disabled
                staticSplash();
            }
        } else {        // when DynamicSplash object is null
            staticSplash();
        }
    }

    /**
     * Uses the app's primary colour as the background and the bundled icon as the logo; any
     * exception is printed and the splash stays as laid out.
     */
    private void staticSplash() {
        try {
            // The colour resource is read as text and turned back into a colour int by
            // Utils.getColorFromString inside setSplashBackground.
            setSplashBackground(false, null, getResources().getString(R.color.colorPrimary));  // background
            setSplashLogo(ContextCompat.getDrawable(this, R.drawable.static_splash_icon), null);    // logo
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty URL takes precedence and is loaded through ImageLoaderUtils; the drawable is
     * used only when no URL is given.
     */
    private void setSplashLogo(Drawable drawable, String imageUrl) {
        if (mSplashLogo != null) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderUtils.getInstance().loadSplashLogo(SplashScreenActivity.this,
                        imageUrl, mSplashLogo);
            } else if (drawable != null) {
                mSplashLogo.setImageDrawable(drawable);
            }
        }
    }

    /**
     * The type flag picks the mode: true loads imageUrl and ignores colorValue (an empty URL
     * changes nothing), false parses colorValue and ignores imageUrl.
     */
    private void setSplashBackground(boolean type, String imageUrl, String colorValue) {
        if (mSplashBackground != null) {
            if (type) {              // image
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoaderUtils.getInstance().loadSplashBackground(SplashScreenActivity.this,
                            imageUrl, mSplashBackground);
                }
            } else {                // color
                mSplashBackground.setBackgroundColor(Utils.getColorFromString(colorValue));
            }
        }
    }

    /**
     * This method will initiate app flow on internet availability
     */
    private void initiateLaunch() {
        // Both branches request config. Later launches also start setAppFlow at once, so the home
        // screen does not wait for config; the first launch moves on only through the response
        // chain.
        if (mFirstLaunch) {
            getConfigData();
        } else {
            getConfigData();
            setAppFlow();
        }
    }

    /**
     * This method will set further app flow when launched after first time
     */
    private void setAppFlow() {

        // An empty category list, or no network, falls back to a 2.5 second delayed launch;
        // otherwise HomeActivity is opened by filterList once the all-categories response arrives.
        if (!TextUtils.isEmpty(mSharedPreferenceManager.getString(
                "home_page_csv", ""))) {
            if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                getAllCategoriesData(getAllCategoriesApiUrl(),
                        RequestCode.ALL_CATEGORIES);
            } else {
                launchActivityWithDelay(HomeActivity.class);
            }
        } else {
            launchActivityWithDelay(HomeActivity.class);
        }
    }

    /**
     * This method will launch activity with delay of X milliseconds
     */
    private void launchActivityWithDelay(final Class activity) {
        // The Handler is made on the calling thread's looper, so this must be called from a thread
        // that has one; here it runs from onCreate on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launchActivityWithFinish(SplashScreenActivity.this, activity);
            }
        }, 2500L);
    }

    /**
     * It will hit config data api
     */
    private void getConfigData() {
        // Without a network nothing is sent and no callback follows, so on a first launch the
        // chain that leads to HomeActivity never starts.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            getConfig(RequestCode.GET_CONFIG);
        }
    }

    @Override
    public void onResponseListener(int apiRequestId, Object response) {

        try {
            if (apiRequestId == RequestCode.GET_CONFIG && response != null) {
                CustomLogUtility.logD("splash_test", "Config success");
                ConfigModel configObject = (ConfigModel) response;

                saveRequiredDataInPreferences(configObject);
                // Reads the stored flag, not mFirstLaunch: the first launch registers the device
                // and goes on to the personalization engine from the registration response, while
                // later launches start the engine straight away.
                if (mSharedPreferenceManager.getBoolean("first_launch", true)) {
                    if (!TextUtils.isEmpty(configObject.getBaseUrl()) &&
                            !TextUtils.isEmpty(configObject.getRegisterDevice())) {
                        callUserRegistrationAPI(configObject.getBaseUrl() +
                                configObject.getRegisterDevice());
                    }
                } else {
                    initializePersonalizationEngine();
                }

                boolean isUserLoggedIn = mSharedPreferenceManager.getBoolean("is_user_logged_in", false);
                boolean isUserPreferencesSaved = mSharedPreferenceManager.getBoolean("is_user_preferences_saved",
                        false);

                // Recommendations and the city block are requested only for a logged-in user who
                // has saved preferences, and only with a network.
                if (isUserLoggedIn && isUserPreferencesSaved) {
                    if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                        getUserRecommendations(RequestCode.USER_RECOMMENDATIONS);
                        getUserCityBlock(RequestCode.CITY_BLOCK, node -> {

                        });
                    }
                }
            }
            if (apiRequestId == RequestCode.USER_REGISTRATION
                    && response != null) {
                UserRegistrationResponseModel userRegistrationResponseModel = (UserRegistrationResponseModel) response;
                if (mSharedPreferenceManager.getBoolean("first_launch", true)) {
                    CustomLogUtility.logD("splash_test", "user registration success");
                    // A logged-in user keeps the stored user_id; the id returned by registration
                    // is saved only for an anonymous device.
                    if (!mSharedPreferenceManager.getBoolean("is_user_logged_in", false)){
                        mSharedPreferenceManager.saveInt("user_id", userRegistrationResponseModel.getUid());
                    }
                    // Continues the first-launch chain: engine set-up, then whats brewing, then my
                    // news adoption.
                    initializePersonalizationEngine();
                }
            }
            if(apiRequestId == RequestCode.WHATS_BREWING && response != null) {
                WhatsBrewingResponseModel whatsBrewingResponseModel = (WhatsBrewingResponseModel) response;
                mSharedPreferenceManager.putObject("whats_brewing_block_object", whatsBrewingResponseModel);
                // The adoption request follows whats brewing whether it succeeded or failed;
                // onErrorListener makes the same call.
                callMyNewsAdoptionResponse();
            }
            if(apiRequestId == RequestCode.MY_NEWS_ADOPTION && response != null){
                MyNewsAdoptionModel myNewsAdoptionModel = (MyNewsAdoptionModel) response;
                mSharedPreferenceManager.putObject("my_news_adoption_block_object", myNewsAdoptionModel);
                // This is the only place the first-launch chain opens HomeActivity, and clearing
                // the flag here means a failure earlier in the chain repeats the whole
                // first-launch flow on the next launch.
                if (mSharedPreferenceManager.getBoolean("first_launch", true)) {
                    // when my news adoption block data is saved in preference then the first launch flag is cleared
                    mSharedPreferenceManager.saveBoolean("first_launch", false);
                    launchActivityWithFinish(this, HomeActivity.class);
                }
            }
            // Both the later-launch path in setAppFlow and this handler rely on "home_page_csv"
            // for the category order.
            if (apiRequestId == RequestCode.ALL_CATEGORIES && response != null){
                CustomLogUtility.logD("splash_test", "all categories success");
                filterList((AllCategoriesResponseModel) response);
            }
            //to save the home API response ,so that if user will
            // directly land to home page , so it will be loaded from here
            if (apiRequestId == RequestCode.HOME_NEWS_REQUEST_CODE && response != null){
                CustomLogUtility.logD("splash_test", "home news success");
                HomePageModel newsModelObject = (HomePageModel) response;
                List<HomePageNode> nodeList = newsModelObject.getNodeList();
                // An empty or missing node list leaves any earlier cached "home_response" in
                // place.
                if (nodeList != null && nodeList.size() > 0) {
                    mSharedPreferenceManager.saveString("home_response", newsModelObject.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method will add the categoryId and assign
     * to nodeList model for newslist
     **/
    private void filterList(final AllCategoriesResponseModel allCategoriesResponseModel){
        // Builds the ordered home sections on a new thread and then opens HomeActivity from that
        // thread; any exception is printed and no activity is opened.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AllCategoriesData> allCategoriesDataList = allCategoriesResponseModel.getAllCategoriesDataList();
                    HashMap<String, AllCategoriesData> allCategoriesDataHashMap = new HashMap<>();
                    for (AllCategoriesData allCategoriesData : allCategoriesDataList) {
                        // Keys are the category ids as strings so they match the split CSV values;
                        // for example id 12 becomes "12".
                        allCategoriesDataHashMap.put(allCategoriesData.getCategoryId() + "", allCategoriesData);
                    }
                    List<HomePageNode> resultList = new ArrayList<>();
                    // The saved CSV sets the order of the sections.
                    String[] categoryIdsList = mSharedPreferenceManager.getString("home_page_csv", "").split(",");

                    for (String categoryId : categoryIdsList) {
                            // Ids that are not in the response are skipped; for example CSV
                            // "5,2,9" with categories 2 and 5 gives sections 5 then 2.
                            if (allCategoriesDataHashMap.get(categoryId) == null) {
                                continue;
                            }
                            HomePageNode homePageNode = new HomePageNode();
                            homePageNode.setViewName(allCategoriesDataHashMap.get(categoryId).getCategoryName());
                            homePageNode.setCategoryid(categoryId);
                            homePageNode.setHomePageNodeDataList(allCategoriesDataHashMap.get(categoryId).getHomePageNodeDataList());
                            resultList.add(homePageNode);
                            // Removing the entry means a repeated id in the CSV yields only one
                            // section, at its first position.
                            allCategoriesDataHashMap.remove(categoryId);
                    }
                    // The ordered list is left in ManageHomePageUtility for HomeActivity to read.
                    ManageHomePageUtility.getIntance().setSequencedList(resultList);
                    launchActivityWithFinish(SplashScreenActivity.this, HomeActivity.class);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Joins the saved base URL and the whats brewing path from the stored config; it returns an
     * empty string when either part or the config is missing, and callers then send nothing.
     */
    private String getWhatsBrewingUrl(){
        String apiBrewingUrl = "";
        ConfigModel configModelObject = mSharedPreferenceManager.getObject(
                "config_response", ConfigModel.class);
        if (configModelObject != null && !TextUtils.isEmpty(configModelObject.getBaseUrl()) &&
                !TextUtils.isEmpty(configModelObject.getWhatsBrewingPage())) {
            apiBrewingUrl = configModelObject.getBaseUrl() + configModelObject.getWhatsBrewingPage();
        }
        return apiBrewingUrl;
    }

    private String getMyNewsAdoptionUrl(){
        String myNewsAdoptionUrl = "";
        ConfigModel configModelObject = mSharedPreferenceManager.getObject(
                "config_response", ConfigModel.class);
        if (configModelObject != null && !TextUtils.isEmpty(configModelObject.getBaseUrl()) &&
                !TextUtils.isEmpty(configModelObject.getMyNewsAdoptionAPI())) {
            myNewsAdoptionUrl = configModelObject.getBaseUrl() + configModelObject.getMyNewsAdoptionAPI();
        }
        return myNewsAdoptionUrl;
    }


    /**
     * Both this and callMyNewsAdoptionResponse silently do nothing without a network or a URL,
     * which stops the chain at that step.
     */
    private void callWhatsBrewingResponse(){
        if (NetworkUtility.getInstance().isNetworkAvailable(this)){
            String apiBrewingUrl = getWhatsBrewingUrl();
            if (!TextUtils.isEmpty(apiBrewingUrl)) {
                getWhatsBrewing(apiBrewingUrl, RequestCode.WHATS_BREWING);
            }
        }
    }
    private void callMyNewsAdoptionResponse(){
        if (NetworkUtility.getInstance().isNetworkAvailable(this)){
            String myNewsAdoptionUrl = getMyNewsAdoptionUrl();
            if (!TextUtils.isEmpty(myNewsAdoptionUrl)) {
                getMyNewsAdoption(myNewsAdoptionUrl, RequestCode.MY_NEWS_ADOPTION);
            }
        }
    }

    /**
     * This method will initialize personalization engine (RAPR)
     */
    private void initializePersonalizationEngine() {
        // Exceptions from reading preferences or from initSDK are only printed, so the whats
        // brewing call below still runs.
        try {
            CustomLogUtility.logD("splash_test", "RAPR initialized");
            // A missing id becomes "-1", never an empty string, so in practice only poolId and
            // sqsId decide whether the SDK starts.
            String userId = String.valueOf(mSharedPreferenceManager.getInt("user_id", -1));
            String sqsId = mSharedPreferenceManager.getString("sqs_id", "");
            String poolId = mSharedPreferenceManager.getString("pool_id", "");
            int thresholdTime = mSharedPreferenceManager.getInt("rapr_threshold_time", 1);
            // The threshold defaults to 1 when config never supplied "rapr_threshold_time".
            if (!TextUtils.isEmpty(poolId) && !TextUtils.isEmpty(sqsId) && !TextUtils.isEmpty(userId)) {
                RAPRTracker.instance().initSDK(getApplicationContext(), poolId, sqsId, userId, thresholdTime);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // call whats brewing api
        callWhatsBrewingResponse();
    }

    /**
     * hitting user registration call
     *
     * @param userRegistrationApiUrl api url
     */
    private void callUserRegistrationAPI(String userRegistrationApiUrl) {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // The request body holds the stored Android device id and a fixed platform name.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("device_id", mDeviceId);
            jsonObject.addProperty("platform_os", "Android");
            getUserRegistrationResponse(userRegistrationApiUrl,
                    RequestCode.USER_REGISTRATION, jsonObject);
        }
    }

    /**
     * Saving all required strings and boolean and loaded model value to shared preference
     *
     * @param configObject config data model
     */
    private void saveRequiredDataInPreferences(ConfigModel configObject) {
        // saving object in sharedPref
        mSharedPreferenceManager.putObject("config_response", configObject);
        // Saving the whole config lets the URL builders rebuild endpoints later; the dynamic
        // splash object is read on the next launch by dynamicSplash.
        if (configObject.getDynamicSplash() != null) {
            mSharedPreferenceManager.putObject("dynamic_splash",
                    configObject.getDynamicSplash());
        }

        // saving some data in string format to shared preference
        if (!TextUtils.isEmpty(configObject.getPoolId())) {
            // Each string is saved only when non-empty, so a config without it keeps the value
            // from an earlier response.
            mSharedPreferenceManager.saveString("pool_id", configObject.getPoolId());
        }
        if (!TextUtils.isEmpty(configObject.getSqsId())) {
            mSharedPreferenceManager.saveString("sqs_id", configObject.getSqsId());
        }
        if (!TextUtils.isEmpty(configObject.getBaseUrl())) {
            mSharedPreferenceManager.saveString("base_url",
                    configObject.getBaseUrl());
        }
        if (!TextUtils.isEmpty(configObject.getHomeWidget())) {
            mSharedPreferenceManager.saveString("home_widget_api",
                    configObject.getHomeWidget());
        }

        // saving some int value in shared pref
        mSharedPreferenceManager.saveInt("rapr_threshold_time", configObject.getRaprThresholdTimeInSeconds());
        // Unlike the strings above, both timing values are overwritten on every config response.
        mSharedPreferenceManager.saveLong("my_news_purge_time", configObject.getMyNewsPurgeTimeInSeconds());

        // An empty or null list leaves any earlier saved weight list unchanged.
        if (configObject.getPersonalizationWeightType() != null &&
                configObject.getPersonalizationWeightType().size() > 0) {
            
            saveListAsJsonInPreferences(configObject.getPersonalizationWeightType());
        }
    }

    /**
     * This method will save list in preferences in form of json string
     *
     * @param personalizationWeightTypeList personalization weight table date
     */
    private void saveListAsJsonInPreferences(List<PersonalizationWeightType> personalizationWeightTypeList) {
        // Gson turns the list into a JSON array string, because the preference manager stores it
        // as text.
        String json = new Gson().toJson(personalizationWeightTypeList);
        mSharedPreferenceManager.saveString("personalization_weight_list", json);

    }

    @Override
    public void onErrorListener(int apiRequestId, String errorMessage) {
        // Config failure shows an error only on a first launch; later launches still reach
        // HomeActivity through setAppFlow.
        if (apiRequestId == RequestCode.GET_CONFIG) {
            CustomLogUtility.logD("splash_test", "Config Failed");
            // if config is failed on first launch then it should show toast
            if (mFirstLaunch) {
                showToast(this, getString(R.string.technical_error));
            }
        }
        // Registration is requested only on the first-launch path, so this toast is shown
        // regardless of mFirstLaunch.
        if (apiRequestId == RequestCode.USER_REGISTRATION) {
            CustomLogUtility.logD("splash_test", "USER_REGISTRATION Failed");
            showToast(this, getString(R.string.technical_error));
        }
        if (apiRequestId == RequestCode.WHATS_BREWING) {
            // A whats brewing failure is logged, and the adoption call (60) is still made so the
            // launch chain continues.
            CustomLogUtility.logD("splash_test", "WHATS_BREWING Failed");
            callMyNewsAdoptionResponse();
        }
        if (apiRequestId == RequestCode.MY_NEWS_ADOPTION) {
            CustomLogUtility.logD("splash_test", "MY_NEWS_ADOPTION Failed");
            // An adoption failure on a first launch shows the error and leaves "first_launch"
            // true, so the next launch runs the first-launch chain again.
            if (mFirstLaunch) {
                showToast(this, getString(R.string.technical_error));
            }
        }
    }

    @Override
    public void onInternetAvailable() {
        CustomLogUtility.logD("internet", "no");
    }

    @Override
    public void onInternetDisabled() {
        CustomLogUtility.logD("internet", "yes");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Navigation bar colouring is limited to API 21 and above, where setNavigationBarColor
        // exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerCallback call in onCreate.
        if (mNetworkUtility != null) {
            mNetworkUtility.unregisterCallback(this);
        }
    }

    /**
     * Builds the all-categories URL from the stored config in the same way as the other URL
     * builders, returning an empty string when a part is missing.
     */
    private String getAllCategoriesApiUrl(){
        String apiUrl = "";
        ConfigModel configModelObject = mSharedPreferenceManager.getObject(
                "config_response", ConfigModel.class);
        if (configModelObject != null && !TextUtils.isEmpty(configModelObject.getBaseUrl()) &&
                !TextUtils.isEmpty(configModelObject.getAllCategoryDataPage())) {
            apiUrl = configModelObject.getBaseUrl() + configModelObject.getAllCategoryDataPage();
        }
        return apiUrl;
    }

}
