/*
 * Shows a category's subcategories as swipeable pages, with one tab per subcategory, using only
 * data passed in Intent extras. onCreate runs initView, then getIntentData, then setData, and that
 * order matters: getIntentData writes into views that initView looks up, and setData builds pages
 * from the list that getIntentData stores. When both a category URL and a name were passed,
 * tapping the header title opens CategoryActivity for the parent category. Of the BaseActivity
 * callbacks, only onErrorListener reacts, by replacing the content with a retry message.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.SubCategoryViewPagerAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.CustomTabLayout;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPagerSubCategory;
    private CoordinatorLayout mSubCategoryCoordinatorLayout;
    private CustomTabLayout mTabLayoutSubCategory;
    private TextView mCategoryName;
    private ArrayList<HomePageNodeData> mSubCategoryList;
    /**
     * -1 means no CategoryName extra arrived. Once that extra is present, a missing CATEGORY_POS
     * reads as page 0.
     */
    private int mCategoryPos = -1;
    private String mCategoryUrl = "";
    private String category_name = "";
    private RelativeLayout mHeaderTabsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_activity_category_list);
        initView();
        getIntentData();
        setData();
    }

    private void setData() {
        // Needs a non-empty list. A missing SubCategory_Schema extra leaves null here, and a
        // missing CategoryName leaves the empty list from initView. In both cases no adapter or
        // tabs are built.
        if (null != mSubCategoryList && mSubCategoryList.size() > 0) {
            createViewPager(mSubCategoryList);
            createTabs(mSubCategoryList);
        }
    }

    private void getIntentData() {
        // Every extra is read only when CategoryName is present. Otherwise the fields keep their
        // defaults and the header keeps its layout visibility.
        if (null != getIntent() && null != getIntent().getStringExtra("CategoryName")) {
            category_name = getIntent().getStringExtra("CategoryName");
            mCategoryPos = getIntent().getIntExtra("CATEGORY_POS", 0);
            mCategoryUrl = getIntent().getStringExtra("category_url");
            mSubCategoryList = getIntent().getParcelableArrayListExtra("SubCategory_Schema");
            mCategoryName.setText(category_name);
            mHeaderTabsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Starts as an empty list, so setData sees a non-null, empty list when the extras are
        // absent.
        mSubCategoryList = new ArrayList<>();
        mCategoryName = findViewById(R.id.category_name);
        // mProgressBar and mErrorMessage are not declared here, so they are inherited fields.
        // Filling them gives hideProgress and showErrorMessage views to act on.
        mProgressBar = findViewById(R.id.progressBar);
        mErrorMessage = findViewById(R.id.errorMessage);
        mSubCategoryCoordinatorLayout = findViewById(R.id.coordinator_layout);

        ImageView mImgBack = (ImageView) findViewById(R.id.ic_back);
        mImgBack.setOnClickListener(this);


        mViewPagerSubCategory = (ViewPager) findViewById(R.id.view_pager);
        mTabLayoutSubCategory = (CustomTabLayout) findViewById(R.id.tabs);
        // Links the tabs to the pager before it has an adapter. createTabs labels the tabs after
        // setData sets one.
        mTabLayoutSubCategory.setupWithViewPager(mViewPagerSubCategory);

        mHeaderTabsLayout = findViewById(R.id.header);
        mCategoryName.setOnClickListener(this);

    }

    @Override
    public void onResponseListener(int requestId, Object model) {

    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {
        // Ignores the request's own message and always shows the fixed retry string.
        showErrorMessage(getString(R.string.please_retry));
    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onInternetAvailable() {

    }

    private void createViewPager(ArrayList<HomePageNodeData> categoryDetailsList) {
        SubCategoryViewPagerAdapter adapter = new SubCategoryViewPagerAdapter(getSupportFragmentManager(),
                1, categoryDetailsList);
        // Keeps one page on each side of the current one alive.
        mViewPagerSubCategory.setOffscreenPageLimit(1);
        mViewPagerSubCategory.setAdapter(adapter);

        if (mCategoryPos != -1) {
            // Posted so the jump runs after onCreate returns, which is also after createTabs
            // selects tab 0. Example: with four subcategories and CATEGORY_POS 2, tab 0 is
            // selected first, then the posted call moves the pager to page 2.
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
                // Title i labels tab i, so tab order matches page order.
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
            case R.id.ic_back:
                finish();
                break;
            case R.id.category_name:
                // The parent category opens only when both the URL and the name came with the
                // Intent. Otherwise the tap does nothing.
                if (!TextUtils.isEmpty(mCategoryUrl) && !TextUtils.isEmpty(category_name)) {
                    launchCategoryActivity(mCategoryUrl, category_name);
                }
                break;
        }
    }

    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        mSubCategoryCoordinatorLayout.setVisibility(View.VISIBLE);
        hideProgress();
    }

    private void showErrorMessage(String errorMessage) {
        // Hides the whole pager area rather than covering it, so only the error text shows until
        // hideProgressIndicators restores the content.
        mSubCategoryCoordinatorLayout.setVisibility(View.GONE);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMessage);
        hideProgress();
    }

    private int getPxFromDp(int dp) {
        // Multiplies by the screen density and truncates toward zero. For example, 3 dp at density
        // 2.75 is 8.25, which becomes 8 px.
        return (int) (dp * this.getResources().getDisplayMetrics().density);
    }

    private void launchCategoryActivity(String categoryUrl, String categoryName) {
        Intent intent = new Intent(this, CategoryActivity.class);
        // CategoryActivity's extras are attached only for a non-empty URL. With an empty URL it
        // starts with no extras.
        if (!TextUtils.isEmpty(categoryUrl)) {
            intent.putExtra("category_url", categoryUrl);
            intent.putExtra("CategoryName", categoryName);
        }
        startActivity(intent);
    }
}
