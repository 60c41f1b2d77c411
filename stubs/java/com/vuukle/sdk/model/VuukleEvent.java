/* Stand-in for the Vuukle comments SDK (not served here): something the user did in the comments widget. This
 * build's widget reports no events. */
package com.vuukle.sdk.model;

public abstract class VuukleEvent {

    private VuukleEvent() {
    }

    /** A tap on a story in the widget's "talk of the town" list. */
    public static final class TownTalkClickEvent extends VuukleEvent {
        private final String url;

        public TownTalkClickEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A tap on a story in the widget's "you may like" list. */
    public static final class YouMindLikeClickEvent extends VuukleEvent {
        private final String url;

        public YouMindLikeClickEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
