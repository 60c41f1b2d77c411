/*
 * Turns an incoming link into the matching in-app screen, falling back to a web view of the link
 * itself. A first launch goes to the splash screen instead. Otherwise Firebase Dynamic Links
 * resolves the intent: a resolved link is parsed by firebaseDynamicLinkProcess, while a null
 * result or a failure falls back to parsing the plain VIEW intent in standardDeepLinkingProcess.
 * Both paths fill the UTM fields, pass them to trackAnalytics, derive oldNid from the URL path and
 * call callApi. callApi either fetches node details, whose result onResponseListener routes by
 * node type, or opens actualUrl in WebViewActivity.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.deeplink.DeepLinkResponseModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.utils.wd.log.CustomLogUtility;

public class DeepLinkActivity extends BaseActivity {

    /**
     * Both link paths set these before callApi. oldNid fills the details API template, and
     * actualUrl is the untouched link reused by every web-view fallback.
     */
    private String oldNid, actualUrl;

    /**
     * Any UTM key that is missing or empty leaves its "not_set" default, and trackAnalytics
     * reports whatever these hold at the time.
     */
    private String source = "not_set", medium = "not_set", campaign = "not_set";

    /**
     * Replaced by the details response; sendToConsumption hands the whole list to the next screen,
     * not just the first node.
     */
    private List<HomePageNodeData> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);

        mProgressBar = findViewById(R.id.progressBar);

        // Both helpers are initialised with the application context, so they do not hold a
        // reference to this short-lived activity.
        OfflineConsumptionUtils.getInstance().init(getApplicationContext());

        UserReadArticleUtils.getInstance().init(getApplicationContext());

        FirebaseAnalytics.getInstance(this);

        // The key defaults to true when absent, so a fresh install goes to the splash screen and
        // the link in this intent is not processed.
        if (mSharedPreferenceManager.getBoolean("first_launch", true))
        {
            hideProgress();
            launchActivityWithFinish(this, SplashScreenActivity.class);
        }
        else
        {
            // The listeners are registered with this activity, so the Tasks API detaches them when
            // the activity stops and they cannot fire on a dead screen.
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                            CustomLogUtility.logD("FirebaseDeepLink", "getDynamicLink:onSuccess");

                            // Null data means the intent carried no dynamic link, so the ordinary
                            // VIEW-intent parsing is tried instead.
                            if (pendingDynamicLinkData != null){

                                // Get deep link from result (may be null if no link is found)
                                CustomLogUtility.logD("FirebaseDeepLink", "pendingDynamicLinkData:not null");


                                Uri deepLink = pendingDynamicLinkData.getLink();
                                if (deepLink != null)
                                {
                                    firebaseDynamicLinkProcess(deepLink);
                                }

                            }
                            else
                            {
                                CustomLogUtility.logD("FirebaseDeepLink", "pendingDynamicLinkData:null");

                                standardDeepLinkingProcess();
                            }


                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            CustomLogUtility.logD("FirebaseDeepLink", "getDynamicLink:onFailure"+e.getMessage());
                            standardDeepLinkingProcess();
                        }
                    });
        }

    }

    /**
     * Reads UTM values from the resolved link, records them, then derives the node id from the
     * path before the query.
     */
    private void firebaseDynamicLinkProcess(Uri deepLink){

        String sourceStr = "",mediumStr = "",campaignName = "";
        // getQueryParameters returns a List, and String.valueOf renders it as text such as
        // "[mail]" or "[]", so the emptiness check always passes and brackets are stripped
        // afterwards.
        sourceStr = !TextUtils.isEmpty(String.valueOf(deepLink.getQueryParameters("utm_source"))) ? String.valueOf(deepLink.getQueryParameters("utm_source")) : "";
        mediumStr = !TextUtils.isEmpty(String.valueOf(deepLink.getQueryParameters("utm_medium"))) ? String.valueOf(deepLink.getQueryParameters("utm_medium")) : "";
        campaignName = !TextUtils.isEmpty(String.valueOf(deepLink.getQueryParameters("utm_campaign"))) ? String.valueOf(deepLink.getQueryParameters("utm_campaign")) : "";

        // Removing brackets and parentheses turns "[mail]" into "mail" and "[]" into "". Two
        // values, "[a, b]", become "a, b".
        sourceStr = sourceStr.replaceAll("[\\[\\]\\(\\)]", "");
        mediumStr = mediumStr.replaceAll("[\\[\\]\\(\\)]", "");
        campaignName = campaignName.replaceAll("[\\[\\]\\(\\)]", "");

        // An empty string after stripping keeps the "not_set" default.
        if (!TextUtils.isEmpty(sourceStr))
            source = sourceStr;

        if (!TextUtils.isEmpty(mediumStr))
            medium = mediumStr;

        if (!TextUtils.isEmpty(campaignName))
            campaign = campaignName;

        // On this path analytics is logged for every resolved link, even one with no UTM
        // parameters.
        trackAnalytics();

        actualUrl = deepLink.toString();

        // The query is cut off so that its values cannot leak into the id taken from the last
        // hyphenated segment. split always yields at least one element, so parts[0] exists.
        String[] parts = actualUrl.split("\\?");

        String baseUrl = parts[0];

        oldNid = extractOldNidFromUrl(baseUrl);

        callApi();
    }

    /**
     * Acts only on an ACTION_VIEW intent that has both a scheme and data. Any other intent leaves
     * the activity showing its layout.
     */
    private void standardDeepLinkingProcess()
    {

        if (getIntent() != null)
        {
            String action = getIntent().getAction();
            String schemeType = getIntent().getScheme();
            Uri datas = getIntent().getData();

            if (Intent.ACTION_VIEW.equals(action) && schemeType != null && datas != null)
            {
                actualUrl = datas.toString();

                String[] parts = actualUrl.split("\\?");

                String baseUrl = parts[0];
                if (parts.length > 1)
                {
                    // The last segment after a '?' is used, so with several '?' only the final one
                    // is parsed as the query.
                    String data = parts[parts.length - 1];

                    String[] parameters = data.split("&");
                    Map<String, String> utmParameters = new HashMap<>();

                    for (String parameter : parameters) {
                        // Pairs without '=' or with an empty value are skipped. For "a=b=c", only
                        // "b" is kept as the value.
                        String[] keyValue = parameter.split("=");
                        if (keyValue.length > 1) {
                            // URLDecoder turns "%20" and "+" into spaces. A repeated key
                            // overwrites the earlier one in the map.
                            String key = URLDecoder.decode(keyValue[0]);
                            String value = URLDecoder.decode(keyValue[1]);
                            utmParameters.put(key, value);
                        }

                    }

                    if (!TextUtils.isEmpty(utmParameters.get("utm_source")))
                        source = utmParameters.get("utm_source");

                    if (!TextUtils.isEmpty(utmParameters.get("utm_medium")))
                        medium = utmParameters.get("utm_medium");

                    if (!TextUtils.isEmpty(utmParameters.get("utm_campaign")))
                        campaign = utmParameters.get("utm_campaign");

                    // Unlike the dynamic-link path, analytics here is logged only when the URL has
                    // a query string.
                    trackAnalytics();
                }

                oldNid = extractOldNidFromUrl(baseUrl);

                callApi();
            }
        }
    }

    /**
     * Each UTM value is sent with the APP_OPEN event and also saved under a deep_link_utm_*
     * preference key for later reads.
     */
    private void trackAnalytics() {

        //track in firebase
        Bundle params = new Bundle();

        params.putString("source", source);
        mSharedPreferenceManager.saveString("deep_link_utm_source", source);
        params.putString("medium", medium);
        mSharedPreferenceManager.saveString("deep_link_utm_medium", medium);
        params.putString("campaign", campaign);
        mSharedPreferenceManager.saveString("deep_link_utm_campaign_name", campaign);

        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FirebaseAnalytics.Event.APP_OPEN, params);

    }

    /**
     * A non-empty id triggers the details request; an empty id goes straight to the web view of
     * the raw link.
     */
    private void callApi()
    {
        if (!TextUtils.isEmpty(oldNid))
        {
            getResponse();
        }
        else
        {
            launchWebView(actualUrl);
        }
    }

    private String extractOldNidFromUrl(String url)
    {
        try
        {
            String[] substr = url.split("-");

            String old_nid =  substr[substr.length - 1].replaceAll(".html", "");

            return old_nid;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any exception the unsplit URL is returned, so callApi still sees a non-empty id.
            return url;
        }
    }

    private void getResponse()
    {

        // Without a network, only a toast is shown and the activity stays open. With an empty
        // configured URL, nothing is requested and no progress is shown.
        if (NetworkCheck.isNetworkAvailable(this))
        {
            String mainApiUrl = getApiUrl();

            if (!TextUtils.isEmpty(mainApiUrl))
            {
                // The configured URL is a template, and the id replaces every "@@old_nid@@"
                // placeholder in it.
                String apiUrl = mainApiUrl.replaceAll("@@old_nid@@", oldNid);

                showProgress();

                // The reply arrives in onResponseListener or onErrorListener, where it is matched
                // by this request code.
                getDeepLinkDetails(apiUrl, RequestCode.DEEP_LINK_DETAILS);

            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    public String getApiUrl()
    {
        // The configuration is read from the cached "config_response" preference. The result is
        // base URL plus details-page path, or "" if either part is missing.
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);

        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getDeepLinkDetailsPage()))
        {
            return configModel.getBaseUrl() + configModel.getDeepLinkDetailsPage();
        }

        return "";
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int responseCode, Object response) {

        // Other request codes are ignored. A null response returns early without hiding the
        // progress bar.
        if (responseCode == RequestCode.DEEP_LINK_DETAILS) {

            if (response == null)
            {
                return;
            }

            try {

                hideProgress();

                // A response of another type throws on this cast; the catch hides progress and
                // nothing is launched.
                DeepLinkResponseModel deepLinkResponseModel = ((DeepLinkResponseModel) response);

                dataList = deepLinkResponseModel.getDataList();

                // Only the first node decides where to go. An empty list, or a null first node,
                // falls back to the web view.
                if (dataList != null && dataList.size() > 0 && dataList.get(0) != null)
                {
                    HomePageNodeData homePageNodeData = dataList.get(0);
                    String type = homePageNodeData.getType();

                    if(!TextUtils.isEmpty(type))
                    {
                        // ARTICLE, BREAKING and LIVEBLOG all open the consumption screen, but only
                        // when the node has a nid.
                        if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("BREAKING"))
                        {
                            if (!TextUtils.isEmpty(homePageNodeData.getNid()))
                                sendToConsumption();
                        } else if (type.equalsIgnoreCase("LIVEBLOG"))
                        {
                            if (!TextUtils.isEmpty(homePageNodeData.getNid()))
                                sendToConsumption();
                        } else if (type.equalsIgnoreCase("VIDEO"))
                        {
                            String nid = homePageNodeData.getNid();
                            String videoId = homePageNodeData.getVideoId();
                            String duration = homePageNodeData.getDuration();

                            // A video needs both nid and videoId. A video type other than
                            // Dailymotion or YouTube launches nothing.
                            if (!TextUtils.isEmpty(nid) && !TextUtils.isEmpty(videoId)) {

                                String videoType = homePageNodeData.getVideoType();
                                if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType()))
                                    launchVideoDailymotionConsumptionActivity(videoId,nid,duration);
                                else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType()))
                                    launchVideoYoutubeConsumptionActivity(videoId, nid, duration);
                            }
                        } else if (type.equalsIgnoreCase("PHOTO"))
                        {
                            String nid = homePageNodeData.getNid();
                            String fieldImage = homePageNodeData.getFieldImage();
                            if (!TextUtils.isEmpty(nid))
                                launchPhotoConsumptionActivity(nid, fieldImage);
                        }
                    }
                    else
                    {
                        // A node with an empty type opens the raw link; a non-empty unrecognised
                        // type launches nothing.
                        launchWebView(actualUrl);
                    }
                }
                else
                {
                    launchWebView(actualUrl);
                }


            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failed details request falls back to the original link in a web view.
     */
    @Override
    public void onErrorListener(int responseCodes, String message) {

        hideProgress();

        launchWebView(actualUrl);

    }

    public void sendToConsumption()
    {
        // Position 0 points the consumer at the first node. Unlike the photo and Dailymotion
        // launchers, this one does not call finish, so this activity stays on the back stack.
        Intent intent = new Intent(this, ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) dataList);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
    }

    private void launchPhotoConsumptionActivity(String nid, String imgUrl)
    {
        // Photo nodes pass the nid as "article_id" plus the optional image URL, and this activity
        // finishes after the launch.
        Intent photoConsumptionIntent = new Intent(this, PhotoListConsumptionActivity.class);
        photoConsumptionIntent.putExtra("is_recommended", false);
        photoConsumptionIntent.putExtra("article_id", nid);
        photoConsumptionIntent.putExtra("img_url", imgUrl);
        photoConsumptionIntent.putExtra("is_deep_link", true);
        startActivity(photoConsumptionIntent);

        finish();

    }

    private void launchVideoDailymotionConsumptionActivity(String videoId, String nid, String duration)
    {

        /**
         * Method to open video consumption activity for video type = VIDEO_TYPE_DAILYMOTION(dailymotion)
         */
        Intent videoPlayerIntent = new Intent(this, VideoConsumptionTypeDailymotionActivity.class);

        // The is_deep_link flag is set on every launch from here, so the target screen can tell it
        // was opened from a link.
        videoPlayerIntent.putExtra("is_recommended", false);
        videoPlayerIntent.putExtra("video_id", videoId);
        videoPlayerIntent.putExtra("nid", nid);
        videoPlayerIntent.putExtra("duration", duration);
        videoPlayerIntent.putExtra("is_deep_link", true);

        startActivity(videoPlayerIntent);

        finish();
    }

    private void launchVideoYoutubeConsumptionActivity(String videoId, String nid, String duration)
    {

        /**
         * Method to open video consumption activity for video type = VIDEO_TYPE_YOUTUBE(Youtube)
         */
        Intent videoPlayerIntent = new Intent(this, VideoConsumptionTypeYoutubeActivity.class);
        // Takes the same extras as the Dailymotion launcher, but this activity is not finished
        // afterwards.
        videoPlayerIntent.putExtra("is_recommended", false);
        videoPlayerIntent.putExtra("video_id", videoId);
        videoPlayerIntent.putExtra("nid", nid);
        videoPlayerIntent.putExtra("duration", duration);
        videoPlayerIntent.putExtra("is_deep_link", true);
        startActivity(videoPlayerIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The parameter shadows the field of the same name. An empty URL shows a retry toast, and the
     * activity finishes in both branches.
     */
    private void launchWebView(String actualUrl) {
        if (!TextUtils.isEmpty(actualUrl))
        {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("api_url", actualUrl);
            intent.putExtra("html_string", "");
            startActivity(intent);
            finish();
        }
        else
        {
            showToast(this, getString(R.string.please_retry));
            finish();
        }
    }

}
