/* Stand-in for the Dailymotion player SDK (not served here): no real playback and nothing is loaded into the WebView.
 * The player records the video it was given and its play, pause, seek and mute calls, and after each load reports
 * "apiready" and then "video_start" to the event listener, posted on the main looper (so a listener set right after
 * load still hears them). */
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dailymotion.android.player.sdk.events.PlayerEvent;

import java.util.Map;

public class PlayerWebView extends WebView {
    private static final String TAG = "PlayerWebView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private WebViewErrorListener webViewErrorListener;
    private Object video;
    private boolean playing;
    private boolean muted;
    private boolean controlsShown = true;
    private boolean fullscreenButton;
    /** in milliseconds */
    private double position;

    public PlayerWebView(Context context) {
        super(context);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setWebViewErrorListener(WebViewErrorListener webViewErrorListener) {
        this.webViewErrorListener = webViewErrorListener;
    }

    /** Takes the video id from the "video" key. */
    public void load(Map<String, ?> params) {
        video = params.get("video");
        position = 0;
        playing = true;
        Log.i(TAG, "load " + video + " (no playback in this build)");
        report(new PlayerEvent("apiready"));
        report(new PlayerEvent("video_start"));
    }

    private void report(final PlayerEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onEventReceived(event);
                }
            }
        });
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    /** Stops the player: the video is dropped and no event is reported afterwards. */
    public void release() {
        playing = false;
        video = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    /** @param positionMs the position to go to, in milliseconds */
    public void seek(double positionMs) {
        position = positionMs;
    }

    /** The position in milliseconds; without playback it only moves by seek. */
    public double getPosition() {
        return position;
    }

    public void showControls(boolean show) {
        controlsShown = show;
    }

    public void setFullscreenButton(boolean fullscreen) {
        fullscreenButton = fullscreen;
    }

    public interface EventListener {
        void onEventReceived(PlayerEvent event);
    }

    public interface WebViewErrorListener {

        void onErrorReceived(WebView webView, int errorCode, String description, String failingUrl);

        void onErrorReceived(WebView webView, WebResourceRequest request, WebResourceError error);

        void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

        void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);

        void onShouldOverrideUrlLoadingFailed(Exception e);
    }
}
