/*
 * Tests the app's start and Home screen: splash to Home, the bottom tabs, the All News feed and
 * its tabs, and the overlays laid over Home such as the What's Brewing strip, the My News prompt,
 * coach marks, the bell badge, the offline banner and the update prompts. Before each test
 * freshProcess resets app statics, so each test starts them as a new process would. relaunch
 * simulates a later launch by starting the splash and ticking the main looper until it opens Home.
 * Tests steer Home between launches by editing saved preferences, the connectivity shadow, the
 * installed version or server data, then check views, preferences and started intents.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SignInSignupOptionActivity;
import com.norrovia.dhdev.activity.SplashScreenActivity;
import com.norrovia.dhdev.adapter.HomeFragmentAdapter;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.fragment.AllNewsFragment;
import com.norrovia.dhdev.fragment.CategoryFragment;
import com.norrovia.dhdev.fragment.MenuFragment;
import com.norrovia.dhdev.fragment.NewsShotsFragment;
import com.norrovia.dhdev.fragment.UserOnBoardFragment;
import com.norrovia.dhdev.model.whatsbrewing.WhatsBrewingResponseModel;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ManageHomePageUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** The start, Home with its All News tab, bottom tabs and the strips and prompts laid over Home. */
public class StartAndHomeTest extends AppTestBase {

    /** A new process: the app's statics start as they are declared. */
    @Before
    public void freshProcess() {
        // These statics outlive a single test in the same JVM; without this reset a badge or
        // home-section order from one test would leak into the next.
        DHApplication.isCallBadgeApi = true;
        HomeActivity.isBadgeVisible = false;
        HomeActivity.badgeCountValue = null;
        // Clearing the cached section order makes the next launch rebuild it from saved
        // preferences.
        ManageHomePageUtility.getIntance().setSequencedList(null);
    }

