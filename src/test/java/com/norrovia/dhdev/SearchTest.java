/*
 * Drives search from Home through SearchResultActivity under Robolectric. Each tab's page is found
 * by its fragment class, because the pages reuse view ids. search waits for the search box, types
 * with searchFor, follows to the results screen and waits until the NEWS message names the
 * keyword. drawn polls while advancing the main looper so RecyclerViews lay out rows before tests
 * click or count them. The counts asserted, 10 rows a page and 12 photo albums for e, follow from
 * the data the test server answers with. An @After hook clears SearchUtility's singleton so search
 * choices do not carry into the next test.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SearchResultActivity;
import com.norrovia.dhdev.fragment.SearchResultPhotoFragment;
import com.norrovia.dhdev.fragment.SearchResultPodcastFragment;
import com.norrovia.dhdev.fragment.SearchResultVideoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** Search from Home, the result tabs, filter and sort, and the search history. */
public class SearchTest extends AppTestBase {

    /** The search choices live in a singleton the test base does not drop; a new process starts without them. */
    @org.junit.After
    public void dropSearchChoices() throws Exception {
        // Reflection on SearchUtility's static field intance; setting it to null drops the held
        // choices.
        java.lang.reflect.Field f = com.norrovia.dhdev.utils.SearchUtility.class.getDeclaredField("intance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void searchFromHomeShowsTabsPagedResultsAndOpensOne() {
        HomeActivity home = launchToHome();
        // The header search action opens the search box, and suggestions must load before any
        // search.
        home.findViewById(R.id.dhSearchAction).performClick();
        waitFor("the search box to open", () -> home.findViewById(R.id.search_tag_layout).isShown());
        RecyclerView suggestions = home.findViewById(R.id.rvSugestion);
        waitFor("suggestions", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0);

        // A keyword of only spaces is refused with a toast and opens no results screen.
        searchFor(home, "   ");
        assertEquals("Please enter search keyword.", ShadowToast.getTextOfLatestToast());

        Activity results = search(home, "the");
        List<String> shown = texts(results.findViewById(R.id.tabs));
        assertTrue(shown.toString(), shown.containsAll(List.of("NEWS", "VIDEO", "PHOTO", "PODCAST")));

        RecyclerView list = newsTab(results).findViewById(R.id.search_news_recyclerview);
        // The first page holds 10 rows; scrolling to the last of them, index 9, must load page 2,
        // so the count grows past 10.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        drawn("page 2", () -> list.getAdapter().getItemCount() > 10);

        android.content.Intent opened = null;
        // Clicks laid-out rows in turn and stops at the first one whose click starts an activity,
        // which must be the consumption screen.
        for (int i = 0; i < list.getChildCount() && opened == null; i++) {
            list.getChildAt(i).findViewById(R.id.item_layout).performClick();
            opened = shadowOf(results).getNextStartedActivity();
        }
        assertEquals(ConsumptionControllerActivity.class.getName(), opened.getComponent().getClassName());

        // A keyword with no hits leaves no rows of the last search drawn.
        searchFor(results, "zzqx");
        waitFor("no results", () -> texts(newsTab(results)).contains("No results found."));
        // One more frame passes before counting, so stale rows still drawn would have been laid
        // out or removed by then.
        drawn("a frame", () -> true);
        assertEquals(0, list.getChildCount());

        // Nor on the VIDEO tab.
        searchFor(results, "the");
        ((View) find(results.findViewById(R.id.tabs), "VIDEO").getParent()).performClick();
        View videoTab = tab(results, SearchResultVideoFragment.class);
        RecyclerView videos = videoTab.findViewById(R.id.search_video_recyclerview);
        drawn("the video rows", () -> videos.getChildCount() > 0);
        searchFor(results, "zzqx");
        waitFor("no videos", () -> texts(videoTab).contains("No results found."));
        drawn("a frame", () -> true);
        assertEquals(0, videos.getChildCount());
    }

    @Test
    public void sortFilterAndANewKeywordReloadTheResults() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.dhSearchAction).performClick();
        Activity results = search(home, "the");
        TextView message = newsTab(results).findViewById(R.id.search_result);
        // The summary text before sort and filter is kept so the filter's effect shows as a change
        // in it.
        String all = message.getText().toString();
        RecyclerView list = newsTab(results).findViewById(R.id.search_news_recyclerview);
        drawn("the first rows", () -> list.getChildCount() > 0);
        String newest = firstTitle(list);

