/*
 * Shows one news article inside ConsumptionControllerActivity and can read it aloud. The article
 * comes from one of four sources: a bookmark file, the offline cache, a background-sync file, or a
 * network request answered in onResponseListener. Once loaded it is rendered as a header, an HTML
 * body split across two WebViews around an ad, related and timeline lists, Taboola recommendations
 * and Vuukle comments. Reading aloud fetches a list of audio clip URLs and chains them through a
 * MediaPlayer that is rebuilt for every clip, with playCount as the shared cursor; a TextToSpeech
 * engine is also configured from stored accent, pitch and speed. Lifecycle callbacks pause and
 * resume playback, send the user home after a long stay in the background, and report reading time
 * and scroll depth in onStop. A click inside the comments widget is resolved through a deep-link
 * request that opens the matching article, video, photo or web screen and finishes this one.
 */
package com.norrovia.dhdev.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.PhotoZoomActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.activity.WebViewActivity;
import com.norrovia.dhdev.adapter.ConsumptionAdapter;
import com.norrovia.dhdev.adapter.TimeLineConsumptionAdapter;
import com.norrovia.dhdev.backgroundsync.BgSyncFileUtils;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.customview.SmartNestedScrollView;
import com.norrovia.dhdev.listener.TextSizeSelectionListener;
import com.norrovia.dhdev.listener.TextSizeType;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.TaboolaConfiguration;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.consumption.ConsumptionRelatedData;
import com.norrovia.dhdev.model.deeplink.DeepLinkResponseModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.tts.TtsAudioList;
import com.norrovia.dhdev.model.tts.TtsAudioModel;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.AdUtility;
import com.norrovia.dhdev.utils.CustomWebChromeClient;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

/**
 * The fragment implements the click, TextToSpeech init and MediaPlayer listener interfaces itself.
 * That is why initializeMediaPlayer can register this same instance on every newly built player.
 */
public class ArticleConsumptionFragment extends BaseFragment implements View.OnClickListener, TextToSpeech.OnInitListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {


    /**
     * Created in onViewCreated and configured in onInit once the engine reports success. It is
     * stopped when an utterance finishes and shut down in onDestroy.
     */
    private TextToSpeech mTextToSpeech;