    /**
     * The app's own preference wrapper, giving typed reads and exists checks on the same stored
     * data the app uses.
     */
    private static SharedPreferenceManager prefs() {
        return SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A later launch from the launcher: the splash waits its 2.5 s (or the categories call), then Home. */
    private static HomeActivity relaunch() {
        start(SplashScreenActivity.class, null);
        // Each poll advances the main looper 100 ms so the splash's delayed start of Home can fire
        // while waiting.
        Activity home = follow("the splash to open Home", () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
        // Home's feed arrives asynchronously; the returned activity has at least one feed item.
        waitFor("Home's feed", () -> feedItems(home.getWindow().getDecorView()) > 0);
        return (HomeActivity) home;
    }

    /**
     * Runs tick on every poll so timed work can progress, then starts the requested activity
     * class, resolved by name, with the requested intent itself.
     */
    private static Activity follow(String what, Runnable tick) {
        Intent[] next = new Intent[1];
        waitFor(what, () -> {
            tick.run();
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        try {
            return start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false if the view or any ancestor is not visible, so a view hidden only by
        // its container counts as not shown.
        return view != null && view.isShown();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so this fails on a view with
        // no listener; the idle then runs what the click posted.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The request body is closed before reading so the request is complete when the response
        // is asked for.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void firstLaunchRegistersTheGuestAndALaterLaunchOrdersHomeSections() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e31");
        launchToHome();
        SharedPreferenceManager prefs = prefs();
        // The default true is used so that a missing flag fails the check; only a completed first
        // launch writes false.
        assertFalse(prefs.getBoolean("first_launch", true));
        int uid = prefs.getInt("user_id", -1);
        assertTrue(uid > 0);
        // the server knows this device under the same uid
        assertTrue(post("api/v1/device/register", "{\"device_id\":\"" + prefs.getString("device_id", "") + "\"}")
                .contains("\"uid\":" + uid));
        // First launch also caches the What's Brewing block, with at least one node holding at
        // least one titled item.
        assertNotNull(prefs.getObject("whats_brewing_block_object", WhatsBrewingResponseModel.class)
                .getNodeList().get(0).getHomePageNodeDataList().get(0).getTitle());
        assertTrue(prefs.exists("my_news_adoption_block_object"));

        // the user has chosen the home sections: World, then Lifestyle
        prefs.saveString("home_page_csv", "6,7");
        HomeActivity home = relaunch();
        // The order is rebuilt during relaunch from home_page_csv, since freshProcess cleared it.
        List<com.norrovia.dhdev.model.home.allnews.HomePageNode> sequence = ManageHomePageUtility.getIntance().getSequencedList();
        assertEquals("World", sequence.get(0).getViewName());
        // Only CATEGORY nodes are collected, and the check is repeated until the adapter holds
        // them in the chosen order.
        waitFor("the sections in the user's order", () -> {
            List<String> sections = new java.util.ArrayList<>();
            for (com.norrovia.dhdev.model.home.allnews.HomePageNode node
                    : ((HomeFragmentAdapter) ((RecyclerView) home.findViewById(R.id.home_recyclerview)).getAdapter()).getHomeNewsList()) {
                if (node.getViewType().equals("CATEGORY")) {
                    sections.add(node.getViewName());
                }
            }
            return sections.get(0).equals("World") && sections.get(1).equals("Lifestyle");
        });
    }

    @Test
    public void bottomTabsFollowTheConfigAndTheGuestsMyNewsShowsOnboarding() {
        HomeActivity home = launchToHome();
        // Tab titles come from the app's configuration, not from fixed layout text.
        assertEquals("News", ((TextView) home.findViewById(R.id.firstCategoryTitle)).getText().toString());
        assertEquals("Menu", ((TextView) home.findViewById(R.id.fourthCategoryTitle)).getText().toString());
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertTrue(page(home, 0) instanceof AllNewsFragment);

        click(home, R.id.secondCategoryLayout);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(home, 1) instanceof UserOnBoardFragment);
        // A guest's My News page offers setup and sign-in, and the search action is hidden on this
        // tab.
        assertTrue(shown(home, R.id.setupMyNews) && shown(home, R.id.signIn));
        assertFalse(shown(home, R.id.dhSearchAction));

        click(home, R.id.thirdCategoryLayout);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(home, 2) instanceof NewsShotsFragment);
        assertTrue(shown(home, R.id.newsShotCurrentPage));

        click(home, R.id.fourthCategoryLayout);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(page(home, 3) instanceof MenuFragment);
        // The Menu tab shows the user info area in place of the top logo.
        assertTrue(shown(home, R.id.userinfo) && !shown(home, R.id.dhTopLogo));

        // back returns to the first tab
        home.onBackPressed();
        // Back from another tab switches to the first tab rather than leaving.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(home, R.id.dhSearchAction));
        // on the first tab a double back leaves the app
        home.onBackPressed();
        // The first back on the first tab only warns; the second one finishes the activity.
        assertEquals(home.getString(R.string.tap_again_to_close_application), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void whatsBrewingItemOpensItsArticle() {
        HomeActivity home = launchToHome();
        // a guest's first launch shows the strip and the My News prompt together; past the first-run tip, the strip
        // is seen and takes its own taps (the prompt's are the next test's)
        waitFor("the What's Brewing strip and the My News prompt", () -> shown(home, R.id.whats_brewing_layout)
                && shown(home, R.id.my_news_adoption_layout));
        assertEquals("What's brewing", ((TextView) home.findViewById(R.id.brewing_title)).getText().toString());
        // The article expected to open is the first item of the first node in the cached block.
        String nid = prefs().getObject("whats_brewing_block_object", WhatsBrewingResponseModel.class)
                .getNodeList().get(0).getHomePageNodeDataList().get(0).getNid();

        // Skipping the first-run coach mark first lets the strip take taps instead of the coach
        // mark.
        click(home, R.id.skip_btn_whats_brewing);
        tapOnTop(home, home.findViewById(R.id.brewing_title));
        RecyclerView list = home.findViewById(R.id.listingRecyclerView);
        assertTrue(list.isShown());
        // Lays the list out at a fixed 480 by 800 so it has child rows to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(list.getChildAt(0).findViewById(R.id.titleLayout).performClick());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ConsumptionControllerActivity.class.getName(), opened.getComponent().getClassName());
        // The opened article is identified by the same nid, passed as content_id.
        assertEquals(nid, opened.getStringExtra("content_id"));

        // other tabs hide the strip
        click(home, R.id.secondCategoryLayout);
        // The strip belongs to the first tab and is hidden when another tab is selected.
        assertFalse(shown(home, R.id.whats_brewing_layout));
    }

    @Test
    public void tryMyNewsPromptOpensSignInAndCloseHidesItForTheDay() {
        HomeActivity home = launchToHome();
        waitFor("the My News prompt", () -> shown(home, R.id.my_news_adoption_layout) && shown(home, R.id.whats_brewing_layout));
        assertTrue(texts(home.findViewById(R.id.my_news_adoption_layout)).contains("Set up My News"));
        // The coach mark covers the prompt until skipped, so the redirection button could not be
        // tapped before this.
        click(home, R.id.skip_btn_whats_brewing);
        tapOnTop(home, home.findViewById(R.id.redirectionButton));
        assertEquals(SignInSignupOptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Tapping the prompt records that the guest acted on it.
        assertTrue(prefs().getBoolean("any_action_performed_on_my_news_adoption", false));
        assertNotNull(HomeActivity.redirectionArticleIdAvailable);

        click(home, R.id.closeButton);
        assertFalse(shown(home, R.id.my_news_adoption_layout));
        // later the same day the prompt stays away
        HomeActivity again = relaunch();
        settle(500);
        assertFalse(shown(again, R.id.my_news_adoption_layout));
    }

    @Test
    public void coachMarksNextAndSkipStoreTheirFlags() {
        HomeActivity home = launchToHome();
        waitFor("the first coach mark", () -> shown(home, R.id.coach_whats_brewing));
        // Each coach mark stores its own flag when passed, and the swipe coach mark follows the
        // What's Brewing one.
        click(home, R.id.next_btn_whats_brewing);
        assertTrue(prefs().getBoolean("whats_brewing", false));
        assertTrue(shown(home, R.id.coachBeforeSwipe) && !shown(home, R.id.coach_whats_brewing));
        click(home, R.id.next_btn_swipe);
        assertTrue(prefs().getBoolean("coach_before_swipe", false));
        // Next on the swipe coach mark stores only coach_before_swipe; coach_after_swipe is stored
        // by its skip.
        assertFalse(prefs().getBoolean("coach_after_swipe", false));
        click(home, R.id.skip_btn_swipe);
        assertTrue(prefs().getBoolean("coach_after_swipe", false));
        assertFalse(shown(home, R.id.coachBeforeSwipe) || shown(home, R.id.coach_whats_brewing));
    }

    @Test
    public void bellBadgeCountsNotificationsSinceTheLastLaunch() {
        HomeActivity home = launchToHome();
        settle(300);
        // first launch: the window starts now, nothing new
        assertFalse(shown(home, R.id.badgeCount));
        // First launch starts the badge window by storing the launch time, so the badge stays
        // hidden.
        assertTrue(prefs().exists("last_app_login_time_for_badge_count"));

        // the last launch was 40 minutes ago: four notifications were sent since (19, 24, 34, 39 min ago)
        prefs().saveLong("last_app_login_time_for_badge_count", serverStartedAt - 40 * 60_000L);
        // freshProcess ran only before the test; the flag must be set again for the relaunch to
        // call the badge API.
        DHApplication.isCallBadgeApi = true;
        HomeActivity later = relaunch();
        waitFor("the badge", () -> shown(later, R.id.badgeCount));
        assertEquals("4", ((TextView) later.findViewById(R.id.badgeCount)).getText().toString());

        // the notification hub clears it
        later.sendBroadcast(new Intent("clear_action_notification_badge_count"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(later, R.id.badgeCount));
    }

    @Test
    public void offlineBannerShowsWhenTheNetworkDropsAndCloses() {
        HomeActivity home = launchToHome();
        assertFalse(shown(home, R.id.no_internet_layout));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        setNetwork(cm, null);
        assertTrue(shown(home, R.id.no_internet_layout));
        // The My News prompt is hidden while the offline banner shows.
        assertFalse(shown(home, R.id.my_news_adoption_layout));
        // What the reader sees at the banner's centre, once the first-run tip is skipped, is the banner, not the
        // What's Brewing strip.
        click(home, R.id.skip_btn_whats_brewing);
        onTop(home, home.findViewById(R.id.no_internet_layout));
        setNetwork(cm, online);
        assertFalse(shown(home, R.id.no_internet_layout));

        // After the network returns and drops again, the banner reappears and its cross icon
        // closes it.
        setNetwork(cm, null);
        assertTrue(shown(home, R.id.no_internet_layout));
        click(home, R.id.internetCrossIcon);
        assertFalse(shown(home, R.id.no_internet_layout));
    }

    private static void setNetwork(ConnectivityManager cm, android.net.NetworkInfo network) {
        // Changes the network the connectivity shadow reports, then sends the connectivity
        // broadcast so registered receivers react; the idle runs them.
        shadowOf(cm).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allNewsTabShowsServerTabsHomeBlocksAndAnOfflineCopy() {
        HomeActivity home = launchToHome();
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.tabs);
        // The All News tab list is built from the server's configuration, which holds eleven tabs.
        assertEquals(11, tabs.getTabCount());
        List<String> tabTitles = texts(tabs);
        assertTrue(tabTitles.containsAll(List.of("Home", "Videos", "Photos", "National", "Opinion")));

        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        RecyclerView.Adapter adapter = feed.getAdapter();
        Set<Integer> types = new HashSet<>();
        List<String> blockTexts = new java.util.ArrayList<>();
        // Every item is bound by hand into a fresh holder instead of relying on layout, so blocks
        // off screen are built too; the idle after each bind runs work the bind posted.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            types.add(type);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, type);
            adapter.bindViewHolder(holder, i);
            shadowOf(Looper.getMainLooper()).idle();
            // Ad banner blocks carry no text of their own.
            if (type == HomeNewsViewType.AD_BANNER.getValue()) {
                assertTrue(texts(holder.itemView).isEmpty());
            }
            blockTexts.addAll(texts(holder.itemView));
        }
        assertTrue(blockTexts.containsAll(List.of("Latest news", "Schools in focus", "Editor's picks", "Poll of the day")));
        for (HomeNewsViewType type : new HomeNewsViewType[]{HomeNewsViewType.TOP_SLIDER, HomeNewsViewType.TOP_STORIES,
                HomeNewsViewType.STORY_HIGHLIGHTS, HomeNewsViewType.VIDEOS, HomeNewsViewType.CATEGORY, HomeNewsViewType.PERSONALIZE,
                HomeNewsViewType.NEWS_LETTER, HomeNewsViewType.PHOTO_GALLERY, HomeNewsViewType.OPINION, HomeNewsViewType.SPEAK_OUT,
                HomeNewsViewType.DH_PICKS, HomeNewsViewType.MANAGE_HOME, HomeNewsViewType.SPCL_EVNT_3_STORY,
                HomeNewsViewType.WEB_EMBED, HomeNewsViewType.AD_BANNER}) {
            // Each listed block type must occur at least once; the failure message names the
            // missing type.
            assertTrue(type.getType(), types.contains(type.getValue()));
        }
        // a guest's city block shows nothing
        assertFalse(types.contains(HomeNewsViewType.CITY.getValue()));

        // a category tab loads its own page
        tabs.getTabAt(3).select();
        waitFor("the National tab", () -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CategoryFragment && fragment.isResumed()) {
                    RecyclerView list = fragment.getView().findViewById(R.id.category_tab_recyclerview);
                    return list.getAdapter() != null && list.getAdapter().getItemCount() > 3;
                }
            }
            return false;
        });

        // offline, a later launch shows the cached top of the feed
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity broadcast is sent here; the relaunch reads the offline state itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity offline = relaunch();
        RecyclerView cached = offline.findViewById(R.id.home_recyclerview);
        // Offline, the feed holds only the two cached items.
        assertEquals(2, cached.getAdapter().getItemCount());
        assertTrue(shown(offline, R.id.no_internet_layout));
    }

    @Test
    public void updatePromptFollowsTheConfigBuildVersions() {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // An installed version below the configured one gives the optional update prompt; the
        // lower 0.8 later gives the forced one.
        installed.versionName = "0.9";
        HomeActivity home = launchToHome();
        assertTrue(shown(home, R.id.notifyUpdateLayout));
        assertEquals("Not now", ((TextView) home.findViewById(R.id.cancelButtonNotifyUpdate)).getText().toString());
        click(home, R.id.cancelButtonNotifyUpdate);
        assertFalse(shown(home, R.id.notifyUpdateLayout));
        // Dismissing stores the date, which keeps the prompt away for the rest of that day.
        assertTrue(prefs().exists("applogindate"));
        // not again the same day
        assertFalse(shown(relaunch(), R.id.notifyUpdateLayout));

        installed.versionName = "0.8";
        HomeActivity forced = relaunch();
        assertTrue(shown(forced, R.id.forceUpdateLayout));
        click(forced, R.id.updateButtonForceUpdate);
        Intent store = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The forced update opens a VIEW intent whose data ends with the app's package name.
        assertTrue(store.getData().toString().endsWith(forced.getPackageName()));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void firstLaunchOfflineWaitsOnTheSplash() {
        // Offline on first launch, the splash has nothing to proceed with.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        start(SplashScreenActivity.class, null);
        // Five seconds passes the splash's usual wait, yet no screen is started, first_launch
        // stays set and no configuration is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(prefs().getBoolean("first_launch", true));
        assertFalse(prefs().exists("config_response"));
    }

    @Test
    public void dismissedPromptsReturnTheNextDay() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        HomeActivity home = launchToHome();
        waitFor("the My News prompt", () -> shown(home, R.id.my_news_adoption_layout));
        click(home, R.id.closeButton);
        click(home, R.id.cancelButtonNotifyUpdate);

        // a day later
        long dayAgo = System.currentTimeMillis() - 25 * 3600_000L;
        prefs().saveLong("app_last_login_date_for_my_news_adoption", dayAgo);
        prefs().saveLong("applogindate", dayAgo);
        HomeActivity nextDay = relaunch();
        waitFor("the My News prompt again", () -> shown(nextDay, R.id.my_news_adoption_layout));
        // The new day clears the acted-on flag, and both prompts show again.
        assertFalse(prefs().getBoolean("any_action_performed_on_my_news_adoption", true));
        assertTrue(shown(nextDay, R.id.notifyUpdateLayout));
    }

    /** The first top story row of Home's feed, bound and laid out. */
    private static RecyclerView topStories(HomeActivity home) {
        // Finds the first TOP_STORIES item, binds it into a fresh holder and lays its inner list
        // out at 480 by 1600 so rows exist; fails if the feed has no top stories.
        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        RecyclerView.Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == HomeNewsViewType.TOP_STORIES.getValue()) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                RecyclerView list = (RecyclerView) ((android.view.ViewGroup) holder.itemView).findViewById(R.id.topStoriesRecyclerView);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 1600);
                return list;
            }
        }
        throw new AssertionError("no top stories");
    }

    @Test
    public void storyReadFromHomeIsMarkedRead() {
        HomeActivity home = launchToHome();
        // Opens the first top story and takes its id from the article screen's content_id extra.
        assertTrue(topStories(home).getChildAt(0).findViewById(R.id.item_layout).performClick());
        Activity article = follow("the article");
        assertTrue(article instanceof ConsumptionControllerActivity);
        String nid = article.getIntent().getStringExtra("content_id");
        // Marking as read happens asynchronously once the article is shown.
        waitFor("the article to be read", () -> com.norrovia.dhdev.utils.UserReadArticleUtils.getInstance().isArticleRead(nid));

        // After a relaunch the first row's title uses the read colour and the second row's does
        // not.
        RecyclerView rows = topStories(relaunch());
        int read = home.getColor(R.color.topStoriesReadTitleColor);
        assertEquals(read, ((TextView) rows.getChildAt(0).findViewById(R.id.topStoriesTitle)).getCurrentTextColor());
        assertFalse(read == ((TextView) rows.getChildAt(1).findViewById(R.id.topStoriesTitle)).getCurrentTextColor());
    }

    /** A tab type that this build does not know gets an empty page, and Home still starts with its feed. */
    @Test
    public void unknownTabTypeStillStartsHome() throws Exception {
        // serverData edits the server's site data in place; the third bottom navigation entry gets
        // a type the app does not handle.
        com.google.gson.JsonObject shots = ((com.google.gson.JsonObject) serverData("site"))
                .getAsJsonArray("bottom_navigation").get(2).getAsJsonObject();
        String type = shots.get("type").getAsString();
        shots.addProperty("type", "PODCASTS");
        try {
            HomeActivity home = launchToHome();
            ViewPager pager = home.findViewById(R.id.viewPager);
            // The unknown type still yields a page, so the pager keeps all four.
            assertEquals(4, pager.getAdapter().getCount());
        } finally {
            // Restoring the type in finally keeps the change from reaching later tests even when
            // this one fails.
            shots.addProperty("type", type);
        }
    }
}
