/*
 * Hosts a single PhotoSubCategoryFragment for one photo subcategory. onCreate looks up the views
 * first, then reads the Category and CATEGORYID extras, puts the name in the title bar and passes
 * both values to the fragment as arguments. The fragment is added even when those extras are
 * missing; its arguments then carry null or empty strings.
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
import com.norrovia.dhdev.fragment.PhotoSubCategoryFragment;

public class SubCategoryPhotoViewAllActivity extends BaseActivity {

    private String mCategoryUrl = "";
    private TextView mCategoryName;
    private String categoryName = "";
    private FragmentManager mFragMan;
    private String mCategoryID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
        getCategoryData();
    }

    private void getCategoryData() {
        if (null != getIntent()) {
            Intent intent = getIntent();
            categoryName = intent.getStringExtra("Category");
            mCategoryID = intent.getStringExtra("CATEGORYID");
            setCategoryName(categoryName);
        }
        // Runs outside the Intent check, so a fragment is created in every case.
        setCategoryFragmentData();
    }

    private void setCategoryName(String category) {
        // An empty or missing name leaves the layout's title text unchanged.
        if (!TextUtils.isEmpty(category)) {
            mCategoryName.setText(category);
        }
    }

    private void initView() {
        mFragMan = getSupportFragmentManager();
        mCategoryName = findViewById(R.id.categoryName);
        ImageView mImgBack = (ImageView) findViewById(R.id.ic_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResponseListener(int requestId, Object model) {

    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }

    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragMan.beginTransaction();
        // replace removes any fragment already in frame_layout, so a second call swaps the content
        // instead of stacking it.
        transaction.replace(R.id.frame_layout, fragment, "tag");
        // If commit throws, for example after the activity state is saved, the stack trace is
        // printed and the fragment is not shown.
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCategoryFragmentData() {
        PhotoSubCategoryFragment mFragment = new PhotoSubCategoryFragment();
        Bundle bundle = new Bundle();
        // Uses the same keys that were read from the Intent.
        bundle.putString("Category", categoryName);
        bundle.putString("CATEGORYID", mCategoryID);
        mFragment.setArguments(bundle);
        addFragment(mFragment);
    }
}
