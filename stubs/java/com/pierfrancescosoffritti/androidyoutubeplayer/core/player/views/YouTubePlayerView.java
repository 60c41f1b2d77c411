/* Stand-in for the android YouTube player library, 10.x API (not served here; later versions lack
 * getPlayerUiController): a view with no real playback. Its player becomes ready on the main looper once someone
 * listens for it, and then reports onReady; it records the video it loads and reports PLAYING after loadVideo or
 * play and PAUSED after pause. Every report is posted on the main looper, so a listener added right after a call
 * still hears it. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private static final String TAG = "YouTubePlayerView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    private final List<YouTubePlayerCallback> readyCallbacks = new ArrayList<>();
    private final Set<YouTubePlayerFullScreenListener> fullScreenListeners = new LinkedHashSet<>();
    private final Player player = new Player();
    private final UiController uiController = new UiController();
    private boolean ready;
    private boolean readyPosted;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        boolean added = listeners.add(listener);
        becomeReadySoon();
        return added;
    }

    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (ready) {
            callback.onYouTubePlayer(player);
        } else {
            readyCallbacks.add(callback);
            becomeReadySoon();
        }
    }

    /** This player has no full-screen button of its own, so the listeners are only kept. */
    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    /** Nothing is reported once the owner is destroyed. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        // Only pending reports are dropped here; the library's release also frees the web view
        // that plays the video.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void becomeReadySoon() {
        if (readyPosted) {
            return;
        }
        readyPosted = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                // Copies: a listener may add listeners while it hears this.
                for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onReady(player);
                }
                List<YouTubePlayerCallback> callbacks = new ArrayList<>(readyCallbacks);
                readyCallbacks.clear();
                for (YouTubePlayerCallback callback : callbacks) {
                    callback.onYouTubePlayer(player);
                }
            }
        });
    }

    private void reportState(final PlayerConstants.PlayerState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onStateChange(player, state);
                }
            }
        });
    }

    private final class Player implements YouTubePlayer {
        private String videoId;
        private float seconds;
        private boolean muted;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            seconds = startSeconds;
            Log.i(TAG, "loadVideo " + videoId + " at " + startSeconds + " s (no playback in this build)");
            // Reports PLAYING without playing anything, unlike the library, whose player loads and
            // plays the video in a web view and reports its states as they come.
            reportState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void play() {
            reportState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            reportState(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public void seekTo(float seconds) {
            // Only the position is recorded here; nothing moves and no state is reported.
            this.seconds = seconds;
        }

        @Override
        public void mute() {
            muted = true;
        }

        @Override
        public void unMute() {
            muted = false;
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }
    }

    private static final class UiController implements PlayerUiController {
        private boolean uiShown = true;
        private boolean youTubeButtonShown = true;
        private boolean fullscreenButtonShown = true;

        @Override
        public PlayerUiController showUi(boolean show) {
            // These flags are only stored and nothing is drawn, unlike the library, whose
            // controller shows or hides its controls.
            uiShown = show;
            return this;
        }

        @Override
        public PlayerUiController showYouTubeButton(boolean show) {
            youTubeButtonShown = show;
            return this;
        }

        @Override
        public PlayerUiController showFullscreenButton(boolean show) {
            fullscreenButtonShown = show;
            return this;
        }
    }
}
