/*
 * Shows one Ad Manager medium-rectangle banner inside a recycled list row. loadAd first destroys
 * any ad view left from an earlier bind. If the network is available, it creates a new view,
 * requests an ad for the given ad unit and adds the view to the row only once the ad has loaded.
 * Without network the whole container is hidden.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.network.NetworkCheck;

public class BannerAdViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout adViewLayout;
    private LinearLayout adContainer;
    /**
     * The ad view from the latest loadAd call, kept so the next call can destroy it before the row
     * is reused.
     */
    private AdManagerAdView currentAdView;

    public BannerAdViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.adContainer);
        adViewLayout = itemView.findViewById(R.id.adRelativeLayout);
    }

    public void loadAd(Context context, String adPostion) {
        if (currentAdView != null) {
            currentAdView.destroy();
            currentAdView = null;
        }
        // By this point the old ad is already destroyed, even if no new one is requested.
        if (NetworkCheck.isNetworkAvailable(context)) {
            // Set back to visible because an earlier bind without network may have hidden it.
            adContainer.setVisibility(View.VISIBLE);
            final AdManagerAdView adManagerAdView = new AdManagerAdView(context);
            currentAdView = adManagerAdView;
            adManagerAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            // adPostion is used directly as the ad unit id.
            adManagerAdView.setAdUnitId(adPostion);
            adManagerAdView.setAdListener(new AdListener(){

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
                @Override
                public void onAdLoaded() {
                    adViewLayout.setVisibility(View.VISIBLE);
                    // Clears any earlier ad view so only the newly loaded one stays in the layout.
                    adViewLayout.removeAllViews();
                    adViewLayout.addView(adManagerAdView);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // The container stays visible after a failure; only the layout's children are
                    // cleared.
                    adViewLayout.removeAllViews();
                }
            });
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            adManagerAdView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
