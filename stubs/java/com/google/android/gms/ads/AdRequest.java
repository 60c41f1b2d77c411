/* Stand-in for the Google Mobile Ads SDK (no served version fits): a request carries no targeting. */
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
