/*
 * Hosts a single SubCategoryFragment for one subcategory. onCreate looks up the views, then reads
 * Sub_category_url and Sub_CATEGORY_NAME from the Intent and shows the name in the title bar. It
 * then passes the URL and the title bar's current text to the fragment as arguments. The fragment
 * is added even without extras.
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
import com.norrovia.dhdev.fragment.SubCategoryFragment;

public class SubCategoryViewAllActivity extends BaseActivity {

    private String mCategoryUrl = "";
    private TextView mCategoryName;
    private FragmentManager mFragMan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
        getCategoryData();
    }

    private void getCategoryData() {
        if (null != getIntent()){
            Intent intent = getIntent();
            mCategoryUrl = intent.getStringExtra("Sub_category_url");
            // The name is not stored. setCategoryFragmentData reads it back from the TextView, so
            // this call must come first.
            setCategoryName(intent.getStringExtra("Sub_CATEGORY_NAME"));
        }
        // Runs outside the Intent check, so a fragment is always created, with an empty URL if no
        // Intent was present.
        setCategoryFragmentData();
    }

    private void setCategoryName(String category) {
        // An empty or missing name keeps the layout's title text.
        if (!TextUtils.isEmpty(category)){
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
        // replace removes any fragment already in frame_layout instead of stacking a new one.
        transaction.replace(R.id.frame_layout, fragment,"tag");
        // If commit throws, for example after the activity state is saved, the trace is printed
        // and nothing is shown.
        try {
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setCategoryFragmentData() {
        SubCategoryFragment mFragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_url",mCategoryUrl);
        // Read from the TextView, so when no name was passed the fragment receives whatever title
        // text the layout holds.
        bundle.putString("Category",mCategoryName.getText().toString());
        mFragment.setArguments(bundle);
        addFragment(mFragment);
    }
}
