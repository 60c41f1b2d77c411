/*
 * Shows a pager of story highlights passed in by the caller, starting at a given index, with a
 * rotation transition between pages. On creation it resets the saved story-instance list in shared
 * preferences to an empty JSON array, then reads the list and start position from the intent and
 * builds the pager. goToNext and goToPrevious step through the pages; stepping past the last page
 * or pressing back sends a back_from_highlight broadcast, while a completed pull-back closes
 * without one. Setting the public isStoryDetailOpen flag makes the activity finish on its next
 * resume.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.Transformer.RotationTransformer;
import com.norrovia.dhdev.adapter.StoryHighlightViewPagerAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.StoryHighlight.SaveStoryInstance;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;

import ooo.oxo.library.widget.PullBackLayout;

public class ConsumptionStoryHighlightActivity extends BaseActivity  implements
        PullBackLayout.Callback {

    private ViewPager mViewPagerHighLight;
    private int mStoryposition = 0;
    private ArrayList<HomePageNodeData> mContentDataList;

    public boolean isStoryDetailOpen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_highlight);
        // Portrait is locked on every API level except 26 (Oreo), where the orientation is left
        // unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setScreenName("sc_story_highlight_consumption");
        initView();
        getStoryListData();
    }

    public ArrayList<HomePageNodeData> getContentDataList() {
        return mContentDataList;
    }

    private void getStoryListData() {
        if (getIntent()!=null){
            Intent intent = getIntent();
            mContentDataList = new ArrayList<>();
            mStoryposition= intent.getIntExtra("position",0);
            // Replaces the empty list created just above with the intent's list; setCurrentItem
            // then opens the requested story, so position 2 shows the third.
            mContentDataList = intent.getParcelableArrayListExtra("parentStoryList");
            setupViewPagerDynamic();
            mViewPagerHighLight.setCurrentItem(mStoryposition);
        }
    }

    private void initView() {
        PullBackLayout pullBackLayout=(PullBackLayout)findViewById(R.id.puller);
        pullBackLayout.setCallback(this);
        mViewPagerHighLight = (ViewPager) findViewById(R.id.view_pager_highlight);
        mViewPagerHighLight.setPageTransformer(false, new RotationTransformer());
        // Gson turns the empty list into "[]", so any story instances saved on an earlier visit
        // are cleared.
        saveStory(new ArrayList<>());
    }

    private void saveStory(ArrayList<SaveStoryInstance> instanceList) {
        Gson gson = new Gson();
        String json = gson.toJson(instanceList);

        mSharedPreferenceManager.saveString("story_highlight_List", json);
    }
    private void setupViewPagerDynamic() {
        mViewPagerHighLight.setOffscreenPageLimit(1);
        StoryHighlightViewPagerAdapter myPagerAdapter = new StoryHighlightViewPagerAdapter(getSupportFragmentManager(),1,mStoryposition,mContentDataList);
        mViewPagerHighLight.setAdapter(myPagerAdapter);
    }

    public void goToNext(){
        int currentPageCount = mViewPagerHighLight.getCurrentItem();
        // Advances while not on the last index; with 5 stories pages 0 to 3 advance and page 4
        // broadcasts and finishes. An empty list gives a limit of -1, so it closes at once.
        if (currentPageCount < (mContentDataList.size()-1)){
            mViewPagerHighLight.setCurrentItem(currentPageCount + 1);
        }else {
            fireBroadcast();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The broadcast is sent after the default back handling starts closing the screen.
        super.onBackPressed();
        fireBroadcast();
    }

    public void goToPrevious(){
        int currentPageCount = mViewPagerHighLight.getCurrentItem();
        // Does nothing on the first page.
        if (currentPageCount != 0){
            mViewPagerHighLight.setCurrentItem(currentPageCount -1);
        }
    }

    private void fireBroadcast() {
        Intent intent = new Intent("back_from_highlight");
        sendBroadcast(intent);
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int requestId, Object response) {

    }

    @Override
    public void onErrorListener(int requestId, String error) {

    }


    @Override
    public void onPull(float progress) {

    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onPullCancel() {
        
    }

    @Override
    public void onPullComplete() {
        // A completed pull closes with the shared-element return transition and, unlike back and
        // goToNext, sends no broadcast.
        supportFinishAfterTransition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag set while another screen was on top closes this one as soon as the user returns
        // to it.
        if(isStoryDetailOpen)
            finish();
    }
}
