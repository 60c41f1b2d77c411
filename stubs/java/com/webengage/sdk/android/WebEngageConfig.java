/* Stand-in for the WebEngage engagement SDK (not served here): the app's key and its push notification look. */
package com.webengage.sdk.android;

/**
 * Stores the key, icon and accent colour where nothing here reads them; WebEngage itself uses them
 * for the account and its notifications.
 */
public class WebEngageConfig {
    private final String webEngageKey;
    private final int pushSmallIcon;
    private final int pushAccentColor;

    private WebEngageConfig(Builder builder) {
        webEngageKey = builder.webEngageKey;
        pushSmallIcon = builder.pushSmallIcon;
        pushAccentColor = builder.pushAccentColor;
    }

    public static class Builder {
        private String webEngageKey;
        private int pushSmallIcon;
        private int pushAccentColor;

        public Builder setWebEngageKey(String webEngageKey) {
            this.webEngageKey = webEngageKey;
            return this;
        }

        public Builder setPushSmallIcon(int pushSmallIcon) {
            this.pushSmallIcon = pushSmallIcon;
            return this;
        }

        public Builder setPushAccentColor(int pushAccentColor) {
            this.pushAccentColor = pushAccentColor;
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig(this);
        }
    }
}
