/*
 * Routes a tap on the home-screen widget to the right screen, then steps out of the way. onCreate
 * first requires a cached config object and otherwise restarts at the splash screen. With config
 * present it shows progress, reads the redirect key and payload from the intent, and checkFlow
 * dispatches on that key ignoring case. Section keys log a widget CTA analytics event and open the
 * home screen on that tab. A list-item tap turns the widget story into a one-item list for the
 * consumption screen, after which this activity finishes.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.widget.WidgetTopStoriesData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.UserReadArticleUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.toast.ToastUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class WidgetHandlerActivity extends BaseActivity {

    private List<HomePageNodeData> dataList = new ArrayList<>();
    private String redirectTo;
    private WidgetTopStoriesData widgetTopStoriesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigModel configData = SharedPreferenceManager.getInstance(this).getObject("config_response", ConfigModel.class);
        // Without the cached config the splash screen is started instead, and return stops
        // onCreate before any layout or intent handling runs.
        if (configData == null) {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_deep_link);
        mProgressBar = findViewById(R.id.progressBar);
        // Both helpers are initialised with the application context before any article can be
        // opened from here.
        OfflineConsumptionUtils.getInstance().init(getApplicationContext());
        UserReadArticleUtils.getInstance().init(getApplicationContext());
        showProgress();
        getIntentData();
        checkFlow();
    }

    private void checkFlow(){
        if (!TextUtils.isEmpty(redirectTo)) {
            if (redirectTo.equalsIgnoreCase("all_news")) {
                addAnalyticsWidgetHomeScreenCtaTap("ALL_NEWS");
                launchHomeActivityWithAllNewsSelected();
            } else if (redirectTo.equalsIgnoreCase("my_news")) {
                addAnalyticsWidgetHomeScreenCtaTap("MY_NEWS");
                launchHomeActivityWithMyNewsSelected();
            } else if (redirectTo.equalsIgnoreCase("news_shots")) {
                addAnalyticsWidgetHomeScreenCtaTap("NEWS_SHOTS");
                launchHomeActivityWithNewsShotsSelected();
            }else if (redirectTo.equalsIgnoreCase("WIDGET_LIST_CLICK")) {
                if(widgetTopStoriesData!=null)
                    openArticleConsumption();
            } else {
                // An unknown key, like the empty or missing one below, only shows a toast and
                // opens nothing.
                showToast(this, "Some Error Occured");
            }
        } else {
            showToast(this, "Some Error Occured");
        }
    }

    private void openArticleConsumption() {
        String currentType = widgetTopStoriesData.getType();
        if (!TextUtils.isEmpty(currentType)) {
            // Only the live blog type, ARTICLE and BREAKING, compared ignoring case, can be
            // opened; any other non-empty type shows a retry toast and an empty type does nothing.
            if (currentType.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) ||
                    currentType.equalsIgnoreCase("ARTICLE") ||
                    currentType.equalsIgnoreCase("BREAKING")) {
                String mNid = widgetTopStoriesData.getNid();
                if (!TextUtils.isEmpty(mNid)) {
                    // The new single-item list replaces whatever list came in the intent extras,
                    // so the consumption screen receives just this story.
                    dataList = generateHomePageNodeList(mNid,widgetTopStoriesData.getType(),widgetTopStoriesData.getTitle());

                    if(dataList != null && dataList.size()>0){
                        // The analytics view event carries the story title and is skipped when
                        // that title is empty.
                        if(!TextUtils.isEmpty(dataList.get(0).getTitle()))
                        addAnalyticsWidgetHomeScreenArticleViews(dataList.get(0).getTitle());
                    }
                    sendToConsumption();
                }
            } else {
                ToastUtility.showToast(this, getString(R.string.please_retry));
            }

        }
    }

    private List<HomePageNodeData> generateHomePageNodeList(String mNid, String currentType, String title) {
        // Only nid, type and title are copied from the widget story; every other field of the node
        // stays at its default.
        List<HomePageNodeData> dataList = new ArrayList<>();
        HomePageNodeData data = new HomePageNodeData();
        data.setNid(mNid);
        data.setType(currentType);
        data.setTitle(title);
        dataList.add(data);
        return dataList;
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            redirectTo = getIntent().getStringExtra("widget_redirection");
            // This is null when the extra is absent; openArticleConsumption replaces the list
            // before anything is sent.
            dataList = getIntent().getExtras().getParcelableArrayList("contentType");
            // The widget item is read only for a list-item tap, using the same case-insensitive
            // key that checkFlow tests.
            if("WIDGET_LIST_CLICK".equalsIgnoreCase(redirectTo)){
                widgetTopStoriesData = (WidgetTopStoriesData) getIntent().getSerializableExtra("com.norrovia.dhdev.CollectionAppWidgetProvider.EXTRA_ITEM");
            }
        }
    }

    @Override
    public void onResponseListener(int method, Object object) {

    }

    @Override
    public void onErrorListener(int method, String error) {

    }


    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    public void sendToConsumption(){
        Intent intent = new Intent(this,ConsumptionControllerActivity.class);
        // Position 0 selects the only item in the list built by generateHomePageNodeList.
        intent.putExtra("position",0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_deep_link",true);
        // The cast holds because dataList at this point is the ArrayList built by
        // generateHomePageNodeList.
        intent.putParcelableArrayListExtra("contentType",(ArrayList<? extends Parcelable>) dataList);
        startActivity(intent);
        // Finishing removes this routing screen, so going back from the article does not return to
        // it.
        finish();
    }


}
