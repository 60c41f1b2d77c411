/*
 * Shows one image full screen with an optional caption, using the URL and caption passed as intent
 * extras. Picasso loads the image into the ImageView, and the caption appears only after a
 * successful load. Loupe handles zoom and drag on the image, and its dismiss callback closes the
 * screen. onResume applies the full-screen flag and hides the navigation bar, and onDestroy undoes
 * both.
 */
package com.norrovia.dhdev.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.utils.Loupe;
import com.norrovia.dhdev.utils.Utils;

public class PhotoZoomActivity extends BaseActivity {


    private String mImageUrl;
    Loupe loupe;
    ImageView imageView;
    RelativeLayout view;
    private Toolbar mToolbar;
    private ProgressBar mProgressBar;
    private TextView caption;
    private String captionText;
    private LinearLayout captionLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photozoom);
        // The portrait lock is skipped on exactly API level 26 and applied on every other level.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setScreenName("sc_photo_zoom");
        // getData must run before initViews, because initViews reads mImageUrl and captionText.
        getData();
        initViews();
    }

    private void initViews() {
        view = findViewById(R.id.layout);
        mToolbar = findViewById(R.id.photozoom_toolbar);
        mProgressBar = findViewById(R.id.pb);
        caption = findViewById(R.id.caption);
        captionLayout = findViewById(R.id.captionLayout);
        setUpToolbar();
        imageView = findViewById(R.id.touchimageview);
        // With an empty URL no load starts, so the progress bar is never hidden and the caption
        // stays hidden.
        if (!TextUtils.isEmpty(mImageUrl)) {
            Picasso.get().load(mImageUrl).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    mProgressBar.setVisibility(View.GONE);
                    // The caption layout is shown only after the image loads and only when caption
                    // text was passed.
                    if (!TextUtils.isEmpty(captionText)) {
                        captionLayout.setVisibility(View.VISIBLE);
                        caption.setText(captionText);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // On a failed load a placeholder replaces the image, and the caption area is
                    // hidden even if text was passed.
                    imageView.setImageDrawable(getDrawable(R.drawable.placeholder_16_9));
                    mProgressBar.setVisibility(View.GONE);
                    captionLayout.setVisibility(View.GONE);
                }

            });
        }

        // Loupe attaches gesture handling to the image inside the container layout; only the
        // dismiss callback below does anything.
        loupe = new Loupe(imageView,view);
        /* get notified by click and drag gestures */
        loupe.setOnViewTranslateListener(new Loupe.OnViewTranslateListener() {
            @Override
            public void onStart(ImageView view) {
            }

            @Override
            public void onViewTranslate(ImageView view, float amount) {
            }

            @Override
            public void onDismiss(ImageView view) {
                finishAfterTransition(); // on image drag finish activity
            }

            @Override
            public void onRestore(ImageView view) {
            }

            @Override
            public void onClick(ImageView view) {
            }
        });


    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is cleared and the up arrow is shown; pressing it calls
            // onSupportNavigateUp, which finishes the screen.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getData() {
        mImageUrl = getIntent().getStringExtra("KEY_IMAGE_URL");
        captionText = getIntent().getStringExtra("key_caption");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full-screen mode and the hidden navigation bar are applied again on every resume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.hideNavigationBar(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending load so its callback does not touch the views of a destroyed screen.
        Picasso.get().cancelRequest(imageView);
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.showNavigationBar(this);
    }

    @Override
    public void onResponseListener(int reqId, Object response) {

    }

    @Override
    public void onErrorListener(int reqId, String message) {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }
}
