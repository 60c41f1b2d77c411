/* Stand-in for the Vuukle comments SDK's web dialog helper (not served here): a full-screen dialog that shows a
 * WebView (a sign-in or consent window of the comments page, or any other link) with a loading spinner over it. */
package com.vuukle.webview.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class Dialog {
    private final Activity activity;
    private android.app.Dialog dialog;
    private FrameLayout container;
    private ProgressBar loader;

    public Dialog(Activity activity) {
        this.activity = activity;
    }

    private void create() {
        if (dialog != null) {
            return;
        }
        container = new FrameLayout(activity);
        loader = new ProgressBar(activity);
        loader.setVisibility(View.GONE);
        container.addView(loader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog = new android.app.Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(container);
    }

    public void showLoader(boolean show) {
        create();
        loader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the given WebView in the dialog, in place of any WebView shown before. */
    public void openDialog(WebView webView) {
        create();
        removeWebViews();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        container.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Opens the URL in a new WebView of its own inside the dialog. */
    @SuppressLint("SetJavaScriptEnabled")
    public void openDialogOther(String url) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        openDialog(webView);
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Takes the shown WebView out of the dialog and hides the spinner; the dialog stays as it is. */
    public void reset() {
        if (container != null) {
            removeWebViews();
            loader.setVisibility(View.GONE);
        }
    }

    private void removeWebViews() {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof WebView) {
                container.removeViewAt(i);
            }
        }
    }
}
