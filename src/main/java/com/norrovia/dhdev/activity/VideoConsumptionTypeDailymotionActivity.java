/*
 * Shows one video story: it plays the clip in an embedded player, renders its HTML description,
 * lists related and playlist videos, and hosts a Taboola recommendation unit and a Vuukle comments
 * view. onCreate reads the intent extras and builds the views, then loads the story either from a
 * saved bookmark file or from the network; both paths end in setVideoData, which fills every
 * section. Orientation changes drive a fullscreen mode through a few shared flags that record
 * whether the rotation came from a button or a back press. Comment-widget clicks start a deep-link
 * lookup that opens a matching screen and finishes this one. Lifecycle callbacks pause the player,
 * send read analytics on stop, and send the user home after a long time in the background.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.PlayListAdapter;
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
import com.norrovia.dhdev.model.video.PlaylistVideo;
import com.norrovia.dhdev.model.video.VideoConsumptionResponseModel;
import com.norrovia.dhdev.model.video.VideoData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;
import com.vuukle.sdk.VuukleManager;
import com.vuukle.sdk.exeptions.VuukleException;
import com.vuukle.sdk.listeners.VuukleErrorListener;
import com.vuukle.sdk.listeners.VuukleEventListener;
import com.vuukle.sdk.listeners.VuukleViewEventListener;
import com.vuukle.sdk.model.VuukleEvent;
import com.vuukle.sdk.widget.VuukleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

public class VideoConsumptionTypeDailymotionActivity extends BaseActivity implements CustomPullBackLayout.Callback {

    /**
     * Tracks whether the player is in fullscreen; setFullScreenInternal keeps it in step with the
     * player's own fullscreen button state.
     */
    private boolean mFullscreen = false;
    private TextView mCategory, mTitle, mPublishTime;
    private String mVideoId, nid, mDuration;
    private WebView mVideoDescription;
    private WebSettings mWebSettings;
    private VideoConsumptionAdapter mVideoConsumptionAdapter;
    /**
     * Number of related videos, set together with mVideoConsumptionAdapter. It is only set from a
     * non-empty list, so the scroll-depth division in addAnalytics never divides by zero.
     */
    private int mTotalItems;
    private ProgressBar playerProgressBar;
    private RecyclerView mVideosRecyclerView, playListRecyclerView;
    private ImageView imgBookmark, playVideoManually;
    private boolean isBookmarked;
    private LinearLayout switchLayout;
    private View blackView;
    private VideoConsumptionResponseModel mVideoConsumptionResponseModel;
    private Toolbar toolbar;
    private RelativeLayout playerContainerLayout;
    private PlayerWebView dailyMotionPlayerView;
    private Display display;
    private CustomPullBackLayout pullBackLayout;
    private PlayListAdapter playListAdapter;
    private TBLClassicUnit tblClassicUnit;
    private String isRecommended;
    /**
     * True from a back press in landscape until three seconds after the screen returns to
     * portrait; meanwhile a landscape configuration change is ignored, so the screen does not flip
     * straight back into fullscreen.
     */
    private boolean isBackPressEnable = false;
    /**
     * Set when the player's fullscreen button asked for the rotation. setPlayerToLandscape then
     * keeps the forced orientation instead of handing control back to the sensor.
     */
    boolean isButtonClick = false;
    /**
     * When true, a back press goes to HomeActivity instead of just closing this screen.
     */
    public boolean isDeepLink = false;
    public VuukleView commentsView;
    private VuukleManager vuukleManager;
    private boolean isPlayListVisible = false;
    /**
     * Set once the player has been asked to load a video; onInternetAvailable only reapplies the
     * autoplay settings while this is still false.
     */
    private boolean isPlayerInitialize = false;
    private String vuukleUrl;
    /**
     * Set in onPause and cleared by checkTimeSpentByArticleInBackgroundState, so the
     * background-time check runs only on a resume that follows a pause.
     */
    private boolean isAppGoesIntoBackground = false;
    /**
     * Wall-clock milliseconds at the last onPause; onResume measures the time spent away against
     * it.
     */
    private long articleGoesIntoBackgroundTime;
    /**
     * Created only while a deep-link lookup is running; it is dismissed when that request answers.
     */
    ProgressDialog progressDialog;
    /**
     * Items from the last deep-link response; sendToConsumption passes the whole list to the next
     * screen.
     */
    private List<HomePageNodeData> dataList = new ArrayList<>();
    /**
     * Target URL of the last comment-widget click, kept so it can be opened in a web view when the
     * deep-link lookup cannot resolve a native screen.
     */
    String fallbackUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: getIntentData must run before initViews, because
        // initViews may start the player, and the player needs mVideoId. checkBookmark needs
        // imgBookmark, which initViews finds, and its result decides where the story data comes
        // from.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_consumption_type_dailymotion);
        VuukleManager.Companion.init(this);
        DHApplication.saveState = false;
        setScreenName("sc_video_consumption");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getIntentData();
        initViews();
        checkBookmark();
        // A bookmarked video is read from its saved file, so it shows without a request; any other
        // video is fetched with the node id.
        if (isBookmarked) {
            loadBookmarkedData(nid);
        } else {
            getVideoResponse();
        }
        askForNotificationPermission();
        // The recommendation unit is only set up when a network is present; offline it is hidden
        // rather than left blank.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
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

    /**
     * Decides between autoplay and a manual play button from the saved preference, which defaults
     * to always playing. On the Wi-Fi-only setting the player starts only when the network type
     * matches Wi-Fi, and otherwise the play button is shown. A value matching none of the three
     * settings changes nothing here except that the click listener is still attached.
     */
    private void applyPlayerSettings() {
        String playerAutoPlaySetting = mSharedPreferenceManager.getString("selected_video_autoplay_setting", "video_autoplay_always");

        if (!TextUtils.isEmpty(playerAutoPlaySetting) && playerAutoPlaySetting.equalsIgnoreCase("video_autoplay_only_on_wifi")) {
            String networkType = NetworkUtility.getInstance().getNetworkType(this);
            if (!TextUtils.isEmpty(networkType) && networkType.equalsIgnoreCase(NetworkType.WIFI.getNetworkType())) {
                playVideoManually.setVisibility(View.GONE);
                initializePlayer();
            } else {
                playVideoManually.setVisibility(View.VISIBLE);
            }
        } else if (playerAutoPlaySetting.equalsIgnoreCase("video_autoplay_always")) {
            playVideoManually.setVisibility(View.GONE);
            initializePlayer();
        } else if (playerAutoPlaySetting.equalsIgnoreCase("video_autoplay_never")) {
            playVideoManually.setVisibility(View.VISIBLE);
        }
        // Every call attaches the listener again, and a tap always hides the button and starts
        // loading, whatever the setting.
        playVideoManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideoManually.setVisibility(View.GONE);
                initializePlayer();
            }
        });
    }

    /**
     * Looks up the saved file path for the node id, parses its JSON back into the response model
     * and fills the screen. Any failure, such as an id with no entry and so a null path for new
     * File, is caught and printed, and then no story data is shown.
     */
    private void loadBookmarkedData(String nodeId) {
        try {
            BookmarkFileUtils bookmarkFileUtils = BookmarkFileUtils.getInstance();
            HashMap<String, String> idHashMap = bookmarkFileUtils.getAllBookmarkIds();
            String filePath = idHashMap.get(nodeId);
            String content = bookmarkFileUtils.getStringFromFile(new File(filePath));
            mVideoConsumptionResponseModel = new Gson().fromJson(content, VideoConsumptionResponseModel.class);
            setVideoData(mVideoConsumptionResponseModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the detail URL from the saved config; an empty URL, meaning missing config or node
     * id, skips the request silently. The answer arrives in onResponseListener under
     * RequestCode.VIDEO_CONSUMPTION.
     */
    private void getVideoResponse() {
        if (NetworkCheck.isNetworkAvailable(this)) {
            String videoConsumptionUrl = getVideoDetailsUrl(nid);
            if (!TextUtils.isEmpty(videoConsumptionUrl)) {
                showProgress();
                getVideoConsumptionData(videoConsumptionUrl, RequestCode.VIDEO_CONSUMPTION);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Each string extra is copied only when it is non-empty, so a missing extra leaves the field
     * null rather than an empty string.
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
                mDuration = getIntent().getStringExtra("duration");
            }

            isDeepLink = getIntent().getBooleanExtra("is_deep_link", false);
        }

    }

    /**
     * Reads the bookmark state for nid and sets the matching icon. onCreate uses the result to
     * pick the data source, and the bookmark click handler reads and flips it.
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
     * Finds and wires every view. The player is started from here through applyPlayerSettings, so
     * mVideoId must already be set; when offline the player is hidden behind the black view and a
     * toast is shown.
     */
    private void initViews() {
        tblClassicUnit = findViewById(R.id.tblClassicUnit);
        commentsView = findViewById(R.id.commentsView);

        commentsView.setVuukleViewEventListener(new VuukleViewEventListener() {
            boolean disableScroll = false;

            @Override
            public void onScrollChange(VuukleView vuukleView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }

            @Override
            public void onTouch(VuukleView vuukleView, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        disableScroll = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        disableScroll = false;
                }
            }

            @Override
            public void onOverScroll(VuukleView vuukleView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                disableScroll = !clampedX;
            }

        });

        pullBackLayout = findViewById(R.id.puller);

        pullBackLayout.setCallback(this);
        pullBackLayout.setEnable(true);

        ImageView imgShare = findViewById(R.id.iv_share);
        switchLayout = findViewById(R.id.switchLayout);
        SwitchCompat switchCompat = findViewById(R.id.switchPlaylist);

        // The playlist starts hidden; the switch only shows or hides the list, and
        // isPlayListVisible mirrors its state.
        switchCompat.setChecked(false);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    playListRecyclerView.setVisibility(View.VISIBLE);
                    isPlayListVisible = true;
                } else {
                    isPlayListVisible = false;
                    playListRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        playVideoManually = findViewById(R.id.playVideoManually);
        ImageView imgBackArrow = findViewById(R.id.iv_back_arrow);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mProgressBar = findViewById(R.id.progressBar);
        playerProgressBar = findViewById(R.id.player_progressBar);
        mTitle = findViewById(R.id.title);
        mCategory = findViewById(R.id.category);
        mPublishTime = findViewById(R.id.publishTime);
        mVideosRecyclerView = findViewById(R.id.videosRecyclerView);
        playListRecyclerView = findViewById(R.id.playListRecyclerView);
        // Both lists use the default vertical orientation despite this variable's name.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        mVideosRecyclerView.setLayoutManager(horizontalLayoutManager);

        LinearLayoutManager playListLayoutManager = new LinearLayoutManager(this);
        playListRecyclerView.setLayoutManager(playListLayoutManager);

        blackView = findViewById(R.id.black_view);
        playerContainerLayout = findViewById(R.id.playerRootView);

        dailyMotionPlayerView = findViewById(R.id.player_view);

        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            applyPlayerSettings();
        } else {
            dailyMotionPlayerView.setVisibility(View.GONE);
            blackView.setVisibility(View.VISIBLE);
            playVideoManually.setVisibility(View.GONE);
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }

        display = getWindowManager().getDefaultDisplay();
        toolbar = findViewById(R.id.video_player_toolbar);
        // Fixes the player height from a dp resource before any content arrives.
        setPlayerHeightDynamically();

        mVideoDescription = findViewById(R.id.webview_video_description);
        mVideoDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings = mVideoDescription.getSettings();
        mVideoDescription.setWebViewClient(new CustomWebViewClient(mVideoDescription, this));
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        // This size only applies until initializeWebView replaces it with the user's saved font
        // size.
        mWebSettings.setDefaultFontSize(15);

        imgBookmark = findViewById(R.id.iv_bookmark);
        imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap bookmarks through bookmarkAction; a tap on an already bookmarked
                // video clears the flag first and then removes the saved entry, passing the icon
                // to show afterwards.
                if (!isBookmarked) {
                    bookmarkAction();
                } else {
                    isBookmarked = false;
                    removeBookmark(nid, BookmarkArticleType.VIDEO, mCategory.getText().toString(), imgBookmark, R.drawable.video_toolbar_bookmark);
                }

            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle();
            }
        });

    }

    /**
     * Sets up the recommendation unit from the saved config. Nothing is fetched unless the feature
     * is enabled and the page URL, page type, target type, placement and mode are all non-empty;
     * the unit then stays visible but empty.
     */
    private void initTaboola() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        String uniquePageId = "";
        String siteType = "";
        String nameOfThePlacement = "";
        Boolean isThumbnailHiRes = false;
        Boolean enableFullThumbnail = false;
        if (configModel != null && configModel.getTaboolaConfiguration() != null) {
            TaboolaConfiguration taboolaConfiguration = configModel.getTaboolaConfiguration();
            uniquePageId = taboolaConfiguration.getPage_url();
            siteType = taboolaConfiguration.getPage_type_video();
            nameOfThePlacement = taboolaConfiguration.getPlacement_video();
            String targetType = taboolaConfiguration.getTarget_type();
            String mode = taboolaConfiguration.getMode();
            Boolean taboolaEnable = taboolaConfiguration.getTaboolaEnable();
            Boolean switchModeBoolean = mSharedPreferenceManager.getBoolean("switch_mode", false);
            if (Boolean.TRUE.equals(taboolaEnable) && !TextUtils.isEmpty(uniquePageId) && !TextUtils.isEmpty(siteType) && !TextUtils.isEmpty(targetType) && !TextUtils.isEmpty(nameOfThePlacement) && !TextUtils.isEmpty(mode)) {
                HashMap<String, String> unitCustomProperties = new HashMap<>();
                unitCustomProperties.put("enableHorizontalScroll", "true");
                unitCustomProperties.put("useOnlineTemplate", "true");
                // Dark mode is requested when either the app's own switch_mode preference or the
                // system dark theme is on.
                if (switchModeBoolean || Utils.isOSThemeDark(this)) {
                    unitCustomProperties.put("darkMode", "true");
                }
                TBLClassicPage classicPage = Taboola.getClassicPage(uniquePageId, siteType);
                tblClassicUnit.setUnitExtraProperties(unitCustomProperties);
                tblClassicUnit.setTargetType(targetType);
                TBLClassicListener taboolaListener = new TBLClassicListener() {
                    @Override
                    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
                        return super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData);
                    }
                };

                classicPage.addUnitToPage(tblClassicUnit, nameOfThePlacement, mode, 2, taboolaListener);
                tblClassicUnit.fetchContent();
            }
        }

    }

    /**
     * Does nothing until the story data has loaded. It logs a bookmark event to the tracker, then
     * stamps the duration, player type and video id onto the model before saving it, so that
     * loadBookmarkedData can later rebuild the screen and player from the file alone.
     */
    private void bookmarkAction() {
        if (mVideoConsumptionResponseModel == null) {
            return;
        }
        try {
            RAPRTracker.instance().logArticle(new ArticleInfo.Builder()
                    .setEvent(Event.BOOKMARK)
                    .setId(nid)
                    .setPubDate(mVideoConsumptionResponseModel.getAuthoredOnStamp())
                    .setArticleType(ArticleType.VIDEO)
                    .setCategory(mVideoConsumptionResponseModel.getFieldCategories())
                    .setTags(mVideoConsumptionResponseModel.getTags())
                    .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mVideoConsumptionResponseModel.setDuration(mDuration);
        mVideoConsumptionResponseModel.setVideoType("DM");
        mVideoConsumptionResponseModel.setVideoId(mVideoId);
        addToBookmark(nid, mVideoConsumptionResponseModel, imgBookmark, R.drawable.video_bookmark_filled);

        isBookmarked = true;

        // Seconds since the resume time kept by the base class; for example 95000 ms elapsed gives
        // 95.
        long timeSpent = (System.currentTimeMillis() - mResumeTime) / 1000;
        ArticleBuilder articleBookmarkBuilder = new ArticleBuilder.Builder()
                .setArticleId(nid)
                .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                .setTitle(mVideoConsumptionResponseModel.getTitle())
                .setTimeSpent("" + timeSpent)
                .setIsRecommended("" + isRecommended)
                .build();
        addAnalyticsBookmark(articleBookmarkBuilder, "sc_video_consumption");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Analytics are sent on every stop, so one visit that is backgrounded twice reports twice.
        addAnalytics();
    }

    /**
     * The adapter is created only on the first non-empty list; later calls leave the existing list
     * and the switch untouched.
     */
    private void setPlayListAdapter(List<PlaylistVideo> playlistVideoList) {
        if (playlistVideoList != null && playlistVideoList.size() > 0) {
            if (playListAdapter == null) {
                playListAdapter = new PlayListAdapter(playlistVideoList, this);
                playListRecyclerView.setAdapter(playListAdapter);
                switchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends three reports: a tracker read event, a view-item event and a read-article event with
     * campaign data. Each block catches its own exceptions, so a failure in the tracker call, such
     * as model data not loaded yet, does not stop the other reports.
     */
    private void addAnalytics() {
        try {
            RAPRTracker.instance().logArticle(new ArticleInfo.Builder()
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
            int scroll = 0;
            // Scroll depth is the furthest related item reached as a percentage of all items,
            // capped at 100 and rounded to the nearest 10. For example, item 7 of 20 gives 35, and
            // Math.round(3.5) gives 4, so 40 is reported.
            int lastVisibleItemPosition = mVideoConsumptionAdapter != null ? mVideoConsumptionAdapter.getMaxScrolled() : 0;
            if (mVideoConsumptionAdapter != null && lastVisibleItemPosition != 0) {
                scroll = (lastVisibleItemPosition * 100) / mTotalItems;
                if (scroll > 100) {
                    scroll = 100;
                }

            }
            if (scroll != 0) {
                scroll = (int) (Math.round(scroll / 10.0) * 10);
            }
            long timeSpent = (System.currentTimeMillis() - mResumeTime) / 1000;
            ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                    .setArticleId(nid)
                    .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                    .setTitle(mVideoConsumptionResponseModel.getTitle())
                    .setIsBookmarked("" + isBookmarked)
                    .setTimeSpent("" + timeSpent)
                    .setScrollDepth(scroll)
                    .build();

            addAnalyticsViewItem(articleBuilder, "sct_video_consumption");

            ArticleBuilder readArticleBuilder = new ArticleBuilder.Builder()
                    .setArticleId(mVideoConsumptionResponseModel.getNid())
                    .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                    .setTitle(mVideoConsumptionResponseModel.getTitle())
                    .setIsBookmarked("" + isBookmarked)
                    .setTimeSpent("" + timeSpent)
                    .setIsRecommended("" + isRecommended)
                    .setScrollDepth(scroll)
                    .setArticleType("VIDEO")
                    .setUtmSource(mSharedPreferenceManager.getString("deep_link_utm_source", "not_set"))
                    .setUtmMedium(mSharedPreferenceManager.getString("deep_link_utm_medium", "not_set"))
                    .setUtmCampaign(mSharedPreferenceManager.getString("deep_link_utm_campaign_name", "not_set"))
                    .build();

            addAnalyticsReadArticle(readArticleBuilder);
            // Stored campaign data is cleared after sending, so it is attached to only one read
            // report.
            clearStoredCampaignData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getVideoDetailsUrl(String nodeId) {
        if (!TextUtils.isEmpty(nodeId)) {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String videoConsumptionUrl = "";
            if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getVideoConsumptionPage())) {
                videoConsumptionUrl = configModel.getBaseUrl() + configModel.getVideoConsumptionPage();
                return videoConsumptionUrl.replaceAll("@@node_id@@", nodeId);
            }
        }
        return "";
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // A null video response keeps the progress indicator as it is; only a parsed model
            // hides it and fills the screen.
            if (requestCode == RequestCode.VIDEO_CONSUMPTION) {
                if (response == null) {
                } else {
                    hideProgress();
                    mVideoConsumptionResponseModel = (VideoConsumptionResponseModel) response;
                    setVideoData(mVideoConsumptionResponseModel);
                }

            }
            // Answer to a comment-widget deep-link lookup. The first item's type picks the next
            // screen: articles, breaking news and live blogs go to the list consumption screen,
            // videos to the player screen for their player type, and photos to the photo screen.
            // An empty list, a null first item or an empty type falls back to opening fallbackUrl
            // in a web view; an unknown type does nothing.
            if (requestCode == RequestCode.DEEP_LINK_DETAILS) {
                progressDialog.dismiss();
                if (response == null) {
                } else {
                    DeepLinkResponseModel deepLinkResponseModel = (DeepLinkResponseModel) response;
                    dataList = deepLinkResponseModel.getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        if (dataList.get(0) != null) {
                            HomePageNodeData homePageNodeData = dataList.get(0);
                            String articleType = homePageNodeData.getType();

                            if (!TextUtils.isEmpty(articleType)) {
                                if (articleType.equalsIgnoreCase("ARTICLE") || articleType.equalsIgnoreCase("BREAKING")) {
                                    //send to list consumption
                                    String nid = homePageNodeData.getNid();
                                    if (!TextUtils.isEmpty(nid)) {
                                        sendToConsumption();
                                    }

                                } else if (articleType.equalsIgnoreCase("LIVEBLOG")) {
                                    String nid = homePageNodeData.getNid();
                                    if (!TextUtils.isEmpty(nid)) {
                                        sendToConsumption();
                                    }

                                } else if (articleType.equalsIgnoreCase("VIDEO")) {
                                    String nodeId = homePageNodeData.getNid();
                                    String videoId = homePageNodeData.getVideoId();
                                    String videoDuration = homePageNodeData.getDuration();
                                    if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(videoId)) {
                                        String videoType = homePageNodeData.getVideoType();
                                        // A video type matching neither player opens nothing.
                                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                            launchVideoDailymotionConsumptionActivity(videoId, nodeId, videoDuration);
                                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                            launchVideoYoutubeConsumptionActivity(videoId, nodeId, videoDuration);
                                        }

                                    }

                                } else if (articleType.equalsIgnoreCase("PHOTO")) {
                                    String nodeId = homePageNodeData.getNid();
                                    String imgUrl = homePageNodeData.getFieldImage();
                                    if (!TextUtils.isEmpty(nodeId)) {
                                        launchPhotoConsumptionActivity(nodeId, imgUrl);
                                    }
                                }
                            } else {
                                launchWebView(fallbackUrl);
                            }

                        } else {
                            launchWebView(fallbackUrl);
                        }
                    } else {
                        launchWebView(fallbackUrl);
                    }
                }

            }


        } catch (Exception e) {
            // Any failure while handling a response, for example a cast to the wrong model type,
            // is printed and the progress indicator is hidden.
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Fills every section from one response model, whether it came from the network or a bookmark
     * file. The comments widget gets the story's old node id and its site path; text fields are
     * only overwritten when non-empty, so empty values keep the layout's defaults.
     */
    private void setVideoData(VideoConsumptionResponseModel videoConsumptionResponseModel) {
        getVuukle(videoConsumptionResponseModel.getOldNid(), videoConsumptionResponseModel.getFieldImage(), videoConsumptionResponseModel.getTitle(), "https://www.newsportal.example" + videoConsumptionResponseModel.getPath(), getCsvFromArray(videoConsumptionResponseModel.getTags()));

        if (!TextUtils.isEmpty(videoConsumptionResponseModel.getFieldCategories())) {
            mCategory.setText(videoConsumptionResponseModel.getFieldCategories());
        }
        if (!TextUtils.isEmpty(videoConsumptionResponseModel.getTitle())) {
            mTitle.setText(videoConsumptionResponseModel.getTitle());
        }
        if (!TextUtils.isEmpty(videoConsumptionResponseModel.getAuthoredOn())) {
            this.mPublishTime.setText(videoConsumptionResponseModel.getAuthoredOn());
        }
        if (!TextUtils.isEmpty(videoConsumptionResponseModel.getBody())) {
            initializeWebView(videoConsumptionResponseModel.getBody());
        }

        List<VideoData> videoDataList = videoConsumptionResponseModel.getVideoDataList();
        if (videoDataList != null && videoDataList.size() > 0) {
            setVideoConsumptionAdapter(videoDataList);
        }

        List<PlaylistVideo> playlistVideoList = videoConsumptionResponseModel.getPlaylistVideoList();
        if (playlistVideoList != null && playlistVideoList.size() > 0) {
            createTemporaryList(playlistVideoList);
        }


    }

    /**
     * Puts one empty PlaylistVideo at index 0, ahead of the real videos, so three videos yield a
     * four-item list for the adapter.
     */
    private void createTemporaryList(List<PlaylistVideo> videoList) {
        List<PlaylistVideo> temporaryVideoList = new ArrayList<>();
        PlaylistVideo tempObj = new PlaylistVideo();
        temporaryVideoList.add(tempObj);
        temporaryVideoList.addAll(videoList);
        setPlayListAdapter(temporaryVideoList);
    }

    private void setVideoConsumptionAdapter(List<VideoData> videoDataList) {
        mVideoConsumptionAdapter = new VideoConsumptionAdapter(videoDataList, this);
        mVideosRecyclerView.setAdapter(mVideoConsumptionAdapter);
        mTotalItems = videoDataList.size();
    }

    /**
     * Any failed request hides the progress indicator; the deep-link dialog is dismissed as well,
     * so it cannot stay on screen.
     */
    @Override
    public void onErrorListener(int requestCode, String error) {
        hideProgress();
        if (requestCode == RequestCode.DEEP_LINK_DETAILS && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onInternetDisabled() {
    }

    /**
     * When the network comes back before any video was loaded, the autoplay rules run again, which
     * may start the player or show the play button.
     */
    @Override
    public void onInternetAvailable() {
        if (!isPlayerInitialize) {
            applyPlayerSettings();
        }
    }

    /**
     * Replaces the container's layout params with full width and a fixed height from an integer dp
     * resource converted to pixels. setPlayerToPortrait calls it again to undo the landscape size.
     */
    private void setPlayerHeightDynamically() {
        if (playerContainerLayout != null) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, getResources().getInteger(R.integer.dynamic_player_height)));
            playerContainerLayout.setLayoutParams(param);

        }
    }

    /**
     * Reads the system auto-rotate setting, where 1 means on. A missing setting is printed and
     * treated as off.
     */
    public static boolean getRotationScreenFromSettingsIsEnabled(Context context) {
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value == 1;
    }

    /**
     * Loads the video only when the player view exists, a video id is present and the network is
     * up; the spinner then stays until the first player event or any web error.
     */
    private void initializePlayer() {
        Utils.stopBackgroundMusic(this);
        if (dailyMotionPlayerView != null) {
            if (!TextUtils.isEmpty(mVideoId)) {
                if (NetworkUtility.getInstance().isNetworkAvailable(VideoConsumptionTypeDailymotionActivity.this)) {
                    playerProgressBar.setVisibility(View.VISIBLE);
                    dailyMotionPlayerView.setVisibility(View.VISIBLE);
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("video", mVideoId);
                    // The SDK is given a map with just the video id under the "video" key.
                    dailyMotionPlayerView.load(parameters);
                    // Set as soon as the load is requested, not when playback starts.
                    isPlayerInitialize = true;

                    dailyMotionPlayerView.setEventListener(new PlayerWebView.EventListener() {
                        @Override
                        public void onEventReceived(PlayerEvent playerEvent) {
                            // Any player event hides the black placeholder and the spinner, so the
                            // first event marks the video as ready.
                            if (playerProgressBar != null && blackView != null) {
                                blackView.setVisibility(View.GONE);
                                playerProgressBar.setVisibility(View.GONE);
                            }

                            // The player's own fullscreen button is handled here by rotating the
                            // screen instead of resizing inside the player.
                            if (playerEvent instanceof FullScreenToggleRequestedEvent) {
                                onFullScreenToggleRequested();
                            }
                        }
                    });

                    dailyMotionPlayerView.setWebViewErrorListener(new PlayerWebView.WebViewErrorListener() {
                        @Override
                        public void onErrorReceived(WebView webView, int errorCode, String description, String failingUrl) {
                            playerProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onShouldOverrideUrlLoadingFailed(Exception e) {
                            playerProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onErrorReceived(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                            playerProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                            playerProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                            playerProgressBar.setVisibility(View.GONE);
                        }
                    });

                } else {
                    playerProgressBar.setVisibility(View.GONE);
                    showToast(this, getString(R.string.please_check_your_internet_connection));
                }


            }
        }
    }


    private void releasePlayer() {
        if (dailyMotionPlayerView != null) {
            // onCreate and onResume add the keep-screen-on flag, and this pause clears it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dailyMotionPlayerView.pause();

        }

    }

    /**
     * Rotation is applied to the layout here rather than by recreating the activity. A landscape
     * change is skipped while isBackPressEnable is set, so the back-press path can return to
     * portrait without bouncing back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isBackPressEnable) {
                setPlayerToLandscape();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPlayerToPortrait();
        }
    }

    private void setFullScreenInternal(boolean isFullscreen) {
        mFullscreen = isFullscreen;
        dailyMotionPlayerView.setFullscreenButton(isFullscreen);
    }

    /**
     * Flips the fullscreen state and forces the matching orientation; isButtonClick tells
     * setPlayerToLandscape that the rotation was asked for and must stay locked.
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
     * Restores the normal layout: pull-to-close on, navigation bar and toolbar shown, fullscreen
     * flag off and player height reset. The orientation lock is released at once, or three seconds
     * later after a back press, which gives the device time to be turned upright before the sensor
     * can rotate again.
     */
    private void setPlayerToPortrait() {
        pullBackLayout.setEnable(true);
        isButtonClick = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Utils.hasNavBar(VideoConsumptionTypeDailymotionActivity.this)) {
            Utils.showNavigationBar(VideoConsumptionTypeDailymotionActivity.this);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setPlayerHeightDynamically();
        toolbar.setVisibility(View.VISIBLE);

        if (!isBackPressEnable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            isBackPressEnable = false;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }, 3000);
        }
    }

    /**
     * Expands the player to the whole display, hiding the toolbar and navigation bar and disabling
     * pull-to-close so a drag cannot finish the screen mid-video.
     */
    private void setPlayerToLandscape() {
        int NAVIGATION_BAR_HEIGHT = 0;
        pullBackLayout.setEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (Utils.hasNavBar(VideoConsumptionTypeDailymotionActivity.this)) {
            Utils.hideNavigationBar(VideoConsumptionTypeDailymotionActivity.this);
            NAVIGATION_BAR_HEIGHT = Utils.getNavigationBarHeight(VideoConsumptionTypeDailymotionActivity.this);
        }

        ViewGroup.LayoutParams layoutParams = playerContainerLayout.getLayoutParams();
        // The navigation bar is hidden, so its height is added to the width to cover the space it
        // used; for example 1920 plus a 126 pixel bar gives 2046.
        layoutParams.width = display.getWidth() + NAVIGATION_BAR_HEIGHT;
        layoutParams.height = display.getHeight();
        playerContainerLayout.setLayoutParams(layoutParams);
        toolbar.setVisibility(View.GONE);

        // With auto-rotate on and a rotation that came from the device rather than the button, the
        // lock is released so turning the device back can return to portrait.
        if (getRotationScreenFromSettingsIsEnabled(VideoConsumptionTypeDailymotionActivity.this)) {
            if (!isButtonClick) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * Sends the user home when the screen stayed in the background for 600 seconds or more; for
     * example a pause at 0 ms and a resume at 700000 ms gives 700 seconds and redirects. The
     * stored time and flag are reset either way, so the check runs once per pause.
     */
    public void checkTimeSpentByArticleInBackgroundState(long articleResumeTime) {
        long diff = (articleResumeTime - articleGoesIntoBackgroundTime) / 1000;
        CustomLogUtility.logD("total_time_spent_by_article_in_background", String.valueOf(diff));
        if (diff >= 600) {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Redirect to Home");
            launchActivityWithFinish(this, HomeActivity.class);
        } else {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Stay Here Only");
        }
        articleGoesIntoBackgroundTime = 0;

        isAppGoesIntoBackground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background-time check only runs after a pause, because onPause sets the flag.
        if (isAppGoesIntoBackground) {
            checkTimeSpentByArticleInBackgroundState(System.currentTimeMillis());
        }
        if (dailyMotionPlayerView != null)
            dailyMotionPlayerView.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // DHApplication.saveState is read by class, not by instance. A true value, set by a back
        // press, makes this screen close as soon as it resumes; onCreate resets it to false for a
        // new screen.
        if (DHApplication.saveState) {
            VideoConsumptionTypeDailymotionActivity.this.finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Records when the screen left the foreground, and pauses playback through releasePlayer.
        isAppGoesIntoBackground = true;
        articleGoesIntoBackgroundTime = System.currentTimeMillis();
        releasePlayer();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen: the state is forced to true so the toggle
        // flips it to false and requests portrait, and isBackPressEnable holds off the next
        // landscape change.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isBackPressEnable = true;
            setFullScreenInternal(true);
            onFullScreenToggleRequested();
        } else {
            // Back first steps through the comment widget's own web history before leaving the
            // screen.
            if (commentsView != null && commentsView.webView.canGoBack()) {
                commentsView.webView.goBack();
            } else {
                // The flag is set just before the check below, so this branch always finishes the
                // screen directly; screens opened from a deep link go to HomeActivity instead.
                DHApplication.saveState = true;
                if (isDeepLink) {
                    launchActivityWithFinish(this, HomeActivity.class);
                } else {
                    if (DHApplication.saveState) {
                        VideoConsumptionTypeDailymotionActivity.this.finish();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }


    /**
     * Joins the tags with commas, for example ["news","sports"] becomes "news,sports". On API
     * levels below N, or with no tags, it returns an empty string.
     */
    private String getCsvFromArray(ArrayList<String> listToStringTags) {
        if (listToStringTags != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return listToStringTags.stream().map(String::valueOf).collect(Collectors.joining(","));
        } else {
            return "";
        }
    }

    /**
     * Fills the comment-widget URL template from the config by replacing each placeholder token in
     * turn; null title, image or tags become empty strings. The widget is shown and loaded only
     * when comments are enabled in the config; offline the view is hidden.
     */
    private void getVuukle(String nodeId, String image, String title, String path, String tags) {
        if (NetworkCheck.isNetworkAvailable(this)) {
            vuukleUrl = getVuukleUrl();
            vuukleUrl = vuukleUrl.replace("@@web_url@@", path);
            vuukleUrl = vuukleUrl.replace("@@host@@", "newsportal.example");
            vuukleUrl = vuukleUrl.replace("@@article_id@@", "node_" + nodeId);
            vuukleUrl = vuukleUrl.replace("@@api_key@@", "YOUR_VUUKLE_API_KEY");
            vuukleUrl = vuukleUrl.replace("@@title@@", title != null ? title : "");
            vuukleUrl = vuukleUrl.replace("@@article_image@@", image != null ? image : "");
            vuukleUrl = vuukleUrl.replace("@@tags@@", tags != null ? tags : "");
            CustomLogUtility.logD("final_vuukle_url", vuukleUrl);

            if (checkVuukleEnable()) {
                if (commentsView != null) {
                    commentsView.setVisibility(View.VISIBLE);
                    createVuukleManager(vuukleUrl);
                }
            }
        } else {
            commentsView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a manager for the comments view. Errors are logged and shown as a toast. A town-talk
     * or you-might-like click stores its URL in fallbackUrl and starts a lookup keyed by the old
     * node id taken from that URL, so the story can be opened in a native screen.
     */
    private void createVuukleManager(String vuukleUrl) {
        vuukleManager = new VuukleManager.Builder(this).build();

        vuukleManager.addErrorListener(new VuukleErrorListener() {
            @Override
            public void onError(VuukleException vuukleException) {
                CustomLogUtility.logD("vuukle_release", vuukleException.getMessage());
                Toast.makeText(VideoConsumptionTypeDailymotionActivity.this, vuukleException.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        vuukleManager.setEventListener(new VuukleEventListener() {
            @Override
            public void onNewEvent(VuukleEvent vuukleEvent) {
                if (vuukleEvent instanceof VuukleEvent.TownTalkClickEvent) {
                    fallbackUrl = ((VuukleEvent.TownTalkClickEvent) vuukleEvent).getUrl();
                } else if (vuukleEvent instanceof VuukleEvent.YouMindLikeClickEvent) {
                    fallbackUrl = ((VuukleEvent.YouMindLikeClickEvent) vuukleEvent).getUrl();
                }

                if ((vuukleEvent instanceof VuukleEvent.TownTalkClickEvent || vuukleEvent instanceof VuukleEvent.YouMindLikeClickEvent) && !TextUtils.isEmpty(fallbackUrl)) {
                    CustomLogUtility.logD("Vuukle_Event_Listener", fallbackUrl);
                    String extractedOldNid = extractOldNidFromUrl(fallbackUrl);
                    callApi(extractedOldNid);
                }
            }
        });

        vuukleManager.load(commentsView, vuukleUrl);
    }

    /**
     * Takes the text after the last hyphen and drops the .html ending; for example
     * "/news/some-story-12345.html" yields "12345". If anything throws, the whole input is
     * returned instead.
     */
    private String extractOldNidFromUrl(String vuukleUrl) {
        try {
            String[] separatedData = vuukleUrl.split("-");
            int lastIndex = separatedData.length - 1;
            String oldNid = separatedData[lastIndex];
            oldNid = oldNid.replaceAll(".html", "");
            return oldNid;
        } catch (Exception e) {
            e.printStackTrace();
            return vuukleUrl;
        }

    }


    /**
     * A non-empty id starts the deep-link lookup; an empty one opens the stored fallbackUrl in a
     * web view directly.
     */
    private void callApi(String vuukleUrl) {
        if (!TextUtils.isEmpty(vuukleUrl)) {

            getResponse(vuukleUrl);
        } else {
            launchWebView(fallbackUrl);
        }
    }


    /**
     * Fills the old node id into the deep-link URL and shows a blocking dialog while the request
     * runs. The result is handled under RequestCode.DEEP_LINK_DETAILS in onResponseListener. A
     * missing URL does nothing, and offline only a toast is shown.
     */
    private void getResponse(String vuukleUrl) {
        if (NetworkCheck.isNetworkAvailable(this)) {
            String deepLinkDetailsUrl = getApiUrl();
            if (!TextUtils.isEmpty(deepLinkDetailsUrl)) {
                deepLinkDetailsUrl = deepLinkDetailsUrl.replaceAll("@@old_nid@@", vuukleUrl);
                // The dialog is not cancelable and is dismissed when the code 50 request returns a
                // response or an error.
                progressDialog = new ProgressDialog(VideoConsumptionTypeDailymotionActivity.this);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                getDeepLinkDetails(deepLinkDetailsUrl, RequestCode.DEEP_LINK_DETAILS);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Returns the base URL joined with the deep-link page path, or an empty string when the config
     * or either part is missing.
     */
    public String getApiUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        String deepLinkDetailsUrl = "";
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getDeepLinkDetailsPage())) {
            deepLinkDetailsUrl = configModel.getBaseUrl() + configModel.getDeepLinkDetailsPage();
        }
        return deepLinkDetailsUrl;
    }

    /**
     * Opens the list consumption screen at position 0 with every item from the deep-link response,
     * then finishes this one so back does not return here.
     */
    public void sendToConsumption() {
        Intent intent = new Intent(this, ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("contentType", (ArrayList) dataList);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        finish();
    }

    private void launchPhotoConsumptionActivity(String nodeId, String imgUrl) {
        Intent intent = new Intent(VideoConsumptionTypeDailymotionActivity.this, PhotoListConsumptionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("article_id", nodeId);
        intent.putExtra("img_url", imgUrl);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a fresh instance of this same screen for the new video. It is marked as a deep link,
     * so back from it goes to HomeActivity.
     */
    private void launchVideoDailymotionConsumptionActivity(String videoId, String nodeId, String duration) {
        Intent intent = new Intent(VideoConsumptionTypeDailymotionActivity.this, VideoConsumptionTypeDailymotionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nodeId);
        intent.putExtra("duration", duration);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        finish();
    }

    private void launchVideoYoutubeConsumptionActivity(String videoId, String nodeId, String duration) {
        Intent intent = new Intent(VideoConsumptionTypeDailymotionActivity.this, VideoConsumptionTypeYoutubeActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nodeId);
        intent.putExtra("duration", duration);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the URL in the app's web view screen. An empty URL shows a retry toast instead; this
     * screen finishes in both cases.
     */
    private void launchWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(VideoConsumptionTypeDailymotionActivity.this, WebViewActivity.class);
            intent.putExtra("api_url", url);
            intent.putExtra("html_string", "");
            startActivity(intent);
            finish();
        } else {
            showToast(this, getString(R.string.please_retry));
            finish();
        }
    }


    /**
     * Turns the description body into a styled HTML page: it unescapes entities, adds the font
     * face and user font size, stretches fixed-width elements and images to full width, appends
     * the embed script and wraps everything in body colors matching the app theme.
     */
    public void initializeWebView(String dailyMotionPlayerDescription) {
        //*********** Added to Remove &amp; from string ***************
        dailyMotionPlayerDescription = Utils.getformatedhtmlstr(dailyMotionPlayerDescription);
        // Repeats until no "&amp;" is left, so multiply escaped text collapses fully. For example,
        // "&amp;amp;" becomes "&amp;" on the first pass and "&" on the second.
        while (dailyMotionPlayerDescription.contains("&amp;")) {
            dailyMotionPlayerDescription = dailyMotionPlayerDescription.replaceAll("&amp;", "&");
        }
        String htmlPrefix = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;}  a { color: #0099b8; } </style></head><body>";
        String htmlSuffix = "</body></html>";
        // Entities, "&quot;" included, are turned back into characters.
        // Newlines become <br /> so line breaks survive HTML rendering.
        String dataToShow = htmlPrefix + dailyMotionPlayerDescription.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">").replaceAll("&rdquo;", "”")
                .replaceAll("&ldquo;", "“").replaceAll("&rsquo;", "’").replaceAll("&lsquo;", "‘")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&mdash;", "—").replaceAll("</p><br />", "").replaceAll("&quot;", "\"").replaceAll("\n", "<br />").trim() + htmlSuffix;


        // The user's saved font size, default 16, replaces the size set in initViews.
        final int selectedFontSize = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(selectedFontSize);

        String data, mimeType, encoding;
        mWebSettings.setJavaScriptEnabled(true);
        // Any fixed width attribute becomes full width, so width="640" turns into width="100%".
        data = dataToShow.replaceAll("width=\"[0-9]+\"", "width=\"100%\"") + getString(R.string.scriptInstagram);
        data = data + "<style>img{width:100% !important;}</style>";
        if (Utils.checkThemeColorDarkSet(VideoConsumptionTypeDailymotionActivity.this)) {
            data = "<html><head><style type=\"text/css\">body{color: #ffffff; background-color: #000000;}</style></head><body>" + data + "</body></html>";
        } else {
            data = "<html><head><style type=\"text/css\">body{color: #161616; background-color: #ffffff;}</style></head><body>" + data + "</body></html>";
        }

        mimeType = "text/html; charset=UTF-8";
        encoding = "utf-8";
        // A base URL is given so that relative links and the embed script resolve against it
        // instead of a blank origin.
        mVideoDescription.loadDataWithBaseURL("http://myappname.invalid/", data, mimeType, encoding, null);


    }

    /**
     * Returns the comment-widget URL template from the config, or an empty string when none is
     * set.
     */
    private String getVuukleUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        String vuukleUrl = "";
        if (configModel != null && !TextUtils.isEmpty(configModel.getNewVuukleUrl())) {
            vuukleUrl = configModel.getNewVuukleUrl();
        }
        return vuukleUrl;
    }

    /**
     * Shares only after the story data has loaded and has a path; otherwise a retry toast is
     * shown.
     */
    private void shareArticle() {
        if (mVideoConsumptionResponseModel != null && !TextUtils.isEmpty(mVideoConsumptionResponseModel.getPath())) {
            ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                    .setArticleId(mVideoConsumptionResponseModel.getNid())
                    .setArticleCategory(mVideoConsumptionResponseModel.getFieldCategories())
                    .setTitle(mVideoConsumptionResponseModel.getTitle())
                    .setTagList(mVideoConsumptionResponseModel.getTags())
                    .setArticleType(ArticleType.VIDEO.getType())
                    .setPubDate(mVideoConsumptionResponseModel.getAuthoredOnStamp())
                    .build();
            Utils.openCustomShareIntent(this, articleBuilder, mVideoConsumptionResponseModel.getPath(), "sc_video_consumption");
        } else {
            showToast(this, getResources().getString(R.string.please_retry));
        }


    }

    /**
     * Comments stay off when no config is stored.
     */
    private boolean checkVuukleEnable() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        boolean enable = false;
        if (configModel != null) {
            enable = configModel.getIsVukkleEnable();
        }
        return enable;
    }


    @Override
    public void onPull(float progress) {

    }

    @Override
    public void onPullCancel() {

    }

    @Override
    public void onPullStart() {

    }

    /**
     * A completed pull-down gesture closes the screen with its exit transition.
     */
    @Override
    public void onPullComplete() {
        supportFinishAfterTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void startFacebookLogin() {
        ConsumptionControllerActivity.fbProcessRuning = true;
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

}
