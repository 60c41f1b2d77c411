/*
 * Shows a photo category's subcategories as swipeable pages, built by
 * SubCategoryPhotoViewPagerAdapter, with one tab per subcategory, using only data passed in Intent
 * extras. onCreate runs initView, getIntentData and setData in that order. getIntentData writes
 * into views that initView looked up, and setData builds pages from the list that getIntentData
 * stored. Apart from the back icon, the only reaction to outside events is onErrorListener, which
 * replaces the content with a retry message.
 */
package com.norrovia.dhdev.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SubCategoryPhotoViewPagerAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.CustomTabLayout;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPagerSubCategory;
    private CoordinatorLayout mSubCategoryCoordinatorLayout;
    private CustomTabLayout mTabLayoutSubCategory;
    private TextView mCategoryName;
    private ArrayList<HomePageNodeData> mSubCategoryList;
    /**
     * -1 means no CategoryName extra arrived. With the name present, a missing CATEGORY_POS
     * becomes 0.
     */
    private int mCategoryPos = -1;
    private RelativeLayout mHeaderTabsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category_photo_list);
        initView();
        getIntentData();
        setData();
    }

    private void setData() {
        // Guards against two cases: a null list from a missing SubCategory_Schema extra, and the
        // empty list set by initView. In either case the pager is left without an adapter.
        if (null != mSubCategoryList && mSubCategoryList.size() > 0) {
            createViewPager(mSubCategoryList);
            createTabs(mSubCategoryList);
        }
    }

    private void getIntentData() {
        // All extras are read only when CategoryName exists. The name goes straight to the header
        // and is not kept in a field.
        if (null != getIntent() && null != getIntent().getStringExtra("CategoryName")) {
            String category_name = getIntent().getStringExtra("CategoryName");
            mCategoryPos = getIntent().getIntExtra("CATEGORY_POS", 0);
            mSubCategoryList = getIntent().getParcelableArrayListExtra("SubCategory_Schema");
            mCategoryName.setText(category_name);
            mHeaderTabsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mSubCategoryList = new ArrayList<>();
        mCategoryName = findViewById(R.id.category_name);
        // These are inherited fields, filled here so that hideProgress and showErrorMessage have
        // views to act on.
        mProgressBar = findViewById(R.id.progressBar);
        mErrorMessage = findViewById(R.id.errorMessage);
        mSubCategoryCoordinatorLayout = findViewById(R.id.coordinator_layout);

        ImageView mImgBack = findViewById(R.id.ic_back);
        mImgBack.setOnClickListener(this);


        mViewPagerSubCategory = findViewById(R.id.view_pager);
        mTabLayoutSubCategory = findViewById(R.id.tabs);
        // Binds the tabs to the pager before the adapter exists. createTabs fills in the labels
        // afterwards.
        mTabLayoutSubCategory.setupWithViewPager(mViewPagerSubCategory);

        mHeaderTabsLayout = findViewById(R.id.header);
    }


    @Override
    public void onResponseListener(int requestId, Object model) {

    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {
        // Always shows the fixed retry string, whatever message the request supplied.
        showErrorMessage(getString(R.string.please_retry));
    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }

    private void createViewPager(ArrayList<HomePageNodeData> categoryDetailsList) {
        SubCategoryPhotoViewPagerAdapter adapter = new SubCategoryPhotoViewPagerAdapter(getSupportFragmentManager(),
                1, categoryDetailsList);
        // Keeps one neighbouring page on each side alive.
        mViewPagerSubCategory.setOffscreenPageLimit(1);
        mViewPagerSubCategory.setAdapter(adapter);

        if (mCategoryPos != -1) {
            // Posted so it runs after onCreate, overriding the tab-0 selection that createTabs
            // makes. For example, with CATEGORY_POS 1 the pager ends on the second page.
            mViewPagerSubCategory.post(new Runnable() {
                @Override
                public void run() {
                    mViewPagerSubCategory.setCurrentItem(mCategoryPos);
                }
            });
        }

    }

    private void createTabs(List<HomePageNodeData> categoryDetailsList) {

        if (null != categoryDetailsList && categoryDetailsList.size() > 0) {

            for (int i = 0; i < categoryDetailsList.size(); i++) {
                // Title i labels tab i, so tabs line up with pages.
                mTabLayoutSubCategory.setCustomTab(categoryDetailsList.get(i).getTitle(), i);

            }

            TabLayout.Tab tabAt = mTabLayoutSubCategory.getTabAt(0);
            if (null != tabAt) {
                tabAt.select();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is wired to this listener; the header title is not clickable in
            // this screen.
            case R.id.ic_back:
                finish();
                break;
        }
    }

    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        mSubCategoryCoordinatorLayout.setVisibility(View.VISIBLE);
        hideProgress();
    }

    private void showErrorMessage(String errorMessage) {
        // Hides the pager area instead of covering it, so only the message is visible until
        // hideProgressIndicators shows the content again.
        mSubCategoryCoordinatorLayout.setVisibility(View.GONE);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMessage);
        hideProgress();
    }

    private int getPxFromDp(int dp) {
        // Converts dp to px as dp times density, truncated toward zero. For example, 10 dp at
        // density 1.5 gives 15 px.
        return (int) (dp * this.getResources().getDisplayMetrics().density);
    }
}
