/*
 * Shows a live blog article in the consumption controller activity. The screen has a header with
 * title, author, time, category and image, the body rendered as HTML in a WebView, a list of
 * related items, and a paged list of live posts. On resume the fragment picks one data source: the
 * saved bookmark file when the article is bookmarked and the device is offline, then the offline
 * cache, then the network. Both local paths also ask the network for a fresh copy afterwards.
 * Network replies reach onResponseListener by request code. The article reply fills the header and
 * then requests the first page of posts, and each post reply appends to mLivePostDataList and sets
 * the load-more button. Bookmarking, sharing, text size, Taboola recommendations and analytics on
 * stop are handled here too, with time spent measured from mResumeTime.
 */
package com.norrovia.dhdev.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.PhotoZoomActivity;
import com.norrovia.dhdev.adapter.ConsumptionAdapter;
import com.norrovia.dhdev.adapter.LiveBlogListAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.TextSizeSelectionListener;
import com.norrovia.dhdev.listener.TextSizeType;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.TaboolaConfiguration;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.consumption.ConsumptionRelatedData;
import com.norrovia.dhdev.model.liveblog.LiveBlogPostResponse;
import com.norrovia.dhdev.model.liveblog.LivePostData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.CustomWebChromeClient;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

/**
 * Handles taps on the bookmark icon, the header image and the lite-mode reload button through
 * onClick. The load-more button has its own anonymous listener set in initView.
 */
