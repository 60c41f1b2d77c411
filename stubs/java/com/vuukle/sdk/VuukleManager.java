/* Stand-in for the Vuukle comments SDK (not served here): loads the comments page URL into a VuukleView's WebView,
 * with no sign-in. A failed load of the page itself is reported to the error listeners; no widget events are
 * reported. */
package com.vuukle.sdk;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import com.vuukle.sdk.exeptions.VuukleException;
import com.vuukle.sdk.listeners.VuukleErrorListener;
import com.vuukle.sdk.listeners.VuukleEventListener;
import com.vuukle.sdk.widget.VuukleView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VuukleManager {
    public static final Companion Companion = new Companion();

    private final List<VuukleErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private VuukleEventListener eventListener;

    private VuukleManager() {
    }

    public void addErrorListener(VuukleErrorListener listener) {
        errorListeners.add(listener);
    }

    public void setEventListener(VuukleEventListener listener) {
        eventListener = listener;
    }

    public void load(VuukleView view, String url) {
        view.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                if (request.isForMainFrame()) {
                    VuukleException exception = new VuukleException(String.valueOf(error.getDescription()));
                    for (VuukleErrorListener listener : errorListeners) {
                        listener.onError(exception);
                    }
                }
            }
        });
        view.webView.loadUrl(url);
    }

    public static final class Companion {

        private Companion() {
        }

        /** Nothing needs setting up for a plain page load. */
        public void init(Context context) {
        }
    }

    /** The owner is an activity or a fragment; the page needs nothing from it. */
    public static final class Builder {

        public Builder(LifecycleOwner owner) {
        }

        public VuukleManager build() {
            return new VuukleManager();
        }
    }
}
