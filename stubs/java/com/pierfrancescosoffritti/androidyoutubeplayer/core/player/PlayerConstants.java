/* Stand-in for the android YouTube player library, 10.x API (not served here): the player's states and kinds. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public class PlayerConstants {

    private PlayerConstants() {
    }

    public enum PlayerState {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }

    public enum PlaybackQuality {
        UNKNOWN
    }

    public enum PlaybackRate {
        UNKNOWN
    }

    public enum PlayerError {
        UNKNOWN
    }
}
