/* Stand-in for the Vuukle comments SDK (not served here): a view holding the WebView that shows the comments page.
 * Links stay inside that WebView, so its back history works; touches and scrolls in it go to the view's event
 * listener. */
package com.vuukle.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.vuukle.sdk.listeners.VuukleViewEventListener;

public class VuukleView extends FrameLayout {
    public WebView webView;
    private VuukleViewEventListener eventListener;

    public VuukleView(Context context) {
        super(context);
        init(context);
    }

    public VuukleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void init(Context context) {
        webView = new WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (eventListener != null) {
                    eventListener.onScrollChange(VuukleView.this, l, t, oldl, oldt);
                }
            }

            @Override
            protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                if (eventListener != null) {
                    eventListener.onOverScroll(VuukleView.this, scrollX, scrollY, clampedX, clampedY);
                }
            }
        };
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (eventListener != null) {
                    eventListener.onTouch(VuukleView.this, event);
                }
                return false;
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVuukleViewEventListener(VuukleViewEventListener listener) {
        eventListener = listener;
    }
}
