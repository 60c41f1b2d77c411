/* Stand-in for the WebEngage engagement SDK (not served here): one button of a push notification. */
package com.webengage.sdk.android.actions.render;

public class CallToAction {
    private final String text;

    public CallToAction(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
