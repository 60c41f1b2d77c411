/*
 * Shows the videos of one category: takes the category URL and title from the intent, puts the
 * title in the header and places a VideoFragment that receives the URL under "video_list_url" into
 * the frame layout. initView must run before getCategoryData, since the title is written into a
 * view it looks up. The network callbacks are empty because this screen sends no requests itself.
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
import com.norrovia.dhdev.fragment.VideoFragment;

public class VideoCategoryActivity extends BaseActivity {
    private FragmentManager mFragMan;
    private TextView mCategoryName;
    /**
     * Starts empty but is replaced by the extra, which is null when the intent lacks
     * "category_url".
     */
    private String mCategoryUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Views and the fragment manager must exist before the intent data is applied and the
        // fragment added.
        initView();
        getCategoryData();
    }

    private void getCategoryData(){
        if(getIntent() != null) {
            Intent intent = getIntent();
            mCategoryUrl = intent.getStringExtra("category_url");
            String categoryName = intent.getStringExtra("CategoryName");
            setCategoryName(categoryName);
        }
        // The fragment is added even when no intent data was read.
        setVideoCategoryFragmentData();
    }

    private void setCategoryName(String categoryName) {
        // A missing or empty title leaves the layout's default header text in place.
        if(!TextUtils.isEmpty(categoryName)) {
            mCategoryName.setText(categoryName);
        }
    }

    private void initView(){
        mFragMan=getSupportFragmentManager();
        mCategoryName = findViewById(R.id.categoryName);
        ImageView mBack = findViewById(R.id.ic_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaces whatever fragment is in the frame, under the tag "tag"; an exception from commit,
     * such as committing after state is saved, is logged and the fragment is not shown.
     */
    public void addFragment(Fragment fragment){

        FragmentTransaction transaction=mFragMan.beginTransaction();
        transaction.replace(R.id.frame_layout,fragment,"tag");

        try {
            transaction.commit();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setVideoCategoryFragmentData(){
        VideoFragment videoFragment =new VideoFragment();
        Bundle bundle=new Bundle();
        bundle.putString("video_list_url",mCategoryUrl);
        videoFragment.setArguments(bundle);
        addFragment(videoFragment);
    }

    @Override
    public void onResponseListener(int requestId, Object response) {

    }

    @Override
    public void onErrorListener(int requestId, String errorMessage) {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }
}
