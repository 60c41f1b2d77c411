/* Stand-in for the android YouTube player library, 10.x API (not served here): what the app can ask of a player. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {

    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float seconds);

    void mute();

    void unMute();

    boolean addListener(YouTubePlayerListener listener);
}
