/* Stand-in for the android YouTube player library, 10.x API (not served here): the player's own controls. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public interface PlayerUiController {

    PlayerUiController showUi(boolean show);

    PlayerUiController showYouTubeButton(boolean show);

    PlayerUiController showFullscreenButton(boolean show);
}
