/*
 * Opens one category's listing by hosting a CategoryFragment in the frame layout. The category URL
 * and display name come from the launching intent, the name is shown in the header, and the
 * fragment receives both through its arguments. initView must run before getCategoryData, because
 * the latter writes to the header TextView and then reads its text back for the fragment.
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
import com.norrovia.dhdev.fragment.CategoryFragment;

public class CategoryActivity extends BaseActivity {

    private TextView mCategoryName;
    private String mCategoryUrl = "";
    private FragmentManager mFragMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
        getCategoryData();

    }

    @Override
    public void onResponseListener(int tag, Object object) {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }


    private void getCategoryData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Overwrites the "" default with whatever the intent holds, which is null when the
            // extra is missing.
            mCategoryUrl = intent.getStringExtra("category_url");
            String categoryName = intent.getStringExtra("CategoryName");
            setCategoryName(categoryName);
        }
        // Runs even without an intent, in which case the fragment gets the default empty URL.
        setCategoryFragmentData();
    }

    /**
     * Set Category name
     */

    private void setCategoryName(String categoryName) {
        // An empty or missing name leaves the header text from the layout unchanged, and that text
        // is what gets passed to the fragment.
        if (!TextUtils.isEmpty(categoryName)) {
            mCategoryName.setText(categoryName);
        }
    }


    private void initView() {
        mFragMan = getSupportFragmentManager();
        mCategoryName = findViewById(R.id.categoryName);

        ImageView mIvBack = findViewById(R.id.ic_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryActivity.this.finish();
            }
        });

    }

    public void addFragment(Fragment fragment) {
        FragmentTransaction trans = mFragMan.beginTransaction();
        // Replace swaps out any fragment already in frame_layout, so only one category fragment is
        // shown at a time.
        trans.replace(R.id.frame_layout, fragment, "tag");
        try {
            // commit throws IllegalStateException if the activity state has already been saved.
            // The exception is caught and logged, and the transaction is dropped.
            trans.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setCategoryFragmentData() {
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_url", mCategoryUrl);
        // The name is read back from the header view rather than from the intent, so the fragment
        // gets whatever text the header is showing.
        bundle.putString("Category", mCategoryName.getText().toString());
        bundle.putBoolean("isTaboola", true);
        categoryFragment.setArguments(bundle);
        addFragment(categoryFragment);

    }
}
