/*
 * Loads images into ImageViews through Picasso's shared instance, using many near-identical
 * methods that differ mainly in the placeholder drawable shown while the download runs. Callers
 * get the single ImageLoaderUtils through getInstance and then call the method matching their
 * view. Each request is asynchronous, so the method returns before the image appears. Every method
 * taking a String url first drops a null or empty url and leaves the view untouched. A few methods
 * add an error drawable or log the outcome, downloadImage only fills Picasso's cache, and
 * loadImageDrawable takes a resource id instead of a URL.
 */
package com.norrovia.dhdev.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norrovia.dhdev.R;

import sdk.utils.wd.log.CustomLogUtility;

public class ImageLoaderUtils {

    /**
     * Lazily created shared instance. The class keeps no other fields, so this object is the only
     * state callers share.
     */
    private static ImageLoaderUtils imageLoaderUtils;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static ImageLoaderUtils getInstance() {
        if (imageLoaderUtils == null) {
            imageLoaderUtils = new ImageLoaderUtils();
        }
        return imageLoaderUtils;

    }


    /**
     * TextUtils.isEmpty treats null as empty, so for a missing url no request starts and the view
     * keeps whatever drawable it already had, for example an earlier image in a reused view. There
     * is no placeholder or error drawable here.
     */
    public void loadSplashBackground(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    /**
     * Same flow as loadSplashBackground, with no placeholder or error image.
     */
    public void loadSplashLogo(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    /**
     * Plain URL load with no placeholder, like the two splash loaders above it.
     */
    public void loadBottomCategoryLogo(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    /**
     * Shows the large horizontal placeholder until Picasso delivers the bitmap.
     * loadConsumptionTopTrendingImage, loadCitySliderImage and loadNewsImage make the same call.
     */
    public void loadSpeakOutImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_large_horizontal)
                    .into(imageView);
        }
    }

    /**
     * Uses the 16:9 placeholder, which showTopSliderCategoriesImage, loadPhotoImage and
     * liveBlogImageLoad also use.
     */
    public void consumptionImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_16_9)
                    .into(imageView);
        }
    }

    /**
     * No placeholder, so nothing is drawn from this method until the download completes.
     */
    public void topTrendingLiveBlogImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    /**
     * Uses the photo gallery placeholder, shared with loadPhotoThumbnail, loadPhotoTopSliderImage
     * and loadPhotoGalleryCategoryLeftImage.
     */
    public void showTopSliderHomeImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_photo_gallery_journalist)
                    .into(imageView);
        }
    }

    public void showTopSliderCategoriesImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).
                    placeholder(R.drawable.placeholder_16_9)
                    .into(imageView);
        }
    }

    /**
     * Small horizontal placeholder, the drawable used by the most loaders in this class. There are
     * eight such calls, including loadCategorySliderImage and loadImageWithPlaceholder.
     */
    public void loadTopStoryFieldImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).
                    placeholder(R.drawable.placeholder_small_horizontal)
                    .into(imageView);
        }
    }

    public void loadCategorySliderImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_small_horizontal)
                    .into(imageView);
        }
    }

    //Video thumbnail loading
    public void loadVideoThumbnail(Context context, String url, ImageView imageView) {
        // The only loader here that uses the small vertical placeholder.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_small_vertical)
                    .into(imageView);
        }
    }

    //Recommended news loader
    public void recommendedNewsImage(Context context, String url, ImageView imageView) {
        // The same drawable is set as placeholder and error image, so the view shows it both while
        // loading and after a failed request. The callback only writes a debug log under the
        // Recommended_Image tag and does not change the view.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_small_horizontal)
                    .error(R.drawable.placeholder_small_horizontal)
                    .into(imageView, new Callback() {
                        // Picasso calls this after the bitmap has been set on the view.
                        @Override
                        public void onSuccess() {
                            CustomLogUtility.logD("Recommended_Image", "Success");
                        }

                        @Override
                        public void onError(Exception e) {
                            CustomLogUtility.logD("Recommended_Image", "Failed");
                        }
                    });
        }
    }

    //Related news loader, with a placeholder shown on error
    public void relatedImage(Context context, String url, ImageView imageView) {
        // Same request as recommendedNewsImage. Only the log tag differs, so the two lists'
        // failures can be told apart in logs.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_small_horizontal)
                    .error(R.drawable.placeholder_small_horizontal)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            CustomLogUtility.logD("Related_Image", "Success");
                        }

                        @Override
                        public void onError(Exception e) {
                            CustomLogUtility.logD("Related_Image", "Failed");
                        }
                    });
        }
    }

    public void loadPhotoThumbnail(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_photo_gallery_journalist)
                    .into(imageView);
        }
    }

    /**
     * Bare load with no placeholder. loadImageWithPlaceholder is the same call with the small
     * horizontal placeholder added.
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .into(imageView);
        }
    }

    public void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder_small_horizontal)
                    .into(imageView);
        }
    }

    /**
     * Passes a color resource as the placeholder, so a flat color fills the view while the image
     * downloads.
     */
    public void loadHighImpactImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                    .placeholder(R.color.placeholder_color)
                    .into(imageView);
        }
    }


    public void loadConsumptionTopTrendingImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_large_horizontal).into(imageView);
        }
    }

    /**
     * Large vertical placeholder, shared with loadVideoRelatedThumbnail, loadStateImage and
     * loadVideoImage.
     */
    public void loadPlayListThumbnail(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_large_vertical).into(imageView);
        }
    }

    public void loadVideoRelatedThumbnail(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_large_vertical).into(imageView);
        }
    }

    /**
     * Highlights placeholder, also used by loadHighlightsItemImage.
     */
    public void loadCelebVoiceTypeImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_highlights).into(imageView);
        }
    }

    public void loadMyNewsMultipleTypeImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_small_horizontal).into(imageView);
        }
    }

    public void loadCategoriesImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_small_horizontal).into(imageView);
        }
    }

    /**
     * Takes a resource id in the parameter named url, not a web address, and has no empty check,
     * so every call starts a request.
     */
    public void loadImageDrawable(Context context, int url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    public void loadHighlightsItemImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_highlights).into(imageView);
        }
    }

    public void loadCitySliderImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_large_horizontal).into(imageView);
        }
    }

    public void loadStateImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_large_vertical).into(imageView);
        }
    }

    public void loadNewsImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_large_horizontal).into(imageView);
        }
    }

    public void loadVideoImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_large_vertical).into(imageView);
        }
    }

    public void loadPhotoImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_16_9).into(imageView);
        }
    }

    public void loadPhotoTopSliderImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_photo_gallery_journalist).into(imageView);
        }
    }

    public void loadCategoryPhotoImage(Context context, String url, ImageView imageView) {
        // Accepts exactly the same urls as the other loaders, because TextUtils.isEmpty already
        // returns true for null.
        if (url != null && !TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    public void loadPhotoGalleryCategoryLeftImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_photo_gallery_journalist).into(imageView);
        }
    }

    public void loadPhotoConsumptionGalleryImage(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_small_horizontal).into(imageView);
        }
    }

    /**
     * We are preloading here...
     *
     * @param url
     */
    public void downloadImage(String url) {
        // fetch() downloads into Picasso's cache without a target view. A later load of the same
        // url through any method here can then be served from that cache.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).fetch();
        }
    }

    /**
     * 16:9 placeholder, the same as consumptionImage.
     */
    public void liveBlogImageLoad(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.placeholder_16_9).into(imageView);
        }
    }

}
