/*
 * Loads one native ad from the Google Mobile Ads SDK into a placeholder frame inside a list row.
 * loadAd builds an AdLoader for the given ad unit id. When an ad arrives, the callback destroys
 * the ad held before, inflates a fresh ad layout, fills it through populateUnifiedNativeAdView and
 * swaps it into the frame. The latest ad is kept in a field so the next load can release it, and
 * the constructor must run first because it finds the frame the callback writes into.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norrovia.dhdev.R;

import java.util.List;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout frameLayout;
    /**
     * Last ad delivered to this holder, kept so it can be destroyed when a newer one replaces it.
     */
    private NativeAd nativeAdView;

    public NativeAdViewHolder(final View view) {
        super(view);
        frameLayout = view.findViewById(R.id.fl_adplaceholder);
    }

    /**
     * The result arrives later, in the listener, so the frame keeps its current content until
     * then. Calling this again on a reused holder sends a new request, and its ad replaces the old
     * one in the frame.
     */
    public void loadAd(final Context context, String adId) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adId);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        //During this callback, destroy any existing NativeAd to avoid memory leaks/overlaying ad.
                        if (nativeAdView != null) {
                            nativeAdView.destroy();
                        }
                        nativeAdView = unifiedNativeAd;
                        NativeAdView adView = null;
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (inflater != null) {
                            // Inflated without a parent, so the layout parameters come from the
                            // frame's addView below.
                            adView = (NativeAdView) inflater.inflate(R.layout.ad_unified, null);
                        }
                        if (adView != null) {
                            populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        }
                        // Clearing first keeps at most one ad view in the frame, so reloading a
                        // holder does not stack ads.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        // Default options: no preferences such as image orientation are set.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();
        builder.withNativeAdOptions(adOptions);

        // A failure only reaches the base listener, so a failed load leaves whatever the frame
        // already shows.
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                }).build();

        // Load the Native ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Maps the layout's title, clickable container and image to the ad view's headline,
     * call-to-action and icon slots, then fills them. The headline slot shows the ad's body text
     * and is INVISIBLE, keeping its space, when there is none. The call-to-action slot only has
     * its visibility toggled and gets no text.
     */
    private void populateUnifiedNativeAdView(NativeAd unifiedNativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.adTitle));
        adView.setCallToActionView(adView.findViewById(R.id.adLayout));
        adView.setIconView(adView.findViewById(R.id.adItemImage));

        if (unifiedNativeAd.getBody() == null) {
            ((TextView) adView.getHeadlineView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getHeadlineView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        List<NativeAd.Image> images = unifiedNativeAd.getImages();

        // Only the first image is used. For example, an ad with two images whose first has a
        // drawable shows that drawable, while a null or empty list, or a first image without a
        // drawable, sets the icon to GONE.
        if (images != null && images.size() > 0) {
            if (images.get(0) != null && images.get(0).getDrawable() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(images.get(0).getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }


        // Called after the slots are assigned, so the SDK ties the ad to the asset views set
        // above.
        adView.setNativeAd(unifiedNativeAd);
    }
}
