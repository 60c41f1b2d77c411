/*
 * Pager adapter that builds one zoomable image page per photo, loads the image with Picasso while
 * a progress bar spins, and attaches a Loupe gesture handler to each page. The Loupe dismiss
 * callback finishes the hosting BaseActivity with its exit transition, and a tap is forwarded to
 * the listener. The fields imageView, mProgressBar, layout and loupe hold only the views of the
 * most recently instantiated page. For that reason fetchImage must run right after instantiateItem
 * fills those fields, and it copies them into locals before the asynchronous load. Each page's
 * root view serves as its key, which destroyItem removes and isViewFromObject compares.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.OnViewPagerImageClickedListener;
import com.norrovia.dhdev.model.photoconsumption.PhotoListData;
import com.norrovia.dhdev.utils.Loupe;

import java.util.List;

public class PhotoZoomAdapter extends PagerAdapter {

    Loupe loupe;
    RelativeLayout layout;
    private List<PhotoListData> mPhotoMediaList = null;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Overwritten on every instantiateItem, so these point to the page created last, not to the
     * page at any particular position.
     */
    private ImageView imageView;
    private ProgressBar mProgressBar;
    private OnViewPagerImageClickedListener onViewPagerImageClickedListener;

    public PhotoZoomAdapter(Context context, List<PhotoListData> mPhotoMediaList, OnViewPagerImageClickedListener onViewPagerImageClickedListener) {
        this.context = context;
        this.mPhotoMediaList = mPhotoMediaList;
        this.onViewPagerImageClickedListener = onViewPagerImageClickedListener;
    }

    @Override
    public int getCount() {
        return mPhotoMediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Fetched from the system service again on each page creation.
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.adapter_photozoom, null);
        imageView = (ImageView) view.findViewById(R.id.touchimageview);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb);

        // Must come after the findViewById calls above, because fetchImage reads the imageView and
        // mProgressBar fields they assign.
        fetchImage(position);

            // Loupe is given both the image and its enclosing layout; the listener below handles
            // its gesture events, and only dismiss and click do anything.
            loupe = new Loupe(imageView, layout);
            Loupe.OnViewTranslateListener listener = new Loupe.OnViewTranslateListener() {

                @Override
                public void onStart(ImageView view) {

                }

                @Override
                public void onViewTranslate(ImageView view, float amount) {

                }

                @Override
                public void onRestore(ImageView view) {

                }

                // Casts the constructor's context, so that context must be a BaseActivity.
                @Override
                public void onDismiss(ImageView view) {
                    ((BaseActivity) context).finishAfterTransition();
                }

                @Override
                public void onClick(ImageView view) {
                    // Reports a tap without a position; the listener has to find out the current
                    // page itself.
                    onViewPagerImageClickedListener.onImageClicked();
                }
            };

            loupe.setOnViewTranslateListener(listener);

        container.addView(view);
        return view;
    }

    public void fetchImage(int position) {
        // Clears the image and shows the spinner before the load starts.
        imageView.setImageDrawable(null);
        mProgressBar.setVisibility(View.VISIBLE);
        // Keep the views of this page, the fields are replaced when the next page is created
        final ImageView targetImage = imageView;
        final ProgressBar progressBar = mProgressBar;
        // A load starts only for a non-empty URL; the success and error callbacks both hide that
        // page's spinner.
        if (!TextUtils.isEmpty(mPhotoMediaList.get(position).getFieldImage())) {
            Picasso.get().load(mPhotoMediaList.get(position).getFieldImage()).into(targetImage, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    // On failure the 16:9 placeholder takes the image's place.
                    targetImage.setImageDrawable(context.getDrawable(R.drawable.placeholder_16_9));
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as its key, so an identity
        // comparison is enough to match a view to its page.
        return view == object;
    }



}
