/*
 * Shows one article and everything around it. The data comes from the bookmark store, the network
 * or a background-synced file, and all three paths end in setConsumptionData, which fills the
 * header, splits the HTML body across one or two WebViews around an ad slot, and fills the
 * related-items and timeline lists. A separate comment WebView is loaded from a configured URL
 * template and routes its own popups, share links and mail links. Read-aloud fetches a list of
 * audio URLs and plays them one after another with a MediaPlayer, using playCount as the cursor
 * across onPrepared and onCompletion. Scroll positions, time on screen and listening time feed
 * analytics on bookmark, on stop and when playback ends. The bookmark icon and the popup menu
 * share isBookmarked and are rebuilt whenever it may have changed.
 */
package com.norrovia.dhdev.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.ConsumptionAdapter;
import com.norrovia.dhdev.adapter.PopupListAdapter;
import com.norrovia.dhdev.adapter.TimeLineConsumptionAdapter;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.backgroundsync.BgSyncFileUtils;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.TextSizeSelectionListener;
import com.norrovia.dhdev.listener.TextSizeType;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.consumption.ConsumptionRelatedData;
import com.norrovia.dhdev.model.popupmodel.PopupListModel;
import com.norrovia.dhdev.model.tts.TtsAudioList;
import com.norrovia.dhdev.model.tts.TtsAudioModel;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.newshots.NewsShotsUtility;
import com.norrovia.dhdev.utils.CustomWebChromeClient;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

public class ConsumptionActivity extends BaseActivity implements View.OnClickListener, TextToSpeech.OnInitListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnInfoListener,MediaPlayer.OnErrorListener{
    /**
     * The one popup window reused by setPopupList; it is created on first use and dismissed and
     * reconfigured on later calls.
     */
    private ListPopupWindow popupWindow;
    private ImageView mBookmark, mNewsImage;
    private RecyclerView mConsumptionRecyclerView, mTimeLineRecyclerView;
    private TextView mNewsCategoryname, mNewsTitle, mNewsBy, mNewsTime, mReadTime;
    private ConsumptionModel consumptionModel;
    /**
     * Menu entries for the popup. createPopupList appends six entries each time, so every caller
     * clears this list before calling it.
     */
    public ArrayList<PopupListModel> mPopupList = new ArrayList<>();
    private View mTopLine, mSepratorLineAuthor;
    private String mArticleId;
    private String mNewsImageUrl;
    private boolean isDeepLink, isBookmarked, isRecommended;
    private WebView mWebView, mWebView1, mWebViewVuukle;
    private WebSettings mWebSettings, mWebSettings1;
    private RelativeLayout mReloadImageLiteMode;
    private LinearLayout mLayoutTextToSpeech, mTimelineLayout;
    private RelativeLayout mBottomTextToSpeechPlayLayout;
    private TextToSpeech mTextToSpeech;
    private NestedScrollView mConsumptionNestedScrollView;
    private TextView mReloadText;
    /**
     * Scrollable height in pixels, taken once on the first scroll event. It stays 0 when the
     * content fits on screen.
     */
    private int totalScrollRange = 0;
    /**
     * True until the first scroll event has captured totalScrollRange.
     */
    boolean mFirst = true;
    private boolean mLiteModeStatus = false;
    /**
     * Every scrollY seen while totalScrollRange is positive. A non-empty list therefore implies a
     * positive range, and its maximum gives the scroll depth for analytics.
     */
    private List<Integer> mScrollPosIndex = new ArrayList();
    private RelativeLayout mTtsGuide, mMenuGuide;
    boolean mISMENUVISIBLE = true;
    boolean liteModeMsgShow = false;
    private FrameLayout adViewLayout;
    private static final String AUTH = "auth";
    private static final String CONSENT = "consent";
    /**
     * Child WebView that the comment view opens for new windows. It is non-null while a popup is
     * attached to mContainer.
     */
    private WebView popup;
    private FrameLayout mContainer;

    /**
     * Null until the TTS API succeeds. After that it holds the audio items, which are played in
     * order by index.
     */
    private List<TtsAudioList> mTtsAudioList = null;
    private ProgressDialog ttsApiCallProgressDialog,ttsAudioStreamingProgressDialog;
    /**
     * Player for the current audio item. A new instance is made per item, and it is set to null
     * after release so null means nothing is loaded.
     */
    private MediaPlayer globalMediaPlayer;
    /**
     * Index of the next audio item to prepare. It is incremented right after each prepareAsync and
     * reset to 0 on a new tap.
     */
    private int playCount = 0;
    /**
     * True while more audio items may follow, so onCompletion knows to chain to the next one.
     */
    private boolean isReplayRequired=false;
    /**
     * Keeps playTime fixed at the start of the first item of a run, so later items do not reset
     * it.
     */
    private boolean isPlayTimeCaptured=false;
    private String currentSelectedSpeed;
    private String currentSelectedPitch;
    /**
     * Wall-clock millis when playback of the current run began.
     */
    private long playTime;
    /**
     * The popup window returned by setPopupList, which is the same object as popupWindow. The menu
     * icon shows it only when it is set.
     */
    private ListPopupWindow listPopupWindow;
    /**
     * Seconds spent paused, measured in onResume from pauseTime and subtracted in the log written
     * by checkTimeSpent.
     */
    private long resumeTimeInSec=0;
    /**
     * Millis when onPause paused the player; 0 when no pause is pending.
     */
    private long pauseTime=0;
    private String dummyAdID = "/6499/example/banner";
    /**
     * Name and email passed to the comment widget's signInUser call once it reports it is ready.
     */
    String name="Guest User";
    String email="guest@mail.example";

