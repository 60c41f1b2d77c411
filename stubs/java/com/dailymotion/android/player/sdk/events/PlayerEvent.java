/* Stand-in for the Dailymotion player SDK (not served here): an event the player reports, by name. */
package com.dailymotion.android.player.sdk.events;

public class PlayerEvent {
    private final String name;

    public PlayerEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
