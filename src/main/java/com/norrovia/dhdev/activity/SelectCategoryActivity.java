/*
 * Lets the user pick categories as tags loaded from the config's parent-category URL, then moves
 * on to SelectStateActivity. A select-all control toggles every tag, and its label follows the
 * selection state. "Next" needs at least five tags selected. It saves them to shared preferences
 * and forwards the "activity_to_launch" extra, defaulting to "launch_signup".
 */
package com.norrovia.dhdev.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CategoryTagListAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.TagView;
import com.norrovia.dhdev.model.category.CategoryResponseModel;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;

import sdk.utils.wd.network.NetworkUtility;

public class SelectCategoryActivity extends BaseActivity implements View.OnClickListener,CategoryTagListAdapter.OnClickedListener {

    private TextView mSelectAllCategory;
    private TagView mItemViewCategory;
    /**
     * Holds "" unless the caller passed a non-empty "activity_to_launch" extra. An empty value
     * makes launchStateListActivity fall back to "launch_signup".
     */
    private String activityToLaunch ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        // initView binds mProgressBar before getCategoryList calls showProgress.
        initView();
        getIntentData();
        getCategoryList();
    }

    private void getIntentData() {
      if(!TextUtils.isEmpty(getIntent().getStringExtra("activity_to_launch")))
       activityToLaunch= getIntent().getStringExtra("activity_to_launch");
    }
    /**
     * Joins the base URL and parent-category path from the stored config, returning "" when the
     * config or either part is missing.
     */
    private String getCategoryListUrl() {
        ConfigModel configResponseModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configResponseModel != null) {
            if (!TextUtils.isEmpty(configResponseModel.getBaseUrl()) && !TextUtils.isEmpty(configResponseModel.getParentCategory())) {
                String categoryListUrl = configResponseModel.getBaseUrl();
                categoryListUrl += configResponseModel.getParentCategory();
                return categoryListUrl;
            } else {
                return "";
            }
        }
        return "";
    }


    private void initView() {
        mProgressBar= (ProgressBar) findViewById(R.id.progressBar);
        mItemViewCategory = (TagView)findViewById(R.id.tag_view_test);
        mItemViewCategory.setClickListener(this);
        mSelectAllCategory = (TextView) findViewById(R.id.select_all);
        LinearLayout mPrevious_category = (LinearLayout) findViewById(R.id.previous);
        LinearLayout mNext_category = (LinearLayout) findViewById(R.id.next);
        mSelectAllCategory.setOnClickListener(this);
        mPrevious_category.setOnClickListener(this);
        mNext_category.setOnClickListener(this);
    }
    /**
     * Shows a toast when there is no network or no URL; progress is shown only when a request is
     * actually sent.
     */
    private void getCategoryList(){
        if(NetworkUtility.getInstance().isNetworkAvailable(this)){
            String categoryListUrl = getCategoryListUrl();
            if(!TextUtils.isEmpty(categoryListUrl)){
                showProgress();
                getCategoryList(categoryListUrl, RequestCode.CATEGORY_LIST);
            }else{
                showToast(SelectCategoryActivity.this, getString(R.string.please_retry));
            }
        }else{
            showToast(SelectCategoryActivity.this, getString(R.string.please_check_your_internet_connection));

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all:
                // The label names what the next tap will do. After selecting all it offers
                // "unselect all", and the reverse.
                if (mItemViewCategory.checkAllSelect()) {
                    mItemViewCategory.setUnselectAll();
                    mSelectAllCategory.setText(SelectCategoryActivity.this.getResources().getString(R.string.select_all_text_category));
                } else {
                    mItemViewCategory.setSelectAll();
                    mSelectAllCategory.setText(SelectCategoryActivity.this.getResources().getString(R.string.unselect_all_text_category));
                }
                break;
            case R.id.previous:
                finish();
                break;
            case R.id.next:
                // Needs a size above 4, that is at least five tags: with four selected the error
                // toast is shown instead.
                if (mItemViewCategory.checkAtLeast5Selected() != null && mItemViewCategory.checkAtLeast5Selected().size() > 4) {
                    launchStateListActivity(SelectCategoryActivity.this, SelectStateActivity.class,mItemViewCategory.checkAtLeast5Selected());
                } else {
                    showToast(this, SelectCategoryActivity.this.getResources().getString(R.string.category_not_slelected_error_mag));
                }
                break;
        }
    }

    @Override
    public void onInternetAvailable() {
    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int responseCode, Object response) {
        if(responseCode== RequestCode.CATEGORY_LIST){
            hideProgress();
            // A null or empty category list leaves the tag view unchanged and shows no message.
            if(response!=null) {
                CategoryResponseModel categoryResponseResponse= (CategoryResponseModel) response;
                if(categoryResponseResponse.getData()!=null&&categoryResponseResponse.getData().size()>0
                )
                    mItemViewCategory.setTagList(categoryResponseResponse.getData());
            }
        }

    }

    @Override
    public void onErrorListener(int responseCode, String errorMsg) {
        // Only the progress is hidden here. The error text is not shown, so the user sees an empty
        // tag area.
        hideProgress();
    }

    /**
     * A deselected tag means not everything is selected, so the label falls back to "select all".
     * A selected tag offers "unselect all" only when it completes the set.
     */
    @Override
    public void OnCategoryItemClick(boolean isSelected) {
        if (isSelected) {
            if (mItemViewCategory.checkAllSelect()) {
                mSelectAllCategory.setText(SelectCategoryActivity.this.getResources().getString(R.string.unselect_all_text_category));
            } else {
                mSelectAllCategory.setText(SelectCategoryActivity.this.getResources().getString(R.string.select_all_text_category));
            }

        } else {
            mSelectAllCategory.setText(SelectCategoryActivity.this.getResources().getString(R.string.select_all_text_category));
        }
    }


    public void launchStateListActivity(Activity activity, Class<?> activityClass, ArrayList<String> categoryList) {
        // The selection is saved to preferences before the next screen starts; only the launch
        // target travels in the intent.
        mSharedPreferenceManager.saveStringArray(categoryList, "selected_categories_list");
        Intent intent = new Intent(activity, activityClass);
        if(!TextUtils.isEmpty(activityToLaunch))
            intent.putExtra("activity_to_launch",activityToLaunch);
        else
            intent.putExtra("activity_to_launch","launch_signup");

        startActivity(intent);
    }
}
