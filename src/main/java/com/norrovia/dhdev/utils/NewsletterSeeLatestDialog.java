/*
 * A dialog showing a web page in a WebView, with a progress bar and a close icon. The constructor
 * stores the context and url, and onCreate inflates the layout and installs a
 * PrivacyPolicyWebViewClient holding the progress bar. show() then runs loadData, which applies
 * the WebView settings, loads the page when the network allows, and wires the close icon to
 * dismiss the dialog.
 */
package com.norrovia.dhdev.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.norrovia.dhdev.R;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

public class NewsletterSeeLatestDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private String mUrlToLoad = "";
    private WebView mWebView;
    private ProgressBar pb;
    private WebSettings mWebSettings;

    public NewsletterSeeLatestDialog(Context context, String urlToLoad) {
        super(context);
        // The cast requires an Activity; any other Context type throws ClassCastException here.
        this.mContext = (Activity) context;
        this.mUrlToLoad = urlToLoad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.see_latest_dialog);

        // Dialog runs onCreate during its first show, before show() reaches loadData, so these
        // views are set by the time loadData uses them.
        mWebView = (WebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.pb);
        mWebSettings = mWebView.getSettings();
        PrivacyPolicyWebViewClient client = new PrivacyPolicyWebViewClient(mWebView, mContext);
        client.setProgressBar(pb);
        mWebView.setWebViewClient(client);

    }

    /**
     * Required by View.OnClickListener. The close icon has its own listener, set in loadData.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }

    @Override
    public void show() {
        // super.show() must come first so that onCreate has run and mWebView exists. Settings and
        // loading are repeated on every show.
        super.show();
        loadData();
    }

    private void loadData() {

        // JavaScript and the user agent string from resources are set before loadUrl, so the first
        // request already uses them.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUserAgentString(mContext.getResources().getString(R.string.useragentstring));
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(getContext().getColor(R.color.white));
        if (ValidationUtility.isEmptyOrNull(mUrlToLoad)) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                showProgress();
                mWebView.loadUrl(mUrlToLoad);
            } else {
                // With no network the bar is hidden and nothing is loaded.
                hideProgress();
            }
        }

        ImageView imgViewCross = (ImageView) findViewById(R.id.img_cross);
        // In dark theme the close icon is tinted with the no_change_white color.
        if (Utils.checkThemeColorDarkSet(mContext)) {
            imgViewCross.setColorFilter(ContextCompat.getColor(mContext, R.color.no_change_white));
        }
        // Runs on every show. Setting the listener again replaces the previous one.
        imgViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    /**
     * Both progress helpers do nothing while pb is null, which is the case before onCreate.
     */
    private void showProgress() {
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
    }
}
