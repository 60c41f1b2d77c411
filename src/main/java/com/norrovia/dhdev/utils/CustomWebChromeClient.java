/*
 * Displays the custom view a WebView hands to onShowCustomView in a holder laid over the
 * activity's decor view, and hides the status and navigation bars. onHideCustomView removes the
 * holder, notifies the WebView and shows the bars again. On show it saves the nested scroll view's
 * vertical offset and the requested orientation; on hide it restores both, with the scroll applied
 * 150 ms later. Only one custom view is shown at a time.
 */
package com.norrovia.dhdev.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.norrovia.dhdev.customview.SmartNestedScrollView;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Non-null exactly while a custom view is on screen; both show and hide check it.
     */
    private View mCustomView;
    private int mOriginalOrientation;
    private WebChromeClient.CustomViewCallback mCustomViewCollback;
    private FullscreenHolder mFullscreenContainer;
    private Activity activity;
    public SmartNestedScrollView smartNestedScrollView;
    /**
     * Scroll offset saved on show and restored on hide; it stays 0 when no scroll view was passed.
     */
    int positionY;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public CustomWebChromeClient(Activity activity, SmartNestedScrollView nestedScrollView) {
        this.activity = activity;
        this.smartNestedScrollView = nestedScrollView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // A view is already showing, so the new one is declined at once through its own callback.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        if (smartNestedScrollView != null) {
            positionY = smartNestedScrollView.getScrollY();
        }
        mOriginalOrientation = activity.getRequestedOrientation();

        // Assumes the decor view is a FrameLayout; adding the holder there with MATCH_PARENT makes
        // it cover the whole window.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        mFullscreenContainer = new FullscreenHolder(activity);
        mFullscreenContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT);
        decor.addView(mFullscreenContainer, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomView = view;
        mCustomViewCollback = callback;
        // Sets the orientation just read, so orientation stays unchanged while the custom view is
        // shown.
        activity.setRequestedOrientation(mOriginalOrientation);
        Utils.hideNavigationBar(activity);
        Utils.hideStatusBar(activity);
    }

    @Override
    public void onHideCustomView() {

        if (mCustomView == null) {
            return;
        }

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        // Tells the WebView its custom view is gone; the callback saved on show must be non-null
        // here, which the guard above ensures.
        mCustomViewCollback.onCustomViewHidden();
        activity.setRequestedOrientation(mOriginalOrientation);
        // Leave full screen mode
        Utils.showNavigationBar(activity);
        Utils.showStatusBar(activity);
        if (smartNestedScrollView != null) {
            // Restore the scroll position saved before entering full screen
            smartNestedScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smartNestedScrollView.scrollTo(0, positionY);
                }
            }, 150);
        }
    }
}
