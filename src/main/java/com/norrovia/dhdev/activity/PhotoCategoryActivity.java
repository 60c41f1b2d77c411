/*
 * Shows one photo category: the header carries the category name from the intent, and a
 * PhotoFragment fills the frame with photos from the category URL passed in the intent. onCreate
 * first finds the views and the fragment manager, then reads the extras and adds the fragment.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.fragment.PhotoFragment;

public class PhotoCategoryActivity extends BaseActivity {
    private TextView mCategoryName;
    private FragmentManager mFragMan;
    private String mCategoryUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Must run first, since getCategoryData uses mCategoryName and addFragment uses mFragMan.
        initView();
        getCategoryData();
    }

    private void getCategoryData() {
        if (getIntent() != null) {
            Intent i = getIntent();
            // getStringExtra returns null for a missing extra, and that null is passed on to the
            // fragment as "photo_list_url".
            mCategoryUrl = i.getStringExtra("category_url");
            setCategoryName(i.getStringExtra("CategoryName"));
        }
        // The fragment is added even when there is no intent, using the empty default URL.
        setPhotoCategoryFragmentData();

    }

    private void setCategoryName(String categoryName) {
        if (!TextUtils.isEmpty(categoryName)) {
            mCategoryName.setText(categoryName);
        }
    }

    // Initialize all views needed for this screen
    private void initView() {
        mFragMan = getSupportFragmentManager();
        mCategoryName = (TextView) findViewById(R.id.categoryName);
        ImageView back = (ImageView) findViewById(R.id.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void addFragment(Fragment fragment) {

        FragmentTransaction frag = mFragMan.beginTransaction();
        // Replace removes any fragment already in the frame, so repeated calls leave only the
        // newest.
        frag.replace(R.id.frame_layout, fragment, "tag");
        // commit can throw IllegalStateException after the activity's state is saved; the
        // exception is only printed, and the fragment is not shown.
        try {
            frag.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pass the photo list URL to the Photo Fragment and show it
     */
    private void setPhotoCategoryFragmentData() {
        PhotoFragment photoFragment = new PhotoFragment();

        Bundle args = new Bundle();
        args.putString("photo_list_url", mCategoryUrl);
        photoFragment.setArguments(args);
        addFragment(photoFragment);
    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {

    }

    @Override
    public void onResponseListener(int requestId, Object response) {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }
}
