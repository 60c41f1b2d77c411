/*
 * Runs the app's main screen: a ViewPager with four fixed bottom-tab slots, built from the
 * bottom-navigation list in the cached "config_response" ConfigModel, with overlay panels for the
 * no-internet notice, the What's Brewing list, the My News adoption card, coach marks, update
 * prompts and a sticky footer banner ad. onCreate loads preferences and config into fields before
 * initViews builds the views, because initViews reads the tab list and start position. Tab changes
 * go through fragmentSelector and onCategorySelected, which reset the old tab's look, apply
 * per-type header state and move the pager. Network requests made with inherited request methods
 * report back to onResponseListener by RequestCode. Public static fields keep badge, redirection
 * and What's Brewing state beyond this instance.
 */
package com.norrovia.dhdev.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.appbar.AppBarLayout;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.HomeViewPagerAdapter;
import com.norrovia.dhdev.adapter.WhatsBrewingItemAdapter;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.customview.swipelayout.SwipeLayout;
import com.norrovia.dhdev.fragment.AllNewsFragment;
import com.norrovia.dhdev.fragment.HomeFragment;
import com.norrovia.dhdev.listener.HomeResponseListener;
import com.norrovia.dhdev.model.adoption.MyNewsAdoptionModel;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.model.config.BuildVersion;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.VersionTrack;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.notification.NotificationBadgeCountResponseModel;
import com.norrovia.dhdev.model.user.GetUserDetailsResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.model.whatsbrewing.WhatsBrewingResponseModel;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.utils.AdUtility;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserCohortsUtility;
import com.norrovia.dhdev.utils.Utils;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.utils.Gender;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeComparator;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.toast.ToastUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;
import sdk.utils.wd.utils.ValidationUtility;

public class HomeActivity extends BaseActivity implements HomeResponseListener {

    private ViewPager mViewPager;
    /**
     * Type string of the tab last highlighted by onCategorySelected; the tab click handlers
     * compare against it so tapping the tab already shown does nothing.
     */
    public String mSelectedFragment = "";
    /**
     * Tab type that setToolbarIcons and the search helpers record for other code through the
     * getter; the unknown-type branch of setToolbarIcons leaves it unchanged.
     */
    public String mCurrentSelectedFragment = "";
    public ImageView mSettingMenuHeader;
    public TextView mUserNameMenuHeader;
    public static boolean isBadgeVisible; // whether the notification badge is currently shown
    public static String badgeCountValue; // last notification badge count received from the server
    private ImageView mFirstCategoryImage;
    private ImageView mSecondCategoryImage;
    private ImageView mThirdCategoryImage;
    private ImageView mFourthCategoryImage;
    private TextView mFirstCategoryTitle;
    private TextView mSecondCategoryTitle;
    private TextView mThirdCategoryTitle;
    private TextView mFourthCategoryTitle;
    private View mFirstCategoryIndicator;
    private View mSecondCategoryIndicator;
    private View mThirdCategoryIndicator;
    private View mFourthCategoryIndicator;
    /**
     * Set by the first back press in checkExit and cleared 1500 ms later, so only a second press
     * inside that window closes the app.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private AppBarLayout mAppBarLayout;
    private ImageView mDhHeaderLogo;
    private ImageView mNotifications;
    private ImageView mSearchAction;
    private TextView mNewsShotCurrentPage;
    private TextView mBadgeCount;
    /**
     * Stays null when the config has no bottom-navigation entries; the tab click handlers read
     * entries 0 to 3 from it directly.
     */
    private List<BottomNavigation> mBottomNavigationList = null;
    /**
     * Pager position to open with, read from the launching intent (default 0) and updated by the
     * search helpers before they select a tab.
     */
    private int viewPagerCurrentItem = 0;
    private View bottomBarCoordinatorLayout;
    private BroadcastReceiver clearCountReceiver;
    /**
     * Measured once after the first layout and saved under "app_bar_height"; skipped on later
     * launches because the key then exists.
     */
    private int appBarHeight = 0;
    private RelativeLayout mCoachBeforeSwipe;
    private RelativeLayout mCoachwhatsBrewing;
    /**
     * Held only in memory: marks that the swipe coach mark's Next button has been pressed once
     * during this instance.
     */
    private boolean isSwipe = false;
    public static boolean isTaboolaHomeItemClicked = false;
    private View noInternetLayout;
    private RelativeLayout mNotificationsLayout;
    private TextView mTextCoachSwipe;
    private ImageView ivCoachHandSwipe;
    private FrameLayout frameLayoutCoachmarkBellIcon;
    private TextView mTextCoachmarkBellIcon;
    private SwipeLayout swipeLayout;
    private String mNotificationBadgeCountUrl;
    private ImageView mNotificationMenuHeader;
    private Toolbar mToolbar;
    private String mHubUrl;
    /**
     * Tracks whether the What's Brewing recycler is open; showWhatsBrewingList and
     * hideWhatsBrewingList keep it in step with the icon and visibility.
     */
    private boolean isWhatsBrewingExpanded = false;
    private ImageView expand_collpase_icon;
    private WhatsBrewingItemAdapter whatsBrewingItemAdapter;
    private RecyclerView whatsBrewingRecyclerView;
    private RelativeLayout forceUpdateLayout;
    private RelativeLayout notifyUpdateLayout;
    /**
     * Set when checkForceUpdate shows an update panel so later onResume calls do not rebuild it;
     * openPlayStore clears it.
     */
    private boolean isForceUpdateVisible = false;
    private ConfigModel mConfigModel;
    private WhatsBrewingResponseModel whatsBrewingResponseModel;
    private View whatsBrewingContainer;
    private View myNewsAdoptionContainer;
    private LinearLayout bannerAdll;
    private FrameLayout bannerAdContainer;
    private ImageView bannerAdClose;
    private MyNewsAdoptionModel myNewsAdoptionResponseModel;
    /**
     * The two redirection fields are filled by the adoption card's CTA just before the sign-in
     * screen opens, and cleared in onResume and on every tab switch.
     */
    public static String redirectionArticleIdAvailable;
    public static String redirectionArticleTypeAvailable;
    /**
     * True once What's Brewing has a non-empty list to show, false when a refresh brings none.
     */
    public static boolean isWhatsBrewingDataAvailable = false;
    public static boolean isBookmarkedChanged = false;
    /**
     * Set once the user closes the footer banner with its close button.
     */
    public Boolean isBannerAdCosed = false;
    /**
     * True after the first tab is tapped, false after any other tab is tapped.
     */
    public boolean isHomeTab=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        CustomLogUtility.logD("notification_badge", "Home Activity Created");

        // Registering here makes onInternetAvailable and onInternetDisabled get called; onDestroy
        // unregisters the same callback.
        mNetworkUtility = NetworkUtility.getInstance();
        mNetworkUtility.registerCallback(this);
        long currentTime = System.currentTimeMillis();
        // Launch time in milliseconds, read back by checkTimeSpent when the user exits to measure
        // the session length.
        mSharedPreferenceManager.saveLong("app_launch_time", currentTime);
        saveAppInstallTime();
        UserCohortsUtility.getInstance().initialize(this);
        // These loads must run before initViews, which uses viewPagerCurrentItem,
        // mBottomNavigationList, mConfigModel and the cached What's Brewing model to build the
        // pager and tabs.
        getIntentData();
        getBottomNavigationData();
        whatsBrewingResponseModel = mSharedPreferenceManager.getObject("whats_brewing_block_object", WhatsBrewingResponseModel.class);
        fetchNotificationHubApi();
        getNotificationBadgeCountApi();
        initViews();
        // Placed after initViews because both the fetch path and the restore path touch
        // mBadgeCount, which initViews finds.
        callBadgeCountApi();
        checkUserValidity();
        registerUpdateReceiver();

        // Applies the offline state once at start-up; onInternetDisabled needs noInternetLayout
        // and myNewsAdoptionContainer, so this has to follow initViews.
        if (!mNetworkUtility.isNetworkAvailable(this)){
            onInternetDisabled();
        }

        startService();
        addAnalyticsAppOpen();