    /**
     * Built by setAdapter. onResume only calls notifyDataSetChanged on it once the article data
     * has already been set.
     */
    private ConsumptionAdapter mConsumptionAdapter;
    private SmartNestedScrollView mConsumptionNestedScrollView;
    private RecyclerView mConsumptionRecyclerView;
    private ImageView mNewsImage;
    private TextView mNewsCategoryname;
    private TextView mNewsTitle;
    private TextView mNewsBy;
    private TextView mNewsTime;
    /**
     * URL loaded into the header image. It keeps its previous value when the model has no field
     * image.
     */
    private String mNewsImageUrl;
    /**
     * Full-size image URL for the zoom screen. launchPhotoZoomActivity does nothing while this is
     * empty.
     */
    private String mOriginalImageUrl;
    /**
     * These three views belong to the host activity and are borrowed in initView. The fragment
     * only toggles their visibility and text.
     */
    public TextView readTimePlay;
    public LinearLayout layoutPlayTextToSpeech;
    public LinearLayout layoutPauseTextToSpeech;
    private ImageView ivBookmark;
    /**
     * Holds the whole body when there is no ad marker, or the part after the marker when there is
     * one.
     */
    private WebView mWebView;
    /**
     * Holds the body part before the ad marker and is made visible only in that case.
     */
    private WebView mWebView1;
    private WebSettings mWebSettings;
    private WebSettings mWebSettings1;
    /**
     * Re-read by checkBookmark on every resume. It decides where onResume loads the article from
     * and which way bookmarkAction goes.
     */
    private boolean isBookmarked;
    /**
     * Measured once on the first scroll event. While it is zero, getCurrentScrollPosition records
     * nothing, so the scroll depth stays 0.
     */
    private int totalScrollRange = 0;
    public NetworkUtility mNetworkUtility;
    /**
     * Null whenever no clip is loaded. onResume uses this null check to choose between resuming a
     * clip and showing the listen option.
     */
    public MediaPlayer globalMediaPlayer;
    private FrameLayout adViewLayout, adEndOfWebView;
    private RelativeLayout mReloadImageLiteMode;
    /**
     * Makes the scroll listener measure the scroll range only on its first callback.
     */
    boolean mFirst = true;
    private TextView mReloadText;
    /**
     * When true, the header image stays hidden behind a reload prompt until the user taps it or
     * loadAllImages clears the mode.
     */
    private boolean mLiteModeStatus = false;
    private String mArticleId;
    private LinearLayout mTimelineLayout;
    private RecyclerView mTimeLineRecyclerView;
    private View mSepratorLineAuthor;
    /**
     * Every scrollY seen once a positive range is known. Only the maximum is read, to compute
     * scroll depth in onStop and addBookmark.
     */
    private List<Integer> mScrollPosIndex = new ArrayList<>();
    private boolean isRecommended;
    boolean liteModeMsgShow = false;
    /**
     * Null until the first successful clip-list response. It is reused for later replays.
     */
    private List<TtsAudioList> mTtsAudioList = null;
    /**
     * Index of the next clip to prepare, incremented right after each prepareAsync. With three
     * clips it reads 1 while clip 0 plays; after clip 2 completes it equals 3, the list size, and
     * playback ends.
     */
    private int playCount = 0;
    /**
     * True while a non-empty clip list is being chained. onCompletion only advances to the next
     * clip while it is set.
     */
    private boolean isReplayRequired = false;
    /**
     * Ensures playTime is stamped once per reading, at the first clip's onPrepared, rather than
     * once per clip.
     */
    private boolean isPlayTimeCaptured = false;
    /**
     * Set by setConsumptionData. Once true, onResume stops reloading the article and only
     * refreshes the list adapter.
     */
    private boolean isConsumptionDataSet = false;
    private String currentSelectedPitch;
    private String currentSelectedSpeed;
    /**
     * Set and stamped in onPause, then checked and cleared by
     * checkTimeSpentByArticleInBackgroundState on the next resume.
     */
    private boolean isAppGoesIntoBackground = false;
    private long articleGoesIntoBackgroundTime;
    /**
     * Wall-clock time when the first clip started. checkTimeSpent measures the listening time from
     * here.
     */
    private long playTime;
    /**
     * Stamped in onPause when a player exists, so calculateResumeTime can measure how long
     * playback was paused.
     */
    private long pauseTime = 0;
    /**
     * Seconds the player spent paused, computed on resume. checkTimeSpent subtracts it in its log
     * line and then zeroes it.
     */
    private long resumeTimeInSec = 0;
    /**
     * Set when the article was shown from the offline cache. A later successful network response
     * then overwrites the cached copy.
     */
    private boolean isThisArticleIsInCache = false;
    /**
     * True when the article has no read time. It keeps the listen option hidden on later resumes.
     */
    private boolean isHidden = false;
    /**
     * Created once in initView as non-cancelable. It is reused for the preparing message of each
     * clip and the buffering message.
     */
    private ProgressDialog ttsAudioStreamingProgressDialog;
    private FrameLayout bannerAdContainer;
    private LinearLayout bannerAdll;
    private TBLClassicUnit tblClassicUnit;
    private LinearLayout llAd1, llAd2;
    /**
     * Shared between the comments touch handler and its overscroll callback. It decides whether
     * the outer scroll view may intercept moves.
     */
    private boolean disableNestedScrollView = true;
    private ConsumptionModel consumptionModel;
    /**
     * Once the user closes the sticky banner, this keeps the scroll listener from showing it again
     * for the life of this view.
     */
    private Boolean isBannerClose = false;
    private ImageView bannerAdClose;
    private ProgressDialog ttsApiCallProgressDialog;
    public VuukleView commentsView;
    private VuukleManager vuukleManager;
    ProgressDialog progressDialog;
    /**
     * Items returned by the deep-link lookup. The first entry picks the target screen, and
     * sendToConsumption passes the whole list on.
     */
    private List<HomePageNodeData> dataList = new ArrayList<>();
    /**
     * Listens for TextToSpeech progress. onDone can arrive off the main thread, so it hands
     * stopTextToSpeech to runOnUiThread, because that method changes view visibility.
     */
    private UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            CustomLogUtility.logD("tts", "start");
        }

        @Override
        public void onDone(String utteranceId) {

            Thread mThread = new Thread() {

                @Override
                public void run() {

                    ((ConsumptionControllerActivity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CustomLogUtility.logD("tts", "end");
                            stopTextToSpeech();
                        }
                    });
                }
            };
            mThread.start();
        }

        @Override
        public void onError(String utteranceId) { }
    };
    /**
     * Comments-widget URL built by getVuukle from the configured template.
     */
    private String vuukleUrl;
    /**
     * Read-time label text. It is kept so onResume can write it back into the activity's shared
     * label.
     */
    private String mReadTime = "";

    /**
     * URL of the last comments-widget click. It is opened in WebViewActivity when the deep-link
     * lookup fails or returns no usable first item.
     */
    String fallbackUrl = "";

    /**
     * Inflates the layout without attaching it, because the fragment manager adds the returned
     * view to the container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article_consumption, container, false);

    }


    /**
     * getData runs first so mArticleId is known, and initView must run before the Taboola setup
     * because initTaboola uses the unit found there.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
        mNetworkUtility = NetworkUtility.getInstance();
        // Registers this fragment so it receives onInternetAvailable and onInternetDisabled.
        mNetworkUtility.registerCallback(this);
        initView(view);

        //Textspeech Module
        mTextToSpeech = new TextToSpeech(mContext, this);
        // The progress listener is attached right after construction so that any later speak call
        // reports completion to stopTextToSpeech.
        mTextToSpeech.setOnUtteranceProgressListener(mProgressListener);
        // Recommendations are set up only if the device is online at this moment. Offline, the
        // unit stays gone.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            tblClassicUnit.setVisibility(View.VISIBLE);
            initTaboola();

        } else {
            tblClassicUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the "contentType" item and the "is_recommended" flag from the arguments. Without a
     * bundle or a non-empty nid, mArticleId stays null, and getArticleDetailUrl then yields an
     * empty URL.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            HomePageNodeData contentType = bundle.getParcelable("contentType");
            isRecommended = bundle.getBoolean("is_recommended", false);
            if (contentType != null && !TextUtils.isEmpty(contentType.getNid())) {
                mArticleId = contentType.getNid();
            }
        }
    }

    private void initView(View view) {
        tblClassicUnit = view.findViewById(R.id.tblClassicUnit);
        commentsView = view.findViewById(R.id.commentsView);
        // Shares touches between the comments widget and the outer scroll view. On ACTION_DOWN the
        // parent is told not to intercept, so the widget gets the gesture; ACTION_UP,
        // ACTION_CANCEL and any other action hand interception back.
        commentsView.setVuukleViewEventListener(new VuukleViewEventListener() {
            boolean disableScroll = false;

            @Override
            public void onTouch(@NonNull final VuukleView vuukleView, @NonNull final MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        disableScroll = true;
                        disableNestedScrollView = true;
                        mConsumptionNestedScrollView.requestDisallowInterceptTouchEvent(
                                disableNestedScrollView
                        );
                        break;

                    // During a move, interception stays blocked while disableNestedScrollView is
                    // true. It is released when an overscroll has cleared disableScroll.
                    case MotionEvent.ACTION_MOVE:

                        mConsumptionNestedScrollView.requestDisallowInterceptTouchEvent(
                                disableNestedScrollView
                        );

                        if (!disableScroll) {
                            mConsumptionNestedScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                    default:
                        disableScroll = false;
                        disableNestedScrollView = false;
                        mConsumptionNestedScrollView.requestDisallowInterceptTouchEvent(
                                disableNestedScrollView
                        );
                }
            }

            @Override
            public void onScrollChange(VuukleView vuukleView, int i, int i1, int i2, int i3) {
            }

            @Override
            public void onOverScroll(VuukleView vuukleView, int i, int i1, boolean b, boolean b1) {
                // Each true overscroll flag clears its matching block, so the next ACTION_MOVE
                // lets the outer scroll view take over the gesture.
                disableScroll = !b;
                disableNestedScrollView = !b1;
            }
        });

        // These views live in the host activity and are reached through a cast. The fragment
        // therefore requires ConsumptionControllerActivity as its host.
        layoutPlayTextToSpeech = ((ConsumptionControllerActivity) mContext).layoutPlayTextToSpeech;
        layoutPauseTextToSpeech = ((ConsumptionControllerActivity) mContext).layoutPauseTextToSpeech;
        readTimePlay = ((ConsumptionControllerActivity) mContext).readTimePlay;


        ivBookmark = view.findViewById(R.id.bookmark);
        ivBookmark.setOnClickListener(this);
        adViewLayout = view.findViewById(R.id.adRelativeLayout);
        adEndOfWebView = view.findViewById(R.id.adEndOfWebView);
        // A single dialog is kept for the whole lifetime of the view. Being non-cancelable, it can
        // only be closed by onPrepared, the buffering-end event or a failed clip.
        ttsAudioStreamingProgressDialog = new ProgressDialog(mContext);
        ttsAudioStreamingProgressDialog.setCancelable(false);
        // Controls whether the lite-mode message appears after the user reloads the image.
        liteModeMsgShow = mSharedPreferenceManager.getBoolean("lite_mode_msg_show", false);
        mLiteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
        TextView mLoadImageText = view.findViewById(R.id.reloadimage);
        mLoadImageText.setOnClickListener(this);
        mReloadText = view.findViewById(R.id.lite_mode_text);
        mReloadImageLiteMode = view.findViewById(R.id.reload_image_lite_mode);
        mErrorMessage = view.findViewById(R.id.errorMessage);
        mConsumptionNestedScrollView = view.findViewById(R.id.consumptionNestedScrollView);
        mTimelineLayout = view.findViewById(R.id.timeline_layout);
        progressBar = view.findViewById(R.id.progressBar);
        mConsumptionRecyclerView = view.findViewById(R.id.consumption_recyclerView);
        // Nested scrolling is off so the related list moves with the outer NestedScrollView
        // instead of scrolling on its own.
        mConsumptionRecyclerView.setNestedScrollingEnabled(false);
        mConsumptionRecyclerView.setHasFixedSize(false);
        mTimeLineRecyclerView = view.findViewById(R.id.timeline_recyclerview);
        mNewsImage = view.findViewById(R.id.ivNewsImage);
        mNewsImage.setOnClickListener(this);
        mNewsCategoryname = view.findViewById(R.id.article_category);
        mNewsTitle = view.findViewById(R.id.article_title);
        mNewsBy = view.findViewById(R.id.article_by);
        mNewsTime = view.findViewById(R.id.article_date_time);
        llAd1 = view.findViewById(R.id.llAd1);
        llAd2 = view.findViewById(R.id.llAd2);
        bannerAdll = view.findViewById(R.id.bannerAdll);
        bannerAdClose = view.findViewById(R.id.bannerAdClose);
        bannerAdContainer = view.findViewById(R.id.bannerAdContainer);
        mSepratorLineAuthor = view.findViewById(R.id.seprator_line_author);
        mWebView = view.findViewById(R.id.consumptionWebView);
        mWebView1 = view.findViewById(R.id.consumptionWebView1);
        mWebSettings = mWebView.getSettings();
        mWebSettings1 = mWebView1.getSettings();
        // Only the main WebView's chrome client receives the scroll view. The first-part WebView
        // uses the single-argument constructor.
        mWebView.setWebChromeClient(new CustomWebChromeClient((Activity) mContext, mConsumptionNestedScrollView));
        mWebView.setWebViewClient(new CustomWebViewClient(mWebView, mContext));
        mWebView1.setWebChromeClient(new CustomWebChromeClient((Activity) mContext));
        mWebView1.setWebViewClient(new CustomWebViewClient(mWebView1, mContext));
        // Both WebViews send the same user-agent string from resources.
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        mWebSettings1.setUserAgentString(getString(R.string.useragentstring));
        // The sticky banner starts hidden. The scroll listener reveals it later.
        hideStickyAd();

        isBannerClose = false;

        // Measures the range on the first callback, then records positions for scroll depth. Every
        // event past 800 px shows the sticky banner again, unless it was closed or the device is
        // offline.
        mConsumptionNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mFirst) {
                    totalScrollRange = getScrollRange();
                    mFirst = false;
                }
                getCurrentScrollPosition(scrollY);

                if (scrollY > 800) {
                    if (!isBannerClose && NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        showStickyAd();
                    }
                }
            }
        });
        // Content stays hidden until an article source calls showAllLayouts. Lite mode decides
        // whether the image or the reload prompt is prepared meanwhile.
        hideAllLayouts();

        // Closing sets isBannerClose before hiding the banner, so later scroll events leave it
        // hidden.
        bannerAdClose.setOnClickListener(view1 -> {
            isBannerClose = true;
            hideStickyAd();
        });

        // The footer banner loads only when the config flag is true and the device is online.
        // Otherwise the container stays hidden.
        if (isStickyFooterBannerRequired() && NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String adId = getStickyFooterBannerAdId();
            AdUtility.loadAd(
                    getActivity(),
                    bannerAdContainer,
                    adId,
                    AdSize.BANNER
            );
        } else {
            hideStickyAd();
        }
    }

    /**
     * Reads the cached config. A missing config, a missing ad section, a null flag or any thrown
     * exception all count as false.
     */
    private boolean isStickyFooterBannerRequired() {
        try {
            ConfigModel configModel = mSharedPreferenceManager
                    .getObject("config_response", ConfigModel.class);
            if (configModel != null
                    && configModel.getAdConfiguration() != null
                    && configModel.getAdConfiguration().getShowArticleFooterStickyBanner() != null) {
                return configModel.getAdConfiguration().getShowArticleFooterStickyBanner();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the configured footer banner id, or "" when the config is missing, the id is blank,
     * or reading it throws.
     */
    private String getStickyFooterBannerAdId() {
        try {
            ConfigModel configModel = mSharedPreferenceManager
                    .getObject("config_response", ConfigModel.class);
            if (configModel != null && !TextUtils.isEmpty(configModel.getAdConfiguration().getArticleFooterStickyBanner())) {
                return configModel.getAdConfiguration().getArticleFooterStickyBanner();
            }
        } catch (Exception ignored) { }
        return "";
    }

    /**
     * Attaches the Taboola unit only when taboolaEnable is TRUE (null counts as off) and page URL,
     * page type, target type, placement and mode are all non-empty. Otherwise the unit is left
     * unattached.
     */
    private void initTaboola() {
        ConfigModel configModel = mSharedPreferenceManager
                .getObject("config_response", ConfigModel.class);
        Boolean isDarkMode = false, isDarkSwitch = false;
        if (configModel != null && configModel.getTaboolaConfiguration() != null) {
            TaboolaConfiguration taboolaConfiguration = configModel.getTaboolaConfiguration();
            String page_url = taboolaConfiguration.getPage_url();
            String page_type = taboolaConfiguration.getPage_type();
            String target_type = taboolaConfiguration.getTarget_type();
            String placement = taboolaConfiguration.getPlacement();
            String mode = taboolaConfiguration.getMode();
            Boolean taboolaEnable = taboolaConfiguration.getTaboolaEnable();
            isDarkSwitch = mSharedPreferenceManager
                    .getBoolean("switch_mode", false);

            if (Boolean.TRUE.equals(taboolaEnable)) {
                if (!TextUtils.isEmpty(page_url) && !TextUtils.isEmpty(page_type)
                        && !TextUtils.isEmpty(target_type) && !TextUtils.isEmpty(placement)
                        && !TextUtils.isEmpty(mode)) {

                    HashMap<String, String> unitExtraProperties = new HashMap<>();
                    unitExtraProperties.put("enableHorizontalScroll", "true");
                    unitExtraProperties.put("useOnlineTemplate", "true");

                    // Dark mode is requested when either the app's switch_mode preference or the
                    // OS theme is dark.
                    if (isDarkSwitch || Utils.isOSThemeDark(mContext)) {
                        unitExtraProperties.put("darkMode", "true");
                    }
                    TBLClassicPage classicPage = Taboola.getClassicPage(page_url, page_type);
                    tblClassicUnit.setUnitExtraProperties(unitExtraProperties);
                    tblClassicUnit.setTargetType(target_type);
                    // The listener only forwards clicks to the library's default handling and
                    // returns its result.
                    TBLClassicListener tblClassicListener = new TBLClassicListener() {
                        @Override
                        public boolean onItemClick(String itemId,
                                                   String itemTitle,
                                                   String itemUrl,
                                                   boolean organic,
                                                   String publisher) {

                            return super.onItemClick(
                                    itemId, itemTitle, itemUrl, organic, publisher
                            );

                        }

                    };
                    classicPage.addUnitToPage(
                            tblClassicUnit,
                            placement,
                            mode,
                            2,
                            tblClassicListener
                    );

                    // Content is fetched only after the unit has been added to the page with its
                    // placement and mode.
                    tblClassicUnit.fetchContent();
                }
            }
        }

    }

    /**
     * Returns the scrollable distance: the child's height minus the viewport height, never
     * negative. A 5000 px child in an 1800 px view gives 3200; content shorter than the view gives
     * 0.
     */
    private int getScrollRange() {
        int result = 0;
        if (mConsumptionNestedScrollView.getChildCount() > 0) {
            View child = mConsumptionNestedScrollView.getChildAt(0);
            int nestedScrollViewHeight = mConsumptionNestedScrollView.getHeight() - 0 - 0;
            result = Math.max(0, child.getHeight() - nestedScrollViewHeight);
        }
        return result;
    }

    /**
     * Positions are stored only once a positive range is known. The list is never cleared, so it
     * grows with every scroll event.
     */
    private void getCurrentScrollPosition(int scrollY) {
        if (totalScrollRange > 0) {
            mScrollPosIndex.add(scrollY);
        }
    }

    private void showAllLayouts() {
        mConsumptionNestedScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content area and sets the image area for the current lite mode: in lite mode the
     * image is hidden and the reload prompt shown, otherwise the image is shown and the prompt
     * hidden.
     */
    private void hideAllLayouts() {
        mConsumptionNestedScrollView.setVisibility(View.GONE);
        if (mLiteModeStatus) {
            mNewsImage.setVisibility(View.GONE);
            mReloadImageLiteMode.setVisibility(View.VISIBLE);
        } else {
            mNewsImage.setVisibility(View.VISIBLE);
            mReloadText.setVisibility(View.GONE);
            mReloadImageLiteMode.setVisibility(View.GONE);
        }

    }

    /**
     * The clip list is fetched (request 58) until a non-empty one arrives, and played from the
     * response. Later taps reuse the stored list and restart from the first clip.
     */
    public void checkAndPlayTts() {
        if (mTtsAudioList == null || mTtsAudioList.isEmpty()) {
            callTtsApi();
        } else {
            playCount = 0;
            // The tap is logged on every replay as well as on the first play from the API
            // response.
            addAnalyticsTextToSpeechTap();
            playtts();
        }
    }

    /**
     * Dispatches by view id. The reload-image tap loads the header image and shows the lite-mode
     * message only when its preference is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookmark:
                bookmarkAction();
                break;
            case R.id.ivNewsImage:
                launchPhotoZoomActivity();
                break;
            case R.id.reloadimage:
                showConsumptionImage();
                if (liteModeMsgShow) {
                    mReloadText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Handles the three request codes separately. Any exception, such as a cast failure, is
     * caught, and if the clip-list dialog is still showing it is dismissed.
     */
    @Override
    public void onResponseListener(int requestCode, Object responseObject) {

        try {
            if (requestCode == RequestCode.CONSUMPTION_PAGE) {
                if (responseObject != null) {
                    ConsumptionModel responseModel = (ConsumptionModel) responseObject;
                    if (responseModel != null) {
                        // Only a response with a non-empty nid and success is used. It replaces
                        // consumptionModel, refreshes the offline copy if the article came from
                        // the cache, and re-renders.
                        if (!TextUtils.isEmpty(responseModel.getNid()) && responseModel.getSuccess()) {
                            ((ConsumptionControllerActivity) getActivity()).getGuideState();
                            showAllLayouts();
                            hideProgressIndicators();
                            consumptionModel = responseModel;
                            if (isThisArticleIsInCache && !TextUtils.isEmpty(mArticleId)) {
                                OfflineConsumptionUtils.getInstance().add(mArticleId, consumptionModel);
                            }
                            setConsumptionData(consumptionModel);
                        }
                    }
                }
            }
            // The dialog from callTtsApi is dismissed before success is checked, so both outcomes
            // close it.
            if (requestCode == RequestCode.TTS_API) {
                if (responseObject != null) {
                    TtsAudioModel ttsAudioModel = (TtsAudioModel) responseObject;
                    ttsApiCallProgressDialog.dismiss();
                    if (ttsAudioModel.getSuccess()) {

                        // Assigned before the size check, so after any successful response the
                        // list is non-null; while it is empty, checkAndPlayTts calls the API again.
                        mTtsAudioList = new ArrayList<>();
                        if (ttsAudioModel.getTtsAudioList() != null && ttsAudioModel.getTtsAudioList().size() > 0) {
                            mTtsAudioList = ttsAudioModel.getTtsAudioList();
                            //Add GA Events
                            addAnalyticsTextToSpeechTap();
                            //Play Tts
                            playtts();
                        } else {
                            showToast(mContext, getString(R.string.please_retry));
                        }
                    } else {
                        showToast(mContext, getString(R.string.please_retry));
                    }
                }
            }
            // Dismisses the dialog from getResponse and routes on the first item's type. ARTICLE,
            // BREAKING and LIVEBLOG reopen the controller with the whole list, VIDEO picks a
            // player by video type, and PHOTO opens the gallery; any other non-empty type does
            // nothing.
            if (requestCode == RequestCode.DEEP_LINK_DETAILS) {
                if (responseObject != null) {
                    progressDialog.dismiss();
                    DeepLinkResponseModel deepLinkResponseModel = (DeepLinkResponseModel) responseObject;
                    dataList = deepLinkResponseModel.getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        if (dataList.get(0) != null) {
                            HomePageNodeData homePageNodeData = dataList.get(0);
                            String type = homePageNodeData.getType();
                            if (!TextUtils.isEmpty(type)) {
                                if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("BREAKING")) {
                                    if (!TextUtils.isEmpty(homePageNodeData.getNid())) {
                                        sendToConsumption();
                                    }
                                } else if (type.equalsIgnoreCase("LIVEBLOG")) {
                                    if (!TextUtils.isEmpty(homePageNodeData.getNid())) {
                                        sendToConsumption();
                                    }
                                } else if (type.equalsIgnoreCase("VIDEO")) {
                                    // A video item needs both a nid and a video id. A video type
                                    // that is neither of the two known types opens nothing.
                                    String nid = homePageNodeData.getNid();
                                    String videoId = homePageNodeData.getVideoId();
                                    String duration = homePageNodeData.getDuration();
                                    if (!TextUtils.isEmpty(nid) && !TextUtils.isEmpty(videoId)) {
                                        String videoType = homePageNodeData.getVideoType();
                                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                            launchVideoDailymotionConsumptionActivity(videoId, nid, duration);
                                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                            launchVideoYoutubeConsumptionActivity(videoId, nid, duration);
                                        }
                                    }

                                } else if (type.equalsIgnoreCase("PHOTO")) {
                                    String nid = homePageNodeData.getNid();
                                    String fieldImage = homePageNodeData.getFieldImage();
                                    if (!TextUtils.isEmpty(nid)) {
                                        launchPhotoConsumptionActivity(nid, fieldImage);
                                    }
                                }
                            } else {
                                // An empty type, a null first item or an empty list all fall back
                                // to fallbackUrl.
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
            if (this.ttsApiCallProgressDialog != null && this.ttsApiCallProgressDialog.isShowing()) {
                ttsApiCallProgressDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Ignores errors once the fragment is detached. A failed article load shows the retry message,
     * a failed clip-list call shows a toast and closes its dialog, and a failed deep-link lookup
     * opens fallbackUrl.
     */
    @Override
    public void onErrorListener(int requestCode, String error) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (requestCode == RequestCode.CONSUMPTION_PAGE) {
            showErrorMessage(getString(R.string.please_retry));
        }
        if (requestCode == RequestCode.TTS_API) {
            showToast(mContext, getString(R.string.technical_error));
            if (this.ttsApiCallProgressDialog != null && this.ttsApiCallProgressDialog.isShowing()) {
                ttsApiCallProgressDialog.dismiss();
            }
        }
        if (requestCode == RequestCode.DEEP_LINK_DETAILS) {
            progressDialog.dismiss();
            launchWebView(fallbackUrl);
        }
    }

//Text To Speech Implementation

    /**
     * TextToSpeech media player implementation.
     */
    private void playtts() {
        // Offline, only a toast is shown and the player is left as it is.
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            try {
                // Other background audio is stopped first so the clip does not play over it.
                Utils.stopBackgroundMusic((Activity) mContext);
                // A new player is built on each call, with this fragment as every listener.
                initializeMediaPlayer();

                // The pause button appears only for articles that have a read time. The play
                // button is hidden either way.
                if (this.consumptionModel != null && !TextUtils.isEmpty(this.consumptionModel.getReadTime())) {
                    layoutPauseTextToSpeech.setVisibility(View.VISIBLE);
                }
                layoutPlayTextToSpeech.setVisibility(View.GONE);
                // A freshly built player is never playing, so this branch runs on every call.
                if (!globalMediaPlayer.isPlaying()) {
                    isReplayRequired = mTtsAudioList.size() != 0;

                    if (mTtsAudioList.get(playCount) != null) {
                        ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_preparing_progress_dialog_message));
                        ttsAudioStreamingProgressDialog.show();
                        // Playback starts at index playCount. The caller resets it to 0 for a
                        // replay; on the first play it is still 0 from its initial value.
                        globalMediaPlayer.setDataSource(mTtsAudioList.get(playCount).getAudioUrl());
                        globalMediaPlayer.prepareAsync();
                        playCount++;
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
                releasePlayerAfterFailedClip();
            }
        } else {
            showToast(mContext, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * A clip that could not be loaded ends the reading: the progress dialog closes, the player is
     * released and the play button is offered again.
     */
    private void releasePlayerAfterFailedClip() {
        if (ttsAudioStreamingProgressDialog.isShowing()) {
            ttsAudioStreamingProgressDialog.dismiss();
        }
        if (globalMediaPlayer != null) {
            globalMediaPlayer.release();
            globalMediaPlayer = null;
        }
        layoutPauseTextToSpeech.setVisibility(View.GONE);
        layoutPlayTextToSpeech.setVisibility(View.VISIBLE);
    }

    /**
     * Every clip gets a new player on the music stream, with prepared, completion, info and error
     * callbacks pointing here.
     */
    private void initializeMediaPlayer() {
        globalMediaPlayer = new MediaPlayer();
        globalMediaPlayer.setOnPreparedListener(ArticleConsumptionFragment.this);
        globalMediaPlayer.setOnCompletionListener(ArticleConsumptionFragment.this);
        globalMediaPlayer.setOnInfoListener(ArticleConsumptionFragment.this);
        globalMediaPlayer.setOnErrorListener(ArticleConsumptionFragment.this);
        globalMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returning false follows MediaPlayer's contract: the completion callback runs next, so a clip
     * that errors flows into onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Closes the preparing dialog and starts the clip. Only the first clip of a reading stamps
     * playTime.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.ttsAudioStreamingProgressDialog != null && this.ttsAudioStreamingProgressDialog.isShowing()) {
            ttsAudioStreamingProgressDialog.dismiss();
        }
        if (!isPlayTimeCaptured) {
            isPlayTimeCaptured = true;
            playTime = System.currentTimeMillis();
        }
        globalMediaPlayer.start();
    }

    /**
     * Releases the finished clip's player. If more clips remain, it prepares the next one at
     * playCount; otherwise it reports listening time and restores the play button. Any exception
     * releases the player through releasePlayerAfterFailedClip.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            globalMediaPlayer.release();
            globalMediaPlayer = null;
            if (isReplayRequired) {
                if (playCount < mTtsAudioList.size()) {
                    initializeMediaPlayer();
                    ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_preparing_progress_dialog_message));
                    ttsAudioStreamingProgressDialog.show();
                    globalMediaPlayer.setDataSource(mTtsAudioList.get(playCount).getAudioUrl());
                    globalMediaPlayer.prepareAsync();
                    playCount++;

                } else {
                    // Last clip done: the capture flag is reset so the next reading stamps a fresh
                    // playTime, and chaining is switched off.
                    isPlayTimeCaptured = false;
                    long completionTime = System.currentTimeMillis();
                    checkTimeSpent(completionTime);
                    isReplayRequired = false;
                    layoutPauseTextToSpeech.setVisibility(View.GONE);
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext))
                        layoutPlayTextToSpeech.setVisibility(View.VISIBLE);
                }
            } else {
                isPlayTimeCaptured = false;
                long completionTime = System.currentTimeMillis();
                checkTimeSpent(completionTime);
                layoutPauseTextToSpeech.setVisibility(View.GONE);
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext))
                    layoutPlayTextToSpeech.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayerAfterFailedClip();
        }
    }

    //News Toolbar share implemented
    public void shareArticleOnWhatsapp() {
        // Shares only when the model has both a path and a category. Otherwise a retry toast is
        // shown.
        if (consumptionModel != null &&
                !TextUtils.isEmpty(consumptionModel.getPath()) &&
                !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
            ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                    .setArticleId(consumptionModel.getNid())
                    .setArticleCategory(consumptionModel.getFieldCategories())
                    .setTitle(consumptionModel.getTitle())
                    .setTagList(consumptionModel.getTags())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(consumptionModel.getAuthoredOnStamp())
                    .build();
            Utils.shareOnWhatsapp(mContext, articleBuilder, consumptionModel.getPath(), "sc_article_consumption");

        } else {
            Toast.makeText(mContext, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Converts the time since onPause to whole seconds. Paused from 0 ms to 650,000 ms gives 650
     * s, which is at least 600, so the activity is replaced by HomeActivity. In both cases the
     * background state is cleared.
     */
    public void checkTimeSpentByArticleInBackgroundState(long lastOffsetMillis) {
        long timeSpentInInBackgroundInSeconds = (lastOffsetMillis - articleGoesIntoBackgroundTime) / 1000;
        CustomLogUtility.logD("total_time_spent_by_article_in_background", String.valueOf(timeSpentInInBackgroundInSeconds));
        if (timeSpentInInBackgroundInSeconds >= (10 * 60)) {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Redirect to Home");
            launchActivityWithFinish((Activity) mContext, HomeActivity.class);
        } else {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Stay Here Only");
        }
        articleGoesIntoBackgroundTime = 0;
        isAppGoesIntoBackground = false;
    }

    /**
     * Listening seconds are (lastOffsetMillis - playTime) / 1000; for example, 95,000 ms gives 95
     * s. The log line subtracts resumeTimeInSec when it is non-zero (95 - 20 = 75), but the
     * analytics call always receives the unadjusted value. Pause and resume counters are then
     * zeroed.
     */
    public void checkTimeSpent(long lastOffsetMillis) {

        long timeSpentInSeconds = (lastOffsetMillis - playTime) / 1000;
        if (resumeTimeInSec == 0) {
            CustomLogUtility.logD("Tts_time_Spent", String.valueOf(timeSpentInSeconds));
        } else {
            CustomLogUtility.logD("Tts_time_Spent", String.valueOf(timeSpentInSeconds - resumeTimeInSec));
        }
        resumeTimeInSec = 0;
        pauseTime = 0;
        addAnalyticsTextToSpeechTimeOnArticle(timeSpentInSeconds);
    }


    /**
     * Buffering start shows the reused dialog with the buffering message, and buffering end closes
     * it. Returning false leaves other info events unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_buffering_dialog_message));
                ttsAudioStreamingProgressDialog.show();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (ttsAudioStreamingProgressDialog != null && ttsAudioStreamingProgressDialog.isShowing())
                    ttsAudioStreamingProgressDialog.dismiss();
                break;
        }
        return false;
    }

    /**
     * When connectivity returns, only the listen option is shown again. Playback is not restarted.
     */
    @Override
    public void onInternetAvailable() {
        ((ConsumptionControllerActivity) mContext).showTextToSpeechOption();
    }

    /**
     * Hides the listen option. Only a player that is currently playing is stopped and reported; a
     * paused player is left as it is.
     */
    public void handleTTSIfInternetDisabled() {
        ((ConsumptionControllerActivity) mContext).hideTextToSpeechOption();
        if (globalMediaPlayer != null && globalMediaPlayer.isPlaying()) {
            stoptts();
            showToast(mContext, mContext.getString(R.string.please_check_your_internet_connection));
        }
    }


    @Override
    public void onInternetDisabled() {
        handleTTSIfInternetDisabled();
    }

    //TextSpeech OverRide Method

    @Override
    public void onInit(int status) {
        // Configuration runs only on SUCCESS. If the engine fails, the pitch and speed fields stay
        // null and getAmazonPollyTtsUrl returns "".
        if (status == TextToSpeech.SUCCESS) {
            configureTextToSpeech();
        }

    }

    /**
     * Stops speech and swaps the pause button for play, showing play only when online.
     */
    private void stopTextToSpeech() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            layoutPauseTextToSpeech.setVisibility(View.GONE);
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                layoutPlayTextToSpeech.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps stored choices to engine settings. "English (India)" selects the hi-IN locale, UK and
     * US use the standard locales, pitch Low/Medium/High maps to 0.5/1.0/2.0, and speed 0.5x/1x/2x
     * maps to the same rates. Unrecognized values leave the engine defaults.
     */
    private void configureTextToSpeech() {
        String speakingLanguages;
        speakingLanguages = mSharedPreferenceManager.getString("selected_accent", "English (India)");

        if (speakingLanguages.equalsIgnoreCase("English (India)")) {
            mTextToSpeech.setLanguage(new Locale("hi", "IN"));
        } else if (speakingLanguages.equalsIgnoreCase("English (UK)")) {
            mTextToSpeech.setLanguage(Locale.UK);
        } else if (speakingLanguages.equalsIgnoreCase("English (US)")) {
            mTextToSpeech.setLanguage(Locale.US);
        }

        currentSelectedPitch = mSharedPreferenceManager.getString("selected_pitch", "Medium");

        if (currentSelectedPitch.equalsIgnoreCase("Low")) {
            mTextToSpeech.setPitch(0.5f);
        } else if (currentSelectedPitch.equalsIgnoreCase("Medium")) {
            mTextToSpeech.setPitch(1.0f);
        } else if (currentSelectedPitch.equalsIgnoreCase("High")) {
            mTextToSpeech.setPitch(2.0f);
        }

        // The stored speed and pitch strings are also kept in fields, because getAmazonPollyTtsUrl
        // puts them into the clip-list URL.
        currentSelectedSpeed = mSharedPreferenceManager.getString("selected_speed", "1x");
        if (currentSelectedSpeed.equalsIgnoreCase("0.5x")) {
            mTextToSpeech.setSpeechRate(0.5f);
        } else if (currentSelectedSpeed.equalsIgnoreCase("1x")) {
            mTextToSpeech.setSpeechRate(1.0f);
        } else if (currentSelectedSpeed.equalsIgnoreCase("2x")) {
            mTextToSpeech.setSpeechRate(2.0f);
        }
    }

    /**
     * Speaks the article with the local engine. Title plus body is used when a title exists. At
     * 3999 characters or more the text goes to ttsLongText; for example, a 100-character title
     * with a 3950-character body gives 4050. Shorter text is decoded with Html.fromHtml, stripped
     * of remaining tags and queued as one utterance.
     */
    private void playTextToSpeech() {
        String text;
        if (this.consumptionModel != null && !TextUtils.isEmpty(this.consumptionModel.getBody())) {
            Utils.stopBackgroundMusic((Activity) mContext);
            if (!TextUtils.isEmpty(this.consumptionModel.getTitle()) && (this.consumptionModel.getTitle() + this.consumptionModel.getBody()).length() >= 3999) {
                ttsLongText(this.consumptionModel.getTitle() + this.consumptionModel.getBody());
            } else if (this.consumptionModel.getBody().length() >= 3999) {
                ttsLongText(this.consumptionModel.getBody());
            } else {
                if (!TextUtils.isEmpty(this.consumptionModel.getTitle())) {
                    text = Html.fromHtml(this.consumptionModel.getTitle() + this.consumptionModel.getBody()).toString();

                } else {
                    text = Html.fromHtml(this.consumptionModel.getBody()).toString();
                }
                text = text.replaceAll("<.*?>", "");
                mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "MessageId");
            }
            layoutPauseTextToSpeech.setVisibility(View.VISIBLE);
            layoutPlayTextToSpeech.setVisibility(View.GONE);
        }
    }

    /**
     * Splits text into roughly 3900-character pieces that end at a space. An 8000-character text
     * makes 3 pieces, for instance [0, 3900), [3900, 7803) and [7803, 8000), each queued with
     * QUEUE_ADD. Text under 3900 characters after tag stripping is spoken at once with
     * QUEUE_FLUSH. Exceptions are only logged.
     */
    private void ttsLongText(String text) {
        try {
            int chunkSize = 3900;
            text = text.toString().replaceAll("<.*?>", "");
            if (text.length() >= 3900) {
                int textLength = text.length();
                int beginIndex = 0;
                int nextSpaceIndex = text.indexOf(" ", chunkSize);
                // Piece count is the ceiling of length / 3900: 8000 gives 2 plus 1 for the
                // remainder, so 3.
                int totalNoOfSentence = textLength / chunkSize + (textLength % chunkSize == 0 ? 0 : 1);
                List<String> listSentence = new ArrayList<>();
                for (int i = 1; i <= totalNoOfSentence; i++) {
                    String eachSentence = text.substring(beginIndex, nextSpaceIndex);
                    listSentence.add(eachSentence);
                    int temp = nextSpaceIndex + 3900;
                    beginIndex = nextSpaceIndex;
                    // The next boundary is the first space at or after the previous end plus 3900.
                    // Past the text's end, it is the text length.
                    nextSpaceIndex = (temp < textLength) ? text.indexOf(" ", temp) : textLength;
                }
                for (int i = 0; i < listSentence.size(); i++) {
                    mTextToSpeech.speak(listSentence.get(i), TextToSpeech.QUEUE_ADD, null, "speak");
                }
            } else {
                mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads bookmark state for mArticleId and shows the filled or unfilled icon to match.
     */
    private void checkBookmark() {
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(mArticleId);
        if (isBookmarked) {
            ivBookmark.setImageResource(R.drawable.article_consumption_new_bookmark_filled);
        } else {
            ivBookmark.setImageResource(R.drawable.article_consumption_new_bookmark_unfilled);
        }
    }

    /**
     * Hides the error text and the progress indicator together once content is ready.
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Shows the bookmarked copy at once, then silently asks the network for a newer one. Any
     * failure, including a missing file entry, is logged and shows the retry message.
     */
    private void loadBookmarkedData(String nid) {
        try {
            String fileContent;
            BookmarkFileUtils bookmarkFileUtils = BookmarkFileUtils.getInstance();
            Map<String, String> allBookmarks = bookmarkFileUtils.getAllBookmarkIds();
            String filePath = allBookmarks.get(nid);
            File file = new File(filePath);
            fileContent = bookmarkFileUtils.getStringFromFile(file);
            Gson gson = new Gson();
            // The parsed model replaces consumptionModel, which sharing, bookmarking and
            // read-aloud all read from.
            consumptionModel = gson.fromJson(fileContent, ConsumptionModel.class);

            showAllLayouts();
            hideProgressIndicators();
            setConsumptionData(consumptionModel);
            ((ConsumptionControllerActivity) getActivity()).getGuideState();
            getConsumptionDetails(false);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    /**
     * Shows the offline-cache copy and marks it as cached, then refreshes from the network without
     * a spinner. Failures are only logged and no error message is shown.
     */
    private void loadCacheData(String nid) {
        try {
            consumptionModel = OfflineConsumptionUtils.getInstance().getArticle(nid);
            showAllLayouts();
            hideProgressIndicators();
            // The flag must be set before the refresh, so a successful response in
            // onResponseListener writes the newer copy back to the cache.
            isThisArticleIsInCache = true;
            setConsumptionData(consumptionModel);
            ((ConsumptionControllerActivity) getActivity()).getGuideState();
            getConsumptionDetails(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the resume-time steps in order: restore web timers and the read-time label, check time
     * spent in the background, sync the play and pause controls, reapply the font size and
     * bookmark icon, and load the article on the first pass.
     */
    @Override
    public void onResume() {
        CustomLogUtility.logD("ArticleTest", "OnResume");
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
        if (!TextUtils.isEmpty(mReadTime) && readTimePlay != null) {
            readTimePlay.setText(mReadTime);
        }
        // Runs only after an onPause, so a redirect home after a long background stay happens
        // before anything else is refreshed.
        if (isAppGoesIntoBackground) {
            checkTimeSpentByArticleInBackgroundState(System.currentTimeMillis());
        }

        // Without a player, the pause control is hidden. The listen option is shown only for
        // articles with a read time, and only when online.
        if (globalMediaPlayer == null) {
            layoutPauseTextToSpeech.setVisibility(View.GONE);
            if (!isHidden) {
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext))
                    ((ConsumptionControllerActivity) mContext).showTextToSpeechOption();
                else
                    ((ConsumptionControllerActivity) mContext).hideTextToSpeechOption();
            } else {
                ((ConsumptionControllerActivity) mContext).hideTextToSpeechOption();
            }

        }
        // A paused clip resumes when online, recording how long it was paused; offline it is
        // stopped and reported instead.
        if (globalMediaPlayer != null) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                layoutPauseTextToSpeech.setVisibility(View.VISIBLE);
                ((ConsumptionControllerActivity) mContext).hideTextToSpeechOption();
                resumeTimeInSec = calculateResumeTime();
                globalMediaPlayer.start();
            } else {
                layoutPauseTextToSpeech.setVisibility(View.GONE);
                stoptts();
            }
        }

        // Reapplies the stored font size, which may have changed on another screen. 16 is the
        // default.
        int defaultFontSize = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(defaultFontSize);
        mWebSettings1.setDefaultFontSize(defaultFontSize);

        checkBookmark();
        ((ConsumptionControllerActivity) mContext).hideLiveBlogIndicator();

        // First pass only. The popup list is rebuilt, then the article is loaded from the first
        // source available: bookmark file, offline cache, or the network with a spinner.
        if (!isConsumptionDataSet) {

            ((ConsumptionControllerActivity) mContext).mPopupList.clear();
            ((ConsumptionControllerActivity) mContext).createPopupList();
            if (isBookmarked) {
                loadBookmarkedData(mArticleId);
            } else if (OfflineConsumptionUtils.getInstance().isCache(mArticleId)) {
                loadCacheData(mArticleId);
            } else {
                getConsumptionDetails(true);
            }
        } else {
            // Later resumes keep the rendered article and only redraw the related list.
            if (mConsumptionAdapter != null) {
                mConsumptionAdapter.notifyDataSetChanged();
            }
        }
    }

    public String getArticleDetailUrl(String articleId) {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getArticleDetail()) && !TextUtils.isEmpty(articleId)) {
            String newArticleDetailUrl = configModel.getBaseUrl() + configModel.getArticleDetail();
            newArticleDetailUrl = newArticleDetailUrl.replaceAll("@@article_id@@", articleId);
            return newArticleDetailUrl;
        }
        return "";
    }

    /**
     * Online, it sends the detail request, answered in onResponseListener or onErrorListener.
     * Offline, it falls back to a background-sync file for this id. isProgressShow controls both
     * the spinner and the error messages, so silent refreshes fail without any visible sign.
     */
    private void getConsumptionDetails(boolean isProgressShow) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String articleDetailUrl = getArticleDetailUrl(mArticleId);
            if (!TextUtils.isEmpty(articleDetailUrl)) {

                if (isProgressShow) {
                    showProgress();
                }
                getConsumptionDetails(articleDetailUrl, RequestCode.CONSUMPTION_PAGE);
            } else {
                if (isProgressShow) {
                    showErrorMessage(getString(R.string.please_retry));
                }
            }
        } else {
            if (BgSyncFileUtils.getInstance().getAllBgFiles().contains(mArticleId)) {
                loadOfflineData(mArticleId);
            } else if (isProgressShow) {
                showErrorMessage(getString(R.string.please_check_your_internet_connection));
            }
        }
    }

    /**
     * Parses the stored background-sync JSON and renders it. Unlike the other local sources, it
     * does not ask the activity for its guide state. Exceptions are only logged.
     */
    private void loadOfflineData(String nid) {
        try {
            consumptionModel = new Gson().fromJson(BgSyncFileUtils.getInstance().getResponse(nid), ConsumptionModel.class);
            showAllLayouts();
            hideProgressIndicators();
            setConsumptionData(consumptionModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message in place of content and hides the progress indicator.
     */
    private void showErrorMessage(String error) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(error);
        hideProgress();
    }

    /**
     * Builds a new timeline adapter for each render and makes the timeline section visible.
     */
    private void setTimeLineAdapter(ConsumptionModel consumptionModel) {
        mTimelineLayout.setVisibility(View.VISIBLE);
        mTimeLineRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mTimeLineRecyclerView.setLayoutManager(linearLayoutManager);
        TimeLineConsumptionAdapter consumptionAdapter = new TimeLineConsumptionAdapter(consumptionModel.getTimeline(), mContext);
        mTimeLineRecyclerView.setAdapter(consumptionAdapter);
    }

    /**
     * Renders a model from any source. It is the only place that sets isConsumptionDataSet, which
     * stops onResume from loading again.
     */
    private void setConsumptionData(ConsumptionModel consumptionModel) {
        if (!TextUtils.isEmpty(mArticleId)) {
            // Records the article as read each time it is rendered, including the re-render after
            // a silent refresh.
            UserReadArticleUtils.getInstance().add(mArticleId, "Article");
        }
        isConsumptionDataSet = true;
        if (!TextUtils.isEmpty(consumptionModel.getTitle())) {
            mNewsTitle.setText(consumptionModel.getTitle());
        }
        // With no author, the time text is centered and the separator hidden. With no time, the
        // author text is centered and the separator hidden.
        if (!TextUtils.isEmpty(consumptionModel.getAuthor())) {
            mNewsBy.setVisibility(View.VISIBLE);
            mNewsBy.setText(consumptionModel.getAuthor());
            mSepratorLineAuthor.setVisibility(View.VISIBLE);
        } else {
            mNewsTime.setGravity(Gravity.CENTER);
            mSepratorLineAuthor.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(consumptionModel.getAuthoredOn())) {
            mNewsTime.setVisibility(View.VISIBLE);
            mNewsTime.setText(consumptionModel.getAuthoredOn());
        } else {
            mNewsBy.setGravity(Gravity.CENTER);
            mSepratorLineAuthor.setVisibility(View.GONE);
        }

        String section = "";
        if (!TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
            section = consumptionModel.getFieldCategories();
            mNewsCategoryname.setText(consumptionModel.getFieldCategories());
        }
        // In lite mode the image waits for the reload tap or loadAllImages.
        if (!mLiteModeStatus) {
            showConsumptionImage();
        }

        // The read time controls the listen option: with a read time it is shown when online,
        // without one it stays hidden through isHidden.
        if (!TextUtils.isEmpty(consumptionModel.getReadTime())) {
            mReadTime = consumptionModel.getReadTime();
            readTimePlay.setText(mReadTime);
            isHidden = false;
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext))
                ((ConsumptionControllerActivity) mContext).showTextToSpeechOption();
            else
                ((ConsumptionControllerActivity) mContext).hideTextToSpeechOption();
        } else {
            isHidden = true;
            ((ConsumptionControllerActivity) mContext).hideTextToSpeechOption();
        }

        // The body is split on the ad marker. "A@@place_ad_here@@B" gives "A" and "B";
        // "A@@place_ad_here@@" gives only "A" because split drops trailing empty parts, so the
        // second part is "". With more markers, only the first two parts are used.
        if (!TextUtils.isEmpty(consumptionModel.getBody())) {
            String body = consumptionModel.getBody();
            if (body.contains("@@place_ad_here@@")) {
                String stringBodyArray[] = body.split("@@place_ad_here@@");
                String firstBody = stringBodyArray[0];
                String secondBody = (stringBodyArray.length > 1) ? stringBodyArray[1] : "";
                initializeMultipleWebView(firstBody, secondBody);
            } else {
                llAd1.setVisibility(View.GONE);
                initializeSingleWebView(body);
            }

            // The end-of-article ad needs the config flag to be TRUE and the device to be online.
            // Otherwise its container is hidden.
            ConfigModel adConfigModel = mSharedPreferenceManager.getObject("config_response",
                    ConfigModel.class);
            boolean isEnableAdEndArticle = adConfigModel != null && adConfigModel.getAdConfiguration() != null
                    && Boolean.TRUE.equals(adConfigModel.getAdConfiguration().getShowArticleConsumptionAd());

            if (isEnableAdEndArticle && NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                llAd2.setVisibility(View.VISIBLE);
                AdUtility.loadAd(getActivity(), adEndOfWebView, getArticleBottomAdId(), AdSize.MEDIUM_RECTANGLE);
            } else {
                llAd2.setVisibility(View.GONE);
            }
        }

        // Related items and the timeline are shown only when online, since their entries are
        // loaded from the network.
        if (consumptionModel.getData() != null && consumptionModel.getData().size() > 0 && NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            setAdapter(consumptionModel.getData());
        }
        if (consumptionModel.getTimeline() != null && consumptionModel.getTimeline().size() > 0 && NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            setTimeLineAdapter(consumptionModel);
        }
        // Collects the comment widget's inputs. For the "Speak Out" section, the image prefers the
        // speak-out image and falls back to the field image.
        String oldNid = (!TextUtils.isEmpty(consumptionModel.getOldNid())) ? consumptionModel.getOldNid() : "";
        String imageUrl = "";
        if (!TextUtils.isEmpty(consumptionModel.getFieldImage())) {
            imageUrl = consumptionModel.getFieldImage();

            if (!TextUtils.isEmpty(section) && section.equalsIgnoreCase("Speak Out")) {
                imageUrl = (!TextUtils.isEmpty(consumptionModel.getFieldSpeakoutImage())) ? consumptionModel.getFieldSpeakoutImage() : consumptionModel.getFieldImage();
            } else {
                imageUrl = consumptionModel.getFieldImage();
            }
        }
        String title = "";
        if (!TextUtils.isEmpty(consumptionModel.getTitle())) {
            title = consumptionModel.getTitle();
        }
        String path = "";
        if (!TextUtils.isEmpty(consumptionModel.getPath())) {
            // The relative article path is prefixed with the site host to make the article URL for
            // the widget.
            path = "https://www.news.example" + consumptionModel.getPath();
        }
        String tag = getCsvFromArray(consumptionModel.getTags());

        getVuukle(oldNid, imageUrl, title, path, tag);
        // The personalization log needs the publication timestamp.
        // logArticleIntoPersonalizationEngine also checks nid and category.
        if (!TextUtils.isEmpty(consumptionModel.getAuthoredOnStamp())) {
            logArticleIntoPersonalizationEngine(consumptionModel);
        }
    }

    /**
     * Joins tags with commas; ["a", "b"] gives "a,b". Below API 24 it returns "", because the
     * stream API is unavailable there.
     */
    private String getCsvFromArray(ArrayList<String> tags) {
        String str = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            str = tags.stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }
        return str;
    }

    /**
     * Creates a new adapter carrying the current lite-mode flag. loadAllImages relies on this to
     * redraw the list with images.
     */
    private void setAdapter(List<ConsumptionRelatedData> data) {
        mConsumptionRecyclerView.setVisibility(View.VISIBLE);
        mConsumptionAdapter = new ConsumptionAdapter(mContext, data, mLiteModeStatus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mConsumptionRecyclerView.setLayoutManager(linearLayoutManager);
        mConsumptionRecyclerView.setAdapter(mConsumptionAdapter);
    }

    /**
     * Only the main WebView is loaded. The first-part WebView keeps whatever visibility it already
     * had.
     */
    public void initializeSingleWebView(String body) {
        String htmlStr = getFormattedHtmlForWebview(body);
        loadDataInWebView(htmlStr, mWebView);
    }

    /**
     * The first part goes into mWebView1 above the in-article ad, which loads only when online.
     * The second part goes into mWebView, which is hidden when that part is empty.
     */
    public void initializeMultipleWebView(String firstBody, String secondBody) {
        mWebView1.setVisibility(View.VISIBLE);
        String mhtmlStr = getFormattedHtmlForWebview(firstBody);
        loadDataInWebView(mhtmlStr, mWebView1);
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            llAd1.setVisibility(View.VISIBLE);
            AdUtility.loadAd(getActivity(), adViewLayout, getAdId(), AdSize.MEDIUM_RECTANGLE);
        } else {
            llAd1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(secondBody)) {
            mWebView.setVisibility(View.VISIBLE);
            String mhtmlStr2 = getFormattedHtmlForWebview(secondBody);
            loadDataInWebView(mhtmlStr2, mWebView);
        } else {
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the in-article ad id from the cached config, or "" when the config or id is missing.
     */
    private String getAdId() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getArticleConsumptionAdId())) {
            return configModel.getArticleConsumptionAdId();
        }
        return "";
    }

    /**
     * Returns the end-of-article ad id, or "" when the config is missing or the id is blank.
     */
    private String getArticleBottomAdId() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getAdConfiguration().getArticleConsumptionBottom())) {
            return configModel.getAdConfiguration().getArticleConsumptionBottom();
        }
        return "";
    }

    /**
     * Decodes the escaped article HTML into a page, then adds full-width image and table rules and
     * the Instagram script. As a side effect, it also sets font size and JavaScript on both
     * WebViews.
     */
    private String getFormattedHtmlForWebview(String html) {
        html = Utils.getformatedhtmlstr(html);
        // Repeated until none remain, so multiply escaped text collapses fully. "&amp;amp;lt;"
        // becomes "&amp;lt;", then "&lt;", and the replacement below turns that into "<".
        while (html.contains("&amp;")) {
            html = html.replaceAll("&amp;", "&");
        }

        // Entities are decoded only after "&amp;" has fully collapsed, so "&lt;" and "&gt;" become
        // real tags. The body font comes from a bundled asset, with 30 px line height.
        String web_html = "<html><head><style type=\"text/css\">" +
                "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}" +
                "body {font-family: MyFont; line-height: 30px;} " +
                " a { color: #0099b8; } </style></head><body>" +
                html.replaceAll("&lt;", "<")
                        .replaceAll("&gt;", ">")
                        .replaceAll("&rdquo;", "\u201d")
                        .replaceAll("&ldquo;", "\u201c")
                        .replaceAll("&rsquo;", "\u2019")
                        .replaceAll("&lsquo;", "\u2018")
                        .replaceAll("&nbsp;", " ")
                        .replaceAll("&mdash;", "\u2014")
                        .replaceAll("</p><br />", "")
                        .replaceAll("&quot;", "\"")
                        .trim() +
                "</body></html>";

        // Both WebViews get the stored font size (default 16) and JavaScript, which the appended
        // script needs.
        int defaultFontSize = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(defaultFontSize);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings1.setDefaultFontSize(defaultFontSize);
        mWebSettings1.setJavaScriptEnabled(true);

        // Fixed width attributes such as width="560" become width="100%", so embeds fit the
        // screen. The script and style rules are appended after the closing html tag.
        String replacedHtmlNew = web_html.replaceAll("width=\"[0-9]+\"", "width=\"100%\"");
        replacedHtmlNew = replacedHtmlNew + getString(R.string.scriptInstagram);
        replacedHtmlNew = replacedHtmlNew + "<style>img{width:100% !important; height: auto}</style>";
        replacedHtmlNew = replacedHtmlNew + "<style>table{width:100% !important; height: auto}</style>";
        return replacedHtmlNew;
    }

    /**
     * Wraps the page again in theme colors: white on black in dark theme, dark grey on white
     * otherwise. It then loads the result as UTF-8 with a fixed base URL, so relative links
     * resolve against it.
     */
    private void loadDataInWebView(String htmlContent, WebView webView) {
        String mhtmlStr = "";
        if (Utils.checkThemeColorDarkSet(mContext)) {
            mhtmlStr = "<html><head><style type=\"text/css\">" + "body{color: #ffffff; background-color: #000000;}" +
                    "</style></head><body>" + htmlContent + "</body></html>";
        } else {
            mhtmlStr = "<html><head><style type=\"text/css\">" + "body{color: #161616; background-color: #ffffff;}" +
                    "</style></head><body>" + htmlContent + "</body></html>";
        }
        webView.loadDataWithBaseURL("http://myappname.invalid/", mhtmlStr, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Returns the comment-widget URL template from config, or "" when it is missing.
     */
    private String getVuukleUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getNewVuukleUrl())) {
            return configModel.getNewVuukleUrl();
        }
        return "";
    }

    /**
     * True only when a config exists and its widget flag is set.
     */
    private boolean checkVuukleEnable() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && configModel.getIsVukkleEnable()) {
            return configModel.getIsVukkleEnable();
        }
        return false;
    }

    /**
     * Fills the widget template. Article values are inserted as given, and the old nid is
     * prefixed, so "123" becomes "node_123". Online, the widget is shown and loaded only if
     * enabled; offline, it is hidden.
     */
    private void getVuukle(String oldNid, String articleImage,
                           String articleTitle, String articleUrl, String tags) {
        CustomLogUtility.logD("vuukle_release", "inside getVuukle Function");

        if(NetworkCheck.isNetworkAvailable(mContext)){

            String apiKey = "YOUR_VUUKLE_API_KEY";

            // Article values are inserted literally, so '$' and '\' in them are quoted
            vuukleUrl = getVuukleUrl();
            vuukleUrl = vuukleUrl.replaceAll("@@web_url@@", Matcher.quoteReplacement(articleUrl));
            vuukleUrl = vuukleUrl.replaceAll("@@host@@", "news.example");
            vuukleUrl = vuukleUrl.replaceAll("@@article_id@@", Matcher.quoteReplacement("node_" + oldNid));
            vuukleUrl = vuukleUrl.replaceAll("@@api_key@@", apiKey);
            vuukleUrl = vuukleUrl.replaceAll("@@title@@", Matcher.quoteReplacement(articleTitle));
            vuukleUrl = vuukleUrl.replaceAll("@@article_image@@", Matcher.quoteReplacement(articleImage));
            vuukleUrl = vuukleUrl.replaceAll("@@tags@@", Matcher.quoteReplacement(tags));
            CustomLogUtility.logD("final_vuukle_url",vuukleUrl);

            if (checkVuukleEnable()) {
                if(commentsView!=null) {
                    commentsView.setVisibility(View.VISIBLE);
                    createVuukleManager(vuukleUrl);
                }
            }
        } else {
            commentsView.setVisibility(View.GONE);
        }
    }

    private void createVuukleManager(String vuukleUrl){
        vuukleManager = new VuukleManager.Builder(this).build();

        // Widget errors are logged and shown as a long toast.
        vuukleManager.addErrorListener(new VuukleErrorListener() {
            @Override
            public void onError(VuukleException vuukleException) {
                CustomLogUtility.logD("vuukle_release", vuukleException.getMessage());
                Toast.makeText(mContext,vuukleException.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

        // Clicks on the two listed suggestion event types store their URL in fallbackUrl. Whenever
        // fallbackUrl is non-empty, its old nid is extracted and looked up, which ends up opening
        // another screen.
        vuukleManager.setEventListener(new VuukleEventListener() {
            @Override
            public void onNewEvent(@NonNull VuukleEvent vuukleEvent) {

                if(vuukleEvent instanceof VuukleEvent.TownTalkClickEvent){
                    fallbackUrl = ((VuukleEvent.TownTalkClickEvent) vuukleEvent).getUrl();
                }else if(vuukleEvent instanceof VuukleEvent.YouMindLikeClickEvent){
                    fallbackUrl = ((VuukleEvent.YouMindLikeClickEvent) vuukleEvent).getUrl();

                }
                String oldId = "";

                if(!TextUtils.isEmpty(fallbackUrl)){
                    CustomLogUtility.logD("Vuukle_Event_Listener", fallbackUrl);
                    oldId = extractOldNidFromUrl(fallbackUrl);
                    callApi(oldId);

                }


            }
        });
        vuukleManager.load(commentsView,vuukleUrl);
    }

    /**
     * Takes the text after the last hyphen and removes ".html": ".../some-story-title-123.html"
     * gives "123". A URL without hyphens is processed whole.
     */
    private String extractOldNidFromUrl(String url) {
        try {
            String[] tokens = url.split("-");
            int lastIndex = tokens.length - 1;
            String oldNid = tokens[lastIndex];
            oldNid = oldNid.replaceAll(".html", "");
            return oldNid;
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * An empty id skips the lookup and opens fallbackUrl directly.
     */
    private void callApi(String oldId) {
        if (!TextUtils.isEmpty(oldId)) {
            getResponse(oldId);
        } else {
            launchWebView(fallbackUrl);
        }
    }

    /**
     * Puts the old nid into the deep-link URL and shows a blocking dialog, which
     * onResponseListener or onErrorListener dismisses. An empty configured URL does nothing;
     * offline only a toast is shown.
     */
    private void getResponse(String nid) {
        if(NetworkCheck.isNetworkAvailable(mContext)){
            String url = getApiUrl();
            if (!TextUtils.isEmpty(url)) {
                url = url.replaceAll("@@old_nid@@", nid);
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                getDeepLinkDetails(url, RequestCode.DEEP_LINK_DETAILS);
            }
        } else {
            showToast(mContext, getString(R.string.please_check_your_internet_connection));
        }

    }

    /**
     * Joins the base URL and deep-link path, or returns "" if any part is missing.
     */
    public String getApiUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);

        if (configModel != null &&
                !TextUtils.isEmpty(configModel.getBaseUrl()) &&
                !TextUtils.isEmpty(configModel.getDeepLinkDetailsPage())) {
            return configModel.getBaseUrl() + configModel.getDeepLinkDetailsPage();
        }
        return "";
    }

    /**
     * Reopens the controller at position 0 with the whole deep-link list and the deep-link flag,
     * then finishes the current activity.
     */
    public void sendToConsumption() {
        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("contentType",
                (ArrayList<? extends Parcelable>) dataList);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * Each launcher opens its screen with the deep-link flag set and not recommended, then
     * finishes the current activity, so back does not return to this article.
     */
    private void launchPhotoConsumptionActivity(String nid, String imageUrl) {
        Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("article_id", nid);
        intent.putExtra("img_url", imageUrl);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        ((Activity) mContext).finish();
    }

    private void launchVideoDailymotionConsumptionActivity(String videoId, String nid, String duration) {
        Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nid);
        intent.putExtra("duration", duration);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        ((Activity) mContext).finish();

    }

    private void launchVideoYoutubeConsumptionActivity(String videoId, String nid, String duration) {
        Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nid);
        intent.putExtra("duration", duration);
        intent.putExtra("is_deep_link", true);
        startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * Opens the URL in WebViewActivity. With an empty URL it shows a retry toast; both paths
     * finish the current activity.
     */
    private void launchWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("api_url", url);
            intent.putExtra("html_string", "");
            startActivity(intent);
            ((Activity) mContext).finish();
        } else {
            showToast(mContext, getString(R.string.please_retry));
            ((Activity) mContext).finish();
        }

    }

    /**
     * Opens the zoom screen with the original image, adding the caption when the model has one.
     */
    private void launchPhotoZoomActivity() {
        if (!TextUtils.isEmpty(mOriginalImageUrl)) {
            Intent intent = new Intent(mContext, PhotoZoomActivity.class);
            intent.putExtra("KEY_IMAGE_URL", mOriginalImageUrl);
            if (consumptionModel != null && !TextUtils.isEmpty(consumptionModel.getCaption())) {
                intent.putExtra("key_caption", consumptionModel.getCaption());
            }
            startActivity(intent);
        }
    }

    /**
     * Always reveals the image and hides the reload prompt and text. The URL is chosen like the
     * widget image (speak-out image first for "Speak Out"), and the original URL is stored for
     * zooming.
     */
    private void showConsumptionImage() {
        mNewsImage.setVisibility(View.VISIBLE);
        mReloadText.setVisibility(View.GONE);
        mReloadImageLiteMode.setVisibility(View.GONE);
        if (consumptionModel != null) {
            if (!TextUtils.isEmpty(consumptionModel.getFieldImage())) {

                String section = consumptionModel.getFieldCategories();

                if (!TextUtils.isEmpty(section) && section.equalsIgnoreCase("Speak Out")) {
                    mNewsImageUrl = (!TextUtils.isEmpty(consumptionModel.getFieldSpeakoutImage())) ? consumptionModel.getFieldSpeakoutImage() : consumptionModel.getFieldImage();
                } else {
                    mNewsImageUrl = consumptionModel.getFieldImage();
                }
            }
            if (!TextUtils.isEmpty(consumptionModel.getFieldOriginalImage())) {
                mOriginalImageUrl = consumptionModel.getFieldOriginalImage();
            }
            ImageLoaderUtils.getInstance().consumptionImage(mContext, mNewsImageUrl, mNewsImage);
        }
    }

    /**
     * Logs a READ event only when nid, timestamp and category are all present. The weight comes
     * from getWeight for that event, and exceptions are only logged.
     */
    private void logArticleIntoPersonalizationEngine(ConsumptionModel consumptionModel) {
        try {
            if (consumptionModel != null
                    && !TextUtils.isEmpty(consumptionModel.getNid())
                    && !TextUtils.isEmpty(consumptionModel.getAuthoredOnStamp())
                    && !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {

                ArticleInfo articleInfo = new ArticleInfo.Builder()
                        .setEvent(Event.READ)
                        .setId(consumptionModel.getNid())
                        .setPubDate(consumptionModel.getAuthoredOnStamp())
                        .setArticleType(ArticleType.ARTICLE)
                        .setCategory(consumptionModel.getFieldCategories())
                        .setTags(consumptionModel.getTags())
                        .setWeight(getWeight(Event.READ.getEvent()))
                        .build();
                RAPRTracker.instance().logArticle(articleInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the clip-list URL from base plus path, filling id, speed and pitch in lowercase; "1x"
     * and "Medium" become "1x" and "medium". Returns "" before onInit has stored speed and pitch.
     */
    public String getAmazonPollyTtsUrl(String articleId) {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getAmazonPollyTtsApi()) && !TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(currentSelectedPitch) && !TextUtils.isEmpty(currentSelectedSpeed)) {
            String apiUrl = configModel.getBaseUrl() + configModel.getAmazonPollyTtsApi();
            apiUrl = apiUrl.replaceAll("@@article_id@@", articleId);
            apiUrl = apiUrl.replaceAll("@@speed@@", currentSelectedSpeed.toLowerCase());
            apiUrl = apiUrl.replaceAll("@@pitch@@", currentSelectedPitch.toLowerCase());
            return apiUrl;
        }
        return "";
    }

    /**
     * Each call creates a new blocking dialog, closed by the TTS response or error handler. An
     * empty URL shows a retry toast instead.
     */
    private void callTtsApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String url = getAmazonPollyTtsUrl(mArticleId);
            if (!TextUtils.isEmpty(url)) {
                ttsApiCallProgressDialog = new ProgressDialog(mContext);
                ttsApiCallProgressDialog.setCancelable(false);
                ttsApiCallProgressDialog.setMessage(getString(R.string.amazon_polly_api_call_progress_dialog_message));
                ttsApiCallProgressDialog.show();
                getTtsAudioFileDetails(url, RequestCode.TTS_API);
            } else {
                showToast(mContext, getString(R.string.please_retry));
            }
        } else {
            showToast(mContext, getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Unlike stoptts, it does not check whether the clip is playing, so the caller must make sure
     * the player is non-null. It reports time, restores the play button and releases the player.
     */
    public void resetMediaPlayer() {
        isPlayTimeCaptured = false;
        long completionTime = System.currentTimeMillis();
        checkTimeSpent(completionTime);
        layoutPauseTextToSpeech.setVisibility(View.GONE);
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext))
            layoutPlayTextToSpeech.setVisibility(View.VISIBLE);
        globalMediaPlayer.release();
        globalMediaPlayer = null;
    }

    /**
     * Acts only on a playing clip: it reports listening time, restores the play button and
     * releases the player. A paused or null player is left as it is.
     */
    public void stoptts() {

        if (globalMediaPlayer != null && globalMediaPlayer.isPlaying()) {
            isPlayTimeCaptured = false;
            long completionTime = System.currentTimeMillis();
            checkTimeSpent(completionTime);
            layoutPauseTextToSpeech.setVisibility(View.GONE);
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext))
                layoutPlayTextToSpeech.setVisibility(View.VISIBLE);
            globalMediaPlayer.release();
            globalMediaPlayer = null;
        }
    }

    /**
     * Seconds between the pause stamp and now; paused at 10,000 ms and resumed at 30,000 ms gives
     * 20.
     */
    private long calculateResumeTime() {
        return (System.currentTimeMillis() - pauseTime) / 1000;
    }


    /**
     * Shuts down the speech engine, then reports and releases any remaining player before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        CustomLogUtility.logD("ArticleTest", "OnDestroy");
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
        }

        if (globalMediaPlayer != null) {
            resetMediaPlayer();
        }

        super.onDestroy();
    }

    /**
     * Stamps the background time for the redirect check and, when a clip is loaded, the pause
     * time, then pauses the clip.
     */
    @Override
    public void onPause() {
        CustomLogUtility.logD("ArticleTest", "OnPause");
        super.onPause();
        Utils.stopBackgroundMusic((Activity) mContext);
        isAppGoesIntoBackground = true;
        articleGoesIntoBackgroundTime = System.currentTimeMillis();
        if (globalMediaPlayer != null) {
            pauseTime = System.currentTimeMillis();
            globalMediaPlayer.pause();
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * Reports the read on stop. Scroll depth is max position * 100 / range, capped at 100 and
     * rounded down to a multiple of 10: 1850 of 3200 gives 57, then 50. Positions are only
     * recorded while the range is positive, so the divisor is non-zero. Time spent is measured
     * from the base class's mResumeTime.
     */
    @Override
    public void onStop() {
        int score = 0;
        try {
            if (mScrollPosIndex != null && mScrollPosIndex.size() > 0) {
                int scroll = Collections.max(mScrollPosIndex);
                int scrollDepth = scroll * 100 / totalScrollRange;
                score = (scrollDepth > 100) ? 100 : scrollDepth;
                score = score - (score % 10);
            }

            long resumeTime = System.currentTimeMillis();
            long timeSpent = (resumeTime - this.mResumeTime) / 1000;

            if (consumptionModel != null && !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
                ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                        .setArticleId(consumptionModel.getNid())
                        .setArticleCategory(consumptionModel.getFieldCategories())
                        .setTitle(consumptionModel.getTitle())
                        .setIsBookmarked(isBookmarked + "")
                        .setTimeSpent(timeSpent + "")
                        .setIsRecommended(isRecommended + "")
                        .setScrollDepth(score)
                        .setArticleType("ARTICLE")
                        .setUtmSource(mSharedPreferenceManager.getString("deep_link_utm_source", "not_set"))
                        .setUtmMedium(mSharedPreferenceManager.getString("deep_link_utm_medium", "not_set"))
                        .setUtmCampaign(mSharedPreferenceManager.getString("deep_link_utm_campaign_name", "not_set"))
                        .build();

                addAnalyticsReadArticle(articleBuilder);
                // Campaign values are cleared after one report, so the next article read is not
                // credited to the same campaign.
                clearStoredCampaignData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * These BaseFragment hooks do nothing in this fragment.
     */
    @Override
    public void updateFragment() {

    }

    @Override
    public void startStory() {

    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Splits text into sentences by regex and queues each one. Each piece runs from the match's
     * last occurrence to the end of its first occurrence, which for a sentence that appears once
     * is just that sentence. If slicing throws, the whole text is queued once and the loop stops.
     */
    private void longNewsTtsSpeech(String newsdesc) {
        try {
            String REGEX = "[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$!)";
            Pattern pattern = Pattern.compile(REGEX, Pattern.MULTILINE | Pattern.COMMENTS);

            Matcher matcher = pattern.matcher(newsdesc);
            String medit = newsdesc.substring(0, newsdesc.length());
            while (matcher.find()) {
                try {
                    String s = medit.substring(newsdesc
                                    .lastIndexOf(matcher.group()),
                            newsdesc.indexOf(matcher.group())
                                    + matcher.group().length());
                    mTextToSpeech.speak(s,
                            TextToSpeech.QUEUE_ADD, null, "speak");
                } catch (Exception e) {
                    mTextToSpeech.speak(medit,
                            TextToSpeech.QUEUE_ADD, null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The chosen size (14, 16 or 20) is saved and applied to both WebViews at once. onResume and
     * getFormattedHtmlForWebview read it back later.
     */
    public void showBottomSheetForTextSize() {
        showBottomSheetForTextSize(new TextSizeSelectionListener() {
            @Override
            public void onSizeSelected(TextSizeType textSizeType) {
                switch (textSizeType) {
                    case SMALL:
                        mSharedPreferenceManager.saveInt("selected_font_size", 14);
                        mWebSettings1.setDefaultFontSize(14);
                        mWebSettings.setDefaultFontSize(14);
                        break;
                    case NORMAL:
                        mSharedPreferenceManager.saveInt("selected_font_size", 16);
                        mWebSettings1.setDefaultFontSize(16);
                        mWebSettings.setDefaultFontSize(16);
                        break;
                    case LARGE:
                        mSharedPreferenceManager.saveInt("selected_font_size", 20);
                        mWebSettings1.setDefaultFontSize(20);
                        mWebSettings.setDefaultFontSize(20);
                        break;
                }
            }
        });
    }

    // News Toolbar share implemented


    public void shareArticle() {
        // Shares through the custom share intent only when the model has a path and a category.
        // Otherwise a retry toast is shown.
        if (consumptionModel != null &&
                !TextUtils.isEmpty(consumptionModel.getPath()) &&
                !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
            ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                    .setArticleId(consumptionModel.getNid())
                    .setArticleCategory(consumptionModel.getFieldCategories())
                    .setTitle(consumptionModel.getTitle())
                    .setTagList(consumptionModel.getTags())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(consumptionModel.getAuthoredOnStamp())
                    .build();
            Utils.openCustomShareIntent(
                    getActivity(),
                    articleBuilder,
                    consumptionModel.getPath(),
                    "sc_article_consumption"
            );

        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.please_retry),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the bookmark if there is none. Removal needs a category, and checkBookmark re-reads the
     * state 200 ms later to correct the icon. The activity's popup list is rebuilt in every case,
     * since its entries depend on the bookmark state.
     */
    public void bookmarkAction() {
        if (!isBookmarked && this.consumptionModel != null) {
            addBookmark();
        } else if (this.consumptionModel != null && !TextUtils.isEmpty(this.consumptionModel.getFieldCategories())) {
            isBookmarked = false;
            BaseActivity mContext = (BaseActivity) this.mContext;
            if (mContext != null) {
                mContext.removeBookmark(mArticleId, BookmarkArticleType.NEWS, this.consumptionModel.getFieldCategories(),
                        this.ivBookmark, R.drawable.article_consumption_new_bookmark_unfilled);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkBookmark();
                    }
                }, 200);


            }
        }
        ((ConsumptionControllerActivity) mContext).mPopupList.clear();
        ((ConsumptionControllerActivity) mContext).createPopupList();

    }

    /**
     * Logs a BOOKMARK personalization event, saves through the activity and marks the article
     * bookmarked. It then reports bookmark analytics with scroll depth computed as in onStop; with
     * no recorded scroll, Collections.max throws and the depth stays 0.
     */
    private void addBookmark() {
        if(consumptionModel==null){
            return;
        }
        try {
            ArticleInfo articleInfo = new ArticleInfo.Builder()
                    .setEvent(Event.BOOKMARK)
                    .setId(consumptionModel.getNid())
                    .setPubDate(consumptionModel.getAuthoredOnStamp())
                    .setArticleType(ArticleType.ARTICLE)
                    .setCategory(consumptionModel.getFieldCategories())
                    .setTags(consumptionModel.getTags())
                    .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                    .build();
            RAPRTracker.instance().logArticle(articleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseActivity mContext = (BaseActivity) this.mContext;
        mContext.addToBookmark(mArticleId, this.consumptionModel, this.ivBookmark, R.drawable.article_consumption_new_bookmark_filled);
        isBookmarked = true;
        int score1 = 0;
        try {
            int max = Collections.max(mScrollPosIndex);
            score1 = max * 100 / totalScrollRange;
            score1 = (score1 > 100) ? 100 : score1;
            score1 = score1 - (score1 % 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long resumeTime = System.currentTimeMillis();
        long resumeTime1 = (resumeTime - mResumeTime) / 1000;
        mContext.addAnalyticsBookmark(new ArticleBuilder.Builder()
                .setArticleId(consumptionModel.getNid())
                .setArticleCategory(consumptionModel.getFieldCategories())
                .setTitle(consumptionModel.getTitle())
                .setTimeSpent(resumeTime1 + "")
                .setIsRecommended(isRecommended + "")
                .setScrollDepth(score1)
                .build(), "sc_article_consumption");
    }

    /**
     * Turns lite mode off for this screen, loads the header image and rebuilds the related list so
     * its items load images too.
     */
    public void loadAllImages() {
        mLiteModeStatus = false;
        showConsumptionImage();
        if (liteModeMsgShow) {
            mReloadText.setVisibility(View.VISIBLE);
        } else {
            mReloadText.setVisibility(View.GONE);
        }
        if (consumptionModel != null && consumptionModel.getData() != null && consumptionModel.getData().size() > 0) {
            setAdapter(consumptionModel.getData());
        }
    }

    public boolean getBookmarkedStatus() {
        return isBookmarked;
    }

    /**
     * Scrolls the outer view so the comment widget's top edge is at the top of the screen.
     */
    public void focusVuukle() {
        mConsumptionNestedScrollView.scrollTo(0, commentsView.getTop());
    }

    public void showStickyAd() {
        bannerAdll.setVisibility(View.VISIBLE);
    }

    public void hideStickyAd() {
        bannerAdll.setVisibility(View.GONE);

    }


}
