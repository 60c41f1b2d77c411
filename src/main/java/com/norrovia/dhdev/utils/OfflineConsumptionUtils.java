/*
 * Keeps a file-backed map from article node id to parsed ConsumptionModel so that articles can be
 * shown without a network, and fills that map by prefetching the first items of the home, my-news
 * and news-shots feeds. The lazily created singleton needs init before any other call, because
 * init builds the FileCacher field and stores the Context used for network checks and config
 * lookups. Each generate method runs on a new thread, clones the model, trims the clone and saves
 * it to SharedPreferenceManager. For each item not yet cached, it sends an OkHttp request whose
 * response is parsed and passed to add. After init, every cache read and write happens inside a
 * synchronized method of the single instance.
 */
package com.norrovia.dhdev.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.kosalgeek.android.caching.FileCacher;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

import wd.rapr.lib.utils.CustomLog;

/**
 * To perform the cache related operations
 **/
public class OfflineConsumptionUtils {

    /**
     * Volatile, so that a thread which sees a non-null value in the unlocked check of getInstance
     * also sees a fully built object.
     */
    private static volatile OfflineConsumptionUtils instance = null;
    /**
     * Set by init and read by startAddingCache and both URL builders for network checks and config
     * reads; it stays null until init runs.
     */
    private Context mContext;
    /**
     * The whole cache is one serialized HashMap in the file named in init, so every change reads
     * the map, edits it and writes it back whole.
     */
    private FileCacher<HashMap<String, ConsumptionModel>> cacheConsumptionItemMap;
    /**
     * Used only as the lock for the second check in getInstance.
     */
    private static Object mutex = new Object();

    /**
     * Constructor
     */
    private OfflineConsumptionUtils() {
    }

