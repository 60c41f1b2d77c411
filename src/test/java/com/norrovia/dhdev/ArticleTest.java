/*
 * Drives the app from a first launch through Home to the article screen and checks what the reader
 * gets there: the body and byline, paging to the next story, offline copies, the text-size and
 * lite-mode menu items, listening clip by clip, and the comments view. openFromHome launches,
 * scrolls Home's largest list until the card's title is shown, taps it and follows the activity
 * the tap starts. page then reaches the pager's current page through the tag its adapter gives
 * each page. Tests that change preferences do so before openFromHome, so the screens built
 * afterwards see the new values.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.fragment.ArticleConsumptionFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.vuukle.sdk.widget.VuukleView;

import sdk.utils.wd.utils.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** Reading an article opened from a Home card. */
public class ArticleTest extends AppTestBase {
    /**
     * The card the tests open; the later checks expect its article to have the nid 1003 (read
     * state, offline cache, clip URLs).
     */
    private static final String SCHOOLS = "Southvale schools to add coding classes from next term";

    @Test
    public void readArticleFromCardSwipeAndReadOffline() {
        ConsumptionControllerActivity article = openFromHome(SCHOOLS);
        View page = page(article);
        // The article's text comes from the server after the screen opens, so the test waits for
        // the author's name before checking the rest.
        waitFor("the article", () -> texts(page).contains("Ravi Menon"));
        assertTrue(texts(page).contains(SCHOOLS));
        assertTrue(page.findViewById(R.id.article_date_time).isShown());
        assertTrue(page.findViewById(R.id.ivNewsImage).isShown());
        // The body goes into the WebView through loadDataWithBaseURL, not into the view tree, so
        // its text is checked in the data of that last call.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.consumptionWebView)).getLastLoadDataWithBaseURL().data.contains("1,200 teachers"));
        assertTrue(texts(page).contains("Related stories"));
        assertTrue(UserReadArticleUtils.getInstance().isArticleRead("1003"));
        // The read is marked locally at once, but its event reaches the server's message queue
        // later, so the test waits until a message carries both this article id and the read
        // event.
        waitFor("the read sent to the personalization queue", () -> server.aws().messages().stream()
                .anyMatch(m -> m.contains("\"article_id\":\"1003\"") && m.contains("\"event\":\"read\"")));

        ViewPager pager = article.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // page(article) is taken after setCurrentItem, so it is the view of the next story in the
        // list Home passed in.
        View next = page(article);
        waitFor("the next article", () -> texts(next).contains("Anita Rao"));
        assertTrue(texts(next).contains("Inflation eases for third straight month, data shows"));

        // Offline: the copy Home cached opens; an article with no copy tells the user to check the connection.
        waitFor("Home's offline copies", () -> OfflineConsumptionUtils.getInstance().isCache("1003"));
        // The wait just above makes sure Home's copy exists before the connection is removed; with
        // no active network the app sees itself offline.
        shadowOf(article.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Starting again with the online screen's intent opens the same story, which now has to
        // come from the cache.
        Activity offline = start(ConsumptionControllerActivity.class, article.getIntent());
        waitFor("the offline copy", () -> texts(page(offline)).contains("Ravi Menon"));
        // A bare item with only a nid and a type, in the same contentType list the app sends; this
        // test never opens 1030 online.
        HomePageNodeData old = new HomePageNodeData();
        old.setNid("1030");
        old.setType("ARTICLE");
        Intent intent = new Intent(article, ConsumptionControllerActivity.class)
                .putParcelableArrayListExtra("contentType", new ArrayList<>(List.of(old)));
        Activity none = start(ConsumptionControllerActivity.class, intent);
        waitFor("the offline message", () -> texts(page(none)).contains(
                none.getString(R.string.please_check_your_internet_connection)));
    }

    @Test
    public void breakingCardOfTheTopSliderOpensItsOwnStory() {
        String water = "Assembly passes revised water-sharing bill after late-night session";
        // Position 0 of Home's feed is the top slider row; the card is looked up by its title
        // inside that row only.
        View slider = launchToHome().<RecyclerView>findViewById(R.id.home_recyclerview)
                .findViewHolderForAdapterPosition(0).itemView;
        View card = find(slider, water);
        // Climbs from the title to the nearest ancestor with a click listener, the view that takes
        // the card's tap.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        ConsumptionControllerActivity article = (ConsumptionControllerActivity) follow("the story to open");
        // Compares the opened page's title exactly with the card's title, so the story must be the
        // one on the tapped card.
        waitFor("the story", () -> water.contentEquals(((TextView) page(article).findViewById(R.id.article_title)).getText()));
    }

    @Test
    public void textSizeFromMenuAppliesAtOnceAndToNextArticle() throws Exception {
        ConsumptionControllerActivity article = openFromHome(SCHOOLS);
        waitFor("the article", () -> texts(page(article)).contains("Ravi Menon"));
        menu(article, "Text Size");
        // "large" stores 20 under selected_font_size; 16 is only the default the check reads with.
        // The WebView's default font size changes at once, without reopening.
        ShadowDialog.getLatestDialog().findViewById(R.id.large).performClick();
        assertEquals(20, SharedPreferenceManager.getInstance(article).getInt("selected_font_size", 16));
        assertEquals(20, ((WebView) page(article).findViewById(R.id.consumptionWebView)).getSettings().getDefaultFontSize());

        ViewPager pager = article.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // The settle lets the next page be built; its WebView must also start at 20, so the choice
        // holds for pages made after it.
        settle(200);
        assertEquals(20, ((WebView) page(article).findViewById(R.id.consumptionWebView)).getSettings().getDefaultFontSize());
    }

    @Test
    public void liteModeLoadAllImagesFromMenu() throws Exception {
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveBoolean("lite_mode", true);
        ConsumptionControllerActivity article = openFromHome(SCHOOLS);
        View page = page(article);
        waitFor("the article", () -> texts(page).contains("Ravi Menon"));
        // In lite mode the article image stays hidden until "Load All Images" is chosen from the
        // menu.
        assertTrue(!page.findViewById(R.id.ivNewsImage).isShown());
        menu(article, "Load All Images");
        assertTrue(page.findViewById(R.id.ivNewsImage).isShown());
    }

    @Test
    public void listenPlaysClipsInTurnWithSettingsAndPauses() throws Exception {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // clip(n) expects these values in each clip URL, as speed=2x and pitch=high.
        prefs.saveString("selected_speed", "2x");
        prefs.saveString("selected_pitch", "High");
        // Every media source reports a 500 ms length and no preparation delay, so a clip ends
        // after 500 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ConsumptionControllerActivity article = openFromHome(SCHOOLS);
        waitFor("the article", () -> texts(page(article)).contains("Ravi Menon"));
        ArticleConsumptionFragment fragment = fragment(article);
        assertTrue(article.layoutPlayTextToSpeech.isShown());
        // The device's speech engine reports it is ready, as it does on a phone.
        Field engine = ArticleConsumptionFragment.class.getDeclaredField("mTextToSpeech");
        engine.setAccessible(true);
        // Calls the engine's stored OnInitListener with SUCCESS, which is what the play button
        // needs before it starts.
        shadowOf((TextToSpeech) engine.get(fragment)).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        article.layoutPlayTextToSpeech.performClick();
        // The fragment makes a new player for each clip, so each wait reads the field afresh and
        // checks it for null first.
        waitFor("the first clip", () -> fragment.globalMediaPlayer != null && fragment.globalMediaPlayer.isPlaying());
        assertTrue(shadowOf(fragment.globalMediaPlayer).getDataSource().equals(clip(0)));
        assertTrue(article.layoutPauseTextToSpeech.isShown());
        // 600 ms of looper time passes the first clip's 500 ms length, so it completes and the app
        // moves on to clip 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("the next clip", () -> fragment.globalMediaPlayer != null && fragment.globalMediaPlayer.isPlaying());
        assertTrue(shadowOf(fragment.globalMediaPlayer).getDataSource().equals(clip(1)));

        article.layoutPauseTextToSpeech.performClick();
        // Pausing leaves no player at all (the field is null), and the play button is shown again.
        assertEquals(null, fragment.globalMediaPlayer);
        assertTrue(article.layoutPlayTextToSpeech.isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listenToAStoryTheServerNoLongerHasAsksToRetry() throws Exception {
        ConsumptionControllerActivity article = openFromHome(SCHOOLS);
        waitFor("the article", () -> texts(page(article)).contains("Ravi Menon"));
        ArticleConsumptionFragment fragment = fragment(article);
        Field engine = ArticleConsumptionFragment.class.getDeclaredField("mTextToSpeech");
        engine.setAccessible(true);
        shadowOf((TextToSpeech) engine.get(fragment)).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The story is taken down after it was opened: the TTS endpoint answers with no clips.
        java.util.Map<String, ?> contents = (java.util.Map<String, ?>) serverData("contentByNid");
        // serverData reaches the server's private contentByNid map; without 1003 the TTS endpoint
        // answers with no clips. The finally block puts the story back, because later tests in the
        // same JVM share this one server.
        Object story = contents.remove("1003");
        try {
            article.layoutPlayTextToSpeech.performClick();
            waitFor("the retry message", () -> article.getString(R.string.please_retry)
                    .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            ((java.util.Map<String, Object>) contents).put("1003", story);
        }
        // Once the retry toast is shown, no player has been made.
        assertEquals(null, fragment.globalMediaPlayer);
    }

    private static DataSource clip(int index) {
        // The URL the app requests for a clip: the server's base URL, the nid, the clip index,
        // then speed and pitch as saved in the test's preferences.
        return DataSource.toDataSource(server.baseUrl() + "audio/tts/1003/" + index + ".wav?speed=2x&pitch=high");
    }

    private static ArticleConsumptionFragment fragment(ConsumptionControllerActivity article) {
        // The same tag rule as page(Activity), but returning the fragment, whose fields hold the
        // speech engine and the player.
        ViewPager pager = article.findViewById(R.id.viewPager);
        return (ArticleConsumptionFragment) article.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
    }

    @Test
    public void commentsViewBuiltForArticleAndCommentMenuItem() throws Exception {
        ConsumptionControllerActivity article = openFromHome(SCHOOLS);
        waitFor("the article", () -> texts(page(article)).contains("Ravi Menon"));
        VuukleView comments = page(article).findViewById(R.id.commentsView);
        assertTrue(comments.isShown());
        // The comments widget's WebView must have loaded exactly this URL, article id included.
        assertEquals(server.baseUrl() + "comments?article_id=node_871003", shadowOf(comments.webView).getLastLoadedUrl());
        // "Comment" in the menu scrolls the article down to its comments, the page's last view (of no height here):
        // their top comes up to the page's foot as it stood before the scroll showed the sticky banner.
        View scroll = page(article).findViewById(R.id.consumptionNestedScrollView);
        // The foot is read before the menu tap; the check after it makes sure the comments start
        // below the visible area, so a scroll is needed.
        int foot = scroll.getHeight();
        assertTrue(foot < comments.getTop());
        menu(article, "Comment");
        // After "Comment", the scroll offset plus the old foot reaches at least the comments' top.
        assertTrue(comments.getTop() <= scroll.getScrollY() + foot);
    }

    /** Opens the article's menu and taps the item, as the user does. */
    private static void menu(ConsumptionControllerActivity article, String item) throws Exception {
        article.findViewById(R.id.iv_popup).performClick();
        // The popup shows in a window of its own, outside the activity's view tree, so it is read
        // from the activity's private field.
        Field field = ConsumptionControllerActivity.class.getDeclaredField("listPopupWindow");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(article);
        assertTrue(popup.isShowing());
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view and searched for the label,
            // so items are found by text, whatever their position.
            if (texts(popup.getListView().getAdapter().getView(i, null, popup.getListView())).contains(item)) {
                popup.performItemClick(i);
                // The short settle lets the work the item starts run on the main looper before the
                // caller checks its effect.
                settle(100);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Launches the app, scrolls Home's feed to the card and taps it, as a user would. */
    static ConsumptionControllerActivity openFromHome(String title) {
        View root = launchToHome().getWindow().getDecorView();
        View card = null;
        // Scrolls Home's largest list by up to 30 steps of 300 px (9,000 px in all), settling
        // after each so new rows bind, and stops as soon as the title is shown.
        for (int i = 0; i < 30 && (card = find(root, title)) == null; i++) {
            largestList(root).scrollBy(0, 300);
            settle(50);
        }
        // The title text itself has no listener; the tap goes to its nearest ancestor that has
        // one.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // follow waits for the intent the tap sent and starts that activity, as the system would.
        return (ConsumptionControllerActivity) follow("the article to open");
    }

    /** The view of the pager's current page. */
    static View page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages; getView gives the page's root view.
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem()).getView();
    }
}
