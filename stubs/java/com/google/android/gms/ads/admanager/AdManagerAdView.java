/* Stand-in for the Google Mobile Ads SDK (no served version fits): a banner view that never fills. A load reports
 * "no fill" to the ad listener on the main looper, later than loadAd, as a real load would arrive; the view stays
 * empty. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;

public class AdManagerAdView extends FrameLayout {
    private static final String TAG = "MobileAds";

    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest adRequest) {
        Log.i(TAG, "banner " + adUnitId + " " + Arrays.toString(adSizes) + ": no fill (no ads in this build)");
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 3: no ad to show
                    listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            });
        }
    }

    /**
     * The view holds no ad to release; its listener is let go.
     */
    public void destroy() {
        adListener = null;
    }
}
