/*
 * Shows either an HTML string or a URL from the launching intent in a WebView, with progress and
 * back-navigation handling. onCreate reads the extras into fields and binds the views and settings
 * in initView. Only when the network is available does it configure and load the WebView;
 * otherwise it hides the WebView and shows a message instead. The inner Browser client keeps every
 * followed link inside this WebView and drives the shared progress bar from page start and finish
 * events, while the back key walks the WebView history before closing the activity.
 */
package com.norrovia.dhdev.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mErrorMsg;
    private String urlToLoad;
    private String htmlString;
    private WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        //Set analytics screen name
        setScreenName("sc_webview_screen");
        // Order matters here: the extras must be in fields and the views bound before
        // initializeWebView reads urlToLoad, htmlString and mWebSettings.
        getIntentData();
        initView();
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            initializeWebView();
        } else {
            showErrorMsg(getResources().getString(R.string.please_check_your_internet_connection));
        }
    }

    /**
     * Each field is set only when its extra is non-empty, so a missing or empty extra leaves it
     * null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("api_url"))) {
                urlToLoad = getIntent().getStringExtra("api_url");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("html_string"))) {
                htmlString = getIntent().getStringExtra("html_string");
            }
        }
    }

    private void initView() {
        // mProgressBar belongs to the base class and is assigned here so that showProgress and
        // hideProgress have a view to act on.
        mProgressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        // The client is installed before any load, so the first page already reports its start and
        // finish to the progress bar.
        mWebView.setWebViewClient(new Browser());
        mErrorMsg = findViewById(R.id.errorMessage);
    }


    public void initializeWebView() {
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (ValidationUtility.isEmptyOrNull(htmlString)) {
            // Wraps the body in a page whose CSS declares a font loaded from the app's assets and
            // applies it, justified at medium size, to the whole body.
            String applyLocalFont = "<html><head><style type=\"text/css\">" + "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/PT_Sans-Web-Regular.ttf\")}" + "body {font-family: MyFont;font-size: medium;text-align: justify;}" + "</style></head>" + "<body>"
                    + htmlString.trim() + "</body></html>";
            if (ValidationUtility.isEmptyOrNull(applyLocalFont)) {
                mWebView.loadDataWithBaseURL(null, applyLocalFont, "text/html; charset=UTF-8", "utf-8", null);
            } else {
                hideProgress();
            }

        } else if (ValidationUtility.isEmptyOrNull(urlToLoad)) {
            if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                showProgress();
                // Every "%22" sequence, the percent-encoded double quote, is removed from the URL
                // before it is loaded.
                mWebView.loadUrl(urlToLoad.replaceAll("%22", ""));
            } else {
                hideProgress();
            }
        }
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int method, Object object) {
    }

    @Override
    public void onErrorListener(int method, String error) {

    }

    private class Browser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

        }

        /**
         * Loading the URL into the same view and returning true keeps link navigation inside this
         * WebView instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView first and closes the activity only
        // when that history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showErrorMsg(String msg) {
        hideProgress();
        // The WebView is hidden so that only the error text stays visible.
        mWebView.setVisibility(View.GONE);
        mErrorMsg.setVisibility(View.VISIBLE);
        mErrorMsg.setText(msg);
    }
}
