/*
 * Shows a live blog: a header with title, author, date, category and image, an HTML body in a
 * WebView, related items, and a list of live posts that grows as the user scrolls. onCreate either
 * loads the stored bookmark copy when offline or requests the main blog data; that response fills
 * the header and chains the first posts request, which returns up to 40 posts. Later pages of 10
 * are requested from the scroll listener. The shared fields mPage, listSize, noMoreNewsAvailable
 * and isPaginationRunning coordinate paging. Bookmark, share and text-size actions come from the
 * header icons and a popup menu, and onStop and bookmarking report time spent and scroll depth.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.ConsumptionAdapter;
import com.norrovia.dhdev.adapter.LiveBlogListAdapter;
import com.norrovia.dhdev.adapter.PopupListAdapter;
import com.norrovia.dhdev.application.DHApplication;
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
import com.norrovia.dhdev.model.liveblog.LiveBlogPostResponse;
import com.norrovia.dhdev.model.liveblog.LivePostData;
import com.norrovia.dhdev.model.popupmodel.PopupListModel;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.CustomWebChromeClient;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

public class LiveBlogActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mNewsImage, mBookmark;
    private TextView mNewsTitle, mNewsBy, mNewsTime, mNewsCategoryname, mReloadText;
    private TextView liveBlogIndicator;
    private View mSepratorLineAuthor, mTopLine;
    private RecyclerView mRecyclerViewType, mLiveBlockRecyclerView;
    /**
     * Main blog model, set either from the network response or from the bookmark file; most
     * actions check it for null because the user can tap before it arrives.
     */
    private ConsumptionModel liveBlogResponse;
    private WebView mWebView, mWebViewVuukle;
    private WebSettings mWebSettings;
    private String mHtmlStringWebView;
    private String mArticleId;
    private boolean isBookmarked;
    private CoordinatorLayout mHeader;
    private NestedScrollView mLiveBlogNestedScrollView;
    private LinearLayoutManager linearLayoutManager;
    private LiveBlogListAdapter liveBlogAdapter;
    private String mNewsImageUrl;
    /**
     * Rebuilt by setAidItem for each posts page with one entry per AD_BANNER item; only its size
     * is read, to keep banners out of listSize.
     */
    private List<Integer> bannerList;
    private ArrayList<PopupListModel> mPopupList = new ArrayList<>();
    /**
     * Starts true and is reset from each posts response; addDataToList requests a page only while
     * it is false.
     */
    private boolean noMoreNewsAvailable = true;
    /**
     * Page index for the posts URL. The first request uses 0, the first response moves it to 3,
     * and each scroll-triggered request pre-increments it.
     */
    private int mPage = 0;
    /**
     * Posts URL template, base URL plus the posts path from the main response, with placeholders
     * filled by createDynamicUrl and createAutoRefreshDynamicUrl.
     */
    private String mPaginationUrl = "";
    /**
     * Set as a side effect of getLiveBlogUrl and reused by getLivePostApi, so the main request
     * must build its URL first.
     */
    private String mBaseUrl = "";
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private int pastVisiblesItems = 0;
    private List<LivePostData> mLivePostDataList = new ArrayList<>();
    /**
     * Running count of non-banner posts received, compared with the server's total to decide
     * whether more pages exist.
     */
    private int listSize = 0;
    private boolean mLiteModeStatus = false;
    private boolean liteModeMsgShow = false;
    private boolean isDeepLink;
    private boolean isRecommended;
    private RelativeLayout mReloadImageLiteMode;
    /**
     * Page size of the first posts request and of each auto-refresh; mTotalCountForPagination is
     * the size of each later scroll page.
     */
    private int mTotalCount = 40;
    private int mTotalCountForPagination = 10;
    /**
     * Set before a scroll-triggered request and cleared when a posts response or any error
     * arrives, so only one page request is in flight.
     */
    private boolean isPaginationRunning = false;
    /**
     * Scrollable height measured once, on the first scroll event, and used as the divisor for
     * scroll depth.
     */
    private int totalScrollRange = 0;
    boolean mFirst = true;
    private ListPopupWindow listPopupWindow;
    private ListPopupWindow popupWindow;
    /**
     * Every scrollY seen after the range was measured. Its maximum gives the scroll-depth
     * percentage.
     */
    private List<Integer> mScrollPosIndex = new ArrayList<>();
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_blog);
        // DHApplication.saveState is a static flag shared with other screens: cleared here, set by
        // onBackPressed, and read by onResume to finish this screen.
        DHApplication.saveState = false;
        getIntentData();
        setScreenName("sc_live_blog_consumption");
        // initView must run before checkBookmark because checkBookmark sets the icon on mBookmark.
        initView();
        checkBookmark();
        // Offline with a bookmarked copy, the stored JSON is shown. In every other case a network
        // fetch is tried, and it shows its own error when offline.
        if (isBookmarked && !NetworkCheck.isNetworkAvailable(this)) {
            loadBookmarkedData(mArticleId);
        } else {
            getLiveBlog();
        }
        configWebViewVuukle();
    }

    private void loadBookmarkedData(String articleId) {
        try {
            BookmarkFileUtils bookmarkFileUtils = BookmarkFileUtils.getInstance();
            // If no file is stored for this id, fileName is null and the File constructor throws.
            // The catch below shows the retry message.
            String fileName = bookmarkFileUtils.getAllBookmarkIds().get(articleId);
            File file = new File(fileName);
            String response = bookmarkFileUtils.getStringFromFile(file);
            // Only the main model is restored here; no posts request follows, so offline the live
            // post list stays empty.
            liveBlogResponse = new Gson().fromJson(response, ConsumptionModel.class);
            showAllLayouts();
            hideProgressIndicators();
            setLiveBlogData();

        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    private void checkBookmark() {
        // Reads bookmark state for mArticleId and picks the filled or outline icon to match.
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(mArticleId);
        if (isBookmarked) {
            mBookmark.setImageResource(R.drawable.bookmark_consumption_filled);
        } else {
            mBookmark.setImageResource(R.drawable.bookmark_consumption);
        }
    }

    private void initView() {

        liveBlogIndicator = findViewById(R.id.liveBlogIndicator);
        // Whether lite mode is on and whether its reload hint should show are read before
        // hideAllLayouts, which uses both.
        liteModeMsgShow = mSharedPreferenceManager.getBoolean("lite_mode_msg_show", false);
        mLiteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
        TextView mReloadImage = findViewById(R.id.reloadimage);
        mReloadImage.setOnClickListener(this);
        mReloadText = findViewById(R.id.lite_mode_text);
        mReloadImageLiteMode = findViewById(R.id.reload_image_lite_mode);
        mWebViewVuukle = findViewById(R.id.webview_vuukle);
        mLiveBlogNestedScrollView = findViewById(R.id.liveblogNestedScrollView);
        mHeader = findViewById(R.id.header);
        ImageView mBack = findViewById(R.id.liveblog_back);
        mBack.setOnClickListener(this);
        mErrorMessage = findViewById(R.id.errorMessage);
        mProgressBar = findViewById(R.id.progressBar);
        mRecyclerViewType = findViewById(R.id.recyclerView_viewType);
        mLiveBlockRecyclerView = findViewById(R.id.liveblog_recyclerView);
        ImageView mPopup = findViewById(R.id.iv_popup);
        mPopup.setOnClickListener(this);
        ImageView share_whatsapp = findViewById(R.id.iv_whatsapp);
        share_whatsapp.setOnClickListener(this);
        mBookmark = findViewById(R.id.bookmark);
        mBookmark.setOnClickListener(this);
        mNewsImage = findViewById(R.id.ivNewsImage);
        mNewsImage.setOnClickListener(this);
        mNewsCategoryname = findViewById(R.id.article_category);
        mNewsTitle = findViewById(R.id.article_title);
        mNewsBy = findViewById(R.id.article_by);
        mNewsTime = findViewById(R.id.article_date_time);
        mTopLine = findViewById(R.id.topeline);
        mSepratorLineAuthor = findViewById(R.id.seprator_line_author);
        mWebView = findViewById(R.id.liveblogWebView);
        mWebSettings = mWebView.getSettings();
        mWebView.setWebChromeClient(new CustomWebChromeClient(this));
        mWebView.setWebViewClient(new CustomWebViewClient(mWebView, this));
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        // Keeps the scroll view hidden until a response or bookmark load calls showAllLayouts.
        hideAllLayouts();

        mLiveBlogNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                try {

                    // The range is taken on the first scroll event, once content has been laid
                    // out. Later pages make the content taller, so the stored range can be smaller
                    // than the real one.
                    if (mFirst) {
                        totalScrollRange = getScrollRange();
                        mFirst = false;
                    }

                    getCurrentScrollPosition(scrollY);

                    /*
                    Load the next page once the scroll is within 400 px of the bottom
                     */
                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // Fires near the bottom on a downward scroll or a small upward one.
                        // Example: content 5000 px in an 1800 px viewport gives a bottom of 3200,
                        // so scrollY 2800 or more qualifies.
                        if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) - 400 &&
                                scrollY > oldScrollY - 400) {
                            // linearLayoutManager exists only after the first posts page has
                            // created the adapter; before that the call throws and the catch below
                            // skips paging.
                            visibleItemCount = linearLayoutManager.getChildCount();
                            totalItemCount = linearLayoutManager.getItemCount();
                            pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                            // Requires the last list item to be in the laid-out range, for example
                            // 8 visible from position 32 out of 40 items.
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                if (!isPaginationRunning) {
                                    isPaginationRunning = true;
                                    addDataToList();
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return super.onConsoleMessage(cm);
            }
        };
        mWebViewVuukle.setWebChromeClient(webChromeClient);

    }

    /**
     * Height of the scroll view's child minus the viewport, never negative. Example: 4200 px of
     * content in a 1900 px view gives 2300.
     */
    private int getScrollRange() {
        int result = 0;
        if (mLiveBlogNestedScrollView.getChildCount() > 0) {
            int scrollViewHeight = mLiveBlogNestedScrollView.getChildAt(0).getHeight();
            int parentHeight = mLiveBlogNestedScrollView.getHeight();
            result = scrollViewHeight - parentHeight;
        }
        return Math.max(0, result);
    }

    private void getCurrentScrollPosition(int scrollY) {
        // Positions are recorded only once the range is positive, so the later division by
        // totalScrollRange never runs with an empty range when the list has entries.
        if (totalScrollRange > 0) {
            mScrollPosIndex.add(scrollY);
        }
    }

    private void getLiveBlog() {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getLiveBlogUrl(mArticleId);
            if (!TextUtils.isEmpty(url)) {
                // The progress indicator stays up until onResponseListener or showErrorMessage
                // hides it.
                showProgress();
                getLiveBlockList(url, RequestCode.LIVE_BLOG_LIST);
            } else {
                showErrorMessage(getString(R.string.please_retry));
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    private void getIntentData() {
        mArticleId = getIntent().getStringExtra("article_id");
        isDeepLink = getIntent().getBooleanExtra("is_deep_link", false);
        isRecommended = getIntent().getBooleanExtra("is_recommended", false);
    }

    private String getLiveBlogUrl(String id) {
        String url = "";
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        // Every part must be present. Otherwise "" is returned, which getLiveBlog turns into a
        // retry message.
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getLiveBlogConsumptionPage()) && !TextUtils.isEmpty(id)) {
            mBaseUrl = configModel.getBaseUrl();
            url = mBaseUrl + configModel.getLiveBlogConsumptionPage();
            // Fills the article id into the page template. Example: ".../live/@@node_id@@" with id
            // 123 becomes ".../live/123".
            return url.replaceAll("@@node_id@@", id);
        }
        return url;
    }


    @Override
    public void onResponseListener(int requestCode, Object responseObject) {
        try {
            if (requestCode == RequestCode.LIVE_BLOG_LIST && responseObject != null) {
                showAllLayouts();
                hideProgressIndicators();
                // The header and body are filled first because getLivePostApi reads the posts path
                // from this same model.
                liveBlogResponse = (ConsumptionModel) responseObject;
                setLiveBlogData();

                getLivePostApi();
            }
            if (requestCode == RequestCode.LIVE_BLOG_POST) {
                // After the first 40-item request, page 3 of 10-item pages ends at item 40, so the
                // next ++mPage asks for page 4.
                if (mPage == 0) {
                    mPage = 3;
                }
                isPaginationRunning = false;
                if (responseObject != null) {
                    showAllLayouts();
                    hideProgressIndicators();
                    LiveBlogPostResponse liveBlogPostResponse = (LiveBlogPostResponse) responseObject;


                    List<LivePostData> itemList = liveBlogPostResponse.getData();
                    if (liveBlogPostResponse != null && itemList != null && itemList.size() > 0) {

                        setAidItem(itemList);
                        // Banners are not counted. Example: 40 items with 2 banners add 38;
                        // against a total of 50, more pages remain.
                        listSize = listSize + itemList.size() - bannerList.size();

                        // Paging stops once the count reaches or passes the server total. A lower
                        // count keeps noMoreNewsAvailable false.
                        if (listSize >= liveBlogPostResponse.getTotal()) {
                            noMoreNewsAvailable = true;
                        } else {
                            noMoreNewsAvailable = false;
                        }
                        // Pages are appended to one list, and the whole list is handed to the
                        // adapter each time.
                        mLivePostDataList.addAll(liveBlogPostResponse.getData());
                        setLivePostAdapter();
                    } else {
                        noMoreNewsAvailable = true;
                    }
                }
            }

            if (requestCode == RequestCode.LIVE_BLOG_AUTO_REFRESH) {

                if (responseObject != null) {
                    showAllLayouts();
                    hideProgressIndicators();
                    LiveBlogPostResponse liveBlogPostResponse = (LiveBlogPostResponse) responseObject;


                    List<LivePostData> itemList = liveBlogPostResponse.getData();

                    if (liveBlogPostResponse != null && itemList != null && itemList.size() > 0) {
                        // A refresh replaces the accumulated list with page 0, so pages added by
                        // scrolling are dropped from mLivePostDataList.
                        mLivePostDataList = itemList;

                        liveBlogAdapter.setNewListAutoRefresh(itemList);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressIndicators();
        }
    }

    public void setAidItem(List<LivePostData> itemList) {
        // A new list is built for every page, so banner counts from earlier pages never add up
        // here.
        bannerList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {

            if (itemList.get(i).getViewType().equalsIgnoreCase("AD_BANNER")) {
                int aid = 1;
                bannerList.add(aid);
            }

        }
    }

    private void getLivePostApi() {
        if (!TextUtils.isEmpty(liveBlogResponse.getPostsUrl())) {
            // Stores the template that later paging and auto-refresh also fill in.
            mPaginationUrl = mBaseUrl + liveBlogResponse.getPostsUrl();
            String url = createDynamicUrl(mPage, mTotalCount);
            // The first request is sent only when ValidationUtility.isEmptyOrNull returns true for
            // the URL; the same check gates addDataToList and the refresh runnable.
            if (ValidationUtility.isEmptyOrNull(url)) {
                noMoreNewsAvailable = false;
                getLiveBlogPost(url, RequestCode.LIVE_BLOG_POST);
            }
        }
    }

    private void setLivePostAdapter() {
        try {

            // The first page creates the adapter and the layout manager that the scroll listener
            // reads. Later pages reuse them and pass the full list.
            if (liveBlogAdapter == null) {
                mLiveBlockRecyclerView.setVisibility(View.VISIBLE);
                liveBlogAdapter = new LiveBlogListAdapter(this, mLivePostDataList);
                linearLayoutManager = new LinearLayoutManager(this);
                // With no item animator, replacing the list does not run change animations.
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

    private void setLiveBlogData() {

        if (!TextUtils.isEmpty(liveBlogResponse.getTitle())) {
            String title = liveBlogResponse.getTitle();
            mNewsTitle.setText(title);
        }
        // A null red-dot flag is handled the same as false, so the live indicator stays hidden.
        if (liveBlogResponse.isShowRedDot() != null) {
            if (liveBlogResponse.isShowRedDot()) {
                liveBlogIndicator.setVisibility(View.VISIBLE);

            } else {
                liveBlogIndicator.setVisibility(View.GONE);
            }
        } else {
            liveBlogIndicator.setVisibility(View.GONE);
        }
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
            mNewsCategoryname.setText(liveBlogResponse.getFieldCategories());
        }
        if (!TextUtils.isEmpty(liveBlogResponse.getFieldImage())) {
            String mNewsImageUrl = liveBlogResponse.getFieldImage();
        }
        if (!TextUtils.isEmpty(liveBlogResponse.getBody())) {
            initializeWebView(liveBlogResponse.getBody());
        }

        if (liveBlogResponse.getData() != null && liveBlogResponse.getData().size() > 0) {
            setAdapter(liveBlogResponse.getData());
        }

        if (!TextUtils.isEmpty(liveBlogResponse.getOldNid())) {
            String oldId = liveBlogResponse.getOldNid();
        }

        if (!TextUtils.isEmpty(liveBlogResponse.getPath())) {
            String path = liveBlogResponse.getPath();
        }
        // In lite mode the header image is not loaded until the user asks for it through the
        // reload button or "Load All Images".
        if (!mLiteModeStatus) {
            showConsumptionImage();
        }
    }

    private void setAdapter(List<ConsumptionRelatedData> consumptionRelatedData) {
        // A new adapter is built on each call, so a later call carries the current mLiteModeStatus
        // into the related list.
        mRecyclerViewType.setVisibility(View.VISIBLE);
        ConsumptionAdapter adapter = new ConsumptionAdapter(this, consumptionRelatedData, mLiteModeStatus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewType.setLayoutManager(linearLayoutManager);
        mRecyclerViewType.setAdapter(adapter);
    }

    @Override
    public void onErrorListener(int requestCode, String errorResponse) {
        // Cleared for every request code so a failed page or refresh does not block the next
        // scroll request. Only a main-data failure shows an error.
        isPaginationRunning = false;
        if (requestCode == RequestCode.LIVE_BLOG_LIST) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    public void initializeWebView(String body) {
        String html = Utils.getformatedhtmlstr(body);
        // Repeats until no "&amp;" remains, so multiply escaped text collapses fully. For example,
        // "&amp;amp;lt;" becomes "&amp;lt;", then "&lt;", which the chain below turns into "<".
        while (html.contains("&amp;")) {
            html = html.replaceAll("&amp;", "&");
        }
        mHtmlStringWebView = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}"
                + "body {font-family: MyFont; line-height: 30px;} "
                + " a { color: #0099b8; } "
                + "</style></head><body>" +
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
                        .replaceAll("\n", "<br />").trim()
                + "</body></html>";
        // Uses the size saved by the text-size sheet (14, 16 or 20), or 16 if none has been
        // chosen.
        int selcetedFontSize = mSharedPreferenceManager.getInt("selected_font_size", 16);
        mWebSettings.setDefaultFontSize(selcetedFontSize);
        mWebSettings.setJavaScriptEnabled(true);
        // Fixed pixel widths in the body, such as width="640", become 100% so embeds fit the
        // screen.
        mHtmlStringWebView = mHtmlStringWebView.replaceAll("width=\"[0-9]+\"", "width=\"100%\"");
        mHtmlStringWebView = mHtmlStringWebView + getString(R.string.scriptInstagram);
        mHtmlStringWebView = mHtmlStringWebView + "<style>img{width:100% !important; height: auto}</style>";
        loadDataInWebView();

    }

    private void loadDataInWebView() {
        String text;
        // Wraps the page once more, with text and background colours matching the app's dark or
        // light theme.
        if (Utils.checkThemeColorDarkSet(this)) {
            text = "<html><head><style type=\"text/css\">body{color: #ffffff; background-color: #000000;}</style></head><body>" + mHtmlStringWebView + "</body></html>";
        } else {
            text = "<html><head><style type=\"text/css\">body{color: #161616; background-color: #ffffff;}</style></head><body>" + mHtmlStringWebView + "</body></html>";
        }
        // Loading with a base URL gives the page an http origin, and relative links in the body
        // resolve against it.
        mWebView.loadDataWithBaseURL("http://myappname.invalid/", text, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Also shows the related list, which showErrorMessage hides.
     */
    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        mRecyclerViewType.setVisibility(View.VISIBLE);
        hideProgress();
    }

    private void showErrorMessage(String errorMessage) {
        mRecyclerViewType.setVisibility(View.GONE);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMessage);
        hideProgress();
    }


    private void launchPhotoZoomActivity() {
        // mNewsImageUrl is set only by showConsumptionImage, so in lite mode nothing opens until
        // the image has been loaded.
        if (!TextUtils.isEmpty(mNewsImageUrl)) {
            Intent intent = new Intent(this, PhotoZoomActivity.class);
            intent.putExtra("KEY_IMAGE_URL", mNewsImageUrl);
            if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getTitle())) {
                intent.putExtra("key_caption", liveBlogResponse.getTitle());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        DHApplication.saveState = true;
        if (isDeepLink) {
            launchActivityWithFinish(this, HomeActivity.class);
        } else {
            if (DHApplication.saveState) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.liveblog_back:
                onBackPressed();
                break;
            case R.id.iv_whatsapp:
                // Sharing goes to the messaging app only if its package is installed; otherwise a
                // toast explains why nothing happened.
                if (Utils.appInstalledOrNot(LiveBlogActivity.this, "com.whatsapp")) {
                    shareArticleOnWhatsapp();
                } else {
                    showToast(LiveBlogActivity.this, "Whatsapp is not currently installed on your phone");
                }
                break;
            case R.id.iv_popup:
                // The popup is created in onResume and rebuilt after each bookmark change, so this
                // is normally non-null.
                if (listPopupWindow != null) {
                    listPopupWindow.setAnchorView(mTopLine);
                    listPopupWindow.show();
                }
                break;
            case R.id.bookmark:
                // With no model yet nothing can be stored, so the tap falls to the removal branch,
                // which also needs the model and a category.
                if (!isBookmarked && liveBlogResponse != null) {
                    bookmarkAction();
                } else {
                    isBookmarked = false;
                    if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories()))
                        removeBookmark(mArticleId, BookmarkArticleType.NEWS, liveBlogResponse.getFieldCategories(), mBookmark, R.drawable.bookmark_consumption);
                }
                HomeActivity.isBookmarkedChanged = true;
                // The popup is rebuilt so its bookmark icon matches the new state. The list is
                // cleared first because createPopupList appends.
                mPopupList.clear();
                createPopupList();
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

    private void bookmarkAction() {
        // The tracker call is wrapped on its own so a failure there does not stop the bookmark
        // from being saved.
        if (liveBlogResponse == null) {
            return;
        }
        try {
            RAPRTracker.instance().logArticle(new ArticleInfo.Builder()
                    .setEvent(Event.BOOKMARK)
                    .setId(liveBlogResponse.getNid())
                    .setPubDate(liveBlogResponse.getAuthoredOnStamp())
                    .setArticleType(ArticleType.ARTICLE)
                    .setCategory(liveBlogResponse.getFieldCategories())
                    .setTags(liveBlogResponse.getTags())
                    .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The live flag is set on the model before it is stored, so the saved copy is marked as a
        // live blog.
        liveBlogResponse.setLive(true);
        addToBookmark(mArticleId, liveBlogResponse, mBookmark, R.drawable.bookmark_consumption_filled);
        isBookmarked = true;
        int scrollDepth = 0;
        try {
            if (mScrollPosIndex != null && mScrollPosIndex.size() > 0) {
                // Percent of the measured range, capped at 100 and rounded down to tens. Example:
                // max 1530 over 2000 gives 76, stored as 70.
                int max = Collections.max(mScrollPosIndex) * 100 / totalScrollRange;
                if (max > 100) {
                    max = 100;
                }
                scrollDepth = max - (max % 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long resumeTime = System.currentTimeMillis();
        // Seconds since mResumeTime. Example: 95,400 ms gives 95.
        long timeSpent = (resumeTime - mResumeTime) / 1000L;


        addAnalyticsBookmark(new ArticleBuilder.Builder()
                .setArticleId(liveBlogResponse.getNid())
                .setArticleCategory(liveBlogResponse.getFieldCategories())
                .setTitle(liveBlogResponse.getTitle())
                .setTimeSpent(timeSpent + "")
                .setIsRecommended(isRecommended + "")
                .setScrollDepth(scrollDepth)
                .build(), "sc_article_consumption");

    }

    private void createPopupList() {
        // An option's array index is its id and its row position, so this order must match the
        // switch in setPopupList. Row 0 has no label.
        String[] optionName = {"", "Text Size", "Share", "Load All Images", "Comment", "Bookmark"};
        int icons[] = null;
        if (isBookmarked) {
            icons = new int[]{R.mipmap.ic_launcher,
                    R.drawable.ic_text_size_popup,
                    R.drawable.ic_share_popup,
                    R.drawable.ic_reload_popup,
                    R.drawable.ic_comment_popup,
                    R.drawable.bookmark_consumption_filled
            };
        } else {
            icons = new int[]{R.mipmap.ic_launcher,
                    R.drawable.ic_text_size_popup,
                    R.drawable.ic_share_popup,
                    R.drawable.ic_reload_popup,
                    R.drawable.ic_comment_popup,
                    R.drawable.ic_bookmark_popup
            };
        }

        for (int i = 0; i < optionName.length; i++) {
            PopupListModel popupListModel = new PopupListModel();
            popupListModel.setOptionName(optionName[i]);
            popupListModel.setOptionID(i);
            popupListModel.setDrawableRes(icons[i]);
            mPopupList.add(popupListModel);
        }
        setPopupList(mPopupList);
        listPopupWindow = setPopupList(mPopupList);
    }


    private ListPopupWindow setPopupList(List<PopupListModel> popupList) {
        try {
            // One popup instance is reused: it is dismissed and reconfigured instead of being
            // created again.
            if (popupWindow == null) {
                popupWindow = new ListPopupWindow(this);
            } else {
                popupWindow.dismiss();
            }
            popupWindow.setWidth(getResources().getInteger(R.integer.popupWindowLength));
            popupWindow.setModal(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_round_corner_bottom));
            // The adapter reads the mPopupList field, which createPopupList has just refilled.
            PopupListAdapter popuplistAdapter = new PopupListAdapter(this, mPopupList, "live_block");
            popupWindow.setAdapter(popuplistAdapter);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                            // Turns lite mode off for this screen only, loads the header image,
                            // and rebuilds the related list so it gets the new flag.
                            mLiteModeStatus = false;
                            showConsumptionImage();
                            if (liteModeMsgShow) {
                                mReloadText.setVisibility(View.VISIBLE);
                            }
                            if (liveBlogResponse != null && liveBlogResponse.getData() != null && liveBlogResponse.getData().size() > 0) {
                                setAdapter(liveBlogResponse.getData());
                            }
                            break;
                        case 4:
                            showToast(LiveBlogActivity.this, getString(R.string.coming_soon));
                            break;
                        case 5:
                            if (!isBookmarked && liveBlogResponse != null) {
                                bookmarkAction();
                            } else {
                                isBookmarked = false;
                                if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories()))
                                    removeBookmark(mArticleId, BookmarkArticleType.NEWS, liveBlogResponse.getFieldCategories(), mBookmark, R.drawable.bookmark_consumption);
                            }
                            HomeActivity.isBookmarkedChanged = true;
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

    private void showBottomSheetForTextSize() {
        showBottomSheetForTextSize(new TextSizeSelectionListener() {
            @Override
            public void onSizeSelected(TextSizeType sizeType) {
                switch (sizeType) {

                    case SMALL:
                        // Each choice is both saved for later screens and applied at once to the
                        // open body WebView.
                        mSharedPreferenceManager.saveInt("selected_font_size", 14);
                        mWebSettings.setDefaultFontSize(14);
                        break;
                    case LARGE:
                        mSharedPreferenceManager.saveInt("selected_font_size", 20);
                        mWebSettings.setDefaultFontSize(20);
                        break;
                    case NORMAL:
                        mSharedPreferenceManager.saveInt("selected_font_size", 16);
                        mWebSettings.setDefaultFontSize(16);
                        break;
                }
            }
        });
    }

    private void hideAllLayouts() {
        mLiveBlogNestedScrollView.setVisibility(View.GONE);

        // Lite mode hides the header image and shows the reload control, plus the hint text if
        // that preference is set.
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
        mHeader.setVisibility(View.VISIBLE);
        mLiveBlogNestedScrollView.setVisibility(View.VISIBLE);
    }

    private void addDataToList() {

        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            // Requests only while the last response reported more posts. mPage is incremented only
            // when the URL template passes the check.
            if (!noMoreNewsAvailable) {
                String url = "";
                if (ValidationUtility.isEmptyOrNull(mPaginationUrl)) {
                    url = createDynamicUrl(++mPage, mTotalCountForPagination);
                }
                if (ValidationUtility.isEmptyOrNull(url)) {
                    getLiveBlogPost(url, RequestCode.LIVE_BLOG_POST);
                }
            }
        }
    }

    /**
     * Fills the page and page-size placeholders in mPaginationUrl. Removing "amp;" turns an
     * HTML-escaped "&amp;" separator into "&".
     */
    private String createDynamicUrl(int page, int totalCount) {
        String url = mPaginationUrl;
        if (ValidationUtility.isEmptyOrNull(url)) {
            url = url.replaceAll("amp;", "");
            // Example: "...?page=@@page@@&amp;items_per_page=@@items_per_page@@" with 4 and 10
            // becomes "...?page=4&items_per_page=10".
            url = url.replaceAll("@@page@@", String.valueOf(page));
            url = url.replaceAll("@@items_per_page@@", String.valueOf(totalCount));
        }
        return url;
    }


    private void getVuukle(String articleId, String articleImage, String articleTitle, String articleUrl) {
        // Offline, the comments web view is hidden.
        if (NetworkCheck.isNetworkAvailable(this)) {
            String url = getVuukleUrl();
            url = url.replaceAll("@@api_key@@", "YOUR_VUUKLE_API_KEY");
            url = url.replaceAll("@@host@@", "news-site.example");
            // The article id is sent with a "node_" prefix.
            url = url.replaceAll("@@article_id@@", "node_" + articleId);
            url = url.replaceAll("@@article_image@@", articleImage);
            url = url.replaceAll("@@title@@", articleTitle);
            url = url.replaceAll("@@web_url@@", articleUrl);
            checkVuukleEnable();
        } else {
            mWebViewVuukle.setVisibility(View.GONE);
        }
    }

    private void configWebViewVuukle() {
        mWebViewVuukle.getSettings().setJavaScriptEnabled(true);
        mWebViewVuukle.getSettings().setDomStorageEnabled(true);
        mWebViewVuukle.getSettings().setSupportMultipleWindows(true);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return super.onConsoleMessage(cm);
            }
        };
        mWebViewVuukle.setWebChromeClient(webChromeClient);
        mWebViewVuukle.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link is loaded inside the same web view, and returning true stops
                        // the system from handling it.
                        mWebViewVuukle.loadUrl(url);
                        return true;
                    }
                });
    }

    private String getVuukleUrl() {
        String url = "";
        // Returns "" when there is no stored config or no comments page in it.
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getVuukleUrlPage())) {
            url = configModel.getVuukleUrlPage();
            return url;
        }
        return url;
    }

    private void shareArticle() {
        // Sharing needs a path and a category; without them a retry toast is shown.
        if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getPath()) && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
            Utils.openCustomShareIntent(this,
                    new ArticleBuilder.Builder()
                            .setArticleId(liveBlogResponse.getNid())
                            .setArticleCategory(liveBlogResponse.getFieldCategories())
                            .setTitle(liveBlogResponse.getTitle())
                            .setTagList(liveBlogResponse.getTags())
                            .setArticleType(ArticleType.ARTICLE.getType())
                            .setPubDate(liveBlogResponse.getAuthoredOnStamp())
                            .build(), liveBlogResponse.getPath(), "sc_live_blog_consumption");
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareArticleOnWhatsapp() {
        if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getPath()) && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
            Utils.shareOnWhatsapp(this,
                    new ArticleBuilder.Builder()
                            .setArticleId(liveBlogResponse.getNid())
                            .setArticleCategory(liveBlogResponse.getFieldCategories())
                            .setTitle(liveBlogResponse.getTitle())
                            .setTagList(liveBlogResponse.getTags())
                            .setArticleType(ArticleType.ARTICLE.getType())
                            .setPubDate(liveBlogResponse.getAuthoredOnStamp())
                            .build(), liveBlogResponse.getPath(), "sc_live_blog_consumption");
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The image loads only once liveBlogResponse is set. It also records mNewsImageUrl, which the
     * image zoom screen needs.
     */
    private void showConsumptionImage() {
        // The reload hint and lite-mode control are hidden even when no image URL is available.
        mNewsImage.setVisibility(View.VISIBLE);
        mReloadText.setVisibility(View.GONE);
        mReloadImageLiteMode.setVisibility(View.GONE);
        if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldImage())) {
            mNewsImageUrl = liveBlogResponse.getFieldImage();
            ImageLoaderUtils.getInstance().consumptionImage(LiveBlogActivity.this, mNewsImageUrl, mNewsImage);
        }
    }

    /*
    Whether Vuukle comments are enabled in the stored config.
    */
    private boolean checkVuukleEnable() {
        boolean returnVal = false;
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        // True only when a stored config exists and its flag is set.
        if (configModel != null && configModel.getIsVukkleEnable()) {
            returnVal = configModel.getIsVukkleEnable();
        }
        return returnVal;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Bookmark state can change on other screens, so it is read again and the popup icons are
        // rebuilt.
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(mArticleId);
        mPopupList.clear();
        createPopupList();
        // Set when the user backed out of this screen, so a resumed copy closes itself.
        if (DHApplication.saveState) {
            finish();
        }

    }

    private void autoRefresh() {
        handler = new Handler();
        // Uses the calling thread's looper, so the refresh runs on the main thread. The handler
        // field must be set before the runnable first runs.
        handler.postDelayed(runnable, 5 * 1000);
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String url = createAutoRefreshDynamicUrl();
            // Requests page 0 with 40 items, the same window as the first posts request, so the
            // newest posts replace the list.
            if (ValidationUtility.isEmptyOrNull(url)) {
                getLiveBlogPost(url, RequestCode.LIVE_BLOG_AUTO_REFRESH);
            }
            // The runnable reschedules itself on every run, so refreshes repeat every 5 seconds.
            handler.postDelayed(this, 5 * 1000);
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
    }


    private String createAutoRefreshDynamicUrl() {
        String url = mPaginationUrl;
        if (ValidationUtility.isEmptyOrNull(url)) {
            url = url.replaceAll("amp;", "");
            // Always page 0. Unlike createDynamicUrl it does not touch mPage.
            url = url.replaceAll("@@page@@", "0");
            url = url.replaceAll("@@items_per_page@@", String.valueOf(mTotalCount));
        }
        return url;
    }

    @Override
    protected void onStop() {
        try {
            int scrollDepth = 0;
            if (mScrollPosIndex != null && mScrollPosIndex.size() > 0) {
                // Entries exist only once totalScrollRange is positive. The cap at 100 covers
                // content that grew after the range was measured.
                int max = Collections.max(mScrollPosIndex) * 100 / totalScrollRange;
                if (max > 100) {
                    max = 100;
                }
                scrollDepth = max - (max % 10);
            }
            long resumeTime = System.currentTimeMillis();
            long timeSpent = (resumeTime - mResumeTime) / 1000L;
            if (liveBlogResponse != null && !TextUtils.isEmpty(liveBlogResponse.getFieldCategories())) {
                addAnalyticsReadArticle(new ArticleBuilder.Builder()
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
                        .build()
                );
                // Campaign values are cleared after they are sent so they attach to one read event
                // only.
                clearStoredCampaignData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the analytics so the report runs before the base class handles the stop.
        super.onStop();
    }
}
