/*
 * A foreground Android service that refreshes offline news content. On start it clears previously
 * saved article files and reads a stored config. For each bottom navigation tab of type all news,
 * my news or news shots, it fetches that feed, stores the raw JSON in preferences, and then walks
 * the feed's articles one at a time. For each article it requests the consumption JSON, writes it
 * to a file and downloads its images. Each feed reports completion once through a shared counter;
 * at three it records the sync time and stops, and a two-second timer calls the same stop path on
 * its own.
 */
package com.norrovia.dhdev.backgroundsync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.newsshots.NewsShotsData;
import com.norrovia.dhdev.model.newsshots.NewsShotsModel;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class BgSyncService extends Service {

    /**
     * The same id is used to register the channel and to build the notification, so the two must
     * match for the notification to post on Android O and later.
     */
    private static final String CHANNEL_ID = "DH_GB_SYNC_CHANNEL";

    private SharedPreferenceManager mSharedPreferenceManager;

    private String mArticleConsumptionUrl;

    /**
     * Number of feeds that have finished. Each of the three onComplete methods adds one, and the
     * value 3 triggers stopService. Network callbacks arrive on different threads, so the
     * increments happen only inside synchronized methods.
     */
    private int mAllDownloadCompleteCount = 0;

    /**
     * Position of the article currently being requested in homePageNodeDataList; it advances only
     * from the consumption callback.
     */
    private int mHomeIndex = 0;
    /**
     * Filled by filterAllTopStories with the top slider and top stories entries of the home feed.
     */
    private List<HomePageNodeData> homePageNodeDataList = new ArrayList<>();

    /**
     * Position of the article currently being requested in myNewsNodeDataList.
     */
    private int myNewsIndex = 0;
    private List<HomePageNodeData> myNewsNodeDataList = new ArrayList<>();

    private int mNewsShotIndex = 0;
    /**
     * Assigned directly from the parsed news shots response rather than appended to, so it is null
     * until that response arrives.
     */
    private List<NewsShotsData> mNewsShotsDataList;

    @Override
    public void onCreate() {
        super.onCreate();
        // The preferences handle must exist before onStartCommand starts the worker thread,
        // because startCallingApi reads the config through it.
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String input = intent.getStringExtra("inputExtra");
        createNotificationChannel();
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Background Syncing..")
                .setContentText(input)
                .setSmallIcon(R.drawable.my_profile_ic_notification)
                .setAutoCancel(false)
                .build();
        // Promotes the service to the foreground with notification id 1; it follows
        // createNotificationChannel because the notification refers to CHANNEL_ID.
        startForeground(1, notification);

        //do heavy work on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Old article files are deleted before any request starts, so each run's files
                // replace the previous run's. This work happens off the main thread; the HTTP
                // calls that follow are enqueued and complete asynchronously.
                BgSyncFileUtils.getInstance().deleteAllFiles();
                startCallingApi();
            }
        }).start();

        // Started on the calling thread. After two seconds it calls stopService whatever the
        // completion counter holds.
        startTimer(2);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start request arrives.
        return START_NOT_STICKY;
    }

    /**
     * Continuation for a single article step. callArticleConsumptionApi invokes it exactly once
     * per article, whether the id is empty, the request fails or the response is handled.
     */
    private interface ApiCompleteCallback {
        void onComplete();
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. Calling this on every start does not add a second
        // channel, because the id stays the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Background Syncing..",
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private void startCallingApi() {
        // With no saved config, nothing is downloaded and no completion is counted, so only the
        // timer ends the service.
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) == null) {
            return;
        }
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        fetchArticleConsumptionUrl(configModel);

        // Each tab type starts its own download. A tab whose type matches none of the three is
        // ignored. The loop only enqueues requests, so all feeds then proceed in parallel.
        if (configModel.getBottomNavigation() != null && configModel.getBottomNavigation().size() > 0) {
            for (BottomNavigation bottomNavigation : configModel.getBottomNavigation()) {
                if (bottomNavigation.getType().equalsIgnoreCase(BottomNavigationViewType.ALL_NEWS.getType())) {
                    startHomeDownloading();
                } else if (bottomNavigation.getType().equalsIgnoreCase(BottomNavigationViewType.MY_NEWS.getType())) {
                    startsMyNewsDownloading(configModel.getBaseUrl(), bottomNavigation.getFeedUrl());
                } else if (bottomNavigation.getType().equalsIgnoreCase(BottomNavigationViewType.NEWS_SHOTS.getType())) {
                    startNewsShotsDownloading(configModel.getBaseUrl(), bottomNavigation.getFeedUrl());
                }
            }
        }
    }

    private void fetchArticleConsumptionUrl(ConfigModel configModel) {
        if (!TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getArticleDetail())) {
            // For example, a base of "B" and an article detail of "/detail/@@article_id@@" give
            // "B/detail/@@article_id@@".
            mArticleConsumptionUrl = configModel.getBaseUrl() + configModel.getArticleDetail();
        }
    }

    private void startHomeDownloading() {
        try {
            // The home feed URL comes from the "home_api" preference, not from the tab's feed URL.
            // If building the request throws, for example on an empty URL, home is counted as
            // complete so the counter can still reach three.
            getHomeNewsData(mSharedPreferenceManager.getString("home_api", ""));
        } catch (Exception e) {
            onCompleteHome();
            e.printStackTrace();
        }
    }

    private void startsMyNewsDownloading(String baseUrl, String url) {
        try {
            String myNewsUrl = baseUrl + url;
            if (mSharedPreferenceManager.getBoolean("is_user_logged_in", false)) {
                // For example, a feed path of "/feed/@@user_id@@" with user_id 42 becomes
                // "/feed/42" when logged in, and "/feed/" otherwise. A logged-in user with no
                // stored id gets -1.
                myNewsUrl = myNewsUrl.replaceAll("@@user_id@@", String.valueOf(mSharedPreferenceManager.getInt("user_id", -1)));
            } else {
                myNewsUrl = myNewsUrl.replaceAll("@@user_id@@", "");
            }
            getMyNewsData(myNewsUrl);
        } catch (Exception e) {
            onCompleteMyNews();
            e.printStackTrace();
        }
    }

    private void startNewsShotsDownloading(String baseUrl, String url) {
        String newsShotsUrl = baseUrl + url;
        getNewsShotsData(newsShotsUrl);
    }

    private void getHomeNewsData(String url) {
        Request request = new Request.Builder().url(url).build();
        // Each request uses a new client. FirebasePerfOkHttpClient.enqueue enqueues the call while
        // recording network performance, and the callback runs on an OkHttp worker thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onCompleteHome();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once, so the same string is both parsed and saved.
                    // It is saved even when the node list turns out empty. A null body or
                    // malformed JSON ends in the catch and counts home as complete.
                    String jsonString = response.body().string();
                    HomePageModel homePageModel = new Gson().fromJson(jsonString, HomePageModel.class);

                    mSharedPreferenceManager.saveString("home_offline_data", jsonString);

                    List<HomePageNode> homePageNodeList = homePageModel.getNodeList();
                    if (homePageNodeList != null && homePageNodeList.size() > 0) {
                        filterAllTopStories(homePageNodeList);
                    } else {
                        onCompleteHome();
                    }

                } catch (Exception e) {
                    onCompleteHome();
                }
            }
        });
    }

    private void getNewsShotsData(String url) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onCompleteNewsShots();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String jsonString = response.body().string();
                    NewsShotsModel newsShotsModel = new Gson().fromJson(jsonString, NewsShotsModel.class);

                    mSharedPreferenceManager.saveString("news_shots_offline_data", jsonString);

                    // Kept in a field because startsCallingNewsShotsConsumptionApis reads it by
                    // index across later callbacks.
                    mNewsShotsDataList = newsShotsModel.getNewsShotsDataList();
                    if (mNewsShotsDataList != null && mNewsShotsDataList.size() > 0) {
                        startsCallingNewsShotsConsumptionApis();
                    } else {
                        onCompleteNewsShots();
                    }
                } catch (Exception e) {
                    onCompleteNewsShots();
                }
            }
        });
    }

    private void getMyNewsData(String url) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onCompleteMyNews();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String jsonString = response.body().string();
                    HomePageModel myNewsModel = new Gson().fromJson(jsonString, HomePageModel.class);

                    // Saved under its own key, separate from the home feed, although both
                    // responses parse into HomePageModel.
                    mSharedPreferenceManager.saveString("my_news_offline_data", jsonString);

                    List<HomePageNode> nodeList = myNewsModel.getNodeList();
                    if (nodeList != null && nodeList.size() > 0) {
                        filterAllStories(nodeList);
                    } else {
                        onCompleteMyNews();
                    }
                } catch (Exception e) {
                    onCompleteMyNews();
                }
            }
        });
    }

    /**
     * Synchronized so that completions arriving on different network threads cannot lose an
     * increment before the comparison with three.
     */
    public synchronized void onCompleteHome() {
        ++mAllDownloadCompleteCount;
        if (mAllDownloadCompleteCount == 3) {
            stopService();
        }
    }

    public synchronized void onCompleteMyNews() {
        ++mAllDownloadCompleteCount;
        if (mAllDownloadCompleteCount == 3) {
            stopService();
        }
    }

    public synchronized void onCompleteNewsShots() {
        ++mAllDownloadCompleteCount;
        if (mAllDownloadCompleteCount == 3) {
            stopService();
        }
    }

    private void stopService() {
        // Stores the current time as the last sync and then stops the service. Both the counter
        // path and the timer reach this method.
        SharedPreferenceManager.getInstance(BgSyncService.this).saveLong("bg_sync_last_time", System.currentTimeMillis());
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Collects the articles of the top slider and top stories nodes into homePageNodeDataList and
     * ignores every other view type. The chain starts only when at least one article was
     * collected, because the chain reads index 0 unconditionally.
     */
    private void filterAllTopStories(List<HomePageNode> nodeList) {

        for (HomePageNode homePageNodeData : nodeList) {
            if (homePageNodeData.getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_SLIDER.getType())) {
                homePageNodeDataList.addAll(homePageNodeData.getHomePageNodeDataList());
            } else if (homePageNodeData.getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_STORIES.getType())) {
                homePageNodeDataList.addAll(homePageNodeData.getHomePageNodeDataList());
            }
        }

        if (homePageNodeDataList != null && homePageNodeDataList.size() > 0) {
            startsCallingHomeConsumptionApis();
        } else {
            onCompleteHome();
        }
    }

    /**
     * Collects article, single article, multiple article and city nodes for My News. Otherwise it
     * works like filterAllTopStories, counting the feed complete at once if nothing was collected.
     */
    private void filterAllStories(List<HomePageNode> nodeList) {

        for (HomePageNode homePageNodeData : nodeList) {
            if (homePageNodeData.getViewType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType())) {
                myNewsNodeDataList.addAll(homePageNodeData.getHomePageNodeDataList());
            } else if (homePageNodeData.getViewType().equalsIgnoreCase(HomeNewsViewType.MY_NEWS_SINGLE_ARTICLE.getType())) {
                myNewsNodeDataList.addAll(homePageNodeData.getHomePageNodeDataList());
            } else if (homePageNodeData.getViewType().equalsIgnoreCase(HomeNewsViewType.MY_NEWS_MULTIPLE_ARTICLE.getType())) {
                myNewsNodeDataList.addAll(homePageNodeData.getHomePageNodeDataList());
            } else if (homePageNodeData.getViewType().equalsIgnoreCase(HomeNewsViewType.CITY.getType())) {
                myNewsNodeDataList.addAll(homePageNodeData.getHomePageNodeDataList());
            }
        }

        if (myNewsNodeDataList != null && myNewsNodeDataList.size() > 0) {
            startsCallingMyNewsConsumptionApis();
        } else {
            onCompleteMyNews();
        }
    }

    /**
     * Requests articles strictly one after another: the next request starts only inside the
     * previous one's completion callback. With three articles, indices 0, 1 and 2 are requested,
     * and at index 2, which equals size minus 1, home is counted complete. The caller guarantees
     * the list is non-empty.
     */
    private void startsCallingHomeConsumptionApis() {
        String fieldImage = homePageNodeDataList.get(mHomeIndex).getFieldImage();
        ImageLoaderUtils.getInstance().downloadImage(fieldImage);

        String nid = homePageNodeDataList.get(mHomeIndex).getNid();
        callArticleConsumptionApi(nid, new ApiCompleteCallback() {
            @Override
            public void onComplete() {
                // The index is compared before incrementing, so the last article's callback ends
                // the chain instead of reading past the list.
                if (mHomeIndex == homePageNodeDataList.size() - 1) {
                    onCompleteHome();
                } else {
                    mHomeIndex++;
                    startsCallingHomeConsumptionApis();
                }
            }
        });
    }

    /**
     * Same sequential chain as the home one, over myNewsNodeDataList with its own index, ending in
     * onCompleteMyNews.
     */
    private void startsCallingMyNewsConsumptionApis() {
        String fieldImage = myNewsNodeDataList.get(myNewsIndex).getFieldImage();
        ImageLoaderUtils.getInstance().downloadImage(fieldImage);

        String nid = myNewsNodeDataList.get(myNewsIndex).getNid();
        callArticleConsumptionApi(nid, new ApiCompleteCallback() {
            @Override
            public void onComplete() {
                if (myNewsIndex == myNewsNodeDataList.size() - 1) {
                    onCompleteMyNews();
                } else {
                    myNewsIndex++;
                    startsCallingMyNewsConsumptionApis();
                }
            }
        });
    }

    /**
     * Same sequential chain over the news shots list, ending in onCompleteNewsShots.
     */
    private void startsCallingNewsShotsConsumptionApis() {
        String fieldImage = mNewsShotsDataList.get(mNewsShotIndex).getFieldImage();
        ImageLoaderUtils.getInstance().downloadImage(fieldImage);

        String nid = mNewsShotsDataList.get(mNewsShotIndex).getNid();
        callArticleConsumptionApi(nid, new ApiCompleteCallback() {
            @Override
            public void onComplete() {
                if (mNewsShotIndex == mNewsShotsDataList.size() - 1) {
                    onCompleteNewsShots();
                } else {
                    mNewsShotIndex++;
                    startsCallingNewsShotsConsumptionApis();
                }
            }
        });
    }

    private void callArticleConsumptionApi(String articleId, ApiCompleteCallback apiCompleteCallback) {
        if (TextUtils.isEmpty(articleId)) {
            // Skip articles without an id but keep the chain moving
            apiCompleteCallback.onComplete();
            return;
        }
        // replaceAll treats the placeholder as a regular expression; it contains no special
        // characters, so every occurrence is replaced by the article id.
        String url = mArticleConsumptionUrl.replaceAll("@@article_id@@", articleId);
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                apiCompleteCallback.onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String jsonString = response.body().string();
                    ConsumptionModel consumptionModel = new Gson().fromJson(jsonString, ConsumptionModel.class);
                    // The file is keyed by the nid in the response body, not by the id that was
                    // requested.
                    BgSyncFileUtils.getInstance().createFile(consumptionModel.getNid(), jsonString);

                    // Downloads the detail image, which may differ from the feed image already
                    // fetched before the request.
                    if (consumptionModel != null && !TextUtils.isEmpty(consumptionModel.getFieldImage())) {
                        ImageLoaderUtils.getInstance().downloadImage(consumptionModel.getFieldImage());
                    }
                } catch (Exception e) {
                }
                // Called after success and after any exception, so a bad response still advances
                // the chain to the next article.
                apiCompleteCallback.onComplete();
            }
        });
    }

    private void startTimer(int seconds) {
        // Two seconds become 2000 ms. The one-second ticks do nothing, so only onFinish matters.
        CountDownTimer countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stopService();
            }
        };
        countDownTimer.start();
    }
}
