/* Stand-in for the Google Mobile Ads SDK (no served version fits): native ad options; none are set by the app. */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
