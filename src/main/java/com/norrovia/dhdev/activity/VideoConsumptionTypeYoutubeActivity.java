/*
 * Shows one video item in a YouTube player with its title, category, date, HTML description,
 * related videos, a comment widget and a recommendation unit. onCreate reads the node id and video
 * id from the intent, then fills the screen either from a locally saved bookmark or from a network
 * response handled in onResponseListener; both paths end in setVideoData. Autoplay follows a
 * stored setting, and the player's full-screen button, back presses and rotation share a few flags
 * that lock or release the screen orientation. Links clicked in the comment widget are looked up
 * through a deep-link request and open the matching screen, or a web view as fallback. Each stop
 * attempts analytics, and returning after ten or more minutes in the background launches
 * HomeActivity.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.VideoConsumptionAdapter;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.customview.CustomPullBackLayout;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.TaboolaConfiguration;
import com.norrovia.dhdev.model.deeplink.DeepLinkResponseModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.video.VideoConsumptionResponseModel;
import com.norrovia.dhdev.model.video.VideoData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.network.NetworkInterface;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;
import com.vuukle.sdk.VuukleManager;
import com.vuukle.sdk.exeptions.VuukleException;
import com.vuukle.sdk.listeners.VuukleErrorListener;
import com.vuukle.sdk.listeners.VuukleEventListener;
import com.vuukle.sdk.model.VuukleEvent;
import com.vuukle.sdk.widget.VuukleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkType;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

/**
 * Implements the pull-back callback so that dragging the layout down closes the screen; the pull
 * is turned off while the player fills the screen in landscape and turned back on in portrait.
 */
public class VideoConsumptionTypeYoutubeActivity extends BaseActivity implements CustomPullBackLayout.Callback {
    /**
     * Flipped by every full-screen enter or exit event; true means the last toggle asked for
     * landscape.
     */
    private boolean mFullscreen = false;
    private TextView mTitle;
    private TextView mCategory;
    private TextView mPublishTime;
    private RecyclerView mVideosRecyclerView;
    private WebSettings mWebSettings;
    private WebView mVideoDescription;
    private Display display;
    private TBLClassicUnit tblClassicUnit;
    private Toolbar toolbar;
    private ProgressBar playerProgressBar;
    private View blackView;
    private ImageView playVideoManually, imgBookmark;
    public VuukleView commentsView;
    private boolean isBookmarked;
    /**
     * Wall-clock time in milliseconds taken in onPause; onResume measures the time away against
     * it.
     */
    private long articleGoesIntoBackgroundTime;
    private String vuukleUrl;
    private String isRecommended;
    private String mDuration;
    private String mVideoId;
    private String nid;
    /**
     * Item count of the related-video list, set together with the adapter and used as the divisor
     * for scroll depth; it is nonzero whenever the adapter exists, because the adapter is only
     * made for a non-empty list.
     */
    private int mTotalItems;
    private VideoConsumptionAdapter mVideoConsumptionAdapter;
    private VideoConsumptionResponseModel mVideoConsumptionResponseModel;
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer mYTplayer;

