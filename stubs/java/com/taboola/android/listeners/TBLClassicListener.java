/* Stand-in for the Taboola recommendations SDK (not served here): events of a recommendations unit. */
package com.taboola.android.listeners;

public abstract class TBLClassicListener {

    /**
     * Called when the user taps an item. True lets the SDK open the item itself.
     */
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic,
                               String customData) {
        return true;
    }
}
