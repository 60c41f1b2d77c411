/* Stand-in for the Dailymotion player SDK (not served here): the user asked the player to enter or leave full
 * screen. This build's player has no controls, so it never reports one. */
package com.dailymotion.android.player.sdk.events;

public class FullScreenToggleRequestedEvent extends PlayerEvent {

    public FullScreenToggleRequestedEvent() {
        super("fullscreen_toggle_requested");
    }
}
