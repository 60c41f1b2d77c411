/*
 * Shows the home news feed in a RecyclerView and keeps it current from the network, with a cached
 * copy as a fallback. onViewCreated builds the request URL from the tab argument and the stored
 * config, then registers the broadcast receivers. onResume calls checkForOfflineData, which may
 * first draw up to two cached non-ad nodes and then request fresh data. onResponseListener caches
 * each non-empty response, renders it through setHomePageAdapter and reorders CATEGORY nodes when
 * a manage-home CSV is saved. A what's-brewing response triggers the my-news-adoption request.
 * prevApiCallTimeStamp limits repeat requests to one per 60 seconds, and static flags on
 * HomeActivity and AllNewsFragment carry state between screens.
 */
package com.norrovia.dhdev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.HomeFragmentAdapter;
import com.norrovia.dhdev.backgroundsync.BgSyncReceiver;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.customview.EdgeDecorator;
import com.norrovia.dhdev.model.adoption.MyNewsAdoptionModel;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.AllNewsTabData;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.whatsbrewing.WhatsBrewingResponseModel;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ManageHomePageUtility;
import com.norrovia.dhdev.utils.MyNewsUtility;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

/**
 * Uses inherited state (mContext, mNetworkUtility, mSharedPreferenceManager, mErrorMessage,
 * progressBar, mTotalItems, isHighImpactEnabled, mResumeTime, mScreenName), so it only works
 * inside a HomeActivity host.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Read from the "key_tab" argument; its category becomes the analytics screen name and its URL
     * the default request path.
     */
    private AllNewsTabData mTabData;
    /**
     * Stays empty when the config or tab data is missing, and getHomePageResponse then sends no
     * request.
     */
    private String mHomeTabUrl = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mHomeRecyclerView;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * True while this fragment has not hidden the bottom bar and containers; it is cleared in
     * onPause so the next scroll away from the top shows them again.
     */
    private boolean componentsAreVisible = true;
    /**
     * Rebuilt as a new list on each render and passed to the adapter as its top stories list.
     */
    ArrayList<HomePageNodeData> parentHomePageNodeDataArrayList;
    /**
     * Also serves as the "already registered" marker: once set, a recreated view of the same
     * instance skips registering the receivers and the network callback again.
     */
    private BroadcastReceiver broadCastReceiverHighlight;
    private BroadcastReceiver broadcastReceiverUpdateManageHomepage,broadCastReceiverArticleRead;
    /**
     * Kept apart from the banner listener added in initView; it is attached only in high impact
     * mode and removed in onPause.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private BroadcastReceiver broadcastReceiverForceupdateHome;
    /**
     * Set when any home response arrives, even a null one. It starts at zero, so the first
     * checkAPIPurgeTime call returns true.
     */
    private long prevApiCallTimeStamp;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_home_page, viewGroup, false);
    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void startStory() {

    }

    /**
     * Returns false so the back press is left to the host.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNetworkUtility = NetworkUtility.getInstance();
        // Registration happens only on the first view creation of this instance, matching the
        // single unregister in onDestroy.
        if (broadCastReceiverHighlight == null) {
            mNetworkUtility.registerCallback(this);
        }
        // Clearing the flag here makes the first onResume after view creation load data instead of
        // skipping.
        HomeActivity.isTaboolaHomeItemClicked = false;
        initView(view);
        // Must run before onResume, because checkForOfflineData and getHomePageResponse read the
        // mHomeTabUrl it sets.
        getHomeTabData();
        if (broadCastReceiverHighlight == null) {
            registerHighlightReceiver();
            registerUpdateManageHomepageReceiver();
            registerReadArticleReceiver();
        }
        ((HomeActivity) mContext).isHomeTab = true;
    }

    /**
     * Decides between cache and network. Online with no adapter and a cached online response: draw
     * the cache, then refresh silently. Online with no adapter and no cache: fetch with the
     * loader. Online with an adapter: refresh silently. Offline with no adapter: draw
     * "home_response" if present. Offline with an adapter: leave the screen as is.
     */
    private void checkForOfflineData() {
        // This check uses NetworkUtility, while getHomePageResponse checks again through
        // NetworkCheck before sending.
        if (mNetworkUtility.isNetworkAvailable(mContext)) {
            if (mHomeFragmentAdapter == null && isDataAvailableForOffline("home_response_online")) {
                loadWithOfflineData("home_response_online");
                getHomePageResponse(false);
            } else if(mHomeFragmentAdapter == null){
                getHomePageResponse(true);
            }else{
                getHomePageResponse(false);
            }
        } else if(mHomeFragmentAdapter == null && isDataAvailableForOffline("home_response")){
            loadWithOfflineData("home_response");
        }
    }

    /**
     * Removing first keeps a single copy of the listener. RecyclerView would otherwise call a
     * listener added twice on every scroll.
     */
    public void attachScrollListenerToRecyclerView() {
        if (scrollListener != null && mHomeRecyclerView != null) {
            mHomeRecyclerView.removeOnScrollListener(scrollListener);
            mHomeRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void detachScrollListenerToRecyclerView() {
        if (scrollListener != null && mHomeRecyclerView != null) {
            mHomeRecyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * When a "com.update.preferences" broadcast arrives, the URL is rebuilt from getHomeCacheAPI
     * and the feed reloads without a loader. The new response is then reordered because
     * home_page_csv is set.
     */
    private void registerUpdateManageHomepageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.update.preferences");
        broadcastReceiverUpdateManageHomepage = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits the action; the check also guards against a null
                // action.
                if ((intent.getAction() != null) && intent.getAction().equalsIgnoreCase("com.update.preferences")) {
                    mHomeTabUrl = getHomeCacheAPI();
                    getHomePageResponse(false);
                }
            }
        };
        // Registered on the activity context, so it outlives the view until unRegisteredBroadCast
        // runs in onDestroy.
        mContext.registerReceiver(broadcastReceiverUpdateManageHomepage, filter);
    }

    /**
     * Same reload as the preferences receiver, but for "com.homeupdate", kept in its own field.
     */
    private void registerForceUpdateHomepageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.homeupdate");
        broadcastReceiverForceupdateHome = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((intent.getAction() != null) && intent.getAction().equalsIgnoreCase("com.homeupdate")) {
                    mHomeTabUrl = getHomeCacheAPI();
                    getHomePageResponse(false);
                }
            }
        };
        mContext.registerReceiver(broadcastReceiverForceupdateHome, filter);
    }

    /**
     * Runs on the UI thread. The k-th CATEGORY node in the adapter list takes its data, id and
     * name from the k-th entry of the sequenced list. For example, nodes [TOP_STORIES, CATEGORY,
     * AD, CATEGORY] with sequence [A, B] give the first CATEGORY A and the second B. The node
     * objects are changed in place. This needs mHomeFragmentAdapter to be set, which
     * setHomePageAdapter does before this is called.
     */
    private void filterAndRearrangeFromManageHomeData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty sequence leaves the adapter list exactly as received.
                if(ManageHomePageUtility.getIntance().getSequencedList() == null ||ManageHomePageUtility.getIntance().getSequencedList().size() == 0){
                    return;
                }
                List<HomePageNode> homePageNodeData =mHomeFragmentAdapter.getHomeNewsList();
                List<HomePageNode> sequencedList =  ManageHomePageUtility.getIntance().getSequencedList();
                // j counts CATEGORY nodes seen so far, so it indexes the next unused entry of the
                // sequenced list.
                int j = 0;
                final List<HomePageNode> tempList = new ArrayList<>();
                for(HomePageNode pageNode:homePageNodeData){
                    // With more CATEGORY nodes than sequence entries, get(j) throws and the
                    // exception is caught. That node and every later CATEGORY node keep their
                    // original data, since j no longer advances. For example, three CATEGORY nodes
                    // with [A, B] leave the third unchanged.
                    try {
                        if (pageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.CATEGORY.getType())) {
                            pageNode.setHomePageNodeDataList(sequencedList.get(j).getHomePageNodeDataList());
                            pageNode.setCategoryid(sequencedList.get(j).getCategoryid());
                            pageNode.setViewName(sequencedList.get(j).getViewName());
                            j++;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Each node is kept in its original position, whether it was changed or not.
                    tempList.add(pageNode);
                }
                ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHomeFragmentAdapter.setHomeNewsList(tempList);
                        // Regenerating the top stories list also resets mTotalItems to the node
                        // count.
                        mHomeFragmentAdapter.setParentTopStoriesList(generateParentHomePageNodeDataArrayList(tempList));
                        mHomeFragmentAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        ((BaseActivity) mContext).runOnUiThread(thread);
    }

    /**
     * Collects the Article, Liveblog and BREAKING items of TOP_STORIES, TOP_SLIDER and HIGH_IMPACT nodes, in
     * feed order, with case-insensitive type checks. This is the same rule as in
     * setHomePageAdapter. An exception stops the scan, and the items gathered so far are still
     * returned. It also resets mTotalItems, which addAnalytics divides by.
     */
    private ArrayList<HomePageNodeData> generateParentHomePageNodeDataArrayList(final List<HomePageNode> homeNewsList){
        try {
            // A fresh list is assigned rather than clearing the old one, so the list the adapter
            // already holds is not emptied.
            parentHomePageNodeDataArrayList = new ArrayList<>();
            mTotalItems = homeNewsList.size();
            for (int i = 0; homeNewsList.size() > i; i++) {
                if (homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_STORIES.getType()) ||
                        homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_SLIDER.getType()) ||
                        homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.HIGH_IMPACT.getType())) {
                    List<HomePageNodeData> highLightHomePageNode = homeNewsList.get(i).getHomePageNodeDataList();
                    for (HomePageNodeData homePageNodeData : highLightHomePageNode
                    ) {
                        if (homePageNodeData.getType().equalsIgnoreCase("Article") ||
                                homePageNodeData.getType().equalsIgnoreCase("Liveblog") ||
                                homePageNodeData.getType().equalsIgnoreCase("BREAKING")) {
                            parentHomePageNodeDataArrayList.add(homePageNodeData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentHomePageNodeDataArrayList;
    }

    /**
     * The decoration is added once per view. Its padding uses isWhatsBrewingDataAvailable as it is
     * at that moment, so later changes to the flag do not resize it.
     */
    private void setItemDecorationRecyclerView() {
        if(mHomeRecyclerView != null) {
            int topPadding = HomeActivity.isWhatsBrewingDataAvailable ? 110 : 50;
            // Converts dp to pixels and rounds to the nearest pixel: at density 2.75, 110 dp gives
            // 302.5 + 0.5 = 303 px and 50 dp gives 138 px.
            int dpInPx = (int) (topPadding * getResources().getDisplayMetrics().density + 0.5f);
            mHomeRecyclerView.addItemDecoration(new EdgeDecorator(dpInPx));
        }
    }

    private void initView(View view) {
        // These inherited views are used by showProgress, hideProgress and showErrorMessage.
        mErrorMessage = view.findViewById(R.id.errorMessage);
        progressBar = view.findViewById(R.id.progressBar);
        mHomeRecyclerView = view.findViewById(R.id.home_recyclerview);
        setItemDecorationRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mHomeRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().
                        getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));
        // Pull to refresh starts when item 0 is fully visible or the list cannot scroll up, so an
        // empty list can still be pulled to retry.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mHomeRecyclerView.getLayoutManager();
                int scrollPosition = -1;
                if (layoutManager != null) {
                    scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
                return scrollPosition != 0 && mHomeRecyclerView.canScrollVertically(-1);
            }
        });
        // Must come after mSwipeRefreshLayout is found, because setClickListener puts the refresh
        // listener on it.
        setClickListener();
        // Created but not attached here; setHomePageAdapter and onResume attach it only in high
        // impact mode.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkAndHideBottomBarIfRequired(recyclerView);
            }
        };
        // Always attached. Once the first fully visible row is past index 1, it asks the activity
        // to show the sticky banner, but only if required, not closed, online and on the home tab.
        // It runs on every scroll event past that point.
        mHomeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int scrollPosition =-1;
                if (layoutManager != null)
                    scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if(scrollPosition>1){
                    if(((HomeActivity) mContext).isStickyFooterBannerRequired()==true && !((HomeActivity) mContext).isBannerAdCosed && NetworkUtility.getInstance().isNetworkAvailable(mContext) && ((HomeActivity) mContext).isHomeTab) {
                        ((HomeActivity) mContext).showBannerAd();
                    }
                }
            }
        });
    }

    private void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner stops at once. Online, it stops in hideProgressIndicators
                // when a response arrives or in showErrorMessage on error.
                if (NetworkCheck.isNetworkAvailable(mContext)) {
                    getHomePageResponse(false);
                    callWhatsBrewingResponse();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Any failure while building or sending the request is swallowed, so a refresh never crashes
     * on the brewing call.
     */
    private void callWhatsBrewingResponse() {
        try {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                String url = getWhatsBrewingUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The result comes back through onResponseListener under
                    // RequestCode.WHATS_BREWING.
                    getWhatsBrewing(url, RequestCode.WHATS_BREWING);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * method to get whats brewing api url from config response
     *
     * @return string url
     */
    private String getWhatsBrewingUrl() {
        // Returns "" when the config is missing or either part is empty, and
        // callWhatsBrewingResponse then skips the request.
        String url = "";
        ConfigModel object = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (object != null && !TextUtils.isEmpty(object.getBaseUrl()) && !TextUtils.isEmpty(object.getWhatsBrewingPage())) {
            // The two parts are joined directly with no separator, so any slash has to be part of
            // one of the stored values.
            url = object.getBaseUrl() + object.getWhatsBrewingPage();
        }
        return url;
    }

    /**
     * Called only from the what's-brewing response, so the adoption data is always requested after
     * brewing data has arrived.
     */
    private void callMyNewsAdoptionResponse() {
        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
            String url = getMyNewsAdoptionUrl();
            if (!TextUtils.isEmpty(url)) {
                getMyNewsAdoption(url, RequestCode.MY_NEWS_ADOPTION);
            }
        }
    }

    /**
     * method to get my news adoption api url from config response
     *
     * @return string url
     */
    private String getMyNewsAdoptionUrl() {
        // Same rules as getWhatsBrewingUrl: "" when anything is missing, otherwise the base and
        // path joined directly.
        String url = "";
        ConfigModel object = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (object != null && !TextUtils.isEmpty(object.getBaseUrl()) && !TextUtils.isEmpty(object.getMyNewsAdoptionAPI())) {
            url = object.getBaseUrl() + object.getMyNewsAdoptionAPI();
        }
        return url;
    }

    private void getHomeTabData() {
        if (getArguments() != null) {
            // The argument is stored as a Serializable and cast back here; a missing key leaves
            // mTabData null and the URL empty.
            mTabData = (AllNewsTabData) getArguments().getSerializable("key_tab");
            if (mTabData != null)
                mScreenName = mTabData.getCategory();
        }
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            String baseUrl = mSharedPreferenceManager.getObject("config_response", ConfigModel.class).getBaseUrl();
            if (mTabData != null && !TextUtils.isEmpty(mTabData.getUrl()) && !TextUtils.isEmpty(baseUrl)) {
                // With no saved home_page_csv the URL is base plus tab path; otherwise
                // getHomeCacheAPI supplies it, which the manage-home receiver also uses.
                if (TextUtils.isEmpty(mSharedPreferenceManager.getString("home_page_csv", ""))) {
                    mHomeTabUrl = baseUrl + mTabData.getUrl();
                } else {
                    mHomeTabUrl = getHomeCacheAPI();
                }
            }
        }
    }

    /**
     * True when more than 60 seconds separate now from the last home response. abs also lets a
     * clock set backwards count as elapsed. For a response at t, a resume at t+45 s gives false
     * and one at t+61 s gives true; exactly 60000 ms gives false.
     */
    public boolean checkAPIPurgeTime(){
        long currentTime = System.currentTimeMillis();
        long apiPurgeTime = TimeUnit.SECONDS.toMillis(60);
        if(Math.abs(prevApiCallTimeStamp - currentTime)>apiPurgeTime){
            return true;
        }else {
            return false;
        }
    }

    private void getHomePageResponse(boolean showloader) {
        try {
            // A failed check shows the retry text only when no adapter exists, since
            // showErrorMessage does nothing visible otherwise.
            if (NetworkCheck.isNetworkAvailable(mContext)) {
                if (!TextUtils.isEmpty(mHomeTabUrl)) {
                    // The current URL is stored under "home_api" before every request.
                    mSharedPreferenceManager.saveString("home_api", mHomeTabUrl);
                    // The full-screen loader is requested only for a first load with nothing
                    // cached; other loads show no loader.
                    if(showloader)
                    showProgress();
                    getHomeNewsData(RequestCode.HOME_NEWS_REQUEST_CODE, mHomeTabUrl);
                }
            } else {
                showErrorMessage(getString(R.string.please_check_your_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An explicit intent to BgSyncReceiver, sent after each non-empty response has been cached.
     */
    private void sendBgSyncBroadCast() {
        Intent intent = new Intent(mContext, BgSyncReceiver.class);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void setScrollToZero() {
        if (mHomeRecyclerView != null) {
            CustomLogUtility.logD("FragmentCheck", "Home Fragment : Scroll to Zero");
            mHomeRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Does nothing offline. Online, the home and brewing requests obey the 60 s window, but the
     * brewing strip check runs every time.
     */
    @Override
    public void refreshFragment() {
        try {
            if (NetworkCheck.isNetworkAvailable(mContext)) {
                CustomLogUtility.logD("FragmentCheck", "Home Fragment : Refresh Fragment");
                if(checkAPIPurgeTime()){
                getHomePageResponse(false);
                callWhatsBrewingResponse();
                }else {
                    CustomLogUtility.logD("RefreshFragment", "Home Fragment : Resume No API Call");
                }
                if(mContext != null && (mContext instanceof HomeActivity)){
                    if(NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        ((HomeActivity)mContext).checkAndShowWhatsBrewing(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // Runs for every request code, so a brewing or adoption reply also stops the home
            // spinner and hides the error text.
            hideProgressIndicators();
            if (requestCode == RequestCode.HOME_NEWS_REQUEST_CODE) {
                // Stamped before the null check, so even an empty reply starts a new 60 s window.
                prevApiCallTimeStamp = System.currentTimeMillis();
                if (response != null) {
                    HomePageModel homePageObject = (HomePageModel) response;
                    List<HomePageNode> nodeList = homePageObject.getNodeList();
                    if (nodeList != null) {
                        // An empty node list leaves both the cache and the current list untouched.
                        if (nodeList.size() > 0) {
                            // Stored under the key that checkForOfflineData reads when online.
                            // generateHomeCacheList is given the "home_response" key, which the
                            // offline branch reads.
                            mSharedPreferenceManager.saveString("home_response_online", homePageObject.toString());
                            OfflineConsumptionUtils.getInstance().generateHomeCacheList(mContext, homePageObject, "home_response");
                            sendBgSyncBroadCast();
                            checkAndCompareSize(nodeList, homePageObject.toString());
                            // Reordering reads the adapter's list, so it must come after
                            // checkAndCompareSize has set the adapter.
                            if(!TextUtils.isEmpty(mSharedPreferenceManager.getString("home_page_csv",""))){
                                filterAndRearrangeFromManageHomeData();
                            }
                        }
                    }
                }
            }
            if (requestCode == RequestCode.WHATS_BREWING && response != null) {
                WhatsBrewingResponseModel whatsBrewingResponseModel = (WhatsBrewingResponseModel) response;
                // The reply is stored before its contents are checked, so an empty reply replaces
                // the stored block too.
                mSharedPreferenceManager.putObject("whats_brewing_block_object", whatsBrewingResponseModel);
                if (whatsBrewingResponseModel != null) {
                    // The strip is refreshed only when the first node has at least one item;
                    // otherwise the static flag is cleared and the container hidden.
                    if (whatsBrewingResponseModel.getNodeList() != null && whatsBrewingResponseModel.getNodeList().size() > 0 &&
                            whatsBrewingResponseModel.getNodeList().get(0).getHomePageNodeDataList() != null &&
                            whatsBrewingResponseModel.getNodeList().get(0).getHomePageNodeDataList().size() > 0) {
                        if (mContext != null && (mContext instanceof HomeActivity))
                            ((HomeActivity) mContext).refreshWhatsBrewingContainer(whatsBrewingResponseModel.getNodeList());
                    } else {
                        HomeActivity.isWhatsBrewingDataAvailable = false;
                        ((HomeActivity) mContext).hideWhatsBrewingContainer();
                    }
                    // Chains the adoption request whether or not the brewing strip had items.
                    callMyNewsAdoptionResponse();
                }
            }
            if (requestCode == RequestCode.MY_NEWS_ADOPTION && response != null) {
                MyNewsAdoptionModel myNewsAdoptionModel = (MyNewsAdoptionModel) response;
                mSharedPreferenceManager.putObject("my_news_adoption_block_object", myNewsAdoptionModel);
                if (mContext != null && (mContext instanceof HomeActivity)) {
                    ((HomeActivity) mContext).refreshMyNewsAdoptionContainer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressIndicators();
        }
    }

    /**
     * The background story/video pass and the adapter update start together and run with no
     * ordering between them.
     */
    private void checkAndCompareSize(List<HomePageNode> nodeList, String response) {
        filterStoryAndVideoData(nodeList);
        setHomePageAdapter(nodeList);
    }

    /**
     * Runs on a new thread and writes into the MyNewsUtility singleton. When several nodes share a
     * type, the last one in feed order overwrites the earlier ones.
     */
    private void filterStoryAndVideoData(final List<HomePageNode> homeNewsList) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (HomePageNode pageNode : homeNewsList
                ) {
                    if (pageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.STORY_HIGHLIGHTS.getType())) {
                        MyNewsUtility.getInstance().setStoryHighlightList(pageNode.getHomePageNodeDataList());
                    }else if (pageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.VIDEOS.getType())) {
                        MyNewsUtility.getInstance().setVideoList(pageNode.getHomePageNodeDataList());
                    }
                }
            }
        });
        thread.start();
    }

    private void hideProgressIndicators() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The error text is always hidden here, so a late success clears an earlier error.
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String msg) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The message is shown only when nothing is on screen; with content already loaded, only
        // the spinners stop.
        if (mHomeFragmentAdapter == null) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(msg);
        }
        hideProgress();
    }

    private void setHomePageAdapter(List<HomePageNode> homeNewsList) {
        parentHomePageNodeDataArrayList = new ArrayList<>();
        // The node count, not the item count, is what addAnalytics divides by.
        mTotalItems = homeNewsList.size();
        try {
            for (int i = 0; homeNewsList.size() > i; i++) {
                if (homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_STORIES.getType()) ||
                        homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_SLIDER.getType()) ||
                        homeNewsList.get(i).getViewType().equalsIgnoreCase(HomeNewsViewType.HIGH_IMPACT.getType())) {
                    List<HomePageNodeData> highLightHomePageNode = homeNewsList.get(i).getHomePageNodeDataList();
                    for (HomePageNodeData homePageNodeData : highLightHomePageNode
                    ) {
                        if (homePageNodeData.getType().equalsIgnoreCase("Article") ||
                                homePageNodeData.getType().equalsIgnoreCase("Liveblog") ||
                                homePageNodeData.getType().equalsIgnoreCase("BREAKING")) {
                            parentHomePageNodeDataArrayList.add(homePageNodeData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // High impact mode depends only on the first node. isHighImpactEnabled and the static
        // AllNewsFragment.highImpactStatus follow each new list.
        if (homeNewsList.size() > 0 && homeNewsList.get(0).getViewType().equalsIgnoreCase(HomeNewsViewType.HIGH_IMPACT.getType())) {
            isHighImpactEnabled = true;
            AllNewsFragment.highImpactStatus = true;
        } else {
            isHighImpactEnabled = false;
            AllNewsFragment.highImpactStatus = false;
        }
        // The listener is attached only when AllNewsFragment.toVisibleBottomBar is also set;
        // onResume attaches it as well.
        if (isHighImpactEnabled && mHomeRecyclerView != null && AllNewsFragment.toVisibleBottomBar) {
            attachScrollListenerToRecyclerView();
        }
        // The adapter survives view recreation. It is reattached when the new RecyclerView holds a
        // different adapter or none.
        if (mHomeFragmentAdapter != null) {
            if (mHomeRecyclerView.getAdapter() != mHomeFragmentAdapter)
                mHomeRecyclerView.setAdapter(mHomeFragmentAdapter);
            mHomeFragmentAdapter.setHomeNewsList(homeNewsList);
            mHomeFragmentAdapter.setParentTopStoriesList(parentHomePageNodeDataArrayList);
            mHomeFragmentAdapter.notifyDataSetChanged();
        } else {
            mHomeFragmentAdapter = new HomeFragmentAdapter(mContext, homeNewsList, parentHomePageNodeDataArrayList);
            mHomeRecyclerView.setAdapter(mHomeFragmentAdapter);
            // First creation only: animations off, fixed size and up to 50 cached row views.
            mHomeRecyclerView.setItemAnimator(null);
            mHomeRecyclerView.setHasFixedSize(true);
            mHomeRecyclerView.setItemViewCacheSize(50);
            // Launch time is logged once, in whole seconds since mResumeTime; integer division
            // turns 2.9 s into 2.
            addAnalyticsAppLaunchTime((System.currentTimeMillis() - mResumeTime) / 1000);
        }
    }

    @Override
    public void onInternetAvailable() {

    }


    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onErrorListener(int requestCode, String error) {
        // Skips the message once the fragment is detached, because getString needs an attached
        // context.
        if (getActivity() != null && isAdded()) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onResume() {
       super.onResume();
       // When the flag is set, one load is skipped and the flag cleared, so the next resume loads
       // again.
       if(!HomeActivity.isTaboolaHomeItemClicked) {
            checkForOfflineData();
        }else{
            HomeActivity.isTaboolaHomeItemClicked = false;
        }
        // The brewing call shares the home timestamp, so it follows the same 60 s window.
        if(checkAPIPurgeTime()){
            callWhatsBrewingResponse();
        }
        // The brewing strip is rechecked only while the ALL_NEWS tab is selected in the activity.
        if (mContext instanceof HomeActivity && ((HomeActivity) mContext).getCurrentSelectedFragment().equalsIgnoreCase(BottomNavigationViewType.ALL_NEWS.getType())) {
            if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                ((HomeActivity) mContext).checkAndShowWhatsBrewing(true);
            }
        }
        // The stored mode is reapplied to the static flag because another screen may have changed
        // it while this one was paused.
        if (isHighImpactEnabled) {
            AllNewsFragment.highImpactStatus = true;
            if (mHomeRecyclerView != null) {
                AllNewsFragment.toVisibleBottomBar = true;
                checkAndHideBottomBarIfRequired(mHomeRecyclerView);
                attachScrollListenerToRecyclerView();
            }
        } else {
            AllNewsFragment.highImpactStatus = false;
        }

        // The flag is cleared only when an adapter exists, so a bookmark change stays pending
        // until content is shown.
        if (HomeActivity.isBookmarkedChanged) {
            if (mHomeFragmentAdapter != null) {
                mHomeFragmentAdapter.notifyDataSetChanged();
                HomeActivity.isBookmarkedChanged = false;
            }
        }
    }

    /**
     * When row 0 is fully visible in high impact mode, the bottom bar, brewing and adoption
     * containers are hidden. Any other position, including NO_POSITION when no row is fully
     * visible, shows the bottom bar and rechecks brewing, but only if this fragment had hidden
     * them.
     */
    private void checkAndHideBottomBarIfRequired(@NonNull RecyclerView recyclerView) {
        int scrollPosition = RecyclerView.NO_POSITION;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                CustomLogUtility.logD("scrollPosition", "" + scrollPosition);
            }
            if (scrollPosition == 0) {
                if (isHighImpactEnabled && (mContext != null && (mContext instanceof HomeActivity))) {
                    ((HomeActivity) mContext).hideBottomBar();
                    ((HomeActivity) mContext).hideWhatsBrewingContainer();
                    ((HomeActivity) mContext).hideMyNewsAdoptionContainer();
                    componentsAreVisible = false;
                }
            } else {
                if (!componentsAreVisible && (mContext != null && (mContext instanceof HomeActivity))) {
                    ((HomeActivity) mContext).showBottomBar();
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        ((HomeActivity) mContext).checkAndShowWhatsBrewing(true);
                    }
                    componentsAreVisible = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds only the highlight section when the "back_from_highlight" broadcast arrives.
     */
    private void registerHighlightReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("back_from_highlight");
        broadCastReceiverHighlight = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((intent.getAction() != null) && intent.getAction().equalsIgnoreCase("back_from_highlight")) {
                    if(mHomeFragmentAdapter!=null) {
                        mHomeFragmentAdapter.refreshHighLightAdapter();
                    }
                }
            }
        };
        mContext.registerReceiver(broadCastReceiverHighlight, filter);
    }

    private void registerReadArticleReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ARTICLE_READ_BY_USER");
        broadCastReceiverArticleRead = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rebinds every row so read markers update, and does nothing until an adapter
                // exists.
                if ((intent.getAction() != null) && intent.getAction().equalsIgnoreCase("ARTICLE_READ_BY_USER") && mHomeFragmentAdapter != null) {
                    mHomeFragmentAdapter.notifyDataSetChanged();
                }
            }
        };
        mContext.registerReceiver(broadCastReceiverArticleRead, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers live for the instance, not the view, so they are removed in onDestroy rather
        // than onDestroyView.
        unRegisteredBroadCast();
        if (getActivity() != null) {
            // The network callback is removed only while an activity is still attached.
            if (mNetworkUtility != null) {
                mNetworkUtility.unregisterCallback(this);
            }
        }
    }

    private void unRegisteredBroadCast() {
        // Each receiver is unregistered only if it was created, so a fragment whose view was never
        // built does not call unregisterReceiver.
        if (broadCastReceiverHighlight != null) {
            mContext.unregisterReceiver(broadCastReceiverHighlight);
        }
        if (broadcastReceiverUpdateManageHomepage != null) {
            mContext.unregisterReceiver(broadcastReceiverUpdateManageHomepage);
        }
        if(broadCastReceiverArticleRead!= null){
            mContext.unregisterReceiver(broadCastReceiverArticleRead);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces the next scroll away from the top to show the bottom bar again after a resume.
        componentsAreVisible = false;
        detachScrollListenerToRecyclerView();
        addAnalytics();
    }

    /**
     * Sends one visit event with the read depth as a percentage of nodes, rounded to tens.
     * maxScroll 7 of 20 gives 35 and then 40; 3 of 20 gives 15 and then 20. With no adapter or
     * maxScroll 0 it sends 0. A zero mTotalItems throws in the division, the exception is caught,
     * and no event is sent.
     */
    private void addAnalytics() {
        int readPercentage = 0;
        try {
            int maxScroll = mHomeFragmentAdapter != null ? mHomeFragmentAdapter.getMaxScrolled() : 0;
            if (mHomeFragmentAdapter != null && maxScroll != 0) {
                readPercentage = maxScroll * 100 / mTotalItems;
                if (readPercentage > 100)
                    readPercentage = 100;
            }
            if (readPercentage != 0) {
                readPercentage = (int) (Math.round(readPercentage / 10.0) * 10.0);
            }
            if (readPercentage <= 100) {
                // Time spent is counted in whole seconds from mResumeTime.
                long timeSpend = (System.currentTimeMillis() - mResumeTime) / 1000;
                addAnalyticsVisitScreen(mScreenName, readPercentage, timeSpend);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadWithOfflineData(String key){
        String jsonString = getOfflineModelStr(key);
        Gson gson = new Gson();
        // Parses the stored JSON with Gson; if nothing usable is stored the later calls throw, so
        // callers check isDataAvailableForOffline first.
        HomePageModel mHomeModel = gson.fromJson(jsonString,HomePageModel.class);
        List<HomePageNode> nodeList = mHomeModel.getNodeList();
        // drop ad nodes from the cached list
        for(int i=0;i<nodeList.size();i++) {
            if (nodeList.get(i) != null) {
                if(Objects.equals(nodeList.get(i).getViewType(), HomeNewsViewType.AD_BANNER.getType()) || Objects.equals(nodeList.get(i).getViewType(), HomeNewsViewType.AD_NATIVE.getType())||Objects.equals(nodeList.get(i).getViewType(), HomeNewsViewType.TABOOLA_ADS.getType())){
                    nodeList.remove(i);
                    i--;
                }
            }
        }
        // Only the first two remaining nodes are drawn from cache; two or fewer are passed as they
        // are.
        if(nodeList.size()>2){
            List<HomePageNode> nodeListNew= new ArrayList<>();
            for(int i=0;i<2;i++){
                nodeListNew.add(nodeList.get(i));
            }
            setHomePageAdapter(nodeListNew);
        }else
            setHomePageAdapter(nodeList);
        // Hidden here because no network response will follow this local load to hide it.
        hideProgress();
    }
}
