/*
 * Shows a full-screen, swipeable view of photos passed in the launching intent, with a horizontal
 * thumbnail tray, left and right arrows, a caption and an "n / total" counter. onCreate reads the
 * photo list and starting index before building views, because the adapters and the first page
 * depend on both. mPosition is the shared current index: arrow clicks, tray taps and the pager's
 * page-change listener all set it, and changeButtonVisibility then brings the arrows, caption,
 * counter and tray highlight in line with it. Tapping the image hides or restores all of these
 * controls, and fullscreen mode is applied on resume and undone on destroy.
 */
package com.norrovia.dhdev.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.PhotoTrayAdapter;
import com.norrovia.dhdev.adapter.PhotoZoomAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.OnPhotoItemClickedListener;
import com.norrovia.dhdev.listener.OnViewPagerImageClickedListener;
import com.norrovia.dhdev.model.photoconsumption.PhotoListData;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

/**
 * Implements both listener interfaces so it can pass itself to the tray adapter and the zoom
 * adapter, which call back into it on thumbnail and image taps.
 */
public class PhotoConsumptionItemZoomActivity extends BaseActivity implements OnPhotoItemClickedListener, OnViewPagerImageClickedListener {

    private ImageView mLeftArrow, mRightArrow, iv_back_arrow;
    private ViewPager mViewPager;
    private PhotoZoomAdapter photoZoomAdapter;
    private PhotoTrayAdapter photoTrayAdapter;
    private ProgressBar mProgressBar;
    /**
     * Index into photoListData of the photo on screen. It starts from the "photo_position" extra,
     * defaulting to 0, and is updated on every page change.
     */
    public int mPosition;
    private TextView caption;
    private TextView mPhotoCount;

    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    /**
     * Filled from the "photo_array" extra. The visibility methods check it for null and empty
     * before indexing.
     */
    private List<PhotoListData> photoListData;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_consumption_item_zoom);
        // getData must run first: initViews reads photoListData and mPosition to build both
        // adapters and to pick the starting page.
        getData();
        initViews();
    }


    public void setCaption(String text) {
        caption.setText(text);
    }

    private void initViews() {
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPhotoCount = (TextView) findViewById(R.id.photo_count);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mLeftArrow = (ImageView) findViewById(R.id.arrow_left);
        mRightArrow = (ImageView) findViewById(R.id.arrow_right);
        mToolbar = (Toolbar) findViewById(R.id.photozoom_toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        caption = (TextView) findViewById(R.id.caption);
        // The tray is built with mPosition as its selected item, so the starting thumbnail is
        // highlighted before any page change.
        setAdapter();
        photoZoomAdapter = new PhotoZoomAdapter(this, photoListData, this);
        mViewPager.setAdapter(photoZoomAdapter);
        // Jumps to the starting photo without animation. For example, a "photo_position" of 3
        // opens on the fourth photo.
        mViewPager.setCurrentItem(mPosition);
        listener();
        mLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back from the pager's actual current item rather than the stored index.
                // The arrow is hidden on the first photo, so this click cannot reach -1.
                mPosition = mViewPager.getCurrentItem() - 1;
                mViewPager.setCurrentItem(mPosition, true);
                // The tray is scrolled and re-highlighted here at once; onPageSelected repeats the
                // same steps when the pager settles on the new page.
                mRecyclerView.scrollToPosition(mPosition);
                photoTrayAdapter.setSelected_position(mPosition);
                photoTrayAdapter.notifyDataSetChanged();
            }
        });
        mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPosition = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(mPosition, true);
                mRecyclerView.scrollToPosition(mPosition);
                photoTrayAdapter.setSelected_position(mPosition);
                photoTrayAdapter.notifyDataSetChanged();
            }
        });

        // Sets the arrows, caption and counter for the starting photo. After this,
        // changeButtonVisibility keeps them current on each page selection.
        initialButtonVisibility();
    }

    private void listener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes, arrow clicks and tray taps that change the page all arrive here, so this
                // is where mPosition and every dependent control are updated.
                mPosition = position;
                changeButtonVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setAdapter() {
        photoTrayAdapter = new PhotoTrayAdapter(photoListData, this, this, mPosition);
        mRecyclerView.setAdapter(photoTrayAdapter);
        mRecyclerView.scrollToPosition(mPosition);
    }

    private void changeButtonVisibility() {
        // The caption is always replaced, so a photo without a caption shows no text.
        setCaption(photoListData.get(mPosition).getCaption());
        // The left arrow is hidden only on the first photo.
        if (mPosition == 0) {
            mLeftArrow.setVisibility(View.GONE);
        } else {
            mLeftArrow.setVisibility(View.VISIBLE);
        }
        if (photoListData != null && photoListData.size() > 0) {
            // The right arrow is hidden on the last photo. For example, with 5 photos it
            // disappears when mPosition is 4.
            if ((photoListData.size() - 1) == mPosition) {
                mRightArrow.setVisibility(View.GONE);
            } else {
                mRightArrow.setVisibility(View.VISIBLE);
            }
            // The counter is 1-based and shown only for more than one photo. For example,
            // mPosition 2 of 5 displays "3 / 5".
            if (photoListData.size() > 1) {
                mPhotoCount.setVisibility(View.VISIBLE);
                mPhotoCount.setText(((mPosition + 1) + " / " + photoListData.size()));
            } else {
                mPhotoCount.setVisibility(View.GONE);
            }
        }
        mRecyclerView.scrollToPosition(mPosition);
        // notifyDataSetChanged rebinds every tray item, which clears the old highlight as well as
        // drawing the new one.
        photoTrayAdapter.setSelected_position(mPosition);
        photoTrayAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike changeButtonVisibility, it sets the caption only when one is present and does not
     * touch the tray, because setAdapter already selected and scrolled to mPosition.
     */
    private void initialButtonVisibility() {
        if (mPosition == 0) {
            mLeftArrow.setVisibility(View.GONE);
        } else {
            mLeftArrow.setVisibility(View.VISIBLE);
        }
        if (photoListData != null && photoListData.size() > 0) {
            if (!TextUtils.isEmpty(photoListData.get(mPosition).getCaption())) {
                setCaption(photoListData.get(mPosition).getCaption());
            }
            if ((photoListData.size() - 1) == mPosition) {
                mRightArrow.setVisibility(View.GONE);
            } else {
                mRightArrow.setVisibility(View.VISIBLE);
            }
            if (photoListData.size() > 1) {
                mPhotoCount.setVisibility(View.VISIBLE);
                mPhotoCount.setText(((mPosition + 1) + " / " + photoListData.size()));
            } else {
                mPhotoCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the trimmed caption at the given index, or "" when the list is null or empty or the
     * caption is blank.
     */
    private String getCaption(int position) {
        if (photoListData != null && photoListData.size() > 0 && !TextUtils.isEmpty(photoListData.get(position).getCaption().trim()))
            return photoListData.get(position).getCaption().trim();
        else
            return "";
    }

    /**
     * Returns the trimmed original-image URL at the given index, with the same "" fallback as
     * getCaption.
     */
    private String getImageUrl(int position) {
        if (photoListData != null && photoListData.size() > 0 && !TextUtils.isEmpty(photoListData.get(position).getFieldOriginalImage().trim()))
            return photoListData.get(position).getFieldOriginalImage().trim();
        else
            return "";
    }

    /**
     * Makes the toolbar the action bar with an empty title and an up arrow. Pressing the up arrow
     * is handled by onSupportNavigateUp, which finishes the activity.
     */
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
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
        // These extra keys must match the ones used by whoever starts this activity.
        photoListData = getIntent().getParcelableArrayListExtra("photo_array");
        mPosition = getIntent().getIntExtra("photo_position", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so fullscreen mode and the hidden navigation bar come back after
        // the activity returns from the background. onDestroy reverses both.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.hideNavigationBar(PhotoConsumptionItemZoomActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.showNavigationBar(PhotoConsumptionItemZoomActivity.this);
    }

    @Override
    public void onItemClicked(int position) {
        // Tray tap: the animated page change then fires onPageSelected, which updates the arrows,
        // caption, counter and tray highlight.
        mPosition = position;
        mViewPager.setCurrentItem(position, true);
    }

    @Override
    public void onImageClicked() {
        // The toolbar's visibility serves as the on/off state for hiding and showing all the
        // controls.
        if (mToolbar.getVisibility() == View.VISIBLE) {
            mToolbar.setVisibility(View.GONE);
            caption.setVisibility(View.GONE);
            mPhotoCount.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mLeftArrow.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            caption.setVisibility(View.VISIBLE);
            // When the controls are restored, the counter and arrows are worked out again from the
            // list size and mPosition, so the first photo still has no left arrow and the last has
            // no right arrow.
            mPhotoCount.setVisibility(photoListData != null && photoListData.size() > 1 ? View.VISIBLE : View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mPosition == 0) {
                mLeftArrow.setVisibility(View.GONE);
            } else {
                mLeftArrow.setVisibility(View.VISIBLE);
            }
            if (photoListData != null && photoListData.size() > 0) {
                if ((photoListData.size() - 1) == mPosition) {
                    mRightArrow.setVisibility(View.GONE);
                } else {
                    mRightArrow.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The network and connectivity callbacks required by BaseActivity are left empty here.
     */
    @Override
    public void onResponseListener(final int iWebRequestId, Object oResponse) {
    }

    @Override
    public void onErrorListener(int iWebRequestId, String strErrorMessage) {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }
}