    /**
     * Set when back is pressed in landscape; while set, a landscape configuration change does not
     * re-enter the full-screen layout, and setPlayerToPortrait delays unlocking the orientation.
     */
    private boolean isBackPressEnable = false;
    /**
     * True when the orientation change came from the full-screen toggle, so setPlayerToLandscape
     * keeps landscape locked instead of following the sensor; setPlayerToPortrait clears it.
     */
    boolean isButtonClick = false;
    private String selectedVideoAutoPlaySetting;
    private NetworkInterface mNetworkInterface;
    /**
     * Only set in the wifi-only autoplay mode; it tells onReady whether to start the video without
     * a tap.
     */
    private boolean isWifiOn = false;
    public boolean isDeepLink = false;
    /**
     * Becomes true once a video is loaded, after which a returning connection no longer reapplies
     * the player settings.
     */
    private boolean isPlayerInitialize = false;
    private boolean isAppGoesIntoBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_consumption_type_youtube);
        VuukleManager.Companion.init(this);

        // Cleared on entry because onResume finishes the screen whenever this shared flag is set;
        // the back handler sets it.
        DHApplication.saveState = false;

        //Keep screen on, while video being played
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Get Stored Auto-play settings
        selectedVideoAutoPlaySetting = mSharedPreferenceManager.getString("selected_video_autoplay_setting", "video_autoplay_always");

        // Order matters: the intent supplies nid and the video id, views must exist before
        // checkBookmark sets the icon, and the bookmark state then decides where the data comes
        // from.
        getIntentData();
        initViews();
        checkBookmark();

        if (isBookmarked) {
            // A bookmarked video is rebuilt from the JSON saved when it was bookmarked, so no
            // request is made.
            loadBookmarkedData(nid);
        } else {
            getVideoResponse();
        }

        askForNotificationPermission();

        ///////////////// TABOOLA BLOCK ///////////////////////////////
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // Made visible before initTaboola, which may still fetch nothing if the configuration
            // leaves the unit disabled.
            tblClassicUnit.setVisibility(View.VISIBLE);
            initTaboola();
        } else {
            tblClassicUnit.setVisibility(View.GONE);
        }

    }

    public boolean isDeepLink() {
        return isDeepLink;
    }

    public void setDeepLink(boolean deepLink) {
        isDeepLink = deepLink;
    }

    private void loadBookmarkedData(String nid) {
        try {
            BookmarkFileUtils bookmarkFileUtils = BookmarkFileUtils.getInstance();
            // The bookmark index maps nid to a file path. A missing entry, an unreadable file or
            // bad JSON is logged and shows the retry message.
            String path = bookmarkFileUtils.getAllBookmarkIds().get(nid);
            String dataString = bookmarkFileUtils.getStringFromFile(new File(path));
            Gson gson = new Gson();
            // Parses the same model shape that bookmarkAction saved, including the duration, type
            // and video id it stamped in before saving.
            mVideoConsumptionResponseModel = gson.fromJson(dataString, VideoConsumptionResponseModel.class);
            setVideoData(mVideoConsumptionResponseModel);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(this, getString(R.string.please_retry));
        }

    }

    /**
     * Offline it only shows a toast; with a usable URL the progress indicator is shown and the
     * result arrives in onResponseListener under VIDEO_CONSUMPTION. An empty URL does nothing at
     * all.
     */
    private void getVideoResponse() {
        if (NetworkCheck.isNetworkAvailable(this)) {
            String url = getVideoDetailsUrl(nid);
            if (!TextUtils.isEmpty(url)) {
                showProgress();
                getVideoConsumptionData(url, RequestCode.VIDEO_CONSUMPTION);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Needs nid from getIntentData and imgBookmark from initViews, so it must run after both.
     */
    private void checkBookmark() {
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(nid);
        if (isBookmarked) {
            imgBookmark.setImageResource(R.drawable.video_bookmark_filled);
        } else {
            imgBookmark.setImageResource(R.drawable.video_toolbar_bookmark);
        }
    }


    /**
     * Blank or missing extras leave the fields as they were, null on a fresh activity;
     * is_deep_link defaults to false.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("video_id"))) {
                mVideoId = getIntent().getStringExtra("video_id");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("nid"))) {
                nid = getIntent().getStringExtra("nid");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("duration"))) {
                mDuration= getIntent().getStringExtra("duration");
            }
            isDeepLink = getIntent().getBooleanExtra("is_deep_link",false);

        }
    }

    /**
     * Binds the views and sets up the description web view and the player; when offline the player
     * is hidden behind the black view until onInternetAvailable applies the settings.
     */
    private void initViews() {
        tblClassicUnit = findViewById(R.id.tblClassicUnit);
        commentsView = findViewById(R.id.commentsView);
        pullBackLayout = findViewById(R.id.puller);
        pullBackLayout.setCallback(this);
        pullBackLayout.setEnable(true);
        ImageView share = findViewById(R.id.iv_share);
        playerProgressBar = findViewById(R.id.player_progressBar);
        blackView = findViewById(R.id.black_view);
        playVideoManually = findViewById(R.id.playVideoManually);
        ImageView back = findViewById(R.id.iv_back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mProgressBar = findViewById(R.id.progressBar);
        mTitle = findViewById(R.id.title);
        mCategory = findViewById(R.id.category);
        imgBookmark = findViewById(R.id.iv_bookmark);
        mPublishTime = findViewById(R.id.publishTime);
        mVideosRecyclerView = findViewById(R.id.videosRecyclerView);
        LinearLayoutManager layoutManagerLatest = new LinearLayoutManager(this);
        mVideosRecyclerView.setLayoutManager(layoutManagerLatest);
        display = getWindowManager().getDefaultDisplay();
        toolbar = findViewById(R.id.video_player_toolbar);
        mVideoDescription = findViewById(R.id.webview_video_description);
        mVideoDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings = mVideoDescription.getSettings();
        mVideoDescription.setWebViewClient(new CustomWebViewClient(mVideoDescription, this));
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        // Starting size only; initializeWebView replaces it with the stored font-size preference.
        mWebSettings.setDefaultFontSize(15);

        //YOUTUBE PLAYER
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the player view as a lifecycle observer lets it follow the activity's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            applyPlayerSettings();
        } else {
            youTubePlayerView.setVisibility(View.GONE);
            blackView.setVisibility(View.VISIBLE);
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }

        // Sets the portrait player height in both the online and the offline case.
        setPlayerHeightDynamically();
        youTubePlayerView.getPlayerUiController().showUi(true);
        youTubePlayerView.getPlayerUiController().showYouTubeButton(false);
        youTubePlayerView.getPlayerUiController().showFullscreenButton(true);


        imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding goes through bookmarkAction, which needs loaded video data; removal
                // clears the flag first and passes the current category text and the empty-icon
                // drawable.
                if (!isBookmarked) {
                    bookmarkAction();
                } else {
                    isBookmarked = false;
                    removeBookmark(nid,BookmarkArticleType.VIDEO,mCategory.getText().toString(),imgBookmark,R.drawable.video_toolbar_bookmark);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle();
            }
        });


    }

    /**
     * Reads the stored configuration; the recommendation unit is set up only when its enable flag
     * is true and all five strings are non-empty, otherwise nothing is fetched.
     */
    private void initTaboola() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        Boolean taboolaEnable = false;
        Boolean applyOnlineTheme = false;
        if (configModel!=null && configModel.getTaboolaConfiguration()!=null){
            TaboolaConfiguration taboolaConfiguration = configModel.getTaboolaConfiguration();
            String pageUrl = taboolaConfiguration.getPage_url();
            String pageTypeVideo = taboolaConfiguration.getPage_type_video();
            String target_type = taboolaConfiguration.getTarget_type();
            String placementVideo = taboolaConfiguration.getPlacement_video();
            String mode = taboolaConfiguration.getMode();
            taboolaEnable = taboolaConfiguration.getTaboolaEnable();
            Boolean auto_theme_day = mSharedPreferenceManager.getBoolean("switch_mode",false);
            // Boolean.TRUE.equals treats a null enable flag as false.
            if (Boolean.TRUE.equals(taboolaEnable) &&
                    !TextUtils.isEmpty(pageUrl) &&
                    !TextUtils.isEmpty(pageTypeVideo) &&
                    !TextUtils.isEmpty(target_type) &&
                    !TextUtils.isEmpty(placementVideo) &&
                    !TextUtils.isEmpty(mode)){

                HashMap<String, String> unitProperties = new HashMap<>();
                unitProperties.put("enableHorizontalScroll", "true");
                unitProperties.put("useOnlineTemplate", "true");
                // Dark mode is requested when the stored switch_mode preference is on or the
                // system theme is dark.
                if(auto_theme_day || Utils.isOSThemeDark(this)) {
                    unitProperties.put("darkMode", "true");
                }

                TBLClassicPage classicPage = Taboola.getClassicPage(pageUrl, pageTypeVideo);
                tblClassicUnit.setUnitExtraProperties(unitProperties);
                tblClassicUnit.setTargetType(target_type);

                TBLClassicListener tblClassicListener = new TBLClassicListener() {

                    @Override
                    public boolean onItemClick(String placement, String itemId, String itemTitle, boolean organic, String clickUrl) {
                        // Returning the default result leaves click handling to the library.
                        return super.onItemClick(placement, itemId, itemTitle, organic, clickUrl);
                    }
                };

                // add the unit to the page with the given placement name, mode and placement index
                classicPage.addUnitToPage(tblClassicUnit, placementVideo, mode, 2, tblClassicListener);

                // fetch the items
                tblClassicUnit.fetchContent();
            }
        }

    }

    /**
     * Chooses which of the player, black cover and manual play button show, from the stored
     * autoplay setting: always shows the player, never shows the button, and wifi-only does one or
     * the other depending on the current network type.
     */
    private void applyPlayerSettings() {
        if (!TextUtils.isEmpty(selectedVideoAutoPlaySetting) && selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_only_on_wifi")) {
            String networkType = NetworkUtility.getInstance().getNetworkType(this);
            // Example: in wifi-only mode on mobile data the network type differs from WIFI, so
            // isWifiOn stays false and the user must tap the play button.
            if (!TextUtils.isEmpty(networkType) && networkType.equalsIgnoreCase(NetworkType.WIFI.getNetworkType())) {
                isWifiOn = true;
                playVideoManually.setVisibility(View.GONE);
                blackView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
            } else {
                isWifiOn = false;
                playVideoManually.setVisibility(View.VISIBLE);
                blackView.setVisibility(View.VISIBLE);
                youTubePlayerView.setVisibility(View.GONE);
            }
        } else if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_never")) {
            playVideoManually.setVisibility(View.VISIBLE);
            blackView.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
        } else if (selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_always")) {
            playVideoManually.setVisibility(View.GONE);
            blackView.setVisibility(View.GONE);
            playerProgressBar.setVisibility(View.GONE);
            youTubePlayerView.setVisibility(View.VISIBLE);
        }


        // Registered in every mode, since the manual play button also depends on the player
        // becoming ready.
        youTubePlayerView.addYouTubePlayerListener(abstractYouTubePlayerListener);

        playVideoManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoManually.setVisibility(View.GONE);
                // If onReady already delivered the player the video loads at once; otherwise the
                // spinner shows until the library hands over a ready player.
                if (mYTplayer != null) {
                    initializePlayer();
                } else {
                    playerProgressBar.setVisibility(View.VISIBLE);
                    youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
                        @Override
                        public void onYouTubePlayer(@NonNull YouTubePlayer youTubePlayer) {
                            mYTplayer = youTubePlayer;
                            playerProgressBar.setVisibility(View.GONE);
                            initializePlayer();
                        }
                    });
                }
            }
        });

    }

    /**
     * Keeps the ready player for later loads and starts playback itself only in always mode, or in
     * wifi-only mode when Wi-Fi was detected; in every other case it waits for the play button.
     */
    AbstractYouTubePlayerListener abstractYouTubePlayerListener = new AbstractYouTubePlayerListener() {
        @Override
        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
            mYTplayer = youTubePlayer;
            if (!TextUtils.isEmpty(selectedVideoAutoPlaySetting) && selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_always")) {
                initializePlayer();
            } else if (!TextUtils.isEmpty(selectedVideoAutoPlaySetting) && selectedVideoAutoPlaySetting.equalsIgnoreCase("video_autoplay_only_on_wifi") && isWifiOn) {
                initializePlayer();
            }
        }
    };


    /**
     * Does nothing until the video data has loaded. It logs a bookmark event, stamps duration,
     * type YT and video id onto the model so the saved copy can restore this screen, saves it,
     * then reports time spent.
     */
    private void bookmarkAction() {
        if (mVideoConsumptionResponseModel == null) {
            return;
        }

         try {
             RAPRTracker.instance().logArticle(
                     new ArticleInfo.Builder()
                             .setEvent(Event.BOOKMARK)
                             .setId(nid)
                             .setPubDate(mVideoConsumptionResponseModel.getAuthoredOnStamp())
                             .setArticleType(ArticleType.VIDEO)
                             .setCategory(mVideoConsumptionResponseModel.getFieldCategories())
                             .setTags(mVideoConsumptionResponseModel.getTags())
                             .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                             .build());
         }catch (Exception e){
             e.printStackTrace();
         }

        mVideoConsumptionResponseModel.setDuration(mDuration);
        mVideoConsumptionResponseModel.setVideoType("YT");
        mVideoConsumptionResponseModel.setVideoId(mVideoId);

        addToBookmark(nid, mVideoConsumptionResponseModel,imgBookmark,R.drawable.video_bookmark_filled);
        isBookmarked = true;

        // Integer division turns milliseconds since mResumeTime into whole seconds, e.g. 59999 ms
        // gives 59.
        long resumeTime = System.currentTimeMillis() - mResumeTime;
        long timeSpent = resumeTime / 1000;
        addAnalyticsBookmark(new ArticleBuilder.Builder()
                .setArticleId(nid)
                .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                .setTitle(mVideoConsumptionResponseModel.getTitle())
                .setTimeSpent(timeSpent + "")
                .setIsRecommended(isRecommended+"")
                .build(),"sc_video_consumption" );
    }

    private String getVideoDetailsUrl(String nid) {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getVideoConsumptionPage()) && !TextUtils.isEmpty(nid)) {
            String url = configModel.getBaseUrl() + configModel.getVideoConsumptionPage();
            url = url.replaceAll("@@node_id@@", nid);
            return url;
        }
        return "";
    }

    /**
     * Handles two request types: the video details for this screen and the deep-link lookup
     * started by a comment-widget link. Any exception is printed and the progress indicator
     * hidden.
     */
    @Override
    public void onResponseListener(int apiType, Object responseObject) {
        try {
            if (apiType == RequestCode.VIDEO_CONSUMPTION && responseObject != null) {
            hideProgress();
            mVideoConsumptionResponseModel = (VideoConsumptionResponseModel) responseObject;
            setVideoData(mVideoConsumptionResponseModel);
        }
        if (apiType == RequestCode.DEEP_LINK_DETAILS && responseObject != null){
            progressDialog.dismiss();
            DeepLinkResponseModel deepLinkResponseModel = (DeepLinkResponseModel) responseObject;
            // The response list replaces dataList, which sendToConsumption then passes on whole.
            dataList = deepLinkResponseModel.getDataList();
            if (dataList != null && dataList.size()>0 && dataList.get(0)!=null){

                HomePageNodeData homePageNodeData = dataList.get(0);
                String nodeType = homePageNodeData.getType();
                if (!TextUtils.isEmpty(nodeType)){
                    // Article, breaking and live-blog nodes with a nid all go to the consumption
                    // screen; a non-empty type not listed here does nothing further.
                    if (nodeType.equalsIgnoreCase("ARTICLE") || nodeType.equalsIgnoreCase("BREAKING")){
                        if (!TextUtils.isEmpty(homePageNodeData.getNid())){
                            sendToConsumption();
                        }
                    }else if (nodeType.equalsIgnoreCase("LIVEBLOG")){
                        if (!TextUtils.isEmpty(homePageNodeData.getNid())){
                            sendToConsumption();
                        }

                    }else if (nodeType.equalsIgnoreCase("VIDEO")){
                        String nidFromApi = homePageNodeData.getNid();
                        String videoId = homePageNodeData.getVideoId();
                        String duration = homePageNodeData.getDuration();

                        // Both a nid and a video id are needed; the video type then picks the
                        // Dailymotion screen or the YouTube screen, the latter being a new
                        // instance of this activity.
                        if (!TextUtils.isEmpty(nidFromApi) && !TextUtils.isEmpty(videoId)) {
                            String videoType = homePageNodeData.getVideoType();
                            if(videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType()))
                                launchVideoDailymotionConsumptionActivity(videoId,nidFromApi,duration);
                            else if(videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType()))
                                launchVideoYoutubeConsumptionActivity(videoId,nidFromApi,duration);

                        }


                    }else if (nodeType.equalsIgnoreCase("PHOTO")){
                        String nid = homePageNodeData.getNid();
                        String imgUrl = homePageNodeData.getFieldImage();
                        if (!TextUtils.isEmpty(nid)){
                            launchPhotoConsumptionActivity(nid,imgUrl);
                        }
                    }
                }else {
                    // A node without a type, or an empty result, opens the clicked link in a web
                    // view instead.
                    launchWebView(fallbackUrl);
                }
            }else {
                launchWebView(fallbackUrl);
            }
        }
        }catch (Exception e){
            e.printStackTrace();
            hideProgress();
        }

    }

    /**
     * Starts the comment widget first, then fills the text fields only with non-empty values so
     * empty ones keep the layout defaults; the related list is built only when it has items.
     */
    private void setVideoData(VideoConsumptionResponseModel mVideoConsumptionResponseModel) {
        // The share URL is the site origin plus the model's path, and the tags are joined with
        // commas.
        getVuukle(mVideoConsumptionResponseModel.getOldNid(), mVideoConsumptionResponseModel.getFieldImage(), mVideoConsumptionResponseModel.getTitle(), "https://www.news-site.example" + mVideoConsumptionResponseModel.getPath(), getCsvFromArray(mVideoConsumptionResponseModel.getTags()));
        if (!TextUtils.isEmpty(mVideoConsumptionResponseModel.getFieldCategories()))
            mCategory.setText(mVideoConsumptionResponseModel.getFieldCategories());
        if (!TextUtils.isEmpty(mVideoConsumptionResponseModel.getTitle()))
            mTitle.setText(mVideoConsumptionResponseModel.getTitle());
        if (!TextUtils.isEmpty(mVideoConsumptionResponseModel.getAuthoredOn()))
            mPublishTime.setText(mVideoConsumptionResponseModel.getAuthoredOn());
        if (!TextUtils.isEmpty(mVideoConsumptionResponseModel.getBody()))
            initializeWebView(mVideoConsumptionResponseModel.getBody());

        List<VideoData> videoDataList = mVideoConsumptionResponseModel.getVideoDataList();
        if (videoDataList != null && videoDataList.size() > 0) {
            setVideoConsumptionAdapter(videoDataList);
        }
    }

    private void setVideoConsumptionAdapter(List<VideoData> videoDataList) {
        mVideoConsumptionAdapter = new VideoConsumptionAdapter(videoDataList, this);
        // Set together with the adapter because addAnalytics divides by this count.
        mTotalItems = videoDataList.size();
        mVideosRecyclerView.setAdapter(mVideoConsumptionAdapter);
    }

    @Override
    public void onErrorListener(int apiType, String message) {
        // The deep-link dialog is only dismissed for that request type; other errors just hide the
        // progress indicator.
        hideProgress();
        if (apiType == RequestCode.DEEP_LINK_DETAILS && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onInternetAvailable() {
        // Lets a screen opened offline show its player once the connection returns, as long as no
        // video has been loaded yet.
        if (!isPlayerInitialize) {
            applyPlayerSettings();
        }
    }

    @Override
    public void onInternetDisabled() {
        CustomLogUtility.logD("", "");
    }

    /**
     * The height comes from an integer resource in dp and is converted to pixels;
     * setPlayerToPortrait calls this again to undo the landscape size.
     */
    private void setPlayerHeightDynamically() {
        if (youTubePlayerView != null) {
            int height = getResources().getInteger(R.integer.dynamic_player_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, height));
            youTubePlayerView.setLayoutParams(params);
        }
    }


    /**
     * Loads the video from second 0 only when online and the player view, ready player and video
     * id are all present; if any is missing while online nothing happens. Offline it covers the
     * player and shows a toast.
     */
    private void initializePlayer() {
        Utils.stopBackgroundMusic(this);
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (youTubePlayerView != null && mYTplayer != null && !TextUtils.isEmpty(mVideoId)) {
                blackView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                playVideoManually.setVisibility(View.GONE);
                mYTplayer.loadVideo(mVideoId, 0);
                // Stops onInternetAvailable from reapplying the player settings.
                isPlayerInitialize = true;

                mYTplayer.addListener(new YouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {

                    }

                    @Override
                    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState playerState) {

                    }

                    @Override
                    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

                    }

                    @Override
                    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

                    }

                    @Override
                    public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {

                    }

                    @Override
                    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float v) {

                    }

                    @Override
                    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {

                    }

                    @Override
                    public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {

                    }

                    @Override
                    public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {

                    }

                    @Override
                    public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

                    }
                });

                // Entering and leaving full screen both call the same toggle, which flips
                // mFullscreen and requests the matching orientation.
                youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                    @Override
                    public void onYouTubePlayerEnterFullScreen() {
                        onFullScreenToggleRequested();
                    }

                    @Override
                    public void onYouTubePlayerExitFullScreen() {
                        onFullScreenToggleRequested();
                    }
                });
            }
        } else {
            blackView.setVisibility(View.VISIBLE);
            playVideoManually.setVisibility(View.GONE);
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }

    }

    /**
     * ["a", "b"] gives "a,b". Below API 24, or for a null list, this returns "".
     */
    private String getCsvFromArray(ArrayList<String> array) {
        String csv = "";
        if (array != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            csv = array.stream().map(String::valueOf).collect(Collectors.joining(","));
        }
        return csv;
    }

    /**
     * Fills the comment-widget URL template from config with the share URL, host, article id and
     * metadata. The widget shows only when enabled in config; offline the comments view is hidden.
     */
    private void getVuukle(String oldNid, String imageUrl, String title, String fullShareUrl, String tags) {
        if (NetworkCheck.isNetworkAvailable(this)) {
            // literal replacement, so values containing '$' or '\' are inserted as they are
            vuukleUrl = getVuukleUrl();
            // A null title, image url or tags value is inserted as an empty string.
            vuukleUrl = vuukleUrl.replace("@@web_url@@", fullShareUrl);
            vuukleUrl = vuukleUrl.replace("@@host@@", "news-site.example");
            // Example: an old nid of 123 becomes the article id node_123.
            vuukleUrl = vuukleUrl.replace("@@article_id@@", "node_" + oldNid);
            vuukleUrl = vuukleUrl.replace("@@api_key@@", "YOUR_VUUKLE_API_KEY");
            vuukleUrl = vuukleUrl.replace("@@title@@", title != null ? title : "");
            vuukleUrl = vuukleUrl.replace("@@article_image@@", imageUrl != null ? imageUrl : "");
            vuukleUrl = vuukleUrl.replace("@@tags@@", tags != null ? tags : "");
            CustomLogUtility.logD("final_vuukle_url", vuukleUrl);

            if (checkVuukleEnable() && commentsView != null) {
                commentsView.setVisibility(View.VISIBLE);
                createVuukleManager(vuukleUrl);
            }

        } else {
            commentsView.setVisibility(View.GONE);
        }

    }

    private VuukleManager vuukleManager;
    /**
     * Last link clicked in the comment widget; it starts empty, and launchWebView opens it when a
     * lookup gives no usable node.
     */
    String fallbackUrl = "";

    /**
     * Builds the comment-widget manager, shows a long toast with the message of each widget error,
     * and loads the widget URL into commentsView.
     */
    private void createVuukleManager(String vuukle_Url) {
        vuukleManager = new VuukleManager.Builder(this)
                .build();

        //register our listener on vuukle error
        vuukleManager.addErrorListener(new VuukleErrorListener() {
            @Override
            public void onError(@NonNull VuukleException e) {
                CustomLogUtility.logD("vuukle_release", e.getMessage());
                Toast.makeText(VideoConsumptionTypeYoutubeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        vuukleManager.setEventListener(new VuukleEventListener() {
            @Override
            public void onNewEvent(@NonNull VuukleEvent vuukleEvent) {

                // Only clicks in these two recommendation sections store a link and start a
                // lookup; other widget events are ignored.
                if (vuukleEvent instanceof VuukleEvent.TownTalkClickEvent) {
                    fallbackUrl = ((VuukleEvent.TownTalkClickEvent) vuukleEvent).getUrl();
                } else if (vuukleEvent instanceof VuukleEvent.YouMindLikeClickEvent) {
                    fallbackUrl = ((VuukleEvent.YouMindLikeClickEvent) vuukleEvent).getUrl();
                }

                if ((vuukleEvent instanceof VuukleEvent.TownTalkClickEvent || vuukleEvent instanceof VuukleEvent.YouMindLikeClickEvent) && !TextUtils.isEmpty(fallbackUrl)) {
                    CustomLogUtility.logD("Vuukle_Event_Listener", fallbackUrl);
                    // the old node id is the last "-" separated part of the article url
                    String oldNid = extractOldNidFromUrl(fallbackUrl);
                    callApi(oldNid);

                }
            }
        });


        vuukleManager.load(commentsView, vuukle_Url);

    }

    /**
     * Example: a URL ending in story-title-98765.html splits on hyphens, keeps 98765.html and
     * loses the .html suffix, giving 98765. If anything throws, the input is returned unchanged.
     */
    private String extractOldNidFromUrl(String myurl) {
        try {
            String[] split = myurl.split("-");
            String val = split[split.length - 1].replaceAll(".html", "");
            return val;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myurl;
    }

    /**
     * Created anew for each lookup in getResponse.
     */
    ProgressDialog progressDialog;

    /**
     * A usable id starts the deep-link lookup; an empty one opens the clicked URL directly.
     */
    private void callApi(String oldNid) {
        if (!TextUtils.isEmpty(oldNid)) {
            getResponse(oldNid);
        } else {
            launchWebView(fallbackUrl);
        }

    }

    /**
     * Puts the old nid into the configured deep-link URL and blocks the screen with a dialog while
     * the request runs. An empty configured URL does nothing; offline only a toast is shown.
     */
    private void getResponse(String oldNid) {
        if (NetworkCheck.isNetworkAvailable(this)) {
            String url = getApiUrl();
            if (!TextUtils.isEmpty(url)) {
                url = url.replaceAll("@@old_nid@@", oldNid);
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait...");
                // Not cancelable. The dialog is dismissed in the code-50 branch of
                // onResponseListener or onErrorListener.
                progressDialog.setCancelable(false);
                progressDialog.show();
                getDeepLinkDetails(url, RequestCode.DEEP_LINK_DETAILS);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }


    }

    public String getApiUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getDeepLinkDetailsPage())) {
            String url = configModel.getBaseUrl() + configModel.getDeepLinkDetailsPage();
            return url;
        }
        return "";
    }

    /**
     * Starts empty and is replaced by each deep-link response.
     */
    private List<HomePageNodeData> dataList = new ArrayList<>();
    /**
     * Hands the whole lookup result to the consumption screen at position 0, marked as a deep
     * link, and finishes this screen so back does not return to it.
     */
    public void sendToConsumption(){
        Intent intent = new Intent(this, ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) dataList);
        intent.putExtra("is_deep_link",true);
        startActivity(intent);
        finish();
    }


    /**
     * Opens the photo screen for the looked-up node as a deep link and finishes this screen.
     */
    private void launchPhotoConsumptionActivity(String nid, String imageUrl) {
        Intent intent = new Intent(this, PhotoListConsumptionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("article_id", nid);
        intent.putExtra("img_url", imageUrl);
        intent.putExtra("is_deep_link",true);
        startActivity(intent);
        finish();
    }

    private void launchVideoDailymotionConsumptionActivity(String video_id,String nid,String duration) {
        Intent intent = new Intent(this, VideoConsumptionTypeDailymotionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", video_id);
        intent.putExtra("nid",nid);
        intent.putExtra("duration", duration);
        intent.putExtra("is_deep_link",true);
        startActivity(intent);
        finish();
    }
    /**
     * Opens a fresh copy of this activity for another YouTube video; with is_deep_link set, back
     * from that copy launches HomeActivity.
     */
    private void launchVideoYoutubeConsumptionActivity(String video_id,String nid,String duration) {
        Intent intent = new Intent(this, VideoConsumptionTypeYoutubeActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", video_id);
        intent.putExtra("nid", nid);
        intent.putExtra("duration", duration);
        intent.putExtra("is_deep_link",true);
        startActivity(intent);
        finish();
    }





    /**
     * Both branches finish this screen; an empty URL only shows the retry toast first.
     */
    private void launchWebView(String content) {
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("api_url", content);
            intent.putExtra("html_string", "");
            startActivity(intent);
            finish();
        } else {
            showToast(this, getString(R.string.please_retry));
            finish();
        }
    }


    /**
     * Builds the description page: formats the HTML, decodes entities, applies the bundled font
     * and link colour, then wraps it in a theme-coloured document and loads it with a fixed base
     * URL for relative links.
     */
    public void initializeWebView(String htmlString) {

        String description = Utils.getformatedhtmlstr(htmlString);

        // Repeats until no "&amp;" remains, so text encoded more than once is fully unwrapped:
        // "&amp;amp;lt;" becomes "&amp;lt;", then "&lt;", and the later replace turns it into "<".
        while (description.contains("&amp;")) {
            description = description.replaceAll("&amp;", "&");
        }

        // Entity decoding runs after the &amp; loop; each newline becomes <br />, and a paragraph
        // end directly followed by <br /> is dropped.
        String content = "<html><head>" + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;}  a { color: #0099b8; } </style>" + "</head>" + "<body>"
                + description.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&rdquo;", "\u201d").replaceAll("&ldquo;", "\u201c").replaceAll("&rsquo;", "\u2019").replaceAll("&lsquo;", "\u2018").replaceAll("&nbsp;", " ").replaceAll("&mdash;", "\u2014").replaceAll("</p><br />", "").replaceAll("&quot;", "\"").replaceAll("\n", "<br />").trim() + "</body></html>";

        // The stored font size, default 16, overrides the 15 set in initViews.
        int savedFontValue = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(savedFontValue);
        String cleanhtml = content;
        // JavaScript is turned on for the script string appended next.
        mWebSettings.setJavaScriptEnabled(true);
        // Fixed widths are made fluid, e.g. width="640" becomes width="100%", and images are then
        // forced to full width.
        cleanhtml = cleanhtml.replaceAll("width=\"[0-9]+\"", "width=\"100%\"") + getString(R.string.scriptInstagram);
        String finalHtmlText = cleanhtml + "<style>img{width:100% !important;}</style>";
        // Dark theme gives white text on black, otherwise near-black text on white.
        if (Utils.checkThemeColorDarkSet(this))
            finalHtmlText = "<html><head><style type=\"text/css\">body{color: #ffffff; background-color: #000000;}</style></head><body>" + finalHtmlText + "</body></html>";
        else
            finalHtmlText = "<html><head><style type=\"text/css\">body{color: #161616; background-color: #ffffff;}</style></head><body>" + finalHtmlText + "</body></html>";

        mVideoDescription.loadDataWithBaseURL("http://myappname.invalid/", finalHtmlText, "text/html; charset=UTF-8", "utf-8", null);
    }


    //OnFullScreen related methods
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Landscape enters the full-screen layout unless a back press is returning to portrait;
        // portrait always restores the normal layout.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isBackPressEnable) {
                setPlayerToLandscape();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPlayerToPortrait();
        }
    }


    private void setFullScreenInternal(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    /**
     * Each call flips mFullscreen and locks the orientation to match. Example: starting from
     * false, entering full screen sets it true and requests landscape; leaving sets it false and
     * requests portrait.
     */
    private void onFullScreenToggleRequested() {
        setFullScreenInternal(!mFullscreen);
        if (mFullscreen) {
            isButtonClick = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isButtonClick = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Restores the normal layout: pull-to-close on, navigation bar shown, full-screen flag
     * cleared, player height reset and toolbar shown.
     */
    private void setPlayerToPortrait() {
        pullBackLayout.setEnable(true);
        isButtonClick = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Utils.hasNavBar(this))
            Utils.showNavigationBar(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setPlayerHeightDynamically();
        toolbar.setVisibility(View.VISIBLE);
        //After a back press the orientation is released only after a delay
        if (!isBackPressEnable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // Portrait stays locked for 3000 ms after a back press; then the flag is cleared and
            // the orientation handed back to the sensor.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackPressEnable = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }, 3000);
        }
    }

    private CustomPullBackLayout pullBackLayout;

    /**
     * Gives the display to the player: pull-to-close off, full-screen flag on, navigation bar
     * hidden where present, and toolbar hidden.
     */
    private void setPlayerToLandscape() {
        int navBarHeight = 0;
        pullBackLayout.setEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (Utils.hasNavBar(this)) {
            Utils.hideNavigationBar(this);
            navBarHeight = Utils.getNavigationBarHeight(this);
        }
        ViewGroup.LayoutParams layoutParams = youTubePlayerView.getLayoutParams();
        // The hidden navigation bar's height is added to the width so the player also covers the
        // space the bar took; without a bar it adds 0.
        layoutParams.width = display.getWidth() + navBarHeight;
        layoutParams.height = display.getHeight();
        youTubePlayerView.setLayoutParams(layoutParams);
        toolbar.setVisibility(View.GONE);
        // With system auto-rotate on and no toggle request, orientation is released so turning the
        // device back to portrait leaves full screen; a toggle request keeps landscape locked.
        if (getRotationScreenFromSettingsIsEnabled(this) && !isButtonClick) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }


    @Override
    public void onPullStart() {

    }

    @Override
    public void onPull(float progress) {

    }

    @Override
    public void onPullCancel() {

    }

    /**
     * Completing the pull-down gesture closes the screen, using the shared-element exit transition
     * if one is set.
     */
    @Override
    public void onPullComplete() {
        supportFinishAfterTransition();
    }

    /**
     * Reads the system auto-rotate setting, where 1 means on. If the setting is missing, result
     * stays 0 and the method returns false.
     */
    public static boolean getRotationScreenFromSettingsIsEnabled(Context context) {
        int result = 0;
        boolean rotationScreenIsEnable = false;
        try {
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (result == 1) rotationScreenIsEnable = true;
        return rotationScreenIsEnable;
    }

    /**
     * In landscape, back first leaves full screen: mFullscreen is forced true so the toggle flips
     * it to false and requests portrait. In portrait, back first steps back through the comment
     * widget's web history, then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isBackPressEnable = true;
            setFullScreenInternal(true);
            onFullScreenToggleRequested();
        } else {

            if (commentsView != null && commentsView.webView.canGoBack()) {
                commentsView.webView.goBack();
            } else {

                // Sets the shared flag that onResume checks; a deep-linked screen then launches
                // HomeActivity, any other finishes.
                DHApplication.saveState = true;

                if (isDeepLink){
                    launchActivityWithFinish(this,HomeActivity.class);
                }else if(DHApplication.saveState) {
                    finish();
                } else {
                    super.onBackPressed();
                }

            }

        }

    }

    /**
     * Example: 605000 ms away gives 605 seconds, at least 600, so HomeActivity is launched and
     * this screen finishes; 599999 ms gives 599 and the screen stays.
     */
    public void checkTimeSpentByArticleInBackgroundState(long currentTime) {
        long totalTimeSpentByUserInBackgroundState = currentTime - articleGoesIntoBackgroundTime;
        long timeSpentInSeconds=totalTimeSpentByUserInBackgroundState/1000;
        CustomLogUtility.logD("total_time_spent_by_article_in_background", String.valueOf(timeSpentInSeconds));
        if (timeSpentInSeconds>=600) {//for 10 minutes
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Redirect to Home");
            //open home page activity
            launchActivityWithFinish(VideoConsumptionTypeYoutubeActivity.this, HomeActivity.class);
        } else {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Stay Here Only");
        }

        // reset for the next background check
        articleGoesIntoBackgroundTime = 0;
        isAppGoesIntoBackground = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the start of a background period, checked when onResume runs.
        isAppGoesIntoBackground = true;
        articleGoesIntoBackgroundTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // if app will come from background state then compare timespent for certain values of time difference
        if (isAppGoesIntoBackground) {
            long currentTime = System.currentTimeMillis();
            checkTimeSpentByArticleInBackgroundState(currentTime);
        }

        // Finishes the screen while the shared flag set by a back press is still on; onCreate
        // clears it for a new screen.
        if (DHApplication.saveState) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so a screen stopped more than once reports more than once.
        addAnalytics();
    }


    /**
     * Sends a read event, then view and read analytics with scroll depth and time spent. With no
     * loaded video data the model is null, so each block throws, the exception is printed, and
     * that block sends nothing.
     */
    private void addAnalytics() {
        try {
            RAPRTracker.instance().logArticle(
                    new ArticleInfo.Builder()
                            .setEvent(Event.READ)
                            .setId(nid)
                            .setPubDate(mVideoConsumptionResponseModel.getAuthoredOnStamp())
                            .setArticleType(ArticleType.VIDEO)
                            .setCategory(mVideoConsumptionResponseModel.getFieldCategories())
                            .setTags(mVideoConsumptionResponseModel.getTags())
                            .setWeight(getWeight(Event.READ.getEvent()))
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int totalScrolled = mVideoConsumptionAdapter != null ? mVideoConsumptionAdapter.getMaxScrolled() : 0;
            int scrollDepth = 0;
            if (mVideoConsumptionAdapter != null && totalScrolled != 0) {
                // Percent of related items reached, capped at 100: 7 of 12 gives 700 / 12 = 58
                // with integer division.
                scrollDepth = totalScrolled * 100 / mTotalItems;
                if (scrollDepth > 100) {
                    scrollDepth = 100;
                }
            }

            if (scrollDepth != 0) {
                // Rounds to the nearest ten: 58 gives Math.round(5.8) * 10 = 60, and 45 gives 50
                // because halves round up.
                scrollDepth = (int) (Math.round((double) scrollDepth / 10) * 10);
            }

            long resumeTime = System.currentTimeMillis() - mResumeTime;
            long timeSpent = resumeTime / 1000;
            addAnalyticsViewItem(new ArticleBuilder.Builder()
                    .setArticleId(nid)
                    .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                    .setTitle(mVideoConsumptionResponseModel.getTitle())
                    .setIsBookmarked(isBookmarked + "")
                    .setTimeSpent((resumeTime / 1000) + "")
                    .setScrollDepth(scrollDepth)
                    .build(),"sct_video_consumption");

            // This event uses the model's own nid rather than the intent's and attaches the stored
            // campaign source, medium and name, each defaulting to not_set;
            // clearStoredCampaignData runs only after they are read.
            addAnalyticsReadArticle(new ArticleBuilder.Builder()
                    .setArticleId(mVideoConsumptionResponseModel.getNid())
                    .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                    .setTitle(mVideoConsumptionResponseModel.getTitle())
                    .setIsBookmarked(isBookmarked + "")
                    .setTimeSpent(timeSpent + "")
                    .setIsRecommended(isRecommended+"")
                    .setScrollDepth(scrollDepth)
                    .setArticleType("VIDEO")
                    .setUtmSource(mSharedPreferenceManager.getString("deep_link_utm_source","not_set"))
                    .setUtmMedium(mSharedPreferenceManager.getString("deep_link_utm_medium","not_set"))
                    .setUtmCampaign(mSharedPreferenceManager.getString("deep_link_utm_campaign_name","not_set"))
                    .build());

            clearStoredCampaignData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the comment-widget URL template from config, or an empty string when it is missing.
     */
    private String getVuukleUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getNewVuukleUrl())) {
            return configModel.getNewVuukleUrl();
        }
        return "";
    }

    /**
     * Shares the model's path with article metadata; before data loads, or without a path, it
     * shows the retry toast.
     */
    private void shareArticle() {

        if (mVideoConsumptionResponseModel != null && !TextUtils.isEmpty(mVideoConsumptionResponseModel.getPath())) {
            String completeUrl = mVideoConsumptionResponseModel.getPath();
            Utils.openCustomShareIntent(this, new ArticleBuilder.Builder()
                    .setArticleId(mVideoConsumptionResponseModel.getNid())
                    .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                    .setTitle(mVideoConsumptionResponseModel.getTitle())
                    .setTagList(mVideoConsumptionResponseModel.getTags())
                    .setArticleType(ArticleType.VIDEO.getType())
                    .setPubDate(mVideoConsumptionResponseModel.getAuthoredOnStamp())
                    .build(), completeUrl,"sc_video_consumption");
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only when the config exists and its comment-widget flag is true.
     */
    private boolean checkVuukleEnable() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && configModel.getIsVukkleEnable()) {
            return configModel.getIsVukkleEnable();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