    /**
     * Engine callbacks for TextToSpeech utterances. Any completed utterance, whatever its id, ends
     * the read-aloud UI.
     */
    private UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            CustomLogUtility.logD("tts", "start");
        }

        @Override
        public void onDone(String utteranceId) {
            // onDone is called off the main thread, so the view changes in stopTextToSpeech are
            // posted to the UI thread with runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomLogUtility.logD("tts", "end");
                            stopTextToSpeech();
                        }
                    });
                }
            }.start();
        }

        @Override
        public void onError(String utteranceId) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_details);

        // Cleared on each launch; onBackPressed sets it and onResume finishes the activity while
        // it is true.
        DHApplication.saveState = false;

        setScreenName("sc_article_consumption");

        // Must run first: every later step reads views and preferences that initView binds, and
        // mLiteModeStatus is set there.
        initView();

        // The engine reports readiness through onInit, which applies the saved voice settings.
        // Until then, speak calls have no configured voice.
        mTextToSpeech = new TextToSpeech(this, this);
        mTextToSpeech.setOnUtteranceProgressListener(mProgressListener);

        getIntentData();

        // Needs mArticleId from getIntentData and mBookmark from initView, so the order of these
        // calls matters.
        checkBookmark();

        // A bookmarked article is read from its saved file with no network call. Otherwise the
        // network is tried, with the background-sync copy as a fallback.
        if (isBookmarked) {
            loadBookmarkedData(mArticleId);
        } else {
            getConsumptionDetails();
        }

        // Runs after initView, so the chrome and web view clients it sets on the comment view
        // replace the one set there.
        configWebView();
    }

    /**
     * Starts playback of the item at playCount. A new MediaPlayer is made on each call, and the
     * bar with the pause control replaces the read-aloud button. Preparation is asynchronous and
     * onPrepared starts the sound. Without a network only a toast is shown.
     */
    private void playtts() {
        if(NetworkUtility.getInstance().isNetworkAvailable(this)) {

            try {
                Utils.stopBackgroundMusic(ConsumptionActivity.this);
                initializeMediaPlayer();
                mBottomTextToSpeechPlayLayout.setVisibility(View.VISIBLE);
                mLayoutTextToSpeech.setVisibility(View.GONE);
                // The player was just created, so this check is true here and the data source can
                // be set.
                if(!globalMediaPlayer.isPlaying()) {

                    // With one or more items, onCompletion keeps chaining through the list.
                    // Example: three items and playCount 0 here prepare item 0 and leave playCount
                    // at 1.
                    isReplayRequired = mTtsAudioList.size() != 0;
                    if (mTtsAudioList.get(playCount) != null) {
                        ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_preparing_progress_dialog_message));
                        ttsAudioStreamingProgressDialog.show();
                        globalMediaPlayer.setDataSource(mTtsAudioList.get(playCount).getAudioUrl());
                        globalMediaPlayer.prepareAsync();
                        // Advanced before preparation finishes, so playCount already points at the
                        // item onCompletion should load next.
                        playCount++;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            showToast(ConsumptionActivity.this,getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Every listener points back to this activity. setDataSource and prepareAsync must be called
     * after this, since a fresh player has no source.
     */
    private void initializeMediaPlayer() {

        globalMediaPlayer = new MediaPlayer();
        globalMediaPlayer.setOnPreparedListener(this);
        globalMediaPlayer.setOnCompletionListener(this);
        globalMediaPlayer.setOnInfoListener(this);
        globalMediaPlayer.setOnErrorListener(this);
        globalMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Called when prepareAsync finishes. It hides the preparing dialog, records the run's start
     * time only for the first item, and starts the sound.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (ttsAudioStreamingProgressDialog != null && ttsAudioStreamingProgressDialog.isShowing()) {
            ttsAudioStreamingProgressDialog.dismiss();
        }
        if(!isPlayTimeCaptured){
            isPlayTimeCaptured = true;
            playTime = System.currentTimeMillis();
        }
        globalMediaPlayer.start();
    }
    /**
     * Each finished item is released. While playCount is below the list size, the next item is
     * prepared on a fresh player. Otherwise the run ends: the listening time is logged and the
     * read-aloud button returns. Example with three items: completions at playCount 1 and 2 load
     * items 1 and 2, and the completion at playCount 3 ends the run.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            globalMediaPlayer.release();
            globalMediaPlayer = null;

            if (isReplayRequired) {
                // isReplayRequired was set from a non-empty list, so this index check is what ends
                // the chain.
                if (playCount < mTtsAudioList.size()) {
                    initializeMediaPlayer();
                    ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_preparing_progress_dialog_message));
                    ttsAudioStreamingProgressDialog.show();
                    globalMediaPlayer.setDataSource(mTtsAudioList.get(playCount).getAudioUrl());
                    globalMediaPlayer.prepareAsync();
                    playCount++;
                }else{
                    // Cleared so that the next run's first onPrepared records a new playTime.
                    isPlayTimeCaptured = false;
                    checkTimeSpent(System.currentTimeMillis());
                    isReplayRequired = false;
                    mBottomTextToSpeechPlayLayout.setVisibility(View.GONE);
                    mLayoutTextToSpeech.setVisibility(View.VISIBLE);
                }
            } else {
                isPlayTimeCaptured = false;
                checkTimeSpent(System.currentTimeMillis());
                mBottomTextToSpeechPlayLayout.setVisibility(View.GONE);
                mLayoutTextToSpeech.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns the elapsed time since playTime into whole seconds by integer division. Example:
     * playTime 10,000 ms and an end of 105,500 ms give 95. When a pause was measured, the log
     * shows that figure minus resumeTimeInSec, while analytics receives the unadjusted seconds.
     * Both pause counters are reset afterwards.
     */
    private void checkTimeSpent(long firstTtsStartTime){
        long timeSpent;
        timeSpent = (firstTtsStartTime - playTime) / 1000;
        if (resumeTimeInSec == 0) {
            CustomLogUtility.logD("Tts_time_Spent", String.valueOf(timeSpent));
        } else {
            CustomLogUtility.logD("Tts_time_Spent", String.valueOf(timeSpent - resumeTimeInSec));
        }
        resumeTimeInSec = 0;
        pauseTime = 0;
        addAnalyticsTextToSpeechTimeOnArticle(timeSpent);
    }
    /**
     * Shows the dialog while the stream buffers and hides it when buffering ends. Returning false
     * leaves the event unmarked as handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Show the buffer dialog
                ttsAudioStreamingProgressDialog.setMessage(getString(R.string.media_player_buffering_dialog_message));
                ttsAudioStreamingProgressDialog.show();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // dismiss the dialog
                if (ttsAudioStreamingProgressDialog != null && ttsAudioStreamingProgressDialog.isShowing()) {
                    ttsAudioStreamingProgressDialog.dismiss();
                }

                break;
        }
        return false;
    }

    private void getVuukle(String articleId, String articleImage, String title, String path) {
        if (NetworkCheck.isNetworkAvailable(this)) {
            String url = getVuukleUrl();
            // Matcher.quoteReplacement keeps any $ or \ in the title, image URL or path literal,
            // since replaceAll would otherwise read them as group references.
            String getUrlVuukle = url.replaceAll("@@api_key@@", "YOUR_VUUKLE_API_KEY")
                    .replaceAll("@@host@@", "publisher.example")
                    .replaceAll("@@article_id@@", "node_" + articleId)
                    .replaceAll("@@article_image@@", Matcher.quoteReplacement(articleImage))
                    .replaceAll("@@title@@", Matcher.quoteReplacement(title))
                    .replaceAll("@@web_url@@", Matcher.quoteReplacement(path));
            // With a network but the flag off, nothing is loaded and the view keeps its current
            // visibility.
            if (checkVuukleEnable())
            mWebViewVuukle.loadUrl(getUrlVuukle);
        } else {
            mWebViewVuukle.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one banner for the slot between the two body WebViews. The view accepts either
     * listed size. The container is shown and given the view only once an ad loads, and it is
     * emptied and hidden on failure. An empty ad unit id from getAdId is passed through unchanged.
     */
    public void loadAd(String adUnitId) {

        AdManagerAdView adManagerAdView = new AdManagerAdView(this);
        AdSize adSize = new AdSize(336, 280);
        // Set the adSizes.
        adManagerAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE, adSize);
        // Set the adUnitId.
        adManagerAdView.setAdUnitId(adUnitId);

        adManagerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // removeAllViews before addView keeps the container to a single ad view if a load
                // callback fires more than once.
                adViewLayout.setVisibility(View.VISIBLE);
                adViewLayout.removeAllViews();
                adViewLayout.addView(adManagerAdView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adViewLayout.setVisibility(View.GONE);
                adViewLayout.removeAllViews();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        adManagerAdView.loadAd(new AdManagerAdRequest.Builder().build());
    }


    /**
     * Binds views and click listeners, sets up both body WebViews with the same clients and user
     * agent, and records scroll positions. Ends with hideAllLayouts, which keeps the content
     * hidden until data arrives.
     */
    private void initView() {
        adViewLayout = findViewById(R.id.adRelativeLayout);

        // Shared by playtts, onCompletion and onInfo; it is not cancelable, so only code can
        // dismiss it.
        ttsAudioStreamingProgressDialog = new ProgressDialog(this);
        ttsAudioStreamingProgressDialog.setCancelable(false);

        LinearLayout skip_menu = findViewById(R.id.skip_menu);
        skip_menu.setOnClickListener(this);
        LinearLayout next_menu = findViewById(R.id.next_menu);
        next_menu.setOnClickListener(this);
        LinearLayout skip_tts = findViewById(R.id.skip_tts);
        skip_tts.setOnClickListener(this);
        LinearLayout next_tts = findViewById(R.id.next_tts);
        next_tts.setOnClickListener(this);

        mContainer = findViewById(R.id.container);
        // Both flags are read before hideAllLayouts and setConsumptionData use them. Changing lite
        // mode elsewhere does not affect an already open screen.
        liteModeMsgShow = mSharedPreferenceManager.getBoolean("lite_mode_msg_show", false);
        mLiteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
        mTtsGuide = findViewById(R.id.ttsGuide);
        mMenuGuide = findViewById(R.id.menuGuide);
        mTtsGuide.setOnClickListener(this);
        mMenuGuide.setOnClickListener(this);
        TextView reloadimage = (TextView) findViewById(R.id.reloadimage);
        reloadimage.setOnClickListener(this);
        mWebViewVuukle = findViewById(R.id.webview_vuukle);
        mReloadText = (TextView) findViewById(R.id.lite_mode_text);
        mReloadImageLiteMode = (RelativeLayout) findViewById(R.id.reload_image_lite_mode);
        mErrorMessage = (TextView) findViewById(R.id.errorMessage);
        mConsumptionNestedScrollView = findViewById(R.id.consumptionNestedScrollView);
        mTimelineLayout = findViewById(R.id.timeline_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mConsumptionRecyclerView = (RecyclerView) findViewById(R.id.consumption_recyclerView);
        mTimeLineRecyclerView = findViewById(R.id.timeline_recyclerview);
        ImageView mBack = (ImageView) findViewById(R.id.consumption_back);
        mBack.setOnClickListener(this);
        ImageView mPopUp = findViewById(R.id.iv_popup);
        mPopUp.setOnClickListener(this);
        ImageView mWhatsUp = findViewById(R.id.iv_whatsapp);
        mWhatsUp.setOnClickListener(this);
        mBookmark = findViewById(R.id.bookmark);
        mBookmark.setOnClickListener(this);
        mNewsImage = findViewById(R.id.ivNewsImage);
        mNewsImage.setOnClickListener(this);
        mNewsCategoryname = findViewById(R.id.article_category);
        mNewsTitle = findViewById(R.id.article_title);
        mNewsBy = findViewById(R.id.article_by);
        mNewsTime = findViewById(R.id.article_date_time);
        mTopLine = findViewById(R.id.topeline);
        mLayoutTextToSpeech = findViewById(R.id.layoutTextToSpeech);
        mLayoutTextToSpeech.setOnClickListener(this);
        mBottomTextToSpeechPlayLayout = findViewById(R.id.bottom_textToSpeech_layout);
        ImageView mPauseTextToSpeech = findViewById(R.id.pause_textspeech);
        mPauseTextToSpeech.setOnClickListener(this);
        mReadTime = (TextView) findViewById(R.id.readTime);
        mSepratorLineAuthor = findViewById(R.id.seprator_line_author);
        mWebView = findViewById(R.id.consumptionWebView);
        mWebView1 = findViewById(R.id.consumptionWebView1);
        mWebSettings = mWebView.getSettings();
        mWebSettings1 = mWebView1.getSettings();
        mWebView.setWebChromeClient(new CustomWebChromeClient(this));
        mWebView.setWebViewClient(new CustomWebViewClient(mWebView, this));
        mWebView1.setWebChromeClient(new CustomWebChromeClient(this));
        mWebView1.setWebViewClient(new CustomWebViewClient(mWebView1, this));
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        mWebSettings1.setUserAgentString(getString(R.string.useragentstring));

        // The range is measured on the first scroll, once the content has a height, and is not
        // recomputed later in the activity's life.
        mConsumptionNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mFirst) {
                    totalScrollRange = getScrollRange();
                    mFirst = false;
                }
                getCurrentScrollPosition(scrollY);
            }
        });
        // Replaced by the client that configWebView sets later in onCreate.
        mWebViewVuukle.setWebChromeClient((new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        }));
        hideAllLayouts();
    }

    /**
     * Returns how far the content can scroll, never negative. Example: a child 3000 px high in a
     * 1200 px view gives 1800. A child shorter than the view gives 0.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (mConsumptionNestedScrollView.getChildCount() > 0) {
            int childHeight = mConsumptionNestedScrollView.getChildAt(0).getHeight();
            int scrollHeight = mConsumptionNestedScrollView.getHeight();
            scrollRange = Math.max(0, childHeight - scrollHeight);
        }
        return scrollRange;
    }

    /**
     * Positions are kept only while the range is positive, so the later division by
     * totalScrollRange in onStop has a nonzero divisor whenever the list has entries.
     */
    private void getCurrentScrollPosition(int scrollY) {
        if (totalScrollRange > 0) {
            mScrollPosIndex.add(scrollY);
        }
    }

    /**
     * Reads the id and flags from the launching intent. Missing boolean extras default to false.
     */
    private void getIntentData() {
        mArticleId = getIntent().getStringExtra("article_id");
        String articleType = getIntent().getStringExtra("article_type");

        if (!TextUtils.isEmpty(articleType)) {
            // News-shot articles are recorded by id with NewsShotsUtility as they are opened.
            if (articleType.equalsIgnoreCase("news_shots")) {
                NewsShotsUtility.getInstance().save(mArticleId);
            }
        }
        isDeepLink = getIntent().getBooleanExtra("is_deep_link", false);
        isRecommended = getIntent().getBooleanExtra("is_recommended", false);
    }

    /**
     * Sets isBookmarked from the bookmark store and picks the filled or outline icon to match.
     */
    private void checkBookmark() {
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(mArticleId);

        if (isBookmarked) {
            mBookmark.setImageResource(R.drawable.bookmark_consumption_filled);
        } else {
            mBookmark.setImageResource(R.drawable.bookmark_consumption);
        }
    }

    /**
     * Builds a new adapter and layout manager on each call, passing the current lite mode flag.
     * The Load All Images menu item calls it again with lite mode off.
     */
    private void setAdapter(List<ConsumptionRelatedData> mConsumptionRelatedData) {
        mConsumptionRecyclerView.setVisibility(View.VISIBLE);
        ConsumptionAdapter mConsumptionAdapter = new ConsumptionAdapter(this, mConsumptionRelatedData, mLiteModeStatus);
        LinearLayoutManager mConsumptionManager = new LinearLayoutManager(this);
        mConsumptionRecyclerView.setLayoutManager(mConsumptionManager);
        mConsumptionRecyclerView.setAdapter(mConsumptionAdapter);
    }

    /**
     * Online, it requests the article and the result arrives in onResponseListener under
     * CONSUMPTION_PAGE. An empty URL shows the retry message. Offline, it falls back to a
     * background-synced copy if one exists for this id.
     */
    private void getConsumptionDetails() {

        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getArticleDetailUrl(mArticleId);
            if (!TextUtils.isEmpty(url)) {
                showProgress();
                getConsumptionDetails(url, RequestCode.CONSUMPTION_PAGE);
            } else {
                showErrorMessage(getString(R.string.please_retry));
            }
        } else {
            // Membership is tested on the collection of stored background files keyed by article
            // id.
            boolean isBackgroundFileExist = BgSyncFileUtils.getInstance().getAllBgFiles().contains(mArticleId);

            if (isBackgroundFileExist) {
                loadOfflineData(mArticleId);
            } else {
                showErrorMessage(getString(R.string.please_check_your_internet_connection));
            }
        }
    }

    /**
     * Parses the synced JSON with Gson and renders it like a network response. A read or parse
     * failure is only logged, so the progress indicator and error text stay as they were.
     */
    private void loadOfflineData(String mArticleId) {
        try {

            String response = BgSyncFileUtils.getInstance().getResponse(mArticleId);
            Gson gson = new Gson();
            consumptionModel = gson.fromJson(response, ConsumptionModel.class);

            showAllLayouts();
            hideProgressIndicators();
            setConsumptionData(consumptionModel);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The bookmark index maps article id to file path. Any failure reading or parsing that file is
     * logged and shows the retry message.
     */
    private void loadBookmarkedData(String mArticleId) {

        try {
            BookmarkFileUtils bookmarkFileUtils = BookmarkFileUtils.getInstance();
            // An id missing from the index gives a null path, and new File(null) throws
            // NullPointerException, which the catch below turns into the retry message.
            String path = bookmarkFileUtils.getAllBookmarkIds().get(mArticleId);
            File file = new File(path);
            String response = bookmarkFileUtils.getStringFromFile(file);
            Gson gson = new Gson();
            consumptionModel = gson.fromJson(response, ConsumptionModel.class);

            showAllLayouts();
            hideProgressIndicators();
            setConsumptionData(consumptionModel);
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    /**
     * Handles both request codes. An article response shows the coach marks, stores the model and
     * renders it. A TTS response dismisses its dialog, then either starts playback or shows a
     * retry toast. A null response is ignored for either code. Any exception dismisses the TTS
     * dialog if it is showing.
     */
    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            if (requestCode == RequestCode.CONSUMPTION_PAGE && response != null) {
                // The guides are shown only for articles loaded from the network; the bookmark and
                // offline paths skip this call.
                getGuideState();
                consumptionModel = (ConsumptionModel) response;
                showAllLayouts();
                hideProgressIndicators();
                setConsumptionData(consumptionModel);
            }

            if (requestCode == RequestCode.TTS_API && response != null) {
                TtsAudioModel ttsAudioModel = (TtsAudioModel) response;
                // The dialog exists here because callTtsApi creates it before making this request.
                ttsApiCallProgressDialog.dismiss();
                if (ttsAudioModel.getSuccess()) {

                    // Once a success response arrives, mTtsAudioList is no longer null. Later taps
                    // on the read-aloud button then replay this list, if it is not empty,
                    // without calling the API again.
                    mTtsAudioList = new ArrayList<>();

                    if (ttsAudioModel.getTtsAudioList() != null && ttsAudioModel.getTtsAudioList().size() > 0) {

                        mTtsAudioList = ttsAudioModel.getTtsAudioList();
                        addAnalyticsTextToSpeechTap();
                        playtts();
                    } else {
                        showToast(ConsumptionActivity.this, getString(R.string.please_retry));
                    }

                } else {
                    showToast(ConsumptionActivity.this, getString(R.string.please_retry));
                }
            }

        } catch (Exception ex) {
            if (ttsApiCallProgressDialog != null) {
                if (ttsApiCallProgressDialog.isShowing()) {
                    ttsApiCallProgressDialog.dismiss();
                }
            }
            ex.printStackTrace();
        }
    }

    /**
     * Network failures: the article request shows the retry message in place, and the TTS request
     * shows a toast and closes its progress dialog.
     */
    @Override
    public void onErrorListener(int requestCode, String message) {
        if (requestCode == RequestCode.CONSUMPTION_PAGE) {
            showErrorMessage(getString(R.string.please_retry));
        }

        if (requestCode == RequestCode.TTS_API) {
            showToast(ConsumptionActivity.this, getString(R.string.technical_error));
            if (ttsApiCallProgressDialog != null) {
                if (ttsApiCallProgressDialog.isShowing()) {
                    ttsApiCallProgressDialog.dismiss();
                }
            }
        }

    }

    /**
     * Applies the saved accent, pitch and speed to the engine. Values that match no branch leave
     * the engine settings as they were. currentSelectedSpeed and currentSelectedPitch are also
     * read by getAmazonPollyTtsUrl, which reads the saved values while they are still unset.
     */
    private void configureTextToSpeech() {

        String selectedAccent = mSharedPreferenceManager.getString("selected_accent", "English (India)");

        if (selectedAccent.equalsIgnoreCase("English (India)")) {
            mTextToSpeech.setLanguage(new Locale("hi", "IN"));
        } else if (selectedAccent.equalsIgnoreCase("English (UK)")) {
            mTextToSpeech.setLanguage(Locale.UK);
        } else if (selectedAccent.equalsIgnoreCase("English (US)")) {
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
     * Reads the title and body aloud with the on-device engine. When the combined text, still
     * including markup, is 3999 characters or longer, ttsLongText splits it. Otherwise it is
     * spoken as one utterance. Either way the pause bar replaces the read-aloud button. Nothing
     * happens when the model or the body is empty.
     */
    private void playTextToSpeech() {
        if (consumptionModel != null) {
            if (!TextUtils.isEmpty(consumptionModel.getBody())) {
                Utils.stopBackgroundMusic(ConsumptionActivity.this);
                // The title is prepended only when present. The length is measured before any tags
                // are removed.
                if (!TextUtils.isEmpty(consumptionModel.getTitle()) && (consumptionModel.getTitle() + consumptionModel.getBody()).length() >= 3999) {
                    ttsLongText(consumptionModel.getTitle() + consumptionModel.getBody());
                } else if (consumptionModel.getBody().length() >= 3999) {
                    ttsLongText(consumptionModel.getBody());
                } else {
                    Spanned mSpanned = null;
                    if (!TextUtils.isEmpty(consumptionModel.getTitle())) {
                        mSpanned = Html.fromHtml(consumptionModel.getTitle() + consumptionModel.getBody());
                    } else {
                        mSpanned = Html.fromHtml(consumptionModel.getBody());
                    }
                    // Html.fromHtml turns markup into text, and the regex then strips any tag-like
                    // text still left, such as escaped tags that decoded into literal angle
                    // brackets.
                    String plainStr = mSpanned.toString().replaceAll("<.*?>", "");
                    mTextToSpeech.speak(plainStr, TextToSpeech.QUEUE_ADD, null, "MessageId");
                }
                mBottomTextToSpeechPlayLayout.setVisibility(View.VISIBLE);
                mLayoutTextToSpeech.setVisibility(View.GONE);
            }
        }
    }

    /**
     * stop() drops the current and all queued utterances, then the layout swaps back to the
     * read-aloud button.
     */
    private void stopTextToSpeech() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mBottomTextToSpeechPlayLayout.setVisibility(View.GONE);
            mLayoutTextToSpeech.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Shows the timeline section and binds the model's timeline list to a fresh adapter.
     */
    private void setTimeLineAdapter(ConsumptionModel consumptionModel) {
        mTimelineLayout.setVisibility(View.VISIBLE);
        mTimeLineRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager mConsumptionManager = new LinearLayoutManager(this);
        mTimeLineRecyclerView.setLayoutManager(mConsumptionManager);
        TimeLineConsumptionAdapter mTimeLineAdapter = new TimeLineConsumptionAdapter(consumptionModel.getTimeline(), this);
        mTimeLineRecyclerView.setAdapter(mTimeLineAdapter);
    }

    /**
     * Fills the header, image, body, related list, timeline and comments from one model, skipping
     * each part whose field is empty. Called from all three load paths after showAllLayouts.
     */
    private void setConsumptionData(ConsumptionModel mConsumptionModel) {
        if (!TextUtils.isEmpty(mConsumptionModel.getTitle())) {
            mNewsTitle.setText(mConsumptionModel.getTitle());
        }
        if (!TextUtils.isEmpty(mConsumptionModel.getAuthor())) {
            mNewsBy.setVisibility(View.VISIBLE);
            mNewsBy.setText(mConsumptionModel.getAuthor());
            mSepratorLineAuthor.setVisibility(View.VISIBLE);
        } else {
            // With no author, the date is centred and the separator between author and date is
            // hidden. The no-date branch below does the same for the author.
            mNewsTime.setGravity(Gravity.CENTER);
            mSepratorLineAuthor.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mConsumptionModel.getAuthoredOn())) {
            mNewsTime.setVisibility(View.VISIBLE);
            mNewsTime.setText(mConsumptionModel.getAuthoredOn());
        } else {
            mNewsBy.setGravity(Gravity.CENTER);
            mSepratorLineAuthor.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mConsumptionModel.getFieldCategories())) {
            mNewsCategoryname.setText(mConsumptionModel.getFieldCategories());
        }

        // In lite mode the image stays hidden and the reload prompt from hideAllLayouts remains
        // until the user asks for images.
        if (!mLiteModeStatus) {
            showConsumptionImage();
        }


        if (!TextUtils.isEmpty(mConsumptionModel.getReadTime())) {
            mReadTime.setText(mConsumptionModel.getReadTime());
        }
        if (!TextUtils.isEmpty(mConsumptionModel.getBody())) {
            String wellFormatedHtml;
            wellFormatedHtml = mConsumptionModel.getBody();
            // Only the first two parts of the split are used. Example: "A@@place_ad_here@@B" puts
            // A above the ad and B below it. "A@@place_ad_here@@" splits to just ["A"], since
            // String.split drops trailing empty strings, so part2 is "" and the lower WebView is
            // hidden.
            if (wellFormatedHtml.contains("@@place_ad_here@@")) {
                String[] wellFormatedParts = wellFormatedHtml.split("@@place_ad_here@@");
                String part2 = wellFormatedParts.length > 1 ? wellFormatedParts[1] : "";
                initializeMultipleWebView(wellFormatedParts[0], part2);
            } else {
                initializeSingleWebView(wellFormatedHtml);
            }
        }


        if (mConsumptionModel.getData() != null && mConsumptionModel.getData().size() > 0) {
            setAdapter(mConsumptionModel.getData());
        }

        if (mConsumptionModel.getTimeline() != null && mConsumptionModel.getTimeline().size() > 0) {
            setTimeLineAdapter(mConsumptionModel);
        }
        // Null fields become empty strings so the placeholder replacements in getVuukle never
        // receive null.
        getVuukle(mConsumptionModel.getOldNid() != null ? mConsumptionModel.getOldNid() : "",
                mConsumptionModel.getFieldImage() != null ? mConsumptionModel.getFieldImage() : "",
                mConsumptionModel.getTitle() != null ? mConsumptionModel.getTitle() : "",
                mConsumptionModel.getPath() != null ? mConsumptionModel.getPath() : "");

        // The article is logged for personalization only when it carries a publish timestamp;
        // logArticleIntoPersonalizationEngine checks further fields itself.
        if(!TextUtils.isEmpty(mConsumptionModel.getAuthoredOnStamp())) {
            logArticleIntoPersonalizationEngine(mConsumptionModel);
        }

    }

    /**
     * Sends a READ event with id, publish time, category, tags and a weight from getWeight. All
     * three string fields must be non-empty, and any exception from the tracker is only logged.
     */
    private void logArticleIntoPersonalizationEngine(ConsumptionModel mConsumptionModel) {
        try {
            if (mConsumptionModel != null &&
                    !TextUtils.isEmpty(mConsumptionModel.getNid()) &&
                    !TextUtils.isEmpty(mConsumptionModel.getAuthoredOnStamp())
                    && !TextUtils.isEmpty(mConsumptionModel.getFieldCategories())) {

                RAPRTracker.instance().logArticle(new ArticleInfo.Builder()
                        .setEvent(Event.READ)
                        .setId(mConsumptionModel.getNid())
                        .setPubDate(mConsumptionModel.getAuthoredOnStamp())
                        .setArticleType(ArticleType.ARTICLE)
                        .setCategory(mConsumptionModel.getFieldCategories())
                        .setTags(mConsumptionModel.getTags())
                        .setWeight(getWeight(Event.READ.getEvent()))
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body with no ad marker: the whole article goes into mWebView, and mWebView1 keeps whatever
     * visibility the layout gives it.
     */
    public void initializeSingleWebView(String body) {
        String faq = getFormattedHtmlForWebview(body);
        loadDataInWebView(faq, mWebView);
    }

    /**
     * Body with an ad marker: the first part goes into mWebView1, an ad is requested for the slot,
     * and the second part goes into mWebView, which is hidden when that part is empty.
     */
    public void initializeMultipleWebView(String wellFormatedHtml, String wellFormatedHtml2) {
        mWebView1.setVisibility(View.VISIBLE);
        String formattedHtml = getFormattedHtmlForWebview(wellFormatedHtml);
        loadDataInWebView(formattedHtml, mWebView1);
        loadAd(getAdId());

        if (!TextUtils.isEmpty(wellFormatedHtml2)) {
            mWebView.setVisibility(View.VISIBLE);
            String formattedHtml2 = getFormattedHtmlForWebview(wellFormatedHtml2);
            loadDataInWebView(formattedHtml2, mWebView);
        } else
            mWebView.setVisibility(View.GONE);
    }

    /**
     * Returns the configured ad unit id, or an empty string when the config or the field is
     * missing.
     */
    private String getAdId() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        String adId = "";
        if (configModel != null && !TextUtils.isEmpty(configModel.getArticleConsumptionAdId())) {
            adId = configModel.getArticleConsumptionAdId();
        }
        return adId;
    }

    /**
     * Wraps the body in a page with the bundled font and link colour. It unescapes entities, turns
     * newlines into <br /> tags and forces fixed widths to full width. It also applies the saved
     * font size and enables JavaScript on both body WebViews, whichever one the HTML is for.
     */
    private String getFormattedHtmlForWebview(String body) {
        String wellFormatedHtml = Utils.getformatedhtmlstr(body);

        // Loops until no "&amp;" is left so multiply escaped text is fully unescaped. Example:
        // "&amp;amp;lt;" becomes "&lt;" after two passes, and the replaceAll chain below turns
        // that into "<".
        while (wellFormatedHtml.contains("&amp;")) {
            wellFormatedHtml = wellFormatedHtml.replaceAll("&amp;", "&");
        }
        // Only the listed entities are decoded. Any other entity is left for the WebView to
        // render.
        String script = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;}  a { color: #0099b8; } </style></head><body>" + wellFormatedHtml.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&rdquo;", "”").replaceAll("&ldquo;", "“").replaceAll("&rsquo;", "’").replaceAll("&lsquo;", "‘").replaceAll("&nbsp;", " ").replaceAll("&mdash;", "—").replaceAll("</p><br />", "").replaceAll("&quot;", "\"").replaceAll("\n", "<br />").trim() + "</body></html>";
        // 16 is the default when no size was saved, and it matches the NORMAL choice in
        // showBottomSheetForTextSize.
        int fontSize = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(fontSize);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings1.setDefaultFontSize(fontSize);
        mWebSettings1.setJavaScriptEnabled(true);
        // Example: width="640" becomes width="100%". The script and the image style are appended
        // after the closing html tag and are still parsed by the WebView.
        script = script.replaceAll("width=\"[0-9]+\"", "width=\"100%\"") + getString(R.string.scriptInstagram);
        script += "<style>img{width:100% !important; height: auto}</style>";
        return script;
    }

    /**
     * Wraps the HTML once more with text and background colours for the current theme, then loads
     * it with a base URL so relative links in the body resolve against it.
     */
    private void loadDataInWebView(String faq, WebView mWebView) {

        // Dark theme gives white text on black; otherwise near-black text on white.
        if (Utils.checkThemeColorDarkSet(this)) {
            mWebView.loadDataWithBaseURL("http://myappname.invalid/", "<html>" + "<head>" + "<style type=\"text/css\">body{color: #ffffff; background-color: #000000;}</style>" + "</head>" + "<body>" + faq + "</body>" + "</html>", "text/html; charset=UTF-8", "utf-8", null);
        } else {
            mWebView.loadDataWithBaseURL("http://myappname.invalid/", "<html>" + "<head>" + "<style type=\"text/css\">body{color: #161616; background-color: #ffffff;" + "}</style>" + "</head>" + "<body>" + faq + "</body>" + "</html>", "text/html; charset=UTF-8", "utf-8", null);
        }
    }

    /**
     * Hides the error text and the progress indicator once content is ready.
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Shows the message in place of the content and hides the progress indicator.
     */
    private void showErrorMessage(String message) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);
        hideProgress();
    }

    /**
     * Back closes things in order: first an open comment popup, which also reloads the comments;
     * then the comment view's history; only then the screen itself.
     */
    @Override
    public void onBackPressed() {
        if (popup != null && popup.getParent() != null) {
            mContainer.removeView(popup);
            popup = null;
            mWebViewVuukle.reload();
        } else if (mWebViewVuukle.canGoBack()) {
            mWebViewVuukle.goBack();
        } else {

            // Stopping here logs the listening time for a run still in progress before the player
            // is released.
            if(globalMediaPlayer!=null){
                checkTimeSpent(System.currentTimeMillis());
                globalMediaPlayer.release();
                globalMediaPlayer=null;
            }
            // Because the flag is set just above, a non-deep-link exit takes the finish() branch.
            // A deep link opens HomeActivity instead.
            DHApplication.saveState = true;
            if (isDeepLink) {
                launchActivityWithFinish(this, HomeActivity.class);
            } else if (DHApplication.saveState) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Dispatches every click registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmark:
                // Removal needs a category; with no model or no category the tap changes nothing,
                // though the popup is still rebuilt below.
                if (isBookmarked || consumptionModel == null) {
                    if (consumptionModel != null && !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
                        isBookmarked = false;
                        removeBookmark(mArticleId, BookmarkArticleType.NEWS, consumptionModel.getFieldCategories(), mBookmark, R.drawable.bookmark_consumption);
                    }
                } else {
                    if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                        bookmarkAction();
                    } else {
                        showToast(this, getResources().getString(R.string.please_check_your_internet_connection));
                    }
                }
                // Set for every bookmark tap, whichever branch ran. The menu is then rebuilt so
                // its bookmark icon follows isBookmarked.
                HomeActivity.isBookmarkedChanged = true;
                mPopupList.clear();
                createPopupList();
                break;
            case R.id.consumption_back:
                onBackPressed();
                break;
            case R.id.iv_popup:
                // listPopupWindow is null until createPopupList has run, which onResume does.
                if (listPopupWindow != null) {
                    listPopupWindow.setAnchorView(mTopLine);
                    listPopupWindow.show();
                }
                break;
            case R.id.iv_whatsapp:
                // Checks the package name before sharing; when it is missing, only a toast is
                // shown.
                if (Utils.appInstalledOrNot(this, "com.whatsapp")) {
                    shareArticleOnWhatsapp();
                } else {
                    showToast(this, "Whatsapp is not currently installed on your phone");
                }
                break;
            case R.id.ivNewsImage:
                launchPhotoZoomActivity();
                break;
            case R.id.layoutTextToSpeech:

                // The first tap, or a tap after an empty result, calls the API. Later taps replay
                // the stored list from the first item.
                if (mTtsAudioList == null || mTtsAudioList.isEmpty()) {
                    callTtsApi();
                } else {
                    playCount = 0;
                    addAnalyticsTextToSpeechTap();
                    playtts();
                }
                break;
            case R.id.pause_textspeech:
                stoptts();
                break;
            // Loads the header image on demand in lite mode and shows the lite mode message when
            // that preference is set.
            case R.id.reloadimage:
                showConsumptionImage();
                if (liteModeMsgShow)
                    mReloadText.setVisibility(View.VISIBLE);
                break;
            // Skip hides every coach mark through Utils, while next marks only this guide as seen.
            // getGuideState then shows the next unseen guide.
            case R.id.skip_menu:
                Utils.allCoachMarksSkip(getApplicationContext());
                getGuideState();
                break;
            case R.id.next_menu:
                mSharedPreferenceManager.saveBoolean("ISVISIBLR_MENU_GUIDE", true);
                getGuideState();
                break;
            case R.id.skip_tts:
                Utils.allCoachMarksSkip(getApplicationContext());
                getGuideState();
                break;
            case R.id.next_tts:
                mSharedPreferenceManager.saveBoolean("ISVISIBLR_TTS_GUIDE", true);
                getGuideState();
                break;

        }
    }

    /**
     * Fills the configured TTS endpoint with the article id, speed and pitch. Values come from the
     * fields set by configureTextToSpeech or, before onInit has run, from the saved preferences.
     * Example: "1x" and "Medium" become "1x" and "medium". Returns an empty string when the
     * config, base URL, endpoint or id is missing.
     */
    public String getAmazonPollyTtsUrl(String articleID) {

        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        String amazonPollyTtsUrl = "";
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getAmazonPollyTtsApi()) && !TextUtils.isEmpty(articleID)) {
            amazonPollyTtsUrl = configModel.getBaseUrl() + configModel.getAmazonPollyTtsApi();
            amazonPollyTtsUrl = amazonPollyTtsUrl.replaceAll("@@article_id@@", articleID);
            amazonPollyTtsUrl = amazonPollyTtsUrl.replaceAll("@@speed@@", (currentSelectedSpeed != null ? currentSelectedSpeed : mSharedPreferenceManager.getString("selected_speed", "1x")).toLowerCase());
            amazonPollyTtsUrl = amazonPollyTtsUrl.replaceAll("@@pitch@@", (currentSelectedPitch != null ? currentSelectedPitch : mSharedPreferenceManager.getString("selected_pitch", "Medium")).toLowerCase());
        }
        return amazonPollyTtsUrl;
    }

    /**
     * Shows a progress dialog that cannot be cancelled and requests the audio list.
     * onResponseListener or onErrorListener then dismisses the dialog under RequestCode.TTS_API.
     */
    private void callTtsApi() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getAmazonPollyTtsUrl(mArticleId);
            if (!TextUtils.isEmpty(url)) {
                // A new dialog is created on every call, and the response handlers dismiss
                // whichever one is current.
                ttsApiCallProgressDialog = new ProgressDialog(this);
                ttsApiCallProgressDialog.setCancelable(false);
                ttsApiCallProgressDialog.setMessage(getString(R.string.amazon_polly_api_call_progress_dialog_message));
                ttsApiCallProgressDialog.show();
                getTtsAudioFileDetails(url, RequestCode.TTS_API);
            } else {
                showToast(this, getResources().getString(R.string.please_retry));
            }
        } else {
            showToast(this, getResources().getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Acts only while sound is playing. It logs listening time, restores the read-aloud button and
     * releases the player. A paused player is left as it is.
     */
    private void stoptts() {
        if(globalMediaPlayer.isPlaying()) {

            isPlayTimeCaptured = false;

            checkTimeSpent(System.currentTimeMillis());

            mBottomTextToSpeechPlayLayout.setVisibility(View.GONE);
            mLayoutTextToSpeech.setVisibility(View.VISIBLE);
            globalMediaPlayer.release();
            globalMediaPlayer = null;
        }
    }

    /**
     * Adds the bookmark and sends two events: a BOOKMARK event to the tracker and a bookmark
     * analytics event with time on screen and scroll depth. It returns early when no article is
     * loaded.
     */
    private void bookmarkAction() {

        if (this.consumptionModel == null) {
            return;
        }

        try {
            RAPRTracker.instance().logArticle(new ArticleInfo.Builder()
                    .setEvent(Event.BOOKMARK)
                    .setId(this.consumptionModel.getNid())
                    .setPubDate(this.consumptionModel.getAuthoredOnStamp())
                    .setArticleType(ArticleType.ARTICLE)
                    .setCategory(this.consumptionModel.getFieldCategories())
                    .setTags(this.consumptionModel.getTags())
                    .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        addToBookmark(mArticleId, consumptionModel, mBookmark, R.drawable.bookmark_consumption_filled);

        isBookmarked = true;

        // Stays 0 when no position was recorded: Collections.max on an empty list throws
        // NoSuchElementException, and the catch leaves the value unchanged.
        int scrollPercentage = 0;

        try {
            scrollPercentage = (Collections.max(mScrollPosIndex) * 100 / totalScrollRange);
            if (scrollPercentage > 100) {
                scrollPercentage = 100;
            }
            // Rounds down to a multiple of 10. Example: a max of 1350 over a range of 1800 gives
            // 75, which becomes 70.
            scrollPercentage = scrollPercentage - scrollPercentage % 10;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();
        // mResumeTime is inherited from BaseActivity; the difference is turned into whole seconds.
        long timeSpent = (currentTime - mResumeTime) / 1000;
        addAnalyticsBookmark(new ArticleBuilder.Builder()
                .setArticleId(consumptionModel.getNid())
                .setArticleCategory(consumptionModel.getFieldCategories())
                .setTitle(consumptionModel.getTitle())
                .setTimeSpent(timeSpent + "")
                .setIsRecommended(isRecommended + "")
                .setScrollDepth(scrollPercentage).build(), "sc_article_consumption");
    }

    /**
     * Opens the zoom screen only after showConsumptionImage has stored an image URL, which it does
     * outside lite mode or after a reload.
     */
    private void launchPhotoZoomActivity() {

        if (!TextUtils.isEmpty(mNewsImageUrl)) {
            Intent intent = new Intent(this, PhotoZoomActivity.class);
            intent.putExtra("KEY_IMAGE_URL", mNewsImageUrl);
            if (consumptionModel != null && !TextUtils.isEmpty(consumptionModel.getTitle())) {
                intent.putExtra("key_caption", consumptionModel.getTitle());
            }

            startActivity(intent);
        }
    }

    /**
     * Shows the header image in place of the lite mode prompt. The URL is stored and the image
     * loaded only when the model has one.
     */
    private void showConsumptionImage() {

        mNewsImage.setVisibility(View.VISIBLE);
        mReloadText.setVisibility(View.GONE);
        mReloadImageLiteMode.setVisibility(View.GONE);
        if (consumptionModel != null && !TextUtils.isEmpty(consumptionModel.getFieldImage())) {
            mNewsImageUrl = consumptionModel.getFieldImage();
            ImageLoaderUtils.getInstance().consumptionImage(this, mNewsImageUrl, mNewsImage);
        }
    }

    private void showAllLayouts() {
        mConsumptionNestedScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content until data arrives. In lite mode the image is replaced by the reload
     * prompt.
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
     * Appends six entries whose index is both the option id and the position that onItemClick
     * switches on. The last icon reflects isBookmarked. Callers must clear mPopupList first, or
     * the entries repeat.
     */
    public void createPopupList() {
        String str[] = {"", "Text Size", "Share", "Load All Images", "Comment", "Bookmark"};
        int[] img;
        if (isBookmarked) {
            img = new int[]{R.mipmap.ic_launcher, R.drawable.ic_text_size_popup, R.drawable.ic_share_popup, R.drawable.ic_reload_popup, R.drawable.ic_comment_popup, R.drawable.bookmark_consumption_filled};
        } else {
            img = new int[]{R.mipmap.ic_launcher, R.drawable.ic_text_size_popup, R.drawable.ic_share_popup, R.drawable.ic_reload_popup, R.drawable.ic_comment_popup, R.drawable.ic_bookmark_popup};
        }
        for (int i = 0; i < 6; i++) {
            PopupListModel model = new PopupListModel();
            model.setOptionName(str[i]);
            model.setOptionID(i);
            model.setDrawableRes(img[i]);
            mPopupList.add(model);
        }
        // setPopupList returns the shared popupWindow, so both calls configure the same instance
        // and the second stores it in listPopupWindow.
        setPopupList(mPopupList);

        listPopupWindow = setPopupList(mPopupList);
    }

    /**
     * Configures the shared popup with size, background, adapter and click handling. The adapter
     * reads mPopupList, which is the same list that createPopupList passes in. Any exception is
     * logged and the popup is returned as it stands.
     */
    private ListPopupWindow setPopupList(List<PopupListModel> popupModelList) {
        try {
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(this);
            } else {
                popupWindow.dismiss();
            }
            float f = ((float) getResources().getInteger(R.integer.popupWindowLength));
            popupWindow.setWidth((int) f);
            popupWindow.setModal(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_round_corner_bottom));
            PopupListAdapter adapter = new PopupListAdapter(this, mPopupList, "consumption");
            popupWindow.setAdapter(adapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    popupWindow.dismiss();
                    switch (position) {
                        case 0:
                            popupWindow.dismiss();
                            break;
                        case 1:
                            showBottomSheetForTextSize();
                            break;
                        case 2:
                            shareArticle();
                            break;
                        case 3:
                            // Turns lite mode off for this screen only, loads the header image and
                            // rebuilds the related list so its items load images too.
                            mLiteModeStatus = false;
                            showConsumptionImage();
                            if (liteModeMsgShow)
                                mReloadText.setVisibility(View.VISIBLE);
                            else
                                mReloadText.setVisibility(View.GONE);

                            if (consumptionModel != null && consumptionModel.getData() != null && consumptionModel.getData().size() > 0) {
                                setAdapter(consumptionModel.getData());
                            }
                            break;
                        case 4:
                            // Asks the parent to bring the comment view into view by giving it
                            // focus.
                            mWebViewVuukle.getParent().
                                    requestChildFocus(mWebViewVuukle, mWebViewVuukle);
                            break;
                        case 5:
                            // Same rule as the bookmark button, except adding does not check the
                            // network here.
                            if (isBookmarked || consumptionModel == null) {
                                if (consumptionModel != null && !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
                                    isBookmarked = false;
                                    removeBookmark(mArticleId, BookmarkArticleType.NEWS, consumptionModel.getFieldCategories(), mBookmark, R.drawable.bookmark_consumption);
                                }
                            } else {
                                bookmarkAction();
                            }
                            mPopupList.clear();
                            createPopupList();
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupWindow;

    }

    /**
     * Saves the chosen size and applies it to both body WebViews at once. 16 matches the default
     * that getFormattedHtmlForWebview reads.
     */
    private void showBottomSheetForTextSize() {
        showBottomSheetForTextSize(new TextSizeSelectionListener() {
            @Override
            public void onSizeSelected(TextSizeType size) {
                switch (size) {
                    case SMALL:
                        mSharedPreferenceManager.saveInt("selected_font_size", 14);
                        mWebSettings.setDefaultFontSize(14);
                        mWebSettings1.setDefaultFontSize(14);
                        break;
                    case LARGE:
                        mSharedPreferenceManager.saveInt("selected_font_size", 20);
                        mWebSettings.setDefaultFontSize(20);
                        mWebSettings1.setDefaultFontSize(20);
                        break;
                    case NORMAL:
                        mSharedPreferenceManager.saveInt("selected_font_size", 16);
                        mWebSettings.setDefaultFontSize(16);
                        mWebSettings1.setDefaultFontSize(16);
                        break;
                }
            }
        });

    }

    /**
     * Shares through WhatsApp only when the article has a path and a category; otherwise a retry
     * toast is shown.
     */
    private void shareArticleOnWhatsapp() {
        if (consumptionModel != null
                && !TextUtils.isEmpty(consumptionModel.getPath())
                && !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
            Utils.shareOnWhatsapp(this, new ArticleBuilder.Builder()
                    .setArticleId(consumptionModel.getNid())
                    .setArticleCategory(consumptionModel.getFieldCategories())
                    .setTitle(consumptionModel.getTitle())
                    .setTagList(consumptionModel.getTags())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(consumptionModel.getAuthoredOnStamp())
                    .build(), consumptionModel.getPath(), "sc_article_consumption");
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same rule and payload as shareArticleOnWhatsapp, but through the app's general share sheet.
     */
    private void shareArticle() {
        if (consumptionModel != null
                && !TextUtils.isEmpty(consumptionModel.getPath())
                && !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
            Utils.openCustomShareIntent(this, new ArticleBuilder.Builder()
                    .setArticleId(consumptionModel.getNid())
                    .setArticleCategory(consumptionModel.getFieldCategories())
                    .setTitle(consumptionModel.getTitle())
                    .setTagList(consumptionModel.getTags())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(consumptionModel.getAuthoredOnStamp())
                    .build(), consumptionModel.getPath(), "sc_article_consumption");
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes paused read-aloud and stores how long it was paused, so checkTimeSpent can
        // subtract it from the logged time.
        if(globalMediaPlayer!=null){
            resumeTimeInSec = calculateResumeTime();
            globalMediaPlayer.start();
        }

        // Bookmarks can change on other screens, so the state and the menu are refreshed on every
        // resume.
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(mArticleId);
        mPopupList.clear();
        createPopupList();

        // Set by onBackPressed; a screen returning to the foreground while it is true closes
        // itself.
        if (DHApplication.saveState) {
            finish();
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {
    }

    /**
     * Whole seconds since onPause. Example: 12,500 ms gives 12.
     */
    private long calculateResumeTime() {
        return (System.currentTimeMillis() - pauseTime) / 1000;
    }


    /**
     * Records when a loaded player was paused, for calculateResumeTime.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(globalMediaPlayer!=null){
            pauseTime = System.currentTimeMillis();
            globalMediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        // stoptts logs and releases only a playing player. The second check releases one that is
        // paused or still preparing.
        if(globalMediaPlayer!=null){
            stoptts();
        }
        if(globalMediaPlayer!=null){
            globalMediaPlayer.release();
            globalMediaPlayer=null;
        }
        // Frees the on-device speech engine created in onCreate.
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Simpler setup for the comment view that keeps every link inside the same view.
     */
    private void configWebViewVuukle() {
        mWebViewVuukle.getSettings().setJavaScriptEnabled(true);
        mWebViewVuukle.getSettings().setDomStorageEnabled(true);
        mWebViewVuukle.getSettings().setSupportMultipleWindows(true);
        mWebViewVuukle.setWebChromeClient((new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        }));
        mWebViewVuukle.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebViewVuukle.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Sends the read-article event with time on screen, scroll depth, bookmark state and stored
     * campaign values. Runs only when an article with a category is loaded. Any exception is
     * logged, and super.onStop still runs.
     */
    @Override
    protected void onStop() {

        int scrollPercentage = 0;

        try {
            // A non-empty list implies a positive totalScrollRange, since getCurrentScrollPosition
            // only adds positions then, so the division is safe here.
            if (mScrollPosIndex != null && mScrollPosIndex.size() > 0) {
                scrollPercentage = (Collections.max(mScrollPosIndex) * 100 / totalScrollRange);
                if (scrollPercentage > 100) {
                    scrollPercentage = 100;
                }
                scrollPercentage = scrollPercentage - scrollPercentage % 10;
            }

            long currentTime = System.currentTimeMillis();
            long timeSpent = (currentTime - mResumeTime) / 1000;

            if(consumptionModel!=null && !TextUtils.isEmpty(consumptionModel.getFieldCategories())) {
                addAnalyticsReadArticle(new ArticleBuilder.Builder()
                        .setArticleId(consumptionModel.getNid())
                        .setArticleCategory(consumptionModel.getFieldCategories())
                        .setTitle(consumptionModel.getTitle())
                        .setIsBookmarked(isBookmarked + "")
                        .setTimeSpent(timeSpent + "")
                        .setIsRecommended(isRecommended + "")
                        .setScrollDepth(scrollPercentage)
                        .setArticleType("ARTICLE")
                        .setUtmSource(mSharedPreferenceManager.getString("deep_link_utm_source", "not_set"))
                        .setUtmMedium(mSharedPreferenceManager.getString("deep_link_utm_medium", "not_set"))
                        .setUtmCampaign(mSharedPreferenceManager.getString("deep_link_utm_campaign_name", "not_set"))
                        .build());

                // Cleared after sending, so campaign values recorded for this visit are not
                // attached to the next article.
                clearStoredCampaignData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Shows at most one coach mark: the TTS guide until it is marked seen, then the menu guide,
     * then neither.
     */
    public void getGuideState() {
        boolean istts = mSharedPreferenceManager.getBoolean("ISVISIBLR_TTS_GUIDE", false);
        mISMENUVISIBLE = mSharedPreferenceManager.getBoolean("ISVISIBLR_MENU_GUIDE", false);
        if (!istts) {
            mTtsGuide.setVisibility(View.VISIBLE);
            mMenuGuide.setVisibility(View.GONE);

        } else if (!mISMENUVISIBLE) {
            mMenuGuide.setVisibility(View.VISIBLE);
            mTtsGuide.setVisibility(View.GONE);
        } else {
            mMenuGuide.setVisibility(View.GONE);
            mTtsGuide.setVisibility(View.GONE);

        }
    }

    /**
     * Returns the comment page template from config, or an empty string, in which case the
     * placeholder replacements in getVuukle leave it empty.
     */
    private String getVuukleUrl() {

        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        String mLOGODMINURL = "";
        if (configModel != null && !TextUtils.isEmpty(configModel.getVuukleUrlPage())) {
            mLOGODMINURL = configModel.getVuukleUrlPage();
        }

        return mLOGODMINURL;
    }

    /**
     * Queues the text sentence by sentence. Each match's position is found again by searching for
     * its text. When that text occurs more than once, the start comes from its last occurrence and
     * the end from its first, so substring can throw; the inner catch then queues the whole text
     * and stops the loop.
     */
    private void longNewsTtsSpeech(String text) {
        try {
            // Each match is a run of characters up to and including ending punctuation and an
            // optional closing quote. Pattern.COMMENTS ignores unescaped whitespace in the
            // pattern.
            Pattern pattern = Pattern.compile("[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$!)", Pattern.MULTILINE | Pattern.COMMENTS);
            Matcher matcher = pattern.matcher(text);
            String welcomeMsg = text.substring(0, text.length());

            while (matcher.find()) {
                String requiredString = "";
                try {
                    int startIndex = text.lastIndexOf(matcher.group());
                    int endIndex = text.indexOf(matcher.group()) + matcher.group().length();
                    requiredString = welcomeMsg.substring(startIndex, endIndex);
                    mTextToSpeech.speak(requiredString, TextToSpeech.QUEUE_ADD, null, "speak");
                } catch (Exception e) {
                    requiredString = welcomeMsg;
                    mTextToSpeech.speak(requiredString, TextToSpeech.QUEUE_ADD, null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a config is stored and its flag is true.
     */
    private boolean checkVuukleEnable() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        boolean vuukle = false;
        if (configModel != null && configModel.getIsVukkleEnable())
            vuukle = configModel.getIsVukkleEnable();
        return vuukle;
    }


    /**
     * Applies the saved voice settings once the engine is ready. On failure the engine keeps its
     * defaults.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            configureTextToSpeech();
        }
    }

    /**
     * Main setup of the comment view: JavaScript, DOM storage and multiple windows are enabled.
     * New windows open as a popup WebView over mContainer, and links are routed to mail, share or
     * external apps.
     */
    private void configWebView() {
        mWebViewVuukle.getSettings().setJavaScriptEnabled(true);
        mWebViewVuukle.getSettings().setDomStorageEnabled(true);
        mWebViewVuukle.getSettings().setSupportMultipleWindows(true);
        mWebViewVuukle.setWebChromeClient((new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("consolejs", consoleMessage.message());

                // The widget reports readiness through a console message, and the user is then
                // signed in by calling its page function with the name and email fields.
                String msg = consoleMessage.message();
                // Sign the user in once the comment widget reports it is ready
                if (msg.contains("Comments initialized!")) {
                    mWebViewVuukle.loadUrl("javascript:signInUser('" + name + "', '" + email + "')");
                }
                return super.onConsoleMessage(consoleMessage);
            }

            // Creates the popup WebView, hands it to the page through WebViewTransport, and adds
            // it to mContainer. Returning true tells the WebView a window was created. The user
            // agent drops the "; wv" token.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                popup = new WebView(ConsumptionActivity.this);
                popup.getSettings().setJavaScriptEnabled(true);
                popup.getSettings().setPluginState(WebSettings.PluginState.ON);
                popup.getSettings().setSupportMultipleWindows(true);
                popup.setLayoutParams(view.getLayoutParams());
                final String UA = popup.getSettings().getUserAgentString();
                String newUA = UA.replace("; wv", "");
                popup.getSettings().setUserAgentString(newUA);
                final String[] urlLast = {""};
                popup.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Auth and consent pages stay in the popup. Message links open an external
                        // app, links containing one of the three listed share host words stay in
                        // the popup, and anything else loads in the main comment view and closes
                        // the popup.
                        if (url.contains(AUTH) || url.contains(CONSENT)) {
                            Log.d("openWebView", "open vebView 2" + url);
                            if (popup != null)
                                popup.loadUrl(url);
                            checkConsent(url);
                        } else {
                            Log.d("openWebView", "open vebView 1" + url);
                            if (url.contains("msg_url")) {
                                openApp(url);
                            } else if (url.contains("facebook") || url.contains("twitter") || url.contains("telegram")) {
                                popup.loadUrl(url);
                            } else {
                                // Returning false after removing the popup lets the popup load the
                                // URL itself as well.
                                mWebViewVuukle.loadUrl(url);
                                mContainer.removeView(popup);
                                return false;
                            }
                        }
                        return true;
                    }

                    // Closes the popup when the same auth/consent URL is requested twice in a row
                    private void checkConsent(String url) {
                        // The first time a URL is seen, the comment view reloads and the URL is
                        // stored; a repeat closes and destroys the popup.
                        if (urlLast[0].equals(url)) {
                            if (popup != null) {
                                mContainer.removeView(popup);
                                popup.destroy();
                            }
                        } else {
                            mWebViewVuukle.reload();
                            urlLast[0] = url;
                        }
                    }
                });

                // Removes the popup from the container when its page closes the window.
                popup.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        super.onCloseWindow(window);
                        mContainer.removeView(window);
                    }
                });
                mContainer.addView(popup);
                // The message carries the transport the page is waiting for; sendToTarget
                // completes the window creation.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(popup);
                resultMsg.sendToTarget();
                return true;
            }
        }));
        // Every link is consumed here: mail links open a mail chooser, and everything else goes to
        // openWhatsApp and then openMessenger.
        mWebViewVuukle.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "Clicked url: " + url);
                // %20 is turned back into spaces before the subject and body are read.
                if (url.contains("mailto:to") || url.contains("mailto:")) {
                    openEmail(url.replace("%20", " "));
                } else {
                    openWhatsApp(url, view);
                    openMessenger(url);
                }

                return true;
            }
        });
    }

    private void openWhatsApp(String url, WebView view) {
        if (url.contains("whatsapp://send") || url.contains("fb-messenger")) {
            if (url.contains("whatsapp://send")) {
                int index = url.indexOf("://");
                url = url.substring(index + 2);
                url = "https://api.whatsapp.com" + url;
                openApp(url);
            }
        } else {
            view.loadUrl(url);
        }
    }

    /**
     * Shares the text after "?link=" as plain text to the package set on the intent. When no app
     * handles it, the exception is caught and nothing happens. If "?link=" is absent, indexOf
     * gives -1 and the text from index 5 is shared.
     */
    private void openMessenger(String url) {
        if (url.contains("fb-messenger")) {
            int index = url.indexOf("?link=");
            String shareLink = url.substring(index + 6);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.facebook.orca");
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException ex) {
                // Messenger is not installed
            }
        }
    }

    /**
     * The subject is the text between "subject=" and "&body", and the body is everything after
     * "body=". Example: "mailto:?subject=Hi&body=Text" gives "Hi" and "Text". A missing key gives
     * an empty value, and a subject with no "&body" after it runs to the end.
     */
    private void openEmail(String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        int subIndex1 = url.indexOf("subject=");
        int subIndex2 = url.indexOf("&body");
        String subject = subIndex1 < 0 ? "" : url.substring(subIndex1 + 8, subIndex2 > subIndex1 ? subIndex2 : url.length());
        int bodyIndex = url.indexOf("body=");
        String body = bodyIndex < 0 ? "" : url.substring(bodyIndex + 5);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Hands the URL to whichever installed app handles ACTION_VIEW for it.
     */
    private void openApp(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


    /**
     * Strips tags, then queues the text in chunks that start at least ttsLimit characters apart
     * and end at a space. Text under the limit is spoken in one call that flushes the queue.
     */
    private void ttsLongText(String text) {
        try {
            String plainStr = text.toString().replaceAll("<.*?>", "");
            int ttsLimit = 3900;
            if (plainStr.length() >= ttsLimit) {
                int len = plainStr.length();
                String str1 = plainStr;
                ArrayList<String> mString = new ArrayList<>();
                int j;
                // k is the chunk count, len / ttsLimit rounded up. Example: 8000 characters give 2
                // with remainder 200, so k is 3.
                int rem = len % ttsLimit;
                int length = len / ttsLimit;
                if (rem == 0) {
                    j = 0;
                } else {
                    j = 1;
                }

                int k = length + j;
                int s2 = 0;
                // The first chunk ends at the first space at or after index 3900. If no space
                // follows, indexOf gives -1, substring throws and the catch logs it before any
                // chunk is queued.
                int st3 = str1.indexOf(" ", ttsLimit);
                String tempStr = str1;

                // Split into chunks of at least ttsLimit characters, each ending at a space
                for (int i = 1; i <= k; i++) {
                    // Example with 8000 characters and spaces at 3905 and 7810: the chunks are
                    // [0,3905), [3905,7810) and [7810,8000), the last ending at len because 7810 +
                    // 3900 passes the end.
                    String tempString = tempStr.substring(s2, st3);
                    mString.add(tempString);
                    int nextString1 = st3 + ttsLimit;
                    int nextString2 = nextString1 < len ? str1.indexOf(" ", nextString1) : len;
                    s2 = st3;
                    st3 = nextString2;
                }

                // Chunks are queued only after every substring succeeded, in order, with QUEUE_ADD
                // so they play back to back.
                for (int i = 0; i < mString.size(); i++) {
                    mTextToSpeech.speak(mString.get(i), TextToSpeech.QUEUE_ADD, null, "speak");
                }
            } else {
                mTextToSpeech.speak(plainStr, TextToSpeech.QUEUE_FLUSH, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returning false makes MediaPlayer call onCompletion after an error, so a failed item moves
     * the chain on to the next one or ends the run.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