        // A failure while pushing the cached user to WebEngage is only logged, so the screen still
        // finishes creating.
        try {
            checkUserDetails();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getUserDetailUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if(configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getGetUserDetailPage())) {
            Integer userId = mSharedPreferenceManager.getInt("user_id", -1);
            return (configModel.getBaseUrl()+configModel.getGetUserDetailPage()).replaceAll("@@user_id@@",String.valueOf(userId));
        }
        return "";
    }


    /**
     * Re-checks the account only when the user is marked logged in, a cached User exists and the
     * network is up; a response without a user later triggers signOutUser.
     */
    private void checkUserValidity() {
        boolean isUserLoggedIn = mSharedPreferenceManager.getBoolean("is_user_logged_in", false);
        User user = mSharedPreferenceManager.getObject("user_data", User.class);
        if (isUserLoggedIn && user!=null && NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String url = getUserDetailUrl();
            if(!TextUtils.isEmpty(url)) {
                // The progress indicator is shown only when a request is actually sent, so an
                // empty URL leaves no spinner up.
                showProgress();
                // user details request
                getUserDetails(url, RequestCode.GET_USER_DETAILS_RESPONSE);
            }
        }
    }

    /**
     * Drops the login flags, the cached user and both My News caches, so the next My News visit
     * treats the user as logged out and no stale feed remains.
     */
    private void signOutUser() {
        Utils.disconnectSocialConnections(HomeActivity.this);
        mSharedPreferenceManager.clearDataWithKey("is_user_logged_in");
        mSharedPreferenceManager.clearDataWithKey("is_user_preferences_saved");
        mSharedPreferenceManager.clearDataWithKey("user_data");
        mSharedPreferenceManager.clearDataWithKey("my_news_response");
        mSharedPreferenceManager.clearDataWithKey("my_news_response_online");

        ToastUtility.showToast(HomeActivity.this, getString(R.string.delete_account_success_message));
    }

    public String getCurrentSelectedFragment() {
        return mCurrentSelectedFragment;
    }

    public void setCurrentSelectedFragment(String mCurrentSelectedFragment) {
        this.mCurrentSelectedFragment = mCurrentSelectedFragment;
    }

    /**
     * DHApplication.isCallBadgeApi decides between fetching and restoring: it is cleared after a
     * successful badge response and set again in checkExit, so normally one fetch happens per app
     * session and later instances redraw from the static badge fields.
     */
    private void callBadgeCountApi() {

        if (DHApplication.isCallBadgeApi) {
            if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                String url = createDynamicUrl();
                // createDynamicUrl returns "" when it cannot build the URL, and then no request is
                // sent.
                if (!TextUtils.isEmpty(url)){
                    // notification badge count request
                    getNotificationBadgeCount(url, RequestCode.NOTIFICATION_BADGE_COUNT);
                }
            }
        } else {
            // Restores the badge from the static fields; a visible badge with no stored count
            // keeps whatever text the view already has.
            if (isBadgeVisible) {
                mBadgeCount.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(badgeCountValue)) {
                    mBadgeCount.setText(badgeCountValue);
                }
            }
        }
    }


    /**
     * Listens for the "clear_action_notification_badge_count" broadcast; the receiver is removed
     * in onDestroy.
     */
    private void registerUpdateReceiver() {

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("clear_action_notification_badge_count");

        clearCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("clear_action_notification_badge_count")) {

                        // Clearing the static fields as well as the view stops callBadgeCountApi
                        // from showing the badge again on the next activity instance.
                        mBadgeCount.setVisibility(View.INVISIBLE);
                        isBadgeVisible = false;
                        badgeCountValue = null;
                    }
                }
            }
        };
        registerReceiver(clearCountReceiver, mIntentFilter);
    }


    private String createDynamicUrl() {
        String url = "";
        if (ValidationUtility.isEmptyOrNull(mNotificationBadgeCountUrl)) {
            url = mNotificationBadgeCountUrl;
            try {
                long android_previous_time = mSharedPreferenceManager.getLong("last_app_login_time_for_badge_count", System.currentTimeMillis());
                url = url.replaceAll("@@from_time@@", String.valueOf(android_previous_time));
                url = url.replaceAll("@@to_time@@", String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        CustomLogUtility.logD("notification_badge", "API Call Success: " + url);

        return url;
    }

    /**
     * Stores the package's firstInstallTime once, under "app_installed_date"; later launches keep
     * the first value because the key already exists.
     */
    private void saveAppInstallTime() {

        try {
            if (!mSharedPreferenceManager.exists("app_installed_date")) {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                long installed = pInfo.firstInstallTime;
                mSharedPreferenceManager.saveLong("app_installed_date", installed);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the whole config in mConfigModel, which setToolbarIcons and checkForceUpdate read
     * later; mHubUrl stays null when the config has no hub URL.
     */
    private void fetchNotificationHubApi() {

        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            mConfigModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            if (!TextUtils.isEmpty(mConfigModel.getNotificationHubUrl())) {
                mHubUrl = mConfigModel.getNotificationHubUrl();
            }

        }
    }

    /**
     * Copies the badge-count URL template from config; createDynamicUrl fills in its time
     * placeholders.
     */
    private void getNotificationBadgeCountApi() {

        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            if (!TextUtils.isEmpty(configModel.getNotificationBadgeCount()))
                mNotificationBadgeCountUrl = configModel.getNotificationBadgeCount();
        }
    }

    /**
     * The "home_view_pager_current_item" extra picks the starting tab, defaulting to the first
     * one.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            viewPagerCurrentItem = getIntent().getIntExtra("home_view_pager_current_item", 0);
        }
    }

    /**
     * The list is only taken when it has at least one entry, so an empty list from config leaves
     * the field null.
     */
    private void getBottomNavigationData() {
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            if (configModel.getBottomNavigation() != null && configModel.getBottomNavigation().size() > 0) {
                mBottomNavigationList = configModel.getBottomNavigation();
            }
        }
    }

    public void hideWhatsBrewingContainer() {
        if (whatsBrewingContainer != null) whatsBrewingContainer.setVisibility(View.GONE);
    }

    /**
     * The container is only made visible while the network is up.
     */
    public void showWhatsBrewingContainer() {
        if (whatsBrewingContainer != null && NetworkUtility.getInstance().isNetworkAvailable(this)) {
            whatsBrewingContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideMyNewsAdoptionContainer() {
        if (myNewsAdoptionContainer != null) myNewsAdoptionContainer.setVisibility(View.GONE);
    }

    public void showMyNewsAdoptionContainer() {
        if (myNewsAdoptionContainer != null) myNewsAdoptionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Finds every view, builds the pager and wires all click handlers; it needs
     * mBottomNavigationList and viewPagerCurrentItem to be loaded first.
     */
    private void initViews() {
        bannerAdll = findViewById(R.id.bannerAdll);
        bannerAdClose = findViewById(R.id.bannerAdClose);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // The footer banner loads only when the config flag is on and the device is online; in
        // every other case the banner row is hidden.
        if (isStickyFooterBannerRequired() && NetworkUtility.getInstance().isNetworkAvailable(this)) {
            String bannerAdIdStandard = getStickyFooterBannerAdId();
            AdUtility.loadAd(this, bannerAdContainer, bannerAdIdStandard, AdSize.BANNER);
        } else {
            hideBannerAd();
        }

        bannerAdClose.setOnClickListener(view -> {
            hideBannerAd();
            isBannerAdCosed=true;
        });

        forceUpdateLayout = findViewById(R.id.forceUpdateLayout);
        notifyUpdateLayout = findViewById(R.id.notifyUpdateLayout);

        // These empty click listeners make the update overlays take taps, so touches do not fall
        // through to the screen behind them.
        notifyUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        forceUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        whatsBrewingContainer = findViewById(R.id.whats_brewing_layout);
        myNewsAdoptionContainer = findViewById(R.id.my_news_adoption_layout);

        noInternetLayout = findViewById(R.id.no_internet_layout);
        // The close icon only hides the offline notice; onInternetAvailable hides it too when the
        // connection returns.
        ImageView cancelButton = noInternetLayout.findViewById(R.id.internetCrossIcon);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noInternetLayout.getVisibility() == View.VISIBLE) {
                    noInternetLayout.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout mSkipBtnWhatsBrewing = findViewById(R.id.skip_btn_whats_brewing);
        LinearLayout mNextBtnWhatsBrewing = findViewById(R.id.next_btn_whats_brewing);

        LinearLayout mSkipBtnSwipe = findViewById(R.id.skip_btn_swipe);
        LinearLayout mNextBtnSwipe = findViewById(R.id.next_btn_swipe);
        mTextCoachSwipe = findViewById(R.id.textCoachSwipe);
        ivCoachHandSwipe = findViewById(R.id.ivcoachHandSwipe);
        frameLayoutCoachmarkBellIcon = findViewById(R.id.frame_layout_coachmark_bell_icon);
        mTextCoachmarkBellIcon = findViewById(R.id.coachmark_bell_icon_text);

        swipeLayout = findViewById(R.id.swipeLayout);

        mCoachBeforeSwipe = findViewById(R.id.coachBeforeSwipe);
        mCoachwhatsBrewing = findViewById(R.id.coach_whats_brewing);

        TextView lite_mode_text = findViewById(R.id.lite_mode_text);
        boolean liteModeMessage = mSharedPreferenceManager.getBoolean("lite_mode_msg_show", false);


        // The lite-mode notice needs both the runtime lite-mode status and the saved
        // "lite_mode_msg_show" flag.
        if (SingleTonClass.getInstance().isLiteModeStatus() && liteModeMessage) {
            lite_mode_text.setVisibility(View.VISIBLE);
        } else {
            lite_mode_text.setVisibility(View.GONE);
        }

        this.bottomBarCoordinatorLayout = findViewById(R.id.bottombar);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        if (!mSharedPreferenceManager.exists("app_bar_height")) {
            // post waits until after the first layout pass; before it the measured height would
            // still be 0.
            mAppBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    appBarHeight = mAppBarLayout.getMeasuredHeight();
                    mSharedPreferenceManager.saveInt("app_bar_height", appBarHeight);
                }
            });
        }
        mDhHeaderLogo = findViewById(R.id.dhTopLogo);
        mToolbar = findViewById(R.id.toolbar);
        mNotifications = findViewById(R.id.ivNotifications);
        mNotificationsLayout = findViewById(R.id.ivNotificationsLayout);
        mSearchAction = findViewById(R.id.dhSearchAction);

        mBadgeCount = findViewById(R.id.badgeCount);
        mNewsShotCurrentPage = findViewById(R.id.newsShotCurrentPage);

        mUserNameMenuHeader = findViewById(R.id.userinfo);
        mSettingMenuHeader = findViewById(R.id.iv_setting);
        mNotificationMenuHeader = findViewById(R.id.iv_notification);

        setUpToolbar();

        mViewPager = findViewById(R.id.viewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages in the started state and
        // resumes only the visible one.
        HomeViewPagerAdapter mHomeViewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mBottomNavigationList, this);
        mViewPager.setAdapter(mHomeViewPagerAdapter);
        mViewPager.setCurrentItem(viewPagerCurrentItem);
        // A limit of size minus one keeps every tab page alive, for example 3 for four tabs, so
        // getCurrentFragment can find any page by its tag.
        mViewPager.setOffscreenPageLimit(mBottomNavigationList.size() - 1);

        mNotificationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchNotificationHub();
            }
        });

        mSearchAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMenuWithSearchBoxOpen();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // On each page change the new page is scrolled to the top and refreshed, if its
                // fragment exists and is a BaseFragment.
                BaseFragment homeFragment = getCurrentFragment();
                if (homeFragment != null) {
                    homeFragment.setScrollToZero();
                    homeFragment.refreshFragment();
                }
                // The footer banner is hidden when leaving the first tab; this listener never
                // shows it again.
                if (position > 0){
                    hideBannerAd();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mFirstCategoryImage = findViewById(R.id.firstCategoryImage);
        mSecondCategoryImage = findViewById(R.id.secondCategoryImage);
        mThirdCategoryImage = findViewById(R.id.thirdCategoryImage);
        mFourthCategoryImage = findViewById(R.id.fourthCategoryImage);

        LinearLayout firstCategoryLayout = findViewById(R.id.firstCategoryLayout);
        LinearLayout secondCategoryLayout = findViewById(R.id.secondCategoryLayout);
        LinearLayout thirdCategoryLayout = findViewById(R.id.thirdCategoryLayout);
        LinearLayout fourthCategoryLayout = findViewById(R.id.fourthCategoryLayout);

        mFirstCategoryTitle = findViewById(R.id.firstCategoryTitle);
        mSecondCategoryTitle = findViewById(R.id.secondCategoryTitle);
        mThirdCategoryTitle = findViewById(R.id.thirdCategoryTitle);
        mFourthCategoryTitle = findViewById(R.id.fourthCategoryTitle);

        mFirstCategoryIndicator = findViewById(R.id.firstCategoryIndicator);
        mSecondCategoryIndicator = findViewById(R.id.secondCategoryIndicator);
        mThirdCategoryIndicator = findViewById(R.id.thirdCategoryIndicator);
        mFourthCategoryIndicator = findViewById(R.id.fourthCategoryIndicator);

        // All slots are reset to their unselected look first, then the starting slot is
        // highlighted and the pager moved to it.
        setDefaultStateOfCategories();

        setSelectedCategory(viewPagerCurrentItem);

        firstCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHomeTab=true;
                if (ValidationUtility.isEmptyOrNull(mSelectedFragment)) {
                    // Tapping the tab that is already selected is ignored, so its page is not
                    // reselected and its analytics event is not logged again.
                    if (!mSelectedFragment.equalsIgnoreCase(mBottomNavigationList.get(0).getType())) {
                        // Only the first tab passes true, so only this path may rebuild the What's
                        // Brewing list through setToolbarIcons.
                        fragmentSelector(R.id.firstCategoryImage,true);
                    }
                }
            }
        });


        secondCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHomeTab=false;
                // Leaving for any tab other than the first hides the footer banner before
                // switching.
                hideBannerAd();
                if (ValidationUtility.isEmptyOrNull(mSelectedFragment)) {
                    if (!mSelectedFragment.equalsIgnoreCase(mBottomNavigationList.get(1).getType())) {
                        fragmentSelector(R.id.secondCategoryImage,false);
                    }
                }
            }
        });

        thirdCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHomeTab=false;
                hideBannerAd();
                if (ValidationUtility.isEmptyOrNull(mSelectedFragment)) {
                    if (!mSelectedFragment.equalsIgnoreCase(mBottomNavigationList.get(2).getType())) {
                        fragmentSelector(R.id.thirdCategoryImage,false);
                    }
                }
            }
        });

        fourthCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHomeTab=false;
                hideBannerAd();
                if (ValidationUtility.isEmptyOrNull(mSelectedFragment)) {
                    if (!mSelectedFragment.equalsIgnoreCase(mBottomNavigationList.get(3).getType())) {
                        fragmentSelector(R.id.fourthCategoryImage,false);
                    }
                }
            }
        });

        // The coach marks run in three steps, each kept as a preference: "whats_brewing", then
        // "coach_before_swipe", then "coach_after_swipe"; getCoachStatus shows the step after the
        // last one saved.
        mNextBtnWhatsBrewing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharedPreferenceManager.saveBoolean("whats_brewing", true);
                getCoachStatus();
            }
        });

        mNextBtnSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press marks the before-swipe step done; any later press, or one after
                // that step was already saved, marks the after-swipe step done.
                if (isSwipe || mSharedPreferenceManager.getBoolean("coach_before_swipe", false)) {
                    mSharedPreferenceManager.saveBoolean("coach_after_swipe", true);

                } else {
                    isSwipe = true;
                    mSharedPreferenceManager.saveBoolean("coach_before_swipe", true);
                }
                getCoachStatus();
            }
        });

        // Skip marks every coach mark as seen through Utils.allCoachMarksSkip, then getCoachStatus
        // hides whatever is still showing.
        mSkipBtnWhatsBrewing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.allCoachMarksSkip(getApplicationContext());
                getCoachStatus();

            }
        });

        mSkipBtnSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.allCoachMarksSkip(getApplicationContext());
                getCoachStatus();
            }
        });


        // The coach overlays consume taps so the content under them cannot be used while a coach
        // mark is up.
        mCoachBeforeSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing

            }
        });

        mCoachwhatsBrewing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing

            }
        });

    }

    /**
     * Reads the home-footer sticky-banner flag from the cached config; it returns false when the
     * config, the ad configuration or the flag is missing, or when reading throws.
     */
    public boolean isStickyFooterBannerRequired() {
        boolean isStickyFooterBannerFlag = false;
        try {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            if (configModel != null && configModel.getAdConfiguration() != null && configModel.getAdConfiguration().getShowHomeFooterStickyBanner() != null) {
                isStickyFooterBannerFlag = configModel.getAdConfiguration().getShowHomeFooterStickyBanner();
            }
        } catch (Exception e) {

        }
        return isStickyFooterBannerFlag;
    }

    /**
     * Returns "" unless the ad configuration has a non-empty banner id; a missing ad configuration
     * throws inside the try and also leaves "".
     */
    private String getStickyFooterBannerAdId() {
        String stickyFooterBannerAdId = "";
        try {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            if (configModel != null && !TextUtils.isEmpty(configModel.getAdConfiguration().getHomeFooterStickyBanner())) {
                stickyFooterBannerAdId = configModel.getAdConfiguration().getHomeFooterStickyBanner();
            }
        } catch (Exception e) {

        }
        return stickyFooterBannerAdId;
    }

    /**
     * Opens the notification hub with the hub URL from config as "category_url"; the extra is null
     * when the config had none.
     */
    private void launchNotificationHub() {
        Intent intent = new Intent(HomeActivity.this, NotificationHubActivity.class);
        intent.putExtra("category_url", mHubUrl);
        startActivity(intent);

    }

    /**
     * The "open_search_box" broadcast goes out first, then the menu tab is selected, so the menu
     * page can open its search box; a position outside 0 to 3 changes no tab.
     */
    private void launchMenuWithSearchBoxOpen() {
        sendBroadcast(new Intent("open_search_box"));
        mCurrentSelectedFragment = BottomNavigationViewType.MENU.getType();
        viewPagerCurrentItem = getPosition(BottomNavigationViewType.MENU.getType());
        setSelectedCategory(viewPagerCurrentItem);
    }

    /**
     * Used to return to the all-news tab after a search from the menu; as above, only positions 0
     * to 3 change the tab.
     */
    public void launchHomeFragmentFromMenuSearch() {
        mCurrentSelectedFragment = BottomNavigationViewType.ALL_NEWS.getType();
        viewPagerCurrentItem = getPosition(BottomNavigationViewType.ALL_NEWS.getType());
        setSelectedCategory(viewPagerCurrentItem);
    }

    /**
     * Uses only the first node's item list. If an adapter exists, a non-empty list replaces its
     * data; an empty or missing list marks What's Brewing unavailable, hides it and lets the
     * adoption card take its place.
     */
    public void refreshWhatsBrewingContainer(List<HomePageNode> nodeList) {
        try {
            whatsBrewingResponseModel = mSharedPreferenceManager.getObject("whats_brewing_block_object", WhatsBrewingResponseModel.class);
            if (whatsBrewingItemAdapter != null) {
                if (nodeList != null && nodeList.size() > 0 && nodeList.get(0).getHomePageNodeDataList() != null && nodeList.get(0).getHomePageNodeDataList().size() > 0) {
                    whatsBrewingItemAdapter.setDataList(nodeList.get(0).getHomePageNodeDataList());
                    whatsBrewingItemAdapter.notifyDataSetChanged();
                } else {
                    isWhatsBrewingDataAvailable = false;
                    hideWhatsBrewingContainer();
                    refreshMyNewsAdoptionContainer();
                }
            } else {
                // With no adapter yet, a non-empty list does nothing here because
                // checkAndShowWhatsBrewing builds the adapter; an empty list still falls back to
                // the adoption card.
                if (nodeList != null && nodeList.size() > 0 && nodeList.get(0).getHomePageNodeDataList() != null && nodeList.get(0).getHomePageNodeDataList().size() > 0) {
                } else {
                    refreshMyNewsAdoptionContainer();
                }
            }
        } catch (Exception e) {
            // A failure in the refresh is logged and the containers are left as they were.
            e.printStackTrace();
        }
    }

    /**
     * Only acts when the current page is an AllNewsFragment or HomeFragment. getDisplayStatus has
     * side effects: it can reset the daily flags and stamp the date, so calling this also counts
     * as a display check.
     */
    public void refreshMyNewsAdoptionContainer() {
        BaseFragment homeFragment = getCurrentFragment();
        if (homeFragment != null && (((homeFragment instanceof AllNewsFragment) || (homeFragment instanceof HomeFragment)))) {
            boolean myNewsAdoptionStatus = getDisplayStatus();
            if (myNewsAdoptionStatus) {
                checkAndShowMyNewsAdoption(myNewsAdoptionStatus);
            } else {
                hideMyNewsAdoptionContainer();
            }

        }
    }

    /**
     * Looks the container's child views up again and sets a new layout manager on each call, but
     * fills the list only while the container is GONE, so a container already on screen keeps its
     * adapter. isRefresh decides whether the container is shown and whether the adoption card is
     * considered.
     */
    public void checkAndShowWhatsBrewing(boolean isRefresh) {
        whatsBrewingResponseModel = mSharedPreferenceManager.getObject("whats_brewing_block_object", WhatsBrewingResponseModel.class);
        RelativeLayout titleLayout = whatsBrewingContainer.findViewById(R.id.titleLayout);
        TextView whatsBrewingTitle = whatsBrewingContainer.findViewById(R.id.brewing_title);
        whatsBrewingRecyclerView = whatsBrewingContainer.findViewById(R.id.listingRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        whatsBrewingRecyclerView.setLayoutManager(layoutManager);
        if (whatsBrewingContainer.getVisibility() == View.GONE) {
            if (whatsBrewingResponseModel != null && whatsBrewingResponseModel.getNodeList() != null
                    && whatsBrewingResponseModel.getNodeList().size() > 0 && whatsBrewingResponseModel.getNodeList().get(0) != null) {
                // The list is stored untyped and passed to the adapter as it is; the title comes
                // from the first node's view name when one is set.
                List homePageNodeDataList = whatsBrewingResponseModel.getNodeList().get(0).getHomePageNodeDataList();
                String viewName = whatsBrewingResponseModel.getNodeList().get(0).getViewName();
                if (!TextUtils.isEmpty(viewName)) {
                    whatsBrewingTitle.setText(viewName);
                }
                if (homePageNodeDataList != null && homePageNodeDataList.size() > 0) {
                    isWhatsBrewingDataAvailable = true;

                    // With isRefresh false the adapter is built but the container stays hidden;
                    // setToolbarIcons calls this with false when opening the all-news tab.
                    if (isRefresh) {
                        showWhatsBrewingContainer();
                    }

                    whatsBrewingItemAdapter = new WhatsBrewingItemAdapter(homePageNodeDataList, HomeActivity.this);
                    whatsBrewingRecyclerView.setAdapter(whatsBrewingItemAdapter);
                } else {
                    hideWhatsBrewingContainer();
                }
            } else {
                hideWhatsBrewingContainer();

            }

            // Without a refresh the adoption card is always hidden; with one it is shown only when
            // getDisplayStatus allows it.
            if (isRefresh) {
                boolean myNewsAdoptionStatus = getDisplayStatus();
                if (myNewsAdoptionStatus) {
                    checkAndShowMyNewsAdoption(myNewsAdoptionStatus);
                } else {
                    hideMyNewsAdoptionContainer();
                }
            } else {
                hideMyNewsAdoptionContainer();
            }
        }

        expand_collpase_icon = whatsBrewingContainer.findViewById(R.id.expand_collpase_icon);
        // The icon follows the expanded state: close icon when open, up-arrow when closed, both
        // tinted white in the dark theme.
        if (isWhatsBrewingExpanded == true) {

            if (Utils.checkThemeColorDarkSet(HomeActivity.this)) {
                expand_collpase_icon.setColorFilter(ContextCompat.getColor(HomeActivity.this, R.color.no_change_white));
            }
            expand_collpase_icon.setImageDrawable(getDrawable(R.drawable.whats_brewing_close_icon));
        } else {

            expand_collpase_icon.setImageDrawable(getDrawable(R.drawable.whats_brewing_arrow_up_circle));
            if (Utils.checkThemeColorDarkSet(HomeActivity.this)) {
                expand_collpase_icon.setColorFilter(ContextCompat.getColor(HomeActivity.this, R.color.no_change_white));
            }
        }

        // A tap on the title row toggles the list through expandOrCollapse.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandOrCollapse();
            }
        });
    }

    /**
     * Decides whether the adoption card may show: never for a logged-in user or a disabled model,
     * otherwise as checkDayLogic says. Each allowed display stamps the current time, so the day
     * comparison next time counts from this display. It also loads myNewsAdoptionResponseModel,
     * which checkAndShowMyNewsAdoption reads, so it has to run first.
     */
    private boolean getDisplayStatus() {
        boolean isDisplay = false;
        boolean isUserLoggedIn = SharedPreferenceManager.getInstance(HomeActivity.this).getBoolean("is_user_logged_in", false);
        if (isUserLoggedIn) return isDisplay;

        myNewsAdoptionResponseModel = mSharedPreferenceManager.getObject("my_news_adoption_block_object", MyNewsAdoptionModel.class);
        if (myNewsAdoptionResponseModel != null && !myNewsAdoptionResponseModel.isEnabled())
            return isDisplay;

        if (checkDayLogic()) {
            mSharedPreferenceManager.saveLong("app_last_login_date_for_my_news_adoption", System.currentTimeMillis());
            return true;
        }

        return isDisplay;
    }

    /**
     * The very first check returns true through "first_display". After that the calendar day of
     * now is compared with the stored date: the same day shows the card only if the user has not
     * closed it or used its CTA; a later day clears that flag and shows it; an earlier day, as
     * after a clock change, does not. For example, stored Monday 10:00 and now Monday 18:00
     * compare equal, while Tuesday 09:00 compares greater.
     */
    private boolean checkDayLogic() {

        // Seeds the stored date on the first run so the day comparison never reads the default of
        // 0.
        if (!mSharedPreferenceManager.exists("app_last_login_date_for_my_news_adoption")) {
            mSharedPreferenceManager.saveLong("app_last_login_date_for_my_news_adoption", System.currentTimeMillis());
        }
        boolean firstDisplay = mSharedPreferenceManager.getBoolean("first_display", true);
        if (firstDisplay) {
            mSharedPreferenceManager.saveBoolean("first_display", false);
            return true;
        }

        long lastLoginDate = mSharedPreferenceManager.getLong("app_last_login_date_for_my_news_adoption", 0);
        Date nextAllowedLoginDate = new Date(lastLoginDate);
        Date currentDate = new Date(System.currentTimeMillis());

        // Compare dates up to the day
        int daysDiff = DateTimeComparator.getDateOnlyInstance().compare(currentDate, nextAllowedLoginDate);
        if (daysDiff == 0) {
            CustomLogUtility.logD("daysDiff", "Current Date is equal to Last Login Date");
            return !mSharedPreferenceManager.getBoolean("any_action_performed_on_my_news_adoption", false);
            // Current Date is equal to Last Login Date
        } else if (daysDiff < 0) {
            CustomLogUtility.logD("daysDiff", "Current Date is before Last Login Date");
            // Current Date is before Last Login Date
        } else if (daysDiff > 0) {
            CustomLogUtility.logD("daysDiff", "Current Date is after Last Login Date");
            mSharedPreferenceManager.saveBoolean("any_action_performed_on_my_news_adoption", false);
            // Current Date is after Last Login Date
            return true;
        }
        return false;
    }

    /**
     * Fills the card from the model getDisplayStatus loaded, setting only the fields that are
     * non-empty. The container is changed only when it is GONE: isRefresh true shows it, false
     * keeps it hidden.
     */
    public void checkAndShowMyNewsAdoption(boolean isRefresh) {

        LinearLayout myNewsAdoptionRootLayout = myNewsAdoptionContainer.findViewById(R.id.myNewsAdoptionRootLayout);
        TextView articleTitle = myNewsAdoptionContainer.findViewById(R.id.adoption_article_title);
        TextView message = myNewsAdoptionContainer.findViewById(R.id.popUpMessage);
        TextView redirectionButton = myNewsAdoptionContainer.findViewById(R.id.redirectionButton);
        ImageView image = myNewsAdoptionContainer.findViewById(R.id.image);
        ImageView closeButton = myNewsAdoptionContainer.findViewById(R.id.closeButton);

        if (myNewsAdoptionResponseModel != null) {
            if (!TextUtils.isEmpty(myNewsAdoptionResponseModel.getData().getPopUpMessage())) {
                message.setText(myNewsAdoptionResponseModel.getData().getPopUpMessage());
            }
            if (!TextUtils.isEmpty(myNewsAdoptionResponseModel.getData().getTitle())) {
                articleTitle.setText(myNewsAdoptionResponseModel.getData().getTitle());
            }
            if (!TextUtils.isEmpty(myNewsAdoptionResponseModel.getData().getFieldImage())) {
                ImageLoaderUtils.getInstance().loadImageWithPlaceholder(HomeActivity.this, myNewsAdoptionResponseModel.getData().getFieldImage(), image);
            }
            if (!TextUtils.isEmpty(myNewsAdoptionResponseModel.getData().getCtaText())) {
                redirectionButton.setText(myNewsAdoptionResponseModel.getData().getCtaText());
            }
        }

        if (myNewsAdoptionContainer.getVisibility() == View.GONE) {
            if (isRefresh) {
                showMyNewsAdoptionContainer();
            } else {
                hideMyNewsAdoptionContainer();
            }
        }

        // The CTA stores the article id and type in the static redirection fields, marks an action
        // for today so checkDayLogic hides the card for the rest of the day, and opens the sign-in
        // options screen.
        redirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myNewsAdoptionResponseModel!=null && myNewsAdoptionResponseModel.getData()!=null) {
                    addAnalyticsMyNewsAdoptionCtaVisitMyNewsClicked();
                    redirectionArticleIdAvailable = myNewsAdoptionResponseModel.getData().getNid();
                    redirectionArticleTypeAvailable = myNewsAdoptionResponseModel.getData().getType();
                    mSharedPreferenceManager.saveBoolean("any_action_performed_on_my_news_adoption", true);
                    Intent intent = new Intent(HomeActivity.this, SignInSignupOptionActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Closing also counts as an action for the day, so the card stays hidden until the date
        // changes.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAnalyticsMyNewsAdoptionCtaCloseClicked();
                mSharedPreferenceManager.saveBoolean("any_action_performed_on_my_news_adoption", true);
                hideMyNewsAdoptionContainer();
            }
        });

        // Swallows taps on the card body so they do not reach the list beneath it.
        myNewsAdoptionRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // just a dummy click
            }
        });

    }

    /**
     * Expanding also logs the seconds since the inherited mResumeTime using integer division, for
     * example resume at 10,000 ms and a tap at 25,500 ms give 15; if computing this throws, the
     * error is only logged and the list is already open.
     */
    private void expandOrCollapse() {
        if (isWhatsBrewingExpanded == false) {
            showWhatsBrewingList();
            try {
                Long visitTime = System.currentTimeMillis();
                Long resumeTimeLong = mResumeTime;
                Long timeSpent = (visitTime - resumeTimeLong) / 1000;
                addAnalyticsWhatsBrewingTimeSpent(timeSpent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On collapse the icon is set here and again inside hideWhatsBrewingList.
            expand_collpase_icon.setImageDrawable(getDrawable(R.drawable.whats_brewing_arrow_up_circle));
            hideWhatsBrewingList();
        }
    }

    public void hideBottomBar() {
        this.bottomBarCoordinatorLayout.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        this.bottomBarCoordinatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a pager position to its tab slot; only the first slot asks for a What's Brewing
     * refresh, and positions outside 0 to 3 are ignored.
     */
    private void setSelectedCategory(int viewPagerCurrentItem) {
        if (viewPagerCurrentItem == 0) {
            fragmentSelector(R.id.firstCategoryImage,true);
        } else if (viewPagerCurrentItem == 1) {
            fragmentSelector(R.id.secondCategoryImage,false);
        } else if (viewPagerCurrentItem == 2) {
            fragmentSelector(R.id.thirdCategoryImage,false);
        } else if (viewPagerCurrentItem == 3) {
            fragmentSelector(R.id.fourthCategoryImage,false);
        }
    }

    /**
     * Used for the menu tab: the user name and settings icon take the place of the logo and the
     * notification icon stays hidden.
     */
    private void setMenuHeaderVisible() {
        mUserNameMenuHeader.setVisibility(View.VISIBLE);
        mSettingMenuHeader.setVisibility(View.VISIBLE);
        mNotificationMenuHeader.setVisibility(View.GONE);
        mDhHeaderLogo.setVisibility(View.GONE);
    }

    private void setMenuHeaderGone() {
        mUserNameMenuHeader.setVisibility(View.GONE);
        mSettingMenuHeader.setVisibility(View.GONE);
        mNotificationMenuHeader.setVisibility(View.GONE);
        mDhHeaderLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Scroll flags of 0 pin the toolbar so it does not collapse while the page scrolls.
     */
    public void makeHeaderSticky() {
        AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        param.setScrollFlags(0);
        mToolbar.setLayoutParams(param);
    }

    /**
     * SCROLL_FLAG_SCROLL lets the toolbar scroll away with the content and come back when scrolled
     * up.
     */
    public void makeHeaderScroll() {
        AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        mToolbar.setLayoutParams(param);
    }

    public void setUserName(String name) {
        if (mUserNameMenuHeader != null)
            mUserNameMenuHeader.setText(name);
    }

    /**
     * Null checks let fragments call these header helpers before initViews has found the views.
     */
    public void setNewsShotPageCount(String pageText) {

        if (mNewsShotCurrentPage != null) {
            mNewsShotCurrentPage.setText(pageText);
        }
    }

    /**
     * Shows the page counter together with the logo; the two helpers below work the same way for
     * the other header icons.
     */
    public void makeNewsShotPageCountVisible() {
        if (mNewsShotCurrentPage != null) {
            mNewsShotCurrentPage.setVisibility(View.VISIBLE);
        }
        if (mDhHeaderLogo != null) {
            mDhHeaderLogo.setVisibility(View.VISIBLE);
        }
    }

    public void makeNewsShotPageCountGone() {
        if (mNewsShotCurrentPage != null) {
            mNewsShotCurrentPage.setVisibility(View.GONE);
        }
    }

    public void makeNotificationsIconVisible() {

        if (mNotificationsLayout != null) {
            mNotificationsLayout.setVisibility(View.VISIBLE);
        }
        if (mDhHeaderLogo != null) {
            mDhHeaderLogo.setVisibility(View.VISIBLE);
        }
    }

    public void makeNotificationsIconGone() {

        if (mNotificationsLayout != null) {
            mNotificationsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty title keeps the default action bar title from showing over the toolbar's own views.
     */
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    /**
     * Looks up the page fragment by the tag FragmentPagerAdapter assigns when item ids equal
     * positions. It returns null if the current page's fragment has not been created yet or is
     * not a BaseFragment (the empty page of an unknown type), and callers check for that.
     */
    private BaseFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + mViewPager.getCurrentItem());
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * Puts every configured slot in its unselected state: normal logo, unselected title colour,
     * hidden indicator and selected false. Entries past the fourth are ignored, and slots without
     * an entry are left as laid out.
     */
    private void setDefaultStateOfCategories() {
        if (mBottomNavigationList != null && mBottomNavigationList.size() > 0) {
            for (int i = 0; i < mBottomNavigationList.size(); i++) {
                BottomNavigation bottomNavigation = mBottomNavigationList.get(i);
                if (i == 0) {
                    if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                        ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mFirstCategoryImage);
                    }
                    if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                        mFirstCategoryTitle.setText(bottomNavigation.getTitle());
                        mFirstCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                    }
                    mFirstCategoryIndicator.setVisibility(View.INVISIBLE);
                    mFirstCategoryImage.setSelected(false);
                }

                if (i == 1) {
                    if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                        ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mSecondCategoryImage);
                    }
                    if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                        mSecondCategoryTitle.setText(bottomNavigation.getTitle());
                        mSecondCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                    }
                    mSecondCategoryIndicator.setVisibility(View.INVISIBLE);
                    mSecondCategoryImage.setSelected(false);
                }

                if (i == 2) {
                    if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                        ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mThirdCategoryImage);
                    }
                    if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                        mThirdCategoryTitle.setText(bottomNavigation.getTitle());
                        mThirdCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                    }
                    mThirdCategoryIndicator.setVisibility(View.INVISIBLE);
                    mThirdCategoryImage.setSelected(false);
                }

                if (i == 3) {
                    if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                        ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mFourthCategoryImage);
                    }
                    if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                        mFourthCategoryTitle.setText(bottomNavigation.getTitle());
                        mFourthCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                    }
                    mFourthCategoryIndicator.setVisibility(View.INVISIBLE);
                    mFourthCategoryImage.setSelected(false);
                }
            }
        }

    }

    /**
     * Opens the app bar fully, bringing back a toolbar that has scrolled off.
     */
    public void requestToolbarFocus() {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true);
        }
    }

    /**
     * Maps a slot view id to its views and index; any other id does nothing.
     */
    public void fragmentSelector(int id,boolean refreshWhatsBrewing) {
        switch (id) {
            case R.id.firstCategoryImage:
                onCategorySelected(mFirstCategoryImage, mFirstCategoryTitle, mFirstCategoryIndicator, 0, refreshWhatsBrewing);
                break;

            case R.id.secondCategoryImage:
                onCategorySelected(mSecondCategoryImage, mSecondCategoryTitle, mSecondCategoryIndicator, 1, refreshWhatsBrewing);
                break;


            case R.id.thirdCategoryImage:
                onCategorySelected(mThirdCategoryImage, mThirdCategoryTitle, mThirdCategoryIndicator, 2, refreshWhatsBrewing);
                break;

            case R.id.fourthCategoryImage:
                onCategorySelected(mFourthCategoryImage, mFourthCategoryTitle, mFourthCategoryIndicator, 3, refreshWhatsBrewing);
                break;
        }

    }

    /**
     * Order matters: setToolbarIcons runs first, then disableAlreadySelectedCategory clears the
     * old slot by its selected flag, and only then is the new slot marked selected, so the new
     * slot is not the one that gets reset. Moving the pager runs onPageSelected only when the
     * position actually changes. The tap analytics event is sent whenever the entry has a title.
     */
    public void onCategorySelected(ImageView categoryImage, TextView categoryTitle, View categoryIndicator, int positionOfCategory, boolean shouldRefreshWhatsBrewing) {
        if (mBottomNavigationList != null && mBottomNavigationList.size() > 0) {
            final BottomNavigation bottomNavigation = mBottomNavigationList.get(positionOfCategory);

            setToolbarIcons(bottomNavigation, shouldRefreshWhatsBrewing);

            disableAlreadySelectedCategory();

            if (!TextUtils.isEmpty(bottomNavigation.getLogoHoverUrl())) {
                ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoHoverUrl(), categoryImage);
            }
            if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                addAnalyticsSnackBarTap(bottomNavigation.getTitle());
                categoryTitle.setText(bottomNavigation.getTitle());
                categoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_selected));
            }
            categoryIndicator.setVisibility(View.VISIBLE);
            categoryIndicator.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.category_selected));
            categoryImage.setSelected(true);
            mSelectedFragment = bottomNavigation.getType();
            if (mViewPager != null) {
                mViewPager.setCurrentItem(positionOfCategory);
            }
        }
    }

    /**
     * Each tab type sets its own header state. Every branch clears the static redirection ids, so
     * a pending adoption redirect does not survive a tab switch. A missing or unknown type takes
     * the last branch.
     */
    private void setToolbarIcons(BottomNavigation bottomNavigation, boolean shouldRefreshWhatsBrewing) {
        if (BottomNavigationViewType.NEWS_SHOTS.getType().equalsIgnoreCase(bottomNavigation.getType())) {
            mCurrentSelectedFragment = BottomNavigationViewType.NEWS_SHOTS.getType();
            redirectionArticleIdAvailable = null;
            redirectionArticleTypeAvailable = null;
            makeNewsShotPageCountVisible();
            makeNotificationsIconGone();
            mSearchAction.setVisibility(View.GONE);
            setMenuHeaderGone();
            makeHeaderScroll();
            hideWhatsBrewingContainer();
            showAppBar();
            // News shots are requested only when the entry has both a feed URL and a title.
            if (!TextUtils.isEmpty(bottomNavigation.getFeedUrl()) && !TextUtils.isEmpty(bottomNavigation.getTitle())) {
                getNewsShotsDataFromServer(bottomNavigation.getFeedUrl());
            }
        } else if (BottomNavigationViewType.ALL_NEWS.getType().equalsIgnoreCase(bottomNavigation.getType())) {
            redirectionArticleIdAvailable = null;
            redirectionArticleTypeAvailable = null;
            mCurrentSelectedFragment = BottomNavigationViewType.ALL_NEWS.getType();
            makeNewsShotPageCountGone();
            makeNotificationsIconVisible();
            mSearchAction.setVisibility(View.VISIBLE);
            setMenuHeaderGone();
            makeHeaderScroll();
            // Passes false, so the list is filled but stays hidden, and the adoption card is
            // hidden too.
            if (shouldRefreshWhatsBrewing && NetworkUtility.getInstance().isNetworkAvailable(this)) {
                checkAndShowWhatsBrewing(false);
            }
            showAppBar();
        } else if (BottomNavigationViewType.MY_NEWS.getType().equalsIgnoreCase(bottomNavigation.getType())) {
            redirectionArticleIdAvailable = null;
            redirectionArticleTypeAvailable = null;
            mCurrentSelectedFragment = BottomNavigationViewType.MY_NEWS.getType();
            makeNewsShotPageCountGone();
            makeNotificationsIconVisible();
            mSearchAction.setVisibility(View.GONE);
            setMenuHeaderGone();
            makeHeaderScroll();
            hideWhatsBrewingContainer();
            boolean mIsUserLoggedIn = mSharedPreferenceManager.getBoolean("is_user_logged_in", false);
            boolean mIsUserPreferencesSaved = mSharedPreferenceManager.getBoolean("is_user_preferences_saved", false);

            // A logged-in user with saved preferences gets the feed, when
            // Utils.checkMyNewsAPIPurgeTime allows a new request, and a visible app bar; every
            // other user gets a collapsed app bar.
            if (mIsUserLoggedIn && mIsUserPreferencesSaved) {
                if (Utils.checkMyNewsAPIPurgeTime(HomeActivity.this)) {
                    if (!TextUtils.isEmpty(bottomNavigation.getFeedUrl())
                            && !TextUtils.isEmpty(bottomNavigation.getTitle())
                            && !TextUtils.isEmpty(mConfigModel.getBaseUrl())) {
                        // The feed path is joined to the base URL and "@@user_id@@" is replaced
                        // with the stored user id, for example feed "news/@@user_id@@" with id 42
                        // becomes base + "news/42"; -1 is used when no id is stored.
                        String finalUrl = (mConfigModel.getBaseUrl()+bottomNavigation.getFeedUrl()).replaceAll("@@user_id@@", String.valueOf(mSharedPreferenceManager.getInt("user_id",-1)));
                        // my news request
                        getMyNewsData(RequestCode.GET_MY_NEWS, finalUrl);
                    }
                }
                showAppBar();
            } else if (mIsUserLoggedIn) {
                hideAppBar();
            } else {
                hideAppBar();
            }
        } else if (BottomNavigationViewType.MENU.getType().equalsIgnoreCase(bottomNavigation.getType())) {
            redirectionArticleIdAvailable = null;
            redirectionArticleTypeAvailable = null;
            mCurrentSelectedFragment = BottomNavigationViewType.MENU.getType();
            makeNewsShotPageCountGone();
            makeNotificationsIconGone();
            mSearchAction.setVisibility(View.GONE);
            setMenuHeaderVisible();
            makeHeaderSticky();
            hideWhatsBrewingContainer();
            showAppBar();
        } else {
            redirectionArticleIdAvailable = null;
            redirectionArticleTypeAvailable = null;
            makeNewsShotPageCountGone();
            makeNotificationsIconGone();
            mSearchAction.setVisibility(View.GONE);
            setMenuHeaderGone();
            makeHeaderScroll();
            showAppBar();
        }
    }


    /**
     * Zero-size layout params collapse the app bar without removing it; showAppBar puts back full
     * width and wrapped height.
     */
    public void hideAppBar() {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(0, 0);
        mAppBarLayout.setLayoutParams(params);
    }

    public void showAppBar() {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        mAppBarLayout.setLayoutParams(params);
    }

    /**
     * Resets only the first selected slot found, in slot order, to its normal logo, title colour
     * and hidden indicator, so an already-selected new slot is left for onCategorySelected to
     * style.
     */
    private void disableAlreadySelectedCategory() {
        if (mFirstCategoryImage.isSelected()) {
            if (mBottomNavigationList != null && mBottomNavigationList.size() > 0) {
                BottomNavigation bottomNavigation = mBottomNavigationList.get(0);
                if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                    ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mFirstCategoryImage);
                }
                if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                    mFirstCategoryTitle.setText(bottomNavigation.getTitle());
                    mFirstCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                }
                mFirstCategoryIndicator.setVisibility(View.INVISIBLE);
                mFirstCategoryImage.setSelected(false);
            }
        } else if (mSecondCategoryImage.isSelected()) {
            if (mBottomNavigationList != null && mBottomNavigationList.size() > 0) {
                BottomNavigation bottomNavigation = mBottomNavigationList.get(1);
                if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                    ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mSecondCategoryImage);
                }
                if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                    mSecondCategoryTitle.setText(bottomNavigation.getTitle());
                    mSecondCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                }
                mSecondCategoryIndicator.setVisibility(View.INVISIBLE);
                mSecondCategoryImage.setSelected(false);
            }
        } else if (mThirdCategoryImage.isSelected()) {
            if (mBottomNavigationList != null && mBottomNavigationList.size() > 0) {
                BottomNavigation bottomNavigation = mBottomNavigationList.get(2);
                if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                    ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mThirdCategoryImage);
                }
                if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                    mThirdCategoryTitle.setText(bottomNavigation.getTitle());
                    mThirdCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                }
                mThirdCategoryIndicator.setVisibility(View.INVISIBLE);
                mThirdCategoryImage.setSelected(false);
            }
        } else if (mFourthCategoryImage.isSelected()) {
            if (mBottomNavigationList != null && mBottomNavigationList.size() > 0) {
                BottomNavigation bottomNavigation = mBottomNavigationList.get(3);
                if (!TextUtils.isEmpty(bottomNavigation.getLogoUrl())) {
                    ImageLoaderUtils.getInstance().loadBottomCategoryLogo(HomeActivity.this, bottomNavigation.getLogoUrl(), mFourthCategoryImage);
                }
                if (!TextUtils.isEmpty(bottomNavigation.getTitle())) {
                    mFourthCategoryTitle.setText(bottomNavigation.getTitle());
                    mFourthCategoryTitle.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.category_unselected));
                }
                mFourthCategoryIndicator.setVisibility(View.INVISIBLE);
                mFourthCategoryImage.setSelected(false);
            }
        }
    }

    /**
     * When offline the request is skipped and the progress indicator is hidden.
     */
    private void getNewsShotsDataFromServer(String feedUrl) {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(feedUrl)) {
                // news shots request
                getNewsShotsList(feedUrl, RequestCode.GET_NEWS_SHOTS_LIST);
            }
        } else {
            hideProgress();
        }
    }

    /**
     * Each response is cast to the model its request code expects. Any exception, such as a badge
     * count that is not numeric, is only logged and leaves the badge and caches as they were.
     */
    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            // notification badge count response
            if (requestCode == RequestCode.NOTIFICATION_BADGE_COUNT) {
                if (response != null) {
                    NotificationBadgeCountResponseModel badgeCountResponseModel = (NotificationBadgeCountResponseModel) response;
                    // A successful response stops further badge fetches this session and stores
                    // the count in the static fields for later instances.
                    if (badgeCountResponseModel.getSuccess()) {
                        DHApplication.setIsCallBadgeApi(false);
                        badgeCountValue = badgeCountResponseModel.getCount();
                        // A count of "0" hides the badge; any other number shows it and, after
                        // 3000 ms, plays a bounce on the notification icon of 1500 ms with a
                        // repeat count of 2.
                        if (Integer.parseInt(badgeCountValue) == 0) {
                            mBadgeCount.setVisibility(View.INVISIBLE);
                            isBadgeVisible = false;

                        } else {
                            mBadgeCount.setVisibility(View.VISIBLE);
                            isBadgeVisible = true;
                            mBadgeCount.setText(badgeCountValue);

                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    YoYo.with(Techniques.Bounce)
                                            .duration(1500)
                                            .repeat(2)
                                            .playOn((mNotificationsLayout));

                                }
                            };
                            handler.postDelayed(runnable, 3000);
                        }

                        CustomLogUtility.logD("notification_badge", "API Response Success");
                        // This time becomes "@@from_time@@" in the next badge request, so that
                        // request covers only the time since now.
                        mSharedPreferenceManager.saveLong("last_app_login_time_for_badge_count", System.currentTimeMillis());
                    }
                }
            }

            // news shots response
            if (requestCode == RequestCode.GET_NEWS_SHOTS_LIST) {
                if (response != null) {
                    HomePageNode homePageNode = (HomePageNode) response;
                    // The raw response is saved as a string and also turned into the offline
                    // news-shots cache.
                    mSharedPreferenceManager.saveString("news_shots_response_online", homePageNode.toString());
                    OfflineConsumptionUtils.getInstance().generateNewsShotsCacheList(HomeActivity.this, homePageNode, "news_shots_response");
                }
            }

            // my news response
            if (requestCode == RequestCode.GET_MY_NEWS) {
                if (response != null) {
                    HomePageModel myNewsResponseModel = (HomePageModel) response;
                    mSharedPreferenceManager.saveString("my_news_response_online", myNewsResponseModel.toString());
                    OfflineConsumptionUtils.getInstance().generateMyNewsCacheList(HomeActivity.this, myNewsResponseModel, "my_news_response");
                    // on response set the flag to false
                    List<HomePageNode> nodeList = myNewsResponseModel.getNodeList();
                    // The first-call flag and call time are updated only when the feed has nodes,
                    // so an empty response lets the next visit request again.
                    if (nodeList != null && nodeList.size() > 0) {
                        mSharedPreferenceManager.saveBoolean("first_my_news_api_call", false);
                        mSharedPreferenceManager.saveLong("my_news_api_call_time", System.currentTimeMillis());
                    }
                }
            }
            // user details response
            if (requestCode == RequestCode.GET_USER_DETAILS_RESPONSE) {
                if (response != null) {
                    GetUserDetailsResponseModel userDetailsResponseModel = (GetUserDetailsResponseModel) response;
                    // A user-details response without a user signs the account out locally.
                    if (userDetailsResponseModel.getUser() == null) {
                        signOutUser();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pending redirection ids are cleared whenever this screen returns to the front, so an
        // adoption redirect is not reused later.
        redirectionArticleIdAvailable = null;
        redirectionArticleTypeAvailable = null;
        refreshMyNewsAdoptionContainer();
        // The What's Brewing list is always shown collapsed on resume.
        hideWhatsBrewingList();
        DHApplication.saveState = false;
        checkForceUpdate();
    }

    /**
     * Allows the optional update prompt on the very first check, then only more than one day after
     * "applogindate", which the prompt's cancel button saves. For example, cancelled Monday 10:00
     * means the next allowed time is Tuesday 10:00, so Tuesday 09:59 gives false and 10:01 gives
     * true. With nothing saved, the value 0 plus one day is long past and gives true.
     */
    private boolean checkDate() {
        boolean firstNotify = mSharedPreferenceManager.getBoolean("first_notify", true);
        if (firstNotify) {
            mSharedPreferenceManager.saveBoolean("first_notify", false);
            return true;
        }
        long lastLoginDate = mSharedPreferenceManager.getLong("applogindate", 0);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(lastLoginDate));
        c.add(Calendar.DATE, 1);
        Date nextAllowedLoginDate = c.getTime();
        Date currentDate = new Date(System.currentTimeMillis());
        if (null != nextAllowedLoginDate && nextAllowedLoginDate.before(currentDate)) {
            return true;
        }
        return false;
    }

    /**
     * Looks for a config build entry whose version matches this app's versionName, ignoring case:
     * status 1 shows the optional prompt, at most once a day through checkDate, and status 2 shows
     * the update panel that has no cancel button. isForceUpdateVisible keeps later resumes from
     * rebuilding a panel already up.
     */
    private void checkForceUpdate() {
        if (!isForceUpdateVisible) {
            if (mConfigModel.getVersionTrack() != null) {
                VersionTrack versionTrack = mConfigModel.getVersionTrack();
                if (versionTrack.getAndroid() != null && versionTrack.getAndroid().getBuildVersions() != null && versionTrack.getAndroid().getBuildVersions().size() > 0) {
                    for (int index = 0; index < versionTrack.getAndroid().getBuildVersions().size(); index++) {
                        BuildVersion buildVersion = versionTrack.getAndroid().getBuildVersions().get(index);
                        if (buildVersion != null) {
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                String versionName = pInfo.versionName;
                                if (buildVersion.getVersion().equalsIgnoreCase(versionName)) {
                                    if (buildVersion.getStatus() == 1) {
                                        if (checkDate()) {
                                            isForceUpdateVisible = true;
                                            showNotifyUpdateDialog(buildVersion.getCtaUpdateText(), buildVersion.getCtaCancelText(), buildVersion.getBgImage());
                                        }
                                    } else if (buildVersion.getStatus() == 2) {
                                        isForceUpdateVisible = true;
                                        showForceUpdateDialog(buildVersion.getCtaUpdateText(), buildVersion.getBgImage());
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This panel has only an update button, and its layout takes all taps, so the screen below
     * cannot be used while it is visible.
     */
    private void showForceUpdateDialog(String ctaUpdateNow, String bgImage) {

        forceUpdateLayout.setVisibility(View.VISIBLE);
        ImageView bgImageViewForceUpdate = forceUpdateLayout.findViewById(R.id.bgImageViewForceUpdate);
        TextView updateButtonForceUpdate = forceUpdateLayout.findViewById(R.id.updateButtonForceUpdate);


        if (!TextUtils.isEmpty(bgImage)) {
            ImageLoaderUtils.getInstance().loadSplashBackground(HomeActivity.this, bgImage, bgImageViewForceUpdate);
        }
        if (!TextUtils.isEmpty(ctaUpdateNow)) {
            updateButtonForceUpdate.setText(ctaUpdateNow);
        }

        updateButtonForceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAnalyticsForceUpdate();
                openPlayStore();
            }
        });
    }

    private void showNotifyUpdateDialog(String ctaUpdateNow, String CtaCancel, String bgImage) {
        notifyUpdateLayout.setVisibility(View.VISIBLE);
        ImageView bgImageViewNotifyUpdate = notifyUpdateLayout.findViewById(R.id.bgImageViewNotifyUpdate);
        TextView updateButtonNotifyUpdate = notifyUpdateLayout.findViewById(R.id.updateButtonNotifyUpdate);
        TextView cancelButtonNotifyUpdate = notifyUpdateLayout.findViewById(R.id.cancelButtonNotifyUpdate);

        if (!TextUtils.isEmpty(bgImage)) {
            ImageLoaderUtils.getInstance().loadSplashBackground(HomeActivity.this, bgImage, bgImageViewNotifyUpdate);
        }
        if (!TextUtils.isEmpty(ctaUpdateNow)) {
            updateButtonNotifyUpdate.setText(ctaUpdateNow);
        }
        if (!TextUtils.isEmpty(CtaCancel)) {
            cancelButtonNotifyUpdate.setText(CtaCancel);
        }
        updateButtonNotifyUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAnalyticsNotifyUpdateNowClicked();
                openPlayStore();
            }
        });

        // Not now saves the time checkDate counts from and hides the panel; isForceUpdateVisible
        // stays true, so this instance does not show it again.
        cancelButtonNotifyUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAnalyticsNotifyUpdateNotNowClicked();
                mSharedPreferenceManager.saveLong("applogindate", System.currentTimeMillis());
                notifyUpdateLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Clears isForceUpdateVisible first so the next onResume checks the version again and shows
     * the panel once more if the app was not updated. The store link is the play_store_url string
     * followed by the package name.
     */
    private void openPlayStore() {
        isForceUpdateVisible = false;
        final Uri uri = Uri.parse(getString(R.string.play_store_url) + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    private void hideWhatsBrewingList() {
        isWhatsBrewingExpanded = false;
        if (expand_collpase_icon != null) {
            expand_collpase_icon.setImageDrawable(getDrawable(R.drawable.whats_brewing_arrow_up_circle));
        }
        toggle(false);
    }

    /**
     * Needs both the container and the recycler; the recycler is only found in
     * checkAndShowWhatsBrewing, so before that this does nothing. The 300 ms slide from the bottom
     * targets only the recycler inside the container.
     */
    private void toggle(boolean enable) {
        if (whatsBrewingContainer != null && whatsBrewingRecyclerView != null) {
            Transition transition = new Slide(Gravity.BOTTOM);
            transition.setDuration(300);
            transition.addTarget(whatsBrewingRecyclerView);
            TransitionManager.beginDelayedTransition((ViewGroup) whatsBrewingContainer, transition);
            whatsBrewingRecyclerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    private void showWhatsBrewingList() {
        isWhatsBrewingExpanded = true;
        if (expand_collpase_icon != null) {
            expand_collpase_icon.setImageDrawable(getDrawable(R.drawable.whats_brewing_close_icon));
        }
        toggle(true);
    }

    /**
     * Back first returns to the first tab, then collapses an open What's Brewing list, and only
     * then moves toward exit.
     */
    @Override
    public void onBackPressed() {
        if (mViewPager != null && mFirstCategoryImage != null) {
            if (mViewPager.getCurrentItem() != 0) {
                fragmentSelector(R.id.firstCategoryImage,false);
            } else {
                if (whatsBrewingRecyclerView != null && whatsBrewingRecyclerView.getVisibility() == View.VISIBLE) {
                    hideWhatsBrewingList();
                } else {
                    checkExit();
                }
            }
        } else {
            checkExit();
        }
    }

    /**
     * The second press within 1500 ms logs the session length, allows one badge fetch for the next
     * session and closes every activity in the task with finishAffinity; the first press only
     * shows the tap-again toast.
     */
    private void checkExit() {
        if (doubleBackToExitPressedOnce) {
            checkTimeSpent();
            DHApplication.setIsCallBadgeApi(true);
            finishAffinity();
        } else {
            this.doubleBackToExitPressedOnce = true;
            showToast(this, getString(R.string.tap_again_to_close_application));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the network callback and the badge receiver registered in onCreate.
        super.onDestroy();
        stopService();
        if (mNetworkUtility != null) {
            mNetworkUtility.unregisterCallback(this);
        }

        if (clearCountReceiver != null) {
            unregisterReceiver(clearCountReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends 1 for an engaged session when at least 10 seconds passed since launch, otherwise 0;
     * launch 100,000 ms and exit 112,500 ms give 12 seconds, so 1.
     */
    private void checkTimeSpent() {
        long launchTime = mSharedPreferenceManager.getLong("app_launch_time", 0);
        long currentTime = System.currentTimeMillis();
        long timeSpent = (currentTime - launchTime) / 1000;
        CustomLogUtility.logD("timeSpent", String.valueOf(timeSpent));
        addAnalyticsContentConsumptionEngagedSessions(timeSpent >= 10 ? 1 : 0);
    }

    /**
     * Copies the cached user to the WebEngage profile. Login uses the stored user id (0 when none
     * is stored) and only happens when a sign-in type is set; gender, birth date and state are
     * sent only when present.
     */
    private void checkUserDetails() {
        com.webengage.sdk.android.User user = WebEngage.get().user();
        User loggedInUser = mSharedPreferenceManager.getObject("user_data", User.class);
        int userID = mSharedPreferenceManager.getInt("user_id",0);
        if (loggedInUser != null) {
            // login the user.
            if (!TextUtils.isEmpty(loggedInUser.getSignInType())) {
                user.login(userID + "");
            }
            // set gender.
            if (!TextUtils.isEmpty(loggedInUser.getGender())) {
                user.setGender(Gender.valueByString(loggedInUser.getGender()));
            }
            // set dob.
            if (!TextUtils.isEmpty(loggedInUser.getDob())) {
                user.setBirthDate(loggedInUser.getDob());
            }
            // update the user's state
            if (!TextUtils.isEmpty(loggedInUser.getState())) {
                user.setAttribute("user_state", loggedInUser.getState());
            }

        }
    }

    /**
     * Shows the first coach-mark step not yet saved: the What's Brewing mark, then the swipe mark
     * with the swipe layout opened by open(false) and the hand at 0 degrees, then the swipe mark
     * with open(true), the hand at 290 degrees and the bell coach views hidden. When all three are
     * saved, both overlays are hidden.
     */
    private void getCoachStatus() {
        boolean coachmarkSwipe = mSharedPreferenceManager.getBoolean("whats_brewing", false);
        boolean coachBeforeSwipe = mSharedPreferenceManager.getBoolean("coach_before_swipe", false);
        boolean coachAfterSwipe = mSharedPreferenceManager.getBoolean("coach_after_swipe", false);
        if (!coachmarkSwipe) {
            mCoachwhatsBrewing.setVisibility(View.VISIBLE);
            mCoachBeforeSwipe.setVisibility(View.GONE);

        } else if (!coachBeforeSwipe) {
            mCoachBeforeSwipe.setVisibility(View.VISIBLE);
            mCoachwhatsBrewing.setVisibility(View.GONE);
            swipeLayout.open(false);
            mTextCoachSwipe.setText(getResources().getString(R.string.left_swipe_a_news_headline_to_bookmark_or_share));
            ivCoachHandSwipe.setRotation(0f);
        } else if (!coachAfterSwipe) {
            swipeLayout.open(true);
            mCoachBeforeSwipe.setVisibility(View.VISIBLE);
            mCoachwhatsBrewing.setVisibility(View.GONE);
            mTextCoachSwipe.setText(getResources().getString(R.string.left_swipe_a_news_headline_to_bookmark_or_share));
            ivCoachHandSwipe.setRotation(290f);
            frameLayoutCoachmarkBellIcon.setVisibility(View.INVISIBLE);
            mTextCoachmarkBellIcon.setVisibility(View.INVISIBLE);

        } else {
            mCoachwhatsBrewing.setVisibility(View.GONE);
            mCoachBeforeSwipe.setVisibility(View.GONE);
        }
    }

    /**
     * Lets code that holds the activity pass it on wherever a HomeResponseListener is expected.
     */
    public HomeResponseListener getHomeResponseListener() {
        return this;
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    /**
     * Any home response re-runs the coach-mark check; the isHome value is not used.
     */
    @Override
    public void onHomeResponse(boolean isHome) {
        getCoachStatus();
    }

    /**
     * When the connection returns, the offline notice is hidden and any What's Brewing or adoption
     * container that is still GONE is filled again; the network is checked again before each
     * refill.
     */
    @Override
    public void onInternetAvailable() {
        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
            if (whatsBrewingContainer.getVisibility() == View.GONE) {
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    checkAndShowWhatsBrewing(false);
                }
            }
            if (myNewsAdoptionContainer.getVisibility() == View.GONE) {
                if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
                    refreshMyNewsAdoptionContainer();
                }
            }
        }

    }

    @Override
    public void onInternetDisabled() {
        if (noInternetLayout != null) {
            // Cancels every queued and running call on the shared OkHttp client before showing the
            // offline notice.
            NetworkClient.getOkHttpClient().dispatcher().cancelAll();
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        // The adoption card is hidden while offline; onInternetAvailable brings it back through
        // refreshMyNewsAdoptionContainer.
        if (myNewsAdoptionContainer.getVisibility() == View.VISIBLE) {
            hideMyNewsAdoptionContainer();
        }
    }

    /**
     * Shows or hides the whole banner row, including its close button, without reloading the ad.
     */
    public void showBannerAd() {
        bannerAdll.setVisibility(View.VISIBLE);
    }

    public void hideBannerAd() {
        bannerAdll.setVisibility(View.GONE);
    }

    private void startService() {
    }

    private void stopService() {
    }
}
