/*
 * Loads an Ad Manager banner for a given ad unit into a FrameLayout and changes the container's
 * contents only once the load ends. Each call builds a fresh AdManagerAdView and a default request
 * with no targeting. A null or empty ad unit id makes the call do nothing and leaves the frame
 * untouched.
 */
package com.norrovia.dhdev.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdUtility {

    public static void loadAd(Activity context, FrameLayout frameLayout, String adUnitId, AdSize ...adSize) {
        if (!TextUtils.isEmpty(adUnitId)) {
            AdManagerAdView adManagerAdView = new AdManagerAdView(context);
            adManagerAdView.setAdUnitId(adUnitId);
            adManagerAdView.setAdSizes(adSize);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Old children are cleared only on success, so earlier content stays visible
                    // until the new ad is ready; a failure empties the frame instead.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adManagerAdView);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    frameLayout.removeAllViews();
                }
            };
            adManagerAdView.setAdListener(adListener);
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            AdManagerAdRequest adRequest = builder.build();
            adManagerAdView.loadAd(adRequest);
        }
    }
}