        results.findViewById(R.id.sort_by_date).performClick();
        // The sort options open in a PopupWindow that is never laid out here, so its list is
        // measured and laid out by hand at 400 by 400 to create rows. Choosing the second option
        // must change the first title.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = (RecyclerView) popup.getContentView();
        options.measure(0, 0);
        options.layout(0, 0, 400, 400);
        options.getChildAt(1).performClick();
        drawn("the oldest first", () -> !firstTitle(list).equals(newest));

        results.findViewById(R.id.filter_news_search).performClick();
        // The filter sheet is the latest Dialog; ticking the first category and Done must change
        // the summary and close the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView filters = sheet.findViewById(R.id.recyclerviewFilterList);
        drawn("the categories", () -> filters.getChildCount() > 0);
        filters.getChildAt(0).findViewById(R.id.rlMain).performClick();
        sheet.findViewById(R.id.filter_done).performClick();
        waitFor("the filtered results", () -> !message.getText().toString().equals(all));
        assertFalse(sheet.isShowing());

        searchFor(results, "cricket");
        waitFor("results for the new keyword", () -> message.getText().toString().contains("for \u201ccricket\u201d"));
        // A keyword typed on the results screen must be stored under search_keyword.
        assertEquals("cricket", SharedPreferenceManager.getInstance(results).getString("search_keyword", ""));
    }

    @Test
    public void videoPhotoAndPodcastTabsShowResultsThatOpenTheirScreens() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.dhSearchAction).performClick();
        Activity results = search(home, "the");
        com.google.android.material.tabs.TabLayout tabs = results.findViewById(R.id.tabs);
        // Each case holds a tab index, the tab's fragment class, its list's view id, and part of
        // the class name the first row must start.
        Object[][] cases = {
                {1, SearchResultVideoFragment.class, R.id.search_video_recyclerview, "VideoConsumptionType"},
                {2, SearchResultPhotoFragment.class, R.id.search_photo_recyclerview, "PhotoListConsumptionActivity"},
                {3, SearchResultPodcastFragment.class, R.id.search_podcast_recyclerview, "ConsumptionControllerActivity"}};
        for (Object[] c : cases) {
            tabs.getTabAt((Integer) c[0]).select();
            RecyclerView[] list = new RecyclerView[1];
            // The tab's fragment may not exist until selected, so its presence is polled before
            // its list is kept in the holder array.
            drawn("the rows of tab " + c[0], () -> tab(results, (Class<?>) c[1]) != null
                    && (list[0] = tab(results, (Class<?>) c[1]).findViewById((Integer) c[2])).getChildCount() > 0);
            list[0].getChildAt(0).findViewById(R.id.item_layout).performClick();
            android.content.Intent opened = shadowOf(results).getNextStartedActivity();
            assertTrue(c[3] + " for tab " + c[0], opened != null && opened.getComponent().getClassName().contains((String) c[3]));
        }
    }

    /** A new search on the PHOTO tab pages its results from page 2 again ("e" finds all 12 albums: two pages). */
    @Test
    public void aNewSearchPagesThePhotoTabFromTheStart() {
        HomeActivity home = launchToHome();
        home.findViewById(R.id.dhSearchAction).performClick();
        Activity results = search(home, "e");
        ((com.google.android.material.tabs.TabLayout) results.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView[] photos = new RecyclerView[1];
        drawn("the photo rows", () -> tab(results, SearchResultPhotoFragment.class) != null
                && (photos[0] = tab(results, SearchResultPhotoFragment.class).findViewById(R.id.search_photo_recyclerview)).getChildCount() > 0);
        // Two passes: the first pages the initial search, and the second checks that repeating the
        // search for e starts again at 10 rows and reaches 12 on page 2.
        for (int search = 0; search < 2; search++) {
            drawn("page 1", () -> photos[0].getAdapter().getItemCount() == 10);
            photos[0].scrollToPosition(9);
            drawn("page 2", () -> photos[0].getAdapter().getItemCount() == 12);
            searchFor(results, "e");
        }
    }

    @Test
    public void historyKeepsTheLastFiveWithoutRepeatsAndClears() {
        HomeActivity home = launchToHome();
        // This path opens search from the Menu tab's own box rather than the header action.
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        EditText box = home.findViewById(R.id.search_box);
        box.performClick();
        waitFor("the search box to open", () -> home.findViewById(R.id.search_tag_layout).isShown());
        RecyclerView suggestions = home.findViewById(R.id.rvSugestion);
        drawn("suggestions", () -> suggestions.getChildCount() > 0);
        String suggested = ((TextView) suggestions.getChildAt(0).findViewById(R.id.txtSugestion)).getText().toString();
        // Picking a suggestion saves it as the first history entry.
        suggestions.getChildAt(0).findViewById(R.id.rlMain).performClick();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(home);
        assertEquals(List.of(suggested), prefs.getStringArray("save_keyword"));
        // Saves run suggestion, assembly, river, assembly, budget, rain, league. The repeat of
        // assembly is not added and keeps its first place, leaving six distinct; the oldest, the
        // suggestion, is dropped to keep five.
        for (String keyword : new String[]{"assembly", "river", "assembly", "budget", "rain", "league"}) {
            box.setText(keyword);
            box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        }
        RecyclerView history = home.findViewById(R.id.rvSugestKeyword);
        assertEquals(5, history.getAdapter().getItemCount());
        assertEquals(List.of("assembly", "river", "budget", "rain", "league"), prefs.getStringArray("save_keyword"));

        View clear = home.findViewById(R.id.clearUserSearchHistory);
        assertTrue(clear.isShown());
        clear.performClick();
        // Gives the clear time to empty the list and hide the button before they are checked.
        settle(200);
        assertEquals(0, history.getAdapter().getItemCount());
        assertFalse(clear.isShown());
        assertEquals(null, prefs.getStringArray("save_keyword"));
    }

    /** Types the keyword into the Menu's search box, taps search and opens the results with their NEWS tab. */
    private static Activity search(HomeActivity home, String keyword) {
        // Callers open the search box first; this waits until it shows before typing.
        waitFor("the search box to open", () -> home.findViewById(R.id.search_tag_layout).isShown());
        searchFor(home, keyword);
        Activity results = follow("the results screen");
        assertTrue(results instanceof SearchResultActivity);
        waitFor("the NEWS results", () -> newsTab(results) != null
                && ((TextView) newsTab(results).findViewById(R.id.search_result)).getText().toString().contains("for \u201c" + keyword + "\u201d"));
        return results;
    }

    /** The NEWS tab's page (the tabs' pages share view ids). */
    private static View newsTab(Activity results) {
        return tab(results, com.norrovia.dhdev.fragment.SearchResultNewsFragment.class);
    }

    private static View tab(Activity results, Class<?> type) {
        // Returns the view of the first fragment of the given type, or null while that tab has not
        // been created.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) results).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Like waitFor, but lets frames pass so that lists lay out their rows. */
    private static void drawn(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll advances the main looper 20 ms, so layout passes run between checks.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static String firstTitle(RecyclerView list) {
        View row = list.getChildAt(0);
        // Yields an empty string when no row is laid out; news rows carry their title under the
        // searchPodcastTitle id.
        return row == null ? "" : ((TextView) row.findViewById(R.id.searchPodcastTitle)).getText().toString();
    }
}
