package wd.rapr.lib.info.article;

public enum Event {

    /**
     * The event string is sent with each record and matched, case included, against the event
     * names of the weight config, e.g. "read".
     */
    READ("read"),
    BOOKMARK("bookmark"),
    SHARE("share");

    private String event;

    Event(String event) {
        this.event = event;
    }

    public String getEvent() {
        return this.event;
    }
}
