/* Stand-in for the WebEngage engagement SDK (not served here): tracked events and screens are kept in memory, in
 * order, and logged; nothing is sent. */
package com.webengage.sdk.android;

import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {
    /** Each entry: the event name (a screen visit as "screen:" + its name) and a copy of its properties. */
    private final List<Map.Entry<String, Map<String, Object>>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, Object>>>());

    Analytics() {
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
        record(eventName, attributes);
    }

    public void screenNavigated(String screenName, Map<String, ? extends Object> screenData) {
        record("screen:" + screenName, screenData);
    }

    private void record(String name, Map<String, ? extends Object> attributes) {
        Map<String, Object> copy = new HashMap<>();
        if (attributes != null) {
            copy.putAll(attributes);
        }
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, copy));
        Log.d(WebEngage.TAG, name + " " + copy);
    }
}
