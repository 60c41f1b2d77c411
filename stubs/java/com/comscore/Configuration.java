/* Stand-in for the comScore analytics SDK (not served here): the publishers registered with the SDK, kept in memory. */
package com.comscore;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();

    Configuration() {
    }

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
        Log.i(Analytics.TAG, "publisher " + client.getPublisherId() + " added");
    }
}
