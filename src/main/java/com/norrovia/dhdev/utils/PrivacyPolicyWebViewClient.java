/*
 * WebViewClient for the privacy-policy dialog. It makes the page background transparent when
 * loading starts, sets the body text colour to match the app theme when loading finishes, and
 * hides the progress bar once the page is visible. It sends every tapped link out of the WebView,
 * either to PhotoZoomActivity for image links or to an external browser.
 */
package com.norrovia.dhdev.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrovia.dhdev.activity.PhotoZoomActivity;

public class PrivacyPolicyWebViewClient extends WebViewClient {
    private WebView mWebView;
    private Context context;
    private ProgressBar progressBar;


    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    public PrivacyPolicyWebViewClient(WebView mWebView, Context context) {
        this.mWebView = mWebView;
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Colour 0 is fully transparent, so the dialog's background shows through the page.
        mWebView.setBackgroundColor(0);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        //if link contains myappname.invalid...
        if (url.startsWith("http://myappname.invalid/")) {
            // Drops exactly the 25-character prefix tested above and puts a plain http scheme in
            // its place.
            url = "http://" + url.substring(25);
        }
        try {

            // A @@live_image@@ marker means an image link: the marker is removed, a doubled scheme
            // left by the rewrite above is collapsed, and the image opens in PhotoZoomActivity.
            if (url.contains("@@live_image@@")) {
                url = url.replace("@@live_image@@", "");
                if (url.contains("http://http")) {
                    url = url.replace("http://http", "http");
                }

                Intent intent = new Intent(context, PhotoZoomActivity.class);
                intent.putExtra("KEY_IMAGE_URL", url);
                context.startActivity(intent);
            } else {
           // Every other link is opened outside the app, after each encoded-quote prefix matched
           // by the pattern is removed.
           launchWebView(url.replaceAll("http://%22", ""));
            }
            // Returning true stops the WebView from loading the link itself; false is returned
            // only when ActivityNotFoundException reaches here, and the WebView then loads the
            // link.
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs a javascript: URL that sets the body text colour to white under the dark theme and
        // to black otherwise; this needs JavaScript, which the dialog enables.
        if (Utils.checkThemeColorDarkSet(context)) {
            //To set theme colours
            view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
        } else {
            //To set theme colours
            view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");

        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // Hidden once the page becomes visible rather than when it finishes, so the spinner goes
        // away as soon as content is drawn.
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