    /**
     * Instance of the class
     */
   public static  OfflineConsumptionUtils getInstance() {
        // Reads the volatile field once into a local, so the common path costs a single volatile
        // read.
        OfflineConsumptionUtils result = instance;

        if (result == null) {
            synchronized (mutex) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and taking the lock.
                result = instance;
                if (result == null) {
                    instance = result = new OfflineConsumptionUtils();
                }
            }
        }
        return result;
    }

    /**
     * Initializes the cache; clears it when online and holding more than 50 items
     */
    public void init(Context mContext) {
        // A new FileCacher is built on each call, so calling init again replaces the cacher that
        // all later operations use.
        cacheConsumptionItemMap = new FileCacher<>(mContext, "cacheConsumptionItemMap.txt");
        this.mContext = mContext;
        // Only an offline start keeps a large cache: 51 entries offline stay readable, while the
        // same 51 online are dropped and later prefetches fetch them again.
        if (cacheConsumptionItemMap.hasCache()) {
            try {
                HashMap<String, ConsumptionModel> mExtras = cacheConsumptionItemMap.readCache();
                CustomLogUtility.logD("consumption_cache_map_size", String.valueOf(mExtras.size()));
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                    if (cacheConsumptionItemMap.readCache().size() > 50) cacheConsumptionItemMap.clearCache();
                }
            } catch (Exception aE) {
                // A read or parse failure is only printed; the cacher field is already set, so
                // later methods still use it.
                aE.printStackTrace();
            }
        }

    }

    /**
     * Each add reads the whole map, clears the file and writes it all back, so the cost grows with
     * the cache size. The prefetches call it from several OkHttp threads at once: it holds the
     * instance's lock, as the readers do, so no entry is lost and no reader sees the cleared file. Input that is not a ConsumptionModel, including null from a failed parse, is
     * only logged.
     */
    @SuppressWarnings("unused")
    public synchronized void add(String hashKey, Object itemObject) {

        try {
            if (itemObject instanceof ConsumptionModel) {
                ConsumptionModel mConsumptionItemObject = (ConsumptionModel) itemObject;
                // generateTempHashMap returns the old map plus this entry with the file already
                // cleared, so the whole map is rewritten here; a key that is already present gets
                // its value replaced.
                cacheConsumptionItemMap.writeCache(generateTempHashMap(hashKey, mConsumptionItemObject));
            } else CustomLog.logD("log", "Pasring error");
        } catch (Exception er) {
            er.printStackTrace();
        }

    }

    /**
     * Get article cache
     */
    public synchronized ConsumptionModel getArticle(String aHaskKey) {
        try {
            // Returns null for an unknown key and also when reading throws, since the exception is
            // caught, so callers cannot tell the two cases apart.
            return cacheConsumptionItemMap.readCache().get(aHaskKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Generate temp hash map
     *
     * @return hash map
     */
    private HashMap<String, ConsumptionModel> generateTempHashMap(String hashKey, ConsumptionModel mConsumptionItemObject) {
        // Starts empty, so the first add, when no file exists yet, writes a map with one entry.
        HashMap<String, ConsumptionModel> mCacheTempMap = new HashMap<>();
        try {
            if (cacheConsumptionItemMap.hasCache()) {
                mCacheTempMap = cacheConsumptionItemMap.readCache();
                // The old contents are removed before add writes the merged map, so the file ends
                // up holding only that map.
                cacheConsumptionItemMap.clearCache();
            }
            mCacheTempMap.put(hashKey, mConsumptionItemObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCacheTempMap;
    }

    public synchronized void remove(String hashKey) {
        // Reads the map, drops the key and rewrites the whole map, even when the key was absent.
        // If readCache throws, nothing is cleared or written.
        HashMap<String, ConsumptionModel> mCacheTempMap = new HashMap<>();
        try {
            mCacheTempMap = cacheConsumptionItemMap.readCache();
            mCacheTempMap.remove(hashKey);
            cacheConsumptionItemMap.clearCache();
            cacheConsumptionItemMap.writeCache(mCacheTempMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void removeAll() {
        try {
            cacheConsumptionItemMap.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isCache(String hashKey) {
        try {
            // hasCache is checked first so that a missing file answers false; a read failure also
            // answers false, and callers then fetch the article again.
            if (cacheConsumptionItemMap.hasCache())
                return cacheConsumptionItemMap.readCache().containsKey(hashKey);
            else return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * generate cache list for news shots
     */
    public void generateNewsShotsCacheList(final Context context, final HomePageNode newsShotsModel, final String mScreenName) {
        // The work runs on a new thread, so the method returns at once and the saved copy appears
        // later, with no handle to wait on.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The trimmed list is set on this clone, not on newsShotsModel.
                    HomePageNode node = (HomePageNode) newsShotsModel.clone();
                    ArrayList<HomePageNodeData> newsShort = null;
                    if (node.getHomePageNodeDataList() != null && node.getHomePageNodeDataList().size() > 0) {
                        newsShort = new ArrayList<>();
                        // Keeps at most the first five items: a list of 8 gives 5 and a list of 3
                        // gives 3, and the total count is then set to match.
                        for (int i = 0; i < 5 && i < node.getHomePageNodeDataList().size(); i++) {
                            newsShort.add(node.getHomePageNodeDataList().get(i));
                            // The network is checked for each item, and only items with a
                            // non-empty nid that are not yet cached are fetched, always as NEWS;
                            // the item stays in the saved list either way.
                            if (NetworkUtility.getInstance().isNetworkAvailable(context)) {
                                String hashKey = node.getHomePageNodeDataList().get(i).getNid();
                                //To prevent multiple caching
                                if (!TextUtils.isEmpty(hashKey) && !getInstance().isCache(hashKey))
                                    addToOfflineCache(hashKey, OfflineCacheArticleType.NEWS);
                            }

                        }
                        node.setHomePageNodeDataList(newsShort);
                        node.setTotalCount(newsShort.size());
                    }
                    // Also saved when the list was null or empty, in which case the node is stored
                    // untrimmed under mScreenName.
                    SharedPreferenceManager.getInstance(context).putObject(mScreenName, node);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * generate home cache list
     */
    public void generateHomeCacheList(final Context context, final HomePageModel homeResponseModel, final String screenName) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HomePageModel mCacheHomePageModel = (HomePageModel) homeResponseModel.clone();
                    List<HomePageNode> newsBlockList = null;
                    if (mCacheHomePageModel.getNodeList() != null && mCacheHomePageModel.getNodeList().size() > 0) {
                        newsBlockList = new ArrayList<>();
                        // Keeps up to the first three blocks. Only blocks whose view type matches
                        // TOP_STORIES, TOP_SLIDER or HIGH_IMPACT have their items prefetched, but
                        // all kept blocks are saved.
                        for (int i = 0; i < 3 && i < mCacheHomePageModel.getNodeList().size(); i++) {
                            newsBlockList.add(mCacheHomePageModel.getNodeList().get(i));
                        }
                        for (int i = 0; newsBlockList.size()>i; i++) {
                            // A block with a null view type or a null item list throws here, and
                            // the catch below then skips the save for the whole call.
                            if (
                                    newsBlockList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_STORIES.getType()) ||
                                    newsBlockList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_SLIDER.getType()) ||
                                            newsBlockList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.HIGH_IMPACT.getType()))
                            {
                                for (HomePageNodeData newsObject : newsBlockList.get(i).getHomePageNodeDataList()) {
                                    startAddingCache(newsObject);
                                }
                            }
                        }
                        mCacheHomePageModel.setNodeList(newsBlockList);
                    }
                    SharedPreferenceManager.getInstance(context).saveString("home_response", mCacheHomePageModel.toString());
                } catch (Exception aE) {
                    aE.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * generate my news cache list
     */
    public void generateMyNewsCacheList(final Context context, final HomePageModel homeResponseModel, final String mScreenName) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HomePageModel mCacheHomePageModel = (HomePageModel) homeResponseModel.clone();
                    List<HomePageNode> newsBlockList = null;
                    if (mCacheHomePageModel.getNodeList() != null && mCacheHomePageModel.getNodeList().size() > 0) {
                        newsBlockList = new ArrayList<>();
                        // Works like the home list but keeps up to four blocks and prefetches the
                        // items of every kept block without a view-type filter; the result is
                        // saved under mScreenName.
                        for (int i = 0; i < 4 && i < mCacheHomePageModel.getNodeList().size(); i++) {

                            newsBlockList.add(mCacheHomePageModel.getNodeList().get(i));
                        }

                        for (int i = 0; newsBlockList.size()>i; i++) {
                            for (HomePageNodeData newsObject : newsBlockList.get(i).getHomePageNodeDataList()) {
                                startAddingCache(newsObject);
                            }
                        }
                        mCacheHomePageModel.setNodeList(newsBlockList);
                    }
                    SharedPreferenceManager.getInstance(context).saveString(mScreenName, mCacheHomePageModel.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * to add caching
     */
    public void startAddingCache(HomePageNodeData newsObject) {
        try {
            // Only items of type Article, Liveblog or BREAKING, in any case, are fetched, and only
            // while online; a null type throws, is caught, and the item is skipped.
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext) && (newsObject.getType().equalsIgnoreCase("Article") || newsObject.getType().equalsIgnoreCase("Liveblog") || newsObject.getType().equalsIgnoreCase("BREAKING"))) {
                String hashKey = newsObject.getNid();
                OfflineCacheArticleType mOfflineCacheArticleType;
                // Chooses LIVE only when the type equals the LIVE_BLOG type string, ignoring case;
                // any other type, including Article and BREAKING, is fetched as NEWS.
                if (TextUtils.isEmpty(newsObject.getType()) || !newsObject.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    mOfflineCacheArticleType = OfflineCacheArticleType.NEWS;
                } else {
                    mOfflineCacheArticleType = OfflineCacheArticleType.LIVE;
                }
                if (!TextUtils.isEmpty(hashKey) && !OfflineConsumptionUtils.getInstance().isCache(hashKey))
                    addToOfflineCache(hashKey, mOfflineCacheArticleType);
            }

        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * To get article detail url
     */
    public String getArticleDetailUrl(String articleId) {
        // Joins the stored config's base URL and article-detail path and puts articleId in place
        // of each @@article_id@@. replaceAll treats $ and backslash in articleId as special
        // characters.
        ConfigModel configModel = SharedPreferenceManager.getInstance(mContext).getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getArticleDetail()) && !TextUtils.isEmpty(articleId))
            return (configModel.getBaseUrl() + configModel.getArticleDetail()).replaceAll("@@article_id@@", articleId);
        // Returns an empty string when the config or any part is missing or empty. OkHttp's url
        // builder then throws in addToOfflineCache, and startAddingCache catches that.
        return "";
    }

    /**
     * To get live blog url
     */
    private String getLiveBlogUrl(String article_id) {
        // Follows the same pattern as getArticleDetailUrl, but uses the live-blog consumption path
        // and the @@node_id@@ placeholder.
        ConfigModel configModel = SharedPreferenceManager.getInstance(mContext).getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getLiveBlogConsumptionPage()) && !TextUtils.isEmpty(article_id))
            return (configModel.getBaseUrl() + configModel.getLiveBlogConsumptionPage()).replaceAll("@@node_id@@", article_id);
        return "";
    }
    /**
     * Sends one asynchronous GET for the node, building a new OkHttpClient for each call, and the
     * type picks which URL builder is used. On response, the body is parsed into a
     * ConsumptionModel and stored with add on an OkHttp callback thread.
     */
    private void addToOfflineCache(final String nId,OfflineCacheArticleType mOfflineCacheArticleType) throws IOException {
            String urlAddressApi = "";
            OkHttpClient client = new OkHttpClient();

            if (mOfflineCacheArticleType== OfflineCacheArticleType.NEWS) {
                urlAddressApi = getArticleDetailUrl(nId);
            } else if (mOfflineCacheArticleType == OfflineCacheArticleType.LIVE) {
                urlAddressApi = getLiveBlogUrl(nId);
            }
            Request request = new Request.Builder().url(urlAddressApi).build();
            // FirebasePerfOkHttpClient.enqueue lets Firebase Performance record the call and then
            // enqueues it as OkHttp would.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request stores nothing, so the item still counts as uncached and a
                    // later prefetch tries it again.
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is parsed whatever the status code, so only the result of
                    // convertStringToPojo decides whether add stores anything.
                    String mResponseString = response.body().string();
                    OfflineConsumptionUtils.getInstance().add(nId, Utils.convertStringToPojo(mResponseString, ConsumptionModel.class));
                }
            });
    }
}