public class LiveBlogFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerViewType;
    private RecyclerView mLiveBlockRecyclerView;
    private RelativeLayout mReloadImageLiteMode;
    private WebView mWebView;
    private ConsumptionAdapter mConsumptionAdapter;
    private ImageView mNewsImage, bannerAdClose, ivBookmark;
    private TextView mNewsCategoryname, liveBlogIndicator,
            mNewsTitle, mNewsBy, mNewsTime, mReloadText;
    private View mSepratorLineAuthor;
    private WebView mWebViewVuukle;
    private WebSettings mWebSettings;
    private String mArticleId;
    /**
     * Current article model. It stays null until the bookmark, cache or network path fills it, so
     * the public actions below check it before using it.
     */
    private ConsumptionModel liveBlogResponse;
    private NestedScrollView mLiveBlogNestedScrollView;

    private String mHtmlStringWebView;
    private String mOriginalImageUrl;

    private LinearLayout bannerAdll;
    private FrameLayout bannerAdContainer;
    private FrameLayout adEndOfWebView;

    /**
     * Rebuilt by setAidItem for every post page, with one entry per AD_BANNER item, so its size is
     * that page's ad count.
     */
    private List<Integer> bannerList;

    /**
     * Starts true, so load-more does nothing until getLivePostApi clears it. Each post reply then
     * sets it by comparing the running post count with the server total.
     */
    private boolean noMoreNewsAvailable = true;
    /**
     * Page number put into the posts URL. The first post reply raises it from 0 to 1.
     */
    private int mPage = 0;
    /**
     * Posts URL template, made of the base URL plus the article's posts path, still holding its
     * placeholders. It is set in getLivePostApi and read by createDynamicUrl.
     */
    private String mPaginationUrl = "";
    /**
     * Filled by getLiveBlogUrl from config. getLivePostApi puts it in front of the posts path, so
     * the article URL must be built before the posts URL.
     */
    private String mBaseUrl = "";
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private int pastVisiblesItems = 0;
    private List<LivePostData> mLivePostDataList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private LiveBlogListAdapter liveBlogAdapter;
    /**
     * Running count of non-ad posts received so far. It is compared with the server total to
     * decide whether another page exists.
     */
    private int listSize = 0;
    private boolean mLiteModeStatus = false;
    private boolean liteModeMsgShow = false;
    private TextView loadMoreButton;
    /**
     * Number of items asked for on the first posts request. Later pages use
     * mTotalCountForPagination.
     */
    private int mTotalCount = 20;
    private int mTotalCountForPagination = 10;
    /**
     * Guards the load-more button against taps while a page request is outstanding.
     */
    private boolean isPaginationRunning = false;
    /**
     * Divisor for the scroll depth percentage in addBookmark and onStop.
     */
    private int totalScrollRange = 0;
    private boolean isBookmarked;
    boolean mFirst = true;
    /**
     * Set in onPause and read in onResume to decide whether to check how long the article sat in
     * the background.
     */
    private boolean isAppGoesIntoBackground = false;
    private boolean isRecommended;
    private long articleGoesIntoBackgroundTime;
    /**
     * True once the article was shown from the offline cache, so a later network reply overwrites
     * the cached copy.
     */
    private boolean isThisArticleIsInCache = false;
    private Boolean isBannerClose = false;
    /**
     * Set only when a network article reply arrives. While it is false, every onResume runs the
     * loading sequence again.
     */
    private boolean isConsumptionDataSet = false;
    private boolean isDeepLink;
    private TBLClassicUnit tblClassicUnit;
    /**
     * Scroll positions recorded by getCurrentScrollPosition. Their maximum gives the scroll depth.
     */
    private List<Integer> mScrollPosIndex = new ArrayList<>();
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_liveblog_consumption, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: arguments are read before initView, and initView finds the Taboola unit
        // view that initTaboola then configures.
        super.onViewCreated(view, savedInstanceState);
        getIntentData();
        initView(view);
        initTaboola();

    }

    /**
     * Requires the fragment to have arguments. Without the article_id key, mArticleId stays null,
     * and the URL builder and the bookmark and cache lookups then have no id.
     */
    private void getIntentData() {
        if (getArguments().containsKey("article_id")) {
            mArticleId = getArguments().getString("article_id");
        }

    }

    /**
     * Offline path for a bookmarked article. It reads the JSON saved for the id, parses it with
     * Gson into the same ConsumptionModel type the network returns, and fills the views. Any
     * failure shows the retry message in place of the content.
     */
    private void loadBookmarkedData(String articleId) {
        try {
            BookmarkFileUtils instance = BookmarkFileUtils.getInstance();
            HashMap<String, String> bookmarkHashMap = instance.getAllBookmarkIds();
            String bookmark = bookmarkHashMap.get(articleId);
            // Bookmarks map article ids to file paths. If the id has no entry the path is null,
            // File throws, and the catch shows the retry message.
            String articleString = instance.getStringFromFile(new File(bookmark));

            Gson gson = new Gson();
            liveBlogResponse = gson.fromJson(articleString, ConsumptionModel.class);
            showAllLayouts();
            hideProgressIndicators();
            setLiveBlogData();
            ((ConsumptionControllerActivity) getActivity()).getGuideState();
            // False keeps the spinner and error messages hidden, so the locally loaded content
            // stays on screen whatever the network does.
            getLiveBlog(false);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    /**
     * Same flow as loadBookmarkedData but reading the offline cache. A failure is only logged,
     * which leaves the layouts hidden as initView set them.
     */
    private void loadCacheData(String articleId) {
        try {
            liveBlogResponse = OfflineConsumptionUtils.getInstance().getArticle(articleId);
            showAllLayouts();
            hideProgressIndicators();
            setLiveBlogData();
            // Set before the network refresh below, so its reply replaces the cached copy in
            // onResponseListener. If setLiveBlogData throws first, the flag stays false.
            isThisArticleIsInCache = true;
            ((ConsumptionControllerActivity) getActivity()).getGuideState();
            getLiveBlog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getLiveBlogUrl(String articleId) {
        String liveBlogUrl = "";
        ConfigModel config = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (config != null && !TextUtils.isEmpty(config.getBaseUrl())
                && (!TextUtils.isEmpty(config.getLiveBlogConsumptionPage())) && (!TextUtils.isEmpty(articleId))) {
            mBaseUrl = config.getBaseUrl();
            liveBlogUrl = mBaseUrl + config.getLiveBlogConsumptionPage();
            liveBlogUrl = liveBlogUrl.replaceAll("@@node_id@@", articleId);
        }
        return liveBlogUrl;
    }

    /**
     * isToShowProgress decides whether the user sees the spinner and the error messages. With
     * false, a missing network or URL fails silently, so content already shown from bookmark or
     * cache is left alone.
     */
    private void getLiveBlog(boolean isToShowProgress) {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String liveBlogUrl = getLiveBlogUrl(mArticleId);
            if (!TextUtils.isEmpty(liveBlogUrl)) {
                if (isToShowProgress) {
                    showProgress();
                }
                // The reply comes back in onResponseListener with LIVE_BLOG_LIST, or in
                // onErrorListener on failure.
                getLiveBlockList(liveBlogUrl, RequestCode.LIVE_BLOG_LIST);
            } else {
                if (isToShowProgress) {
                    showErrorMessage(getString(R.string.please_retry));
                }
            }
        } else {
            if (isToShowProgress) {
                showErrorMessage(getString(R.string.please_check_your_internet_connection));
            }
        }
    }

    /**
     * Shows the related list again along with hiding the spinner and any earlier error text.
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        mRecyclerViewType.setVisibility(View.VISIBLE);
        hideProgress();
    }

    /**
     * Hides the related list so that only the message is visible. mErrorMessage and
     * mRecyclerViewType must already be bound by initView.
     */
    private void showErrorMessage(String errorMessage) {
        mRecyclerViewType.setVisibility(View.GONE);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMessage);
        hideProgress();
    }

    /**
     * Does nothing until showConsumptionImage has stored an original image URL. The caption is
     * passed only when the article has one.
     */
    private void launchPhotoZoomActivity() {
        if (!TextUtils.isEmpty(mOriginalImageUrl)) {
            Intent intent = new Intent(mContext, PhotoZoomActivity.class);
            intent.putExtra("KEY_IMAGE_URL", mOriginalImageUrl);
            if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getCaption())) {
                intent.putExtra("key_caption", liveBlogResponse.getCaption());
            }
            startActivity(intent);
        }

    }

    /**
     * Called once from initView so nothing is shown before data arrives. In lite mode the header
     * image is swapped for the reload button, and the explanatory text appears only when the
     * lite_mode_msg_show preference is on.
     */
    private void hideAllLayouts() {
        mLiveBlogNestedScrollView.setVisibility(View.GONE);
        if (mLiteModeStatus) {
            mNewsImage.setVisibility(View.GONE);
            if (liteModeMsgShow) {
                mReloadText.setVisibility(View.VISIBLE);
            }
            mReloadImageLiteMode.setVisibility(View.VISIBLE);
        } else {
            mNewsImage.setVisibility(View.VISIBLE);
            mReloadText.setVisibility(View.GONE);
            mReloadImageLiteMode.setVisibility(View.GONE);
        }
    }

    private void showAllLayouts() {
        mLiveBlogNestedScrollView.setVisibility(View.VISIBLE);
    }

    public boolean getBookmarkedStatus() {
        return isBookmarked;
    }

    /**
     * Reads the stored bookmark state and sets the matching icon. It runs on every resume, and
     * again 200 ms after a removal, to bring the icon back in line with storage.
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
     * Fills the header from liveBlogResponse, which must be non-null; each caller sets it just
     * before. It also records the article as read and sends the body to the WebView.
     */
    private void setLiveBlogData() {
        if (!TextUtils.isEmpty(mArticleId)) {
            UserReadArticleUtils.getInstance().add(mArticleId, "LiveBlog");
        }

        if (!TextUtils.isEmpty(liveBlogResponse.getTitle())) {
            String title = liveBlogResponse.getTitle();
            mNewsTitle.setText(title);
        }
        // isShowRedDot returns a Boolean, and null counts as false. mContext is cast to
        // ConsumptionControllerActivity, so the fragment must be hosted there.
        if (liveBlogResponse.isShowRedDot() != null && liveBlogResponse.isShowRedDot())
            ((ConsumptionControllerActivity) mContext).showLiveBlogIndicator();
        else
            ((ConsumptionControllerActivity) mContext).hideLiveBlogIndicator();

        // When only one of author and time is present, that label is centred and the separator is
        // hidden. When both are missing, both labels are centred.
        if (!TextUtils.isEmpty(liveBlogResponse.getAuthor())) {
            mNewsBy.setVisibility(View.VISIBLE);
            mNewsBy.setText(liveBlogResponse.getAuthor());
            mSepratorLineAuthor.setVisibility(View.VISIBLE);
        } else {
            mNewsTime.setGravity(Gravity.CENTER);
            mSepratorLineAuthor.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(liveBlogResponse.getAuthoredOn())) {
            mNewsTime.setVisibility(View.VISIBLE);
            mNewsTime.setText(liveBlogResponse.getAuthoredOn());
        } else {
            mNewsBy.setGravity(Gravity.CENTER);
            mSepratorLineAuthor.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
            String categories = liveBlogResponse.getFieldCategories();
            mNewsCategoryname.setText(categories);
        }

        if (!TextUtils.isEmpty(liveBlogResponse.getFieldImage())) {
            String fieldImageUrl = liveBlogResponse.getFieldImage();
        }

        if (!TextUtils.isEmpty(liveBlogResponse.getBody())) {
            initializeWebView(liveBlogResponse.getBody());
        }

        // Related items are listed only while the network is available. loadAllImages repeats the
        // same check when it rebuilds the list.
        if (liveBlogResponse.getData() != null && liveBlogResponse.getData().size() > 0) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                setAdapter(liveBlogResponse.getData());
            }
        }

        if (!TextUtils.isEmpty(liveBlogResponse.getOldNid())) {
            String oldNid = liveBlogResponse.getOldNid();
        }
        if (!TextUtils.isEmpty(liveBlogResponse.getPath())) {
            String path = liveBlogResponse.getPath();
        }
        // In lite mode the header image stays hidden until the user taps reload or loadAllImages
        // runs.
        if (!mLiteModeStatus) {
            showConsumptionImage();
        }
    }

    /**
     * Takes raw body HTML, decodes its entities, wraps it in a page styled with the Lato font from
     * the app assets, applies the saved font size, and passes the result to loadDataInWebView
     * through mHtmlStringWebView.
     */
    public void initializeWebView(String mWebViewString) {
        mWebViewString = Utils.getformatedhtmlstr(mWebViewString);
        // Repeats until no "&amp;" is left, so multiply escaped text collapses fully. For example
        // "&amp;amp;lt;" becomes "&amp;lt;", then "&lt;", and the chain below turns that into "<".
        while (mWebViewString.contains("&amp;")) {
            mWebViewString = mWebViewString.replaceAll("&amp;", "&");
        }

        // The font is loaded from the app's own assets, so the body uses it without a network
        // fetch. Links get a fixed colour.
        String head = "<html><head>"
                + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}"
                + "body {font-family: MyFont; line-height: 30px;} " + " a { color: #0099b8; } "
                + "</style></head><body>";
        String pageEnd = "</body></html>";
        // Entities are decoded only after the "&amp;" pass above. That way text escaped more than
        // once still ends up as real characters.
        String oF = mWebViewString.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&rdquo;", "\u201d")
                .replaceAll("&ldquo;", "\u201c")
                .replaceAll("&rsquo;", "\u2019")
                .replaceAll("&lsquo;", "\u2018")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&mdash;", "\u2014")
                .replaceAll("</p><br />", "")
                .replaceAll("&quot;", "\"")
                .replaceAll("\n", "<br />")
                .trim();
        mHtmlStringWebView = head + oF + pageEnd;
        // 16 is the size used when none was chosen. showBottomSheetForTextSize writes the same
        // key.
        int selectedSize = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(selectedSize);
        // Without JavaScript the Instagram script string appended below would not run.
        mWebSettings.setJavaScriptEnabled(true);

        // Makes fixed-width embeds fit the screen: width="640" becomes width="100%". Widths in
        // single quotes or without quotes do not match the pattern and are left as they are.
        mHtmlStringWebView = mHtmlStringWebView.replaceAll("width=\"[0-9]+\"", "width=\"100%\"");
        mHtmlStringWebView = mHtmlStringWebView + getString(R.string.scriptInstagram);
        // Added last, so its !important rule overrides any image size set earlier in the body.
        mHtmlStringWebView = mHtmlStringWebView + "<style>img{width:100% !important; height: auto}</style>";
        loadDataInWebView();
    }

    /**
     * Chooses text and background colours from the app's dark theme setting and wraps the prepared
     * page in an outer document with that style. The theme is read on each load, not baked into
     * mHtmlStringWebView.
     */
    private void loadDataInWebView() {
        String mime = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String newsData = "";
        if (Utils.checkThemeColorDarkSet(mContext)) {
            newsData = "<html><head><style type=\"text/css\">body{color: #ffffff; background-color: #000000;}";
            newsData = newsData + "</style></head><body>" +
                    mHtmlStringWebView + "</body></html>";
        } else {
            newsData = "<html><head><style type=\"text/css\">body{color: #161616; background-color: #ffffff;}";
            newsData = newsData + "</style></head><body>" +
                    mHtmlStringWebView + "</body></html>";
        }
        // A base URL, used in place of plain loadData, gives the content an http origin against
        // which relative links and embed scripts resolve.
        mWebView.loadDataWithBaseURL("http://myappname.invalid/", newsData, mime, encoding, null);
    }

    /**
     * Switches from the lite-mode placeholder to the real header image and starts loading it. It
     * also stores the full-size image URL that launchPhotoZoomActivity needs.
     */
    private void showConsumptionImage() {
        mNewsImage.setVisibility(View.VISIBLE);
        mReloadText.setVisibility(View.GONE);
        mReloadImageLiteMode.setVisibility(View.GONE);
        if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldImage())) {
            ImageLoaderUtils.getInstance().consumptionImage(mContext, liveBlogResponse.getFieldImage(), mNewsImage);
        }
        if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldOriginalImage())) {
            mOriginalImageUrl = liveBlogResponse.getFieldOriginalImage();
        }

    }

    /**
     * Returns the comment feature flag from the stored config, or false when no config is stored.
     */
    private boolean checkVuukleEnable() {
        ConfigModel config = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (config != null) {
            if (config.getIsVukkleEnable())
                return config.getIsVukkleEnable();
            else
                return false;
        }
        return false;
    }

    /**
     * Binds the views and listeners, reads the lite-mode state and sets up the WebView clients. It
     * must run before any method that touches views, the error text or the spinner.
     */
    private void initView(View mView) {
        tblClassicUnit = mView.findViewById(R.id.tblClassicUnit);
        ivBookmark = (ImageView) mView.findViewById(R.id.bookmark);
        ivBookmark.setOnClickListener(this);
        liveBlogIndicator = (TextView) mView.findViewById(R.id.liveBlogIndicator);

        liteModeMsgShow = mSharedPreferenceManager
                .getBoolean("lite_mode_msg_show", false);
        // Read before hideAllLayouts at the end of this method, which uses it to choose between
        // image and reload button.
        mLiteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();

        mReloadImageLiteMode = mView.findViewById(R.id.reload_image_lite_mode);
        TextView mReloadImageView = (TextView) mView.findViewById(R.id.reloadimage);

        mReloadImageView.setOnClickListener(this);
        mReloadText = (TextView) mView.findViewById(R.id.lite_mode_text);

        mWebViewVuukle = (WebView) mView.findViewById(R.id.webview_vuukle);

        mLiveBlogNestedScrollView = (NestedScrollView) mView.findViewById(R.id.liveblogNestedScrollView);
        // These two are inherited fields assigned here. showErrorMessage and
        // hideProgressIndicators depend on them being bound.
        mErrorMessage = (TextView) mView.findViewById(R.id.errorMessage);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        mRecyclerViewType = (RecyclerView) mView.findViewById(R.id.recyclerView_viewType);
        mLiveBlockRecyclerView = (RecyclerView) mView.findViewById(R.id.liveblog_recyclerView);

        mNewsImage = (ImageView) mView.findViewById(R.id.ivNewsImage);
        mNewsImage.setOnClickListener(this);
        mNewsCategoryname = (TextView) mView.findViewById(R.id.article_category);
        mNewsTitle = (TextView) mView.findViewById(R.id.article_title);
        mNewsBy = (TextView) mView.findViewById(R.id.article_by);
        mNewsTime = (TextView) mView.findViewById(R.id.article_date_time);
        mSepratorLineAuthor = mView.findViewById(R.id.seprator_line_author);

        adEndOfWebView = (FrameLayout) mView.findViewById(R.id.adEndOfWebView);

        mWebView = (WebView) mView.findViewById(R.id.liveblogWebView);
        bannerAdll = (LinearLayout) mView.findViewById(R.id.bannerAdll);
        bannerAdClose = (ImageView) mView.findViewById(R.id.bannerAdClose);
        bannerAdContainer = (FrameLayout) mView.findViewById(R.id.bannerAdContainer);


        mWebSettings = mWebView.getSettings();
        // The cast requires mContext to be an Activity.
        mWebView.setWebChromeClient(new CustomWebChromeClient((Activity) mContext));
        mWebView.setWebViewClient(new CustomWebViewClient(mWebView, mContext));
        // Sends the user agent string from resources with every request the article WebView makes.
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        hideAllLayouts();

        loadMoreButton = (TextView) mView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeated taps while a page is in flight. The flag is cleared by the 49
                // response or by onErrorListener, or at once when offline.
                if (!isPaginationRunning) {
                    isPaginationRunning = true;

                    addDataToList();
                }
            }
        });

        // Gives the comment WebView a chrome client that only passes console messages on to the
        // default handling.
        WebChromeClient client = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        };
        mWebViewVuukle.setWebChromeClient(client);
    }

    /**
     * Reads the footer sticky banner flag from the ad configuration. It returns false when no
     * config is stored.
     */
    private boolean isStickyFooterBannerRequired() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);

        if (configModel != null) {
            return configModel.getAdConfiguration().
                    getShowArticleFooterStickyBanner();
        }

        return false;
    }

    /**
     * Returns the footer banner ad unit id, or an empty string when there is no config or no id.
     */
    private String getStickyFooterBannerAdId() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);

        if (configModel != null && !TextUtils.isEmpty(configModel.getAdConfiguration().
                getArticleFooterStickyBanner())) {
            return configModel.getAdConfiguration().getArticleFooterStickyBanner();
        }

        return "";
    }

    /**
     * Sets up the Taboola recommendation unit only when the feature flag is true and page URL,
     * page type, target type, placement and mode are all non-empty. Otherwise the unit view stays
     * unconfigured. Dark mode is requested when either the app's switch_mode preference or the OS
     * theme is dark.
     */
    private void initTaboola() {
        String page_url = "", page_type = "", target_type = "", placement = "", mode = "";
        Boolean isEnabled_in_app_taboola_trending = false, isEnabled_in_app_taboola_feeds = false;
        ConfigModel config = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (config != null && config.getTaboolaConfiguration() !=null) {
            TaboolaConfiguration taboolaConfiguration = config.getTaboolaConfiguration();
            page_url = taboolaConfiguration.getPage_url();
            page_type = taboolaConfiguration.getPage_type();
            target_type = taboolaConfiguration.getTarget_type();
            placement = taboolaConfiguration.getPlacement();
            mode = taboolaConfiguration.getMode();
            isEnabled_in_app_taboola_trending = taboolaConfiguration.getTaboolaEnable();
            Boolean isSwitchModeOn = mSharedPreferenceManager
                    .getBoolean("switch_mode", false);
            // Boolean.TRUE.equals treats a null flag from config as disabled and avoids unboxing
            // it.
            if (Boolean.TRUE.equals(isEnabled_in_app_taboola_trending) && !TextUtils.isEmpty(page_url) && !TextUtils.isEmpty(page_type) && !TextUtils.isEmpty(target_type) && !TextUtils.isEmpty(placement) && !TextUtils.isEmpty(mode)) {
                final HashMap<String, String> extraProperties = new HashMap<>();
                extraProperties.put("enableHorizontalScroll", "true");
                extraProperties.put("useOnlineTemplate", "true");
                if (isSwitchModeOn || Utils.isOSThemeDark(mContext)) {
                    extraProperties.put("darkMode", "true");
                }
                TBLClassicPage classicPage = Taboola.getClassicPage(page_url, page_type);
                tblClassicUnit.setUnitExtraProperties(extraProperties);
                tblClassicUnit.setTargetType(target_type);
                TBLClassicListener taboolaListener = new TBLClassicListener() {
                    @Override
                    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String itemType) {
                        return super.onItemClick(placementName, itemId, clickUrl, isOrganic, itemType);
                    }
                };
                classicPage.addUnitToPage(tblClassicUnit, placement, mode, 2, taboolaListener);
                // Content is fetched only after the unit is attached to the page with its
                // placement and listener.
                tblClassicUnit.fetchContent();
            }
        }
    }

    /**
     * Returns the bottom ad unit id from config, or an empty string when there is none.
     */
    private String getArticleBottomAdId() {
        ConfigModel config = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (config != null && !TextUtils.isEmpty(config.getAdConfiguration().getArticleConsumptionBottom())) {
            return config.getAdConfiguration().getArticleConsumptionBottom();
        }

        return "";
    }

    /**
     * Runs after the load-more click has set isPaginationRunning. When offline it clears the flag
     * at once so the button can be tapped again. When no more posts remain it hides the button and
     * sends no request.
     */
    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            if (!noMoreNewsAvailable) {
                String url = "";
                if (ValidationUtility.isEmptyOrNull(mPaginationUrl)) {
                    mPage++;
                    url = createDynamicUrl(mPage, mTotalCountForPagination);
                }

                if (ValidationUtility.isEmptyOrNull(url))
                    getLiveBlogPost(url, RequestCode.LIVE_BLOG_POST);
            } else {
                loadMoreButton.setVisibility(View.GONE);
            }
        } else {
            isPaginationRunning = false;
        }
    }

    /**
     * Works on a local copy of mPaginationUrl, so the stored template keeps its placeholders for
     * later pages.
     */
    private String createDynamicUrl(int page, int totalItems) {
        String url = mPaginationUrl;
        if (ValidationUtility.isEmptyOrNull(url)) {
            // Drops "amp;" so that an escaped "&amp;" separator becomes "&". The two page
            // placeholders are then filled; page 2 with 10 items gives "page=2&items_per_page=10".
            url = url.replaceAll("amp;", "");
            url = url.replaceAll("@@page@@", String.valueOf(page));
            url = url.replaceAll("@@items_per_page@@", String.valueOf(totalItems));
        }
        return url;
    }

    /**
     * Receives every network reply. The request code picks the branch, and each branch casts data
     * to its request's model type. Any exception, such as a failed cast, is logged and the spinner
     * hidden, so a bad reply never crashes the screen.
     */
    @Override
    public void onResponseListener(int requestId, Object data) {
        try {
            if (requestId == RequestCode.LIVE_BLOG_LIST) {
                if (null != data) {
                    showAllLayouts();
                    hideProgressIndicators();
                    liveBlogResponse = (ConsumptionModel) data;
                    isConsumptionDataSet = true;
                    // Only an article already in the offline cache has its copy refreshed. Other
                    // articles are not added to the cache here.
                    if (isThisArticleIsInCache && !TextUtils.isEmpty(mArticleId)) {
                        OfflineConsumptionUtils.getInstance().add(mArticleId, liveBlogResponse);
                    }
                    setLiveBlogData();
                    // Posts are requested only after the article arrives, since their URL path
                    // comes from the article reply.
                    getLivePostApi();
                }
            }

            if (requestId == RequestCode.LIVE_BLOG_POST) {
                // The first posts reply moves the counter to 1, so the next load-more increment
                // asks for page 2.
                if(mPage==0)
                    mPage=1;
                // Cleared before the null check, so even a null reply lets the button be tapped
                // again.
                isPaginationRunning = false;
                if (null != data) {
                    showAllLayouts();
                    hideProgressIndicators();
                    LiveBlogPostResponse liveBlogPostResponse = (LiveBlogPostResponse) data;
                    List<LivePostData> livePostDataList = liveBlogPostResponse.getData();
                    if (liveBlogPostResponse != null && livePostDataList != null && livePostDataList.size() > 0) {
                        // Must run before the count below, because it rebuilds bannerList for this
                        // page.
                        setAidItem(livePostDataList);
                        // Ad banners do not count toward the total. A page of 20 items with 2
                        // banners adds 18.
                        listSize = listSize + livePostDataList.size()- bannerList.size();
                        // More posts remain while the running count is below the server total.
                        // With a total of 45: 18, then 28, then 38 keep the button shown.
                        if (listSize < liveBlogPostResponse.getTotal()) {
                            noMoreNewsAvailable = false;
                        } else {
                            noMoreNewsAvailable = true;
                        }
                        // Appends the whole page, banners included, so ads show inline while
                        // listSize counts only posts.
                        mLivePostDataList.addAll(liveBlogPostResponse.getData());
                        if (noMoreNewsAvailable) {
                            loadMoreButton.setVisibility(View.GONE);
                        } else {
                            loadMoreButton.setVisibility(View.VISIBLE);
                        }
                        setLivePostAdapter();
                    } else {
                        // An empty page ends pagination even if the server total has not been
                        // reached.
                        noMoreNewsAvailable = true;
                        loadMoreButton.setVisibility(View.GONE);
                    }

                }
            }

            // Auto refresh replaces the whole list rather than appending. It relies on
            // liveBlogAdapter, which setLivePostAdapter creates on the first posts page.
            if (requestId == RequestCode.LIVE_BLOG_AUTO_REFRESH) {
                if (null != data) {
                    showAllLayouts();
                    hideProgressIndicators();
                    LiveBlogPostResponse liveBlogPostResponse = (LiveBlogPostResponse) data;
                    List<LivePostData> livePostDataList = liveBlogPostResponse.getData();
                    if (liveBlogPostResponse != null && livePostDataList != null && livePostDataList.size() > 0) {
                        mLivePostDataList = livePostDataList;
                        liveBlogAdapter.setNewListAutoRefresh(livePostDataList);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            hideProgressIndicators();
        }
    }

    /**
     * Counts banner items by view type, ignoring case, adding one entry per banner so
     * bannerList.size() is the count. Every item must have a non-null view type.
     */
    public void setAidItem(List<LivePostData> liveFeedlist) {
        bannerList = new ArrayList<>();
        for (int i = 0; i < liveFeedlist.size(); i++) {
            if (liveFeedlist.get(i).getViewType().equalsIgnoreCase("AD_BANNER")) {
                bannerList.add(1);
            }
        }

    }


    /**
     * Stores the posts URL template built from mBaseUrl, which getLiveBlogUrl must already have
     * set. It then requests the first page with mTotalCount items.
     */
    private void getLivePostApi() {
        if (!TextUtils.isEmpty(liveBlogResponse.getPostsUrl())) {
            mPaginationUrl = mBaseUrl + liveBlogResponse.getPostsUrl();
            String url = createDynamicUrl(mPage, mTotalCount);
            if (ValidationUtility.isEmptyOrNull(url)) {
                noMoreNewsAvailable = false;
                getLiveBlogPost(url, RequestCode.LIVE_BLOG_POST);
            }
        }
    }

    /**
     * On the first call it creates the adapter over mLivePostDataList and attaches a vertical
     * layout manager. Later calls pass the grown list to setNewList. The item animator is removed,
     * so list updates redraw without change animations.
     */
    private void setLivePostAdapter() {
        try {
            if (liveBlogAdapter == null) {
                mLiveBlockRecyclerView.setVisibility(View.VISIBLE);
                liveBlogAdapter = new LiveBlogListAdapter(mContext, mLivePostDataList);
                linearLayoutManager = new LinearLayoutManager(mContext);
                mLiveBlockRecyclerView.setItemAnimator(null);
                mLiveBlockRecyclerView.setLayoutManager(linearLayoutManager);
                mLiveBlockRecyclerView.setAdapter(liveBlogAdapter);
            } else {
                liveBlogAdapter.setNewList(mLivePostDataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a new adapter on each call, so loadAllImages can rebuild the related list with lite
     * mode turned off.
     */
    private void setAdapter(List<ConsumptionRelatedData> relatedModelList) {
        mRecyclerViewType.setVisibility(View.VISIBLE);
        mConsumptionAdapter = new ConsumptionAdapter(mContext, relatedModelList, mLiteModeStatus);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        mRecyclerViewType.setLayoutManager(lm);
        mRecyclerViewType.setAdapter(mConsumptionAdapter);
    }


    /**
     * Ignored once the fragment is detached, since getString and the views need it attached. Only
     * a failed article request shows an error; a failed posts page just lets load-more be tapped
     * again.
     */
    @Override
    public void onErrorListener(int requestId, String msg) {
        if (getActivity() != null && isAdded()) {
            isPaginationRunning = false;
            if (requestId == RequestCode.LIVE_BLOG_LIST) {
                showErrorMessage(getString(R.string.please_retry));
            }
        }
    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Records when the fragment left the screen, so onResume can measure the time away.
     */
    @Override
    public void onPause() {
        super.onPause();
        isAppGoesIntoBackground = true;
        articleGoesIntoBackgroundTime = System.currentTimeMillis();
    }

    /**
     * Ten minutes or more in the background sends the user to the home screen and finishes this
     * activity. Integer division truncates: 599999 ms gives 599 s and the user stays, while 605000
     * ms gives 605 s and redirects.
     */
    public void checkTimeSpentByArticleInBackgroundState(long resumeTime) {
        long articleIsInBackgroundInSeconds = (resumeTime - articleGoesIntoBackgroundTime) / 1000;
        CustomLogUtility.logD("total_time_spent_by_article_in_background", String.valueOf(articleIsInBackgroundInSeconds));
        if (articleIsInBackgroundInSeconds >= 600) {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Redirect to Home");
            launchActivityWithFinish((Activity) mContext, HomeActivity.class);
        } else {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Stay Here Only");
        }
        // Reset so that a later resume without a pause does not check again.
        articleGoesIntoBackgroundTime = 0;
        isAppGoesIntoBackground = false;
    }

    /**
     * Reapplies the saved font size, refreshes the bookmark icon, and runs the loading sequence
     * until a network article reply has arrived. The popup menu is rebuilt whenever loading runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAppGoesIntoBackground) {
            checkTimeSpentByArticleInBackgroundState(System.currentTimeMillis());
        }
        ((ConsumptionControllerActivity) mContext).hideTextToSpeechOption();
        ((ConsumptionControllerActivity) mContext).hideLayoutPauseTextToSpeech();
        int mSelectedTextSize = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(mSelectedTextSize);
        // Must run before the source choice below, which depends on isBookmarked.
        checkBookmark();
        if (!isConsumptionDataSet) {
            if (isBookmarked && !NetworkCheck.isNetworkAvailable(mContext)) {
                loadBookmarkedData(mArticleId);
            } else if (OfflineConsumptionUtils.getInstance().isCache(mArticleId)) {
                loadCacheData(mArticleId);
            } else {
                getLiveBlog(true);
            }
            ((ConsumptionControllerActivity) mContext).mPopupList.clear();
            ((ConsumptionControllerActivity) mContext).createPopupListLiveBlog();
        }
        // Redraws the related list on every resume when it exists.
        if (mConsumptionAdapter != null) {
            mConsumptionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the bookmark. It adds one when not bookmarked; otherwise it removes, which needs the
     * categories string because removeBookmark takes it, and does nothing without it. The popup
     * list is rebuilt after either path.
     */
    public void bookmarkAction() {
        if (!isBookmarked && liveBlogResponse != null) {
            addBookmark();
        } else if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
            // Cleared before the removal call. The delayed checkBookmark then reads the stored
            // state and corrects the flag and icon if the removal did not take effect.
            isBookmarked = false;
            BaseActivity baseActivity = ((BaseActivity) mContext);
            if (baseActivity != null) {
                baseActivity.removeBookmark(mArticleId, BookmarkArticleType.NEWS, liveBlogResponse.getFieldCategories(), ivBookmark, R.drawable.article_consumption_new_bookmark_unfilled);

                // Re-check the bookmark state shortly after removal
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkBookmark();
                    }
                }, 200);
            }
        }
        ((ConsumptionControllerActivity) mContext).mPopupList.clear();
        ((ConsumptionControllerActivity) mContext).createPopupListLiveBlog();
    }

    /**
     * Logs a bookmark event to the RAPR tracker, where failures are only printed. It then sets the
     * model's live flag, saves it through the activity and sends a bookmark analytics event with
     * time spent and scroll depth.
     */
    private void addBookmark() {
        if (liveBlogResponse == null) return;

        try {
            ArticleInfo articleInfo = new ArticleInfo.Builder()
                    .setEvent(Event.BOOKMARK)
                    .setId(liveBlogResponse.getNid())
                    .setPubDate(liveBlogResponse.getAuthoredOnStamp())
                    .setArticleType(ArticleType.ARTICLE)
                    .setCategory(liveBlogResponse.getFieldCategories())
                    .setTags(liveBlogResponse.getTags())
                    .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                    .build();
            RAPRTracker.instance().logArticle(articleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        liveBlogResponse.setLive(true);
        BaseActivity baseActivity = ((BaseActivity) mContext);
        baseActivity.addToBookmark(mArticleId, liveBlogResponse, ivBookmark, R.drawable.article_consumption_new_bookmark_filled);
        isBookmarked = true;

        // Time on screen since mResumeTime, in whole seconds.
        long timeSpent = System.currentTimeMillis() - mResumeTime;
        timeSpent = timeSpent / 1000;
        int scrollDepth = 0;
        try {
            if (mScrollPosIndex != null && mScrollPosIndex.size() > 0) {
                // Depth is the deepest recorded position as a percent of totalScrollRange, capped
                // at 100 and rounded down to a multiple of ten. For example, 730 out of 1000 gives
                // 73, then 70.
                scrollDepth = ((Collections.max(mScrollPosIndex)) * 100) / totalScrollRange;
                if (scrollDepth > 100) {
                    scrollDepth = 100;
                }
                scrollDepth = scrollDepth - scrollDepth % 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseActivity.addAnalyticsBookmark(new ArticleBuilder.Builder()
                        .setArticleId(liveBlogResponse.getNid())
                        .setArticleCategory(liveBlogResponse.getFieldCategories())
                        .setTitle(liveBlogResponse.getTitle())
                        .setTimeSpent(timeSpent + "")
                        .setIsRecommended(isRecommended + "")
                        .setScrollDepth(scrollDepth)
                        .build(),
                "sc_article_consumption");
    }

    /**
     * Scrollable distance is child height minus viewport height, never below zero. Content 3000 px
     * tall in an 1800 px view gives 1200.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (mLiveBlogNestedScrollView.getChildCount() > 0) {
            int view_bottom = mLiveBlogNestedScrollView.getChildAt(0).getHeight()
                    - mLiveBlogNestedScrollView.getHeight();
            scrollRange = Math.max(0, view_bottom);
        }
        return scrollRange;
    }

    /**
     * Records a position only while a range is known, so any recorded position comes with a
     * nonzero divisor for the depth math.
     */
    private void getCurrentScrollPosition(int position) {
        if (totalScrollRange > 0) {
            mScrollPosIndex.add(position);
        }
    }


    /**
     * Sends the read-article analytics event each time the fragment stops, when the article and
     * its categories are known. The event carries bookmark state, time since mResumeTime, scroll
     * depth and the deep-link UTM values, which default to not_set. The stored campaign values are
     * then cleared so the next article does not carry them. super.onStop runs after the try, so it
     * runs even if analytics fail.
     */
    @Override
    public void onStop() {
        try {
            long timeSpent = System.currentTimeMillis() - mResumeTime;
            timeSpent = timeSpent / 1000;
            int scrollDepth = 0;
            if (mScrollPosIndex != null && mScrollPosIndex.size() > 0) {
                scrollDepth = ((Collections.max(mScrollPosIndex)) * 100) / totalScrollRange;
                if (scrollDepth > 100) {
                    scrollDepth = 100;
                }
                scrollDepth = scrollDepth - scrollDepth % 10;
            }

            if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
                addAnalyticsReadArticle(
                        new ArticleBuilder.Builder()
                                .setArticleId(liveBlogResponse.getNid())
                                .setArticleCategory(liveBlogResponse.getFieldCategories())
                                .setTitle(liveBlogResponse.getTitle())
                                .setIsBookmarked(isBookmarked + "")
                                .setTimeSpent(timeSpent + "")
                                .setIsRecommended(isRecommended + "")
                                .setScrollDepth(scrollDepth)
                                .setArticleType("LIVEBLOG")
                                .setUtmSource(mSharedPreferenceManager.getString("deep_link_utm_source", "not_set"))
                                .setUtmMedium(mSharedPreferenceManager.getString("deep_link_utm_medium", "not_set"))
                                .setUtmCampaign(mSharedPreferenceManager.getString("deep_link_utm_campaign_name", "not_set"))
                                .build());
                clearStoredCampaignData();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Leaves lite mode for this screen. It shows the header image, shows the lite-mode text if
     * that preference is on, and rebuilds the related list with images when online.
     */
    public void loadAllImages() {
        mLiteModeStatus = false;
        showConsumptionImage();
        if (liteModeMsgShow) {
            mReloadText.setVisibility(View.VISIBLE);
        }
        if (liveBlogResponse != null && liveBlogResponse.getData() != null && liveBlogResponse.getData().size() > 0) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                setAdapter(liveBlogResponse.getData());
            }
        }
    }

    /**
     * Sharing needs both a path and categories. Without them a retry toast is shown.
     */
    public void shareArticle() {
        if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getPath()) && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(liveBlogResponse.getNid())
                    .setArticleCategory(liveBlogResponse.getFieldCategories())
                    .setTitle(liveBlogResponse.getTitle())
                    .setTagList(liveBlogResponse.getTags())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(liveBlogResponse.getAuthoredOnStamp())
                    .build(), liveBlogResponse.getPath(), "sc_live_blog_consumption");
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks and article data as shareArticle, but sent to the WhatsApp share helper.
     */
    public void shareArticleOnWhatsapp() {
        if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getPath()) && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
            Utils.shareOnWhatsapp(mContext, new ArticleBuilder.Builder()
                    .setArticleId(liveBlogResponse.getNid())
                    .setArticleCategory(liveBlogResponse.getFieldCategories())
                    .setTitle(liveBlogResponse.getTitle())
                    .setTagList(liveBlogResponse.getTags())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(liveBlogResponse.getAuthoredOnStamp())
                    .build(), liveBlogResponse.getPath(), "sc_live_blog_consumption");
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each choice stores the size for later loads and applies it to the current WebView at once:
     * small is 14, normal 16 and large 20.
     */
    public void showBottomSheetForTextSize() {
        showBottomSheetForTextSize(new TextSizeSelectionListener() {
            @Override
            public void onSizeSelected(TextSizeType textSizeType) {
                switch (textSizeType) {
                    case SMALL:
                        mSharedPreferenceManager.saveInt("selected_font_size", 14);
                        mWebSettings.setDefaultFontSize(14);
                        break;
                    case NORMAL:
                        mSharedPreferenceManager.saveInt("selected_font_size", 16);
                        mWebSettings.setDefaultFontSize(16);
                        break;
                    case LARGE:
                        mSharedPreferenceManager.saveInt("selected_font_size", 20);
                        mWebSettings.setDefaultFontSize(20);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookmark:
                bookmarkAction();
                break;
            case R.id.ivNewsImage:
                launchPhotoZoomActivity();
                break;
            // Shows the real header image on demand while lite mode stays on for the rest of the
            // screen.
            case R.id.reloadimage:
                showConsumptionImage();
                if (liteModeMsgShow)
                    mReloadText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onInternetDisabled() {

    }

    /**
     * Shows or hides the sticky banner row. These are public so the host activity can call them.
     */
    public void showStickyAd() {
        bannerAdll.setVisibility(View.VISIBLE);
    }

    public void hideStickyAd() {
        bannerAdll.setVisibility(View.GONE);
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the article WebView when the fragment is destroyed.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void setScrollToZero() {

    }

    @Override
    public void startStory(){

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }

}
