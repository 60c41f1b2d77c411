/* Stand-in for the Taboola recommendations SDK (not served here): the publisher the app registers as. */
package com.taboola.android;

public class TBLPublisherInfo {
    private final String publisherName;

    public TBLPublisherInfo(String publisherName) {
        this.publisherName = publisherName;
    }

    String getPublisherName() {
        return publisherName;
    }
}
