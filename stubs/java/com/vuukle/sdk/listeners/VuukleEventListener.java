/* Stand-in for the Vuukle comments SDK (not served here): hears what the user did in the comments widget. */
package com.vuukle.sdk.listeners;

import com.vuukle.sdk.model.VuukleEvent;

public interface VuukleEventListener {
    void onNewEvent(VuukleEvent event);
}
