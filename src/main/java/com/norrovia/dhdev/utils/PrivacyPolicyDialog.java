/*
 * Shows the privacy policy page from the stored config in a WebView inside a dialog with a close
 * button. onCreate builds the URL from the config's base URL and privacy-policy path, inflates the
 * layout and wires PrivacyPolicyWebViewClient. show then calls loadData, which sets up the WebView
 * and the close button once the dialog is on screen. The context passed in must be an Activity,
 * because every constructor casts it.
 */
package com.norrovia.dhdev.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.config.ConfigModel;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    /**
     * The dialog's own context cast to Activity; it is handed to the WebView client, which starts
     * activities from it.
     */
    private Activity mContext;
    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Stays empty when the config lacks a base URL or a privacy-policy path.
     */
    private String mUrlToLoad = "";
    private ProgressBar pb;


    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
        mContext = (Activity) context;
    }

    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }

    protected PrivacyPolicyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads preferences, so it can run before the layout is set; the URL has to be in
        // place before show calls loadData.
        getPrivacyPolicyPage();
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_policy_dialog);
        mWebView = findViewById(R.id.webView);
        pb = findViewById(R.id.pb);
        mWebSettings = mWebView.getSettings();
        // The client hides the progress bar once the page is visible and sends tapped links
        // outside the WebView.
        PrivacyPolicyWebViewClient mPrivacyPolicyWebViewClient = new PrivacyPolicyWebViewClient(mWebView, mContext);
        mPrivacyPolicyWebViewClient.setProgressBar(pb);
        mWebView.setWebViewClient(mPrivacyPolicyWebViewClient);
    }

    /**
     * Runs on every show, so showing the dialog again reapplies the settings and replaces the
     * close button's listener.
     */
    private void loadData() {
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUserAgentString(mContext.getResources().getString(R.string.useragentstring));
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(getContext().getColor(R.color.white));
        if (ValidationUtility.isEmptyOrNull(mUrlToLoad)) {

            // The spinner is shown only when a load starts with the network up; offline it is
            // hidden and nothing loads.
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                showProgress();
                mWebView.loadUrl(mUrlToLoad);
            } else hideProgress();
        }

       // The close icon is tinted white only under the dark theme; otherwise it keeps the colour
       // set in the layout.
       ImageView close = findViewById(R.id.img_cross);

        //To set theme colours
        if (Utils.checkThemeColorDarkSet(mContext)) {
            close.setColorFilter(ContextCompat.getColor(mContext, R.color.no_change_white));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Empty; the close button uses its own anonymous listener, set in loadData.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Empty override, so pointer capture changes are ignored, as are keyboard shortcut requests
     * below.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }


    private void showProgress() {
        // Null-safe, so it does nothing if the layout has no pb view.
        if (pb != null)
            pb.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (pb != null)
            pb.setVisibility(View.GONE);
    }


    @Override
    public void show() {
        super.show();
        // On the first show, super.show runs onCreate, so the WebView, its settings and the
        // progress bar exist before loadData uses them; calling loadData first would hit null
        // fields.
        loadData();
    }

    private void getPrivacyPolicyPage() {
        // Reads the cached ConfigModel stored under "config_response"; both parts must be
        // non-empty, or the URL keeps its previous value.
        ConfigModel mConfigModel = SharedPreferenceManager.getInstance(mContext).getObject("config_response", ConfigModel.class);
        if (mConfigModel != null && !TextUtils.isEmpty(mConfigModel.getBaseUrl()) && !TextUtils.isEmpty(mConfigModel.getPrivacyPolicyPage())) {
            mUrlToLoad = mConfigModel.getBaseUrl() + mConfigModel.getPrivacyPolicyPage();
        }
    }
}
