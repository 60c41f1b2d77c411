/*
 * Intercepts every link clicked in a WebView and never lets the WebView navigate on its own. Links
 * carrying the "@@live_image@@" token open the image in PhotoZoomActivity; all others go to an
 * external browser through Utils. It also makes the WebView background transparent on each page
 * start and hides an optional progress bar once the page first becomes visible.
 */
package com.norrovia.dhdev.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrovia.dhdev.activity.PhotoZoomActivity;

public class CustomWebViewClient extends WebViewClient {
    private Context context;
    private WebView mWebView;
    /**
     * Optional; while null, no loading indicator is hidden.
     */
    private ProgressBar progressBar;

    public CustomWebViewClient(WebView mWebView, Context context) {
        this.mWebView = mWebView;
        this.context = context;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Uses the mWebView field rather than the view argument; both are the same WebView when
        // this client is installed on it.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://myappname.invalid/")) {
            // Drop the placeholder host prefix and keep the rest as the target
            url = "http://" + url.substring(25);
        }
        try {
            if (url.contains("@@live_image@@")) {
                String liveImageUrl = url.replace("@@live_image@@", "");
                if (liveImageUrl.contains("http://http"))
                    liveImageUrl = liveImageUrl.replace("http://http", "http");
                Intent intent = new Intent(context, PhotoZoomActivity.class);
                intent.putExtra("KEY_IMAGE_URL", liveImageUrl);
                context.startActivity(intent);
                return true;
            } else
                launchWebView(url.replaceAll("http://%22", ""));

            // Returning true in both branches keeps the WebView from loading the URL itself.
            return true;
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the intent, false lets the WebView load the URL in place
            // instead.
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // Hidden when the new page is first drawn, which happens before onPageFinished.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    private void launchWebView(String url) {
        Utils.openExternalBrowser(context, url);
    }
}
