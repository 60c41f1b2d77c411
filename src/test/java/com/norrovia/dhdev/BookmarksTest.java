/*
 * Drives the bookmark screens under Robolectric through helpers inherited from AppTestBase. Every
 * test first reaches Home. It then bookmarks an article, a video, a gallery, a feed card, a news
 * shot or a live blog from the screen that shows it. The saved bookmark is checked through the
 * saved-bookmark toast, the files under .dh_bookmarks/News in the external files directory, or
 * BookmarkUtils. The Bookmarks list is opened from the Menu to search, sort, filter, share or
 * remove. When an item is reopened and removed on its own screen, comeBack pauses and resumes the
 * list screen, as Android does, before the list is checked again.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.BookmarkActivity;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Bookmarks added from the app's screens, listed under their tab, opened offline, managed. */
public class BookmarksTest extends AppTestBase {
    /**
     * Article title used both to wait for the article screen and to find its row in the Bookmarks
     * list; every test that uses it bookmarks it as nid 1020 with type BREAKING.
     */
    private static final String QUAKE = "Strong earthquake shakes island region; no damage reported so far";

    @Test
    public void bookmarkedArticleIsListedAndOpensOffline() {
        HomeActivity home = launchToHome();
        Activity article = start(ConsumptionControllerActivity.class, articleIntent("1020", "BREAKING"));
        waitFor("the article", () -> find(article.getWindow().getDecorView(), QUAKE) != null);
        // The bookmark button is looked up on the page the article screen currently shows, not on
        // the activity, since the screen holds its pages as fragments.
        currentPage(article).findViewById(R.id.bookmark).performClick();
        String saved = article.getString(R.string.save_bookmark_message);
        // The saved toast is the sign that the bookmark was written; only after it does the test
        // open the list, so the list cannot be read before the save.
        waitFor("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()));

        Activity bookmarks = openBookmarks(home);
        waitFor("the bookmark listed", () -> find(bookmarks.getWindow().getDecorView(), QUAKE) != null);
        // A search that matches the title stays on, so the later check that the row has gone runs
        // against the searched list.
        searchFor(bookmarks, "earthquake");
        settle(300);
        // Connectivity is dropped only after the list is shown, so the list loads online and only
        // the reopened article has no network: its text must come from the stored copy.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(bookmarks.getWindow().getDecorView(), QUAKE);
        Activity offline = follow("the bookmarked article");
        assertEquals(ConsumptionControllerActivity.class, offline.getClass());
        waitFor("the article offline", () -> find(offline.getWindow().getDecorView(), QUAKE) != null);

        // Its bookmark removed on its own screen, it has left the searched list on return.
        currentPage(offline).findViewById(R.id.bookmark).performClick();
        // Asserted at once, with no wait: removing the bookmark on the article screen must already
        // have deleted the stored file, which is named after the nid under .dh_bookmarks/News, by
        // the time the click returns.
        assertTrue(!new File(offline.getExternalFilesDir(null), ".dh_bookmarks/News/1020").exists());
        // The list screen only reflects the removal once it comes back to the front; without the
        // pause and resume the row would still be found.
        comeBack(bookmarks);
        waitFor("the removed bookmark gone", () -> find(bookmarks.getWindow().getDecorView(), QUAKE) == null);
    }

    @Test
    public void searchesAndRemovesBookmarks() {
        HomeActivity home = launchToHome();
        Activity article = start(ConsumptionControllerActivity.class, articleIntent("1020", "BREAKING"));
        waitFor("the article", () -> find(article.getWindow().getDecorView(), QUAKE) != null);
        currentPage(article).findViewById(R.id.bookmark).performClick();
        String saved = article.getString(R.string.save_bookmark_message);
        waitFor("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
        Activity bookmarks = openBookmarks(home);
        View root = bookmarks.getWindow().getDecorView();
        waitFor("the bookmark listed", () -> find(root, QUAKE) != null);

        bookmarks.findViewById(R.id.search).performClick();
        // Search with no keyword entered is refused with a prompt toast, read straight after the
        // click.
        assertEquals(bookmarks.getString(R.string.enter_search_keyword), ShadowToast.getTextOfLatestToast());
        // A keyword the quake title lacks must hide its row, and a matching one must bring it
        // back.
        searchFor(bookmarks, "water");
        waitFor("the bookmark filtered out", () -> find(root, QUAKE) == null);
        searchFor(bookmarks, "earthquake");
        waitFor("the bookmark found", () -> find(root, QUAKE) != null);

        // The row holding the title is where its own remove and share buttons are found.
        View row = rowOf(root, QUAKE);
        row.findViewById(R.id.bookmark_button_news_list_swipe).performClick();
        File stored = new File(bookmarks.getExternalFilesDir(null), ".dh_bookmarks/News/1020");
        // The row's remove button deletes the same per-nid file that the article screen's button
        // writes.
        waitFor("the bookmark removed", () -> !stored.exists());
    }

    @Test
    public void bookmarkedVideoIsListedUnderItsTab() {
        HomeActivity home = launchToHome();
        String title = "Highlights: Eastmarch v Southvale, the final over";
        // The intent the app sends to play a YouTube-hosted video (as the deep link and lists do).
        Intent intent = new Intent(home, VideoConsumptionTypeYoutubeActivity.class).putExtra("is_recommended", false)
                .putExtra("video_id", "qT7nKe2LwXa").putExtra("nid", "2001").putExtra("duration", "04:12");
        Activity video = start(VideoConsumptionTypeYoutubeActivity.class, intent);
        waitFor("the video's title", () -> find(video.getWindow().getDecorView(), title) != null);
        // On the video screen the bookmark button belongs to the activity itself, under
        // iv_bookmark, not to a fragment page.
        video.findViewById(R.id.iv_bookmark).performClick();
        String saved = video.getString(R.string.save_bookmark_message);
        waitFor("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
        Activity bookmarks = openBookmarks(home);
        ((View) find(bookmarks.findViewById(R.id.tabs), "VIDEO").getParent()).performClick();
        View root = bookmarks.getWindow().getDecorView();
        waitFor("the video listed", () -> find(root, title) != null);

        // Removed while a search is on: it leaves the list.
        searchFor(bookmarks, "final over");
        // Lets the search apply before the row is looked up; rowOf needs the title on screen.
        settle(300);
        View row = rowOf(root, title);
        row.findViewById(R.id.bookmark_button_news_list_swipe).performClick();
        waitFor("the removed video gone from the list", () -> find(root, title) == null);
    }

    @Test
    public void galleryBookmarkedFromPhotoScreenIsListedUnderItsTab() {
        HomeActivity home = launchToHome();
        View root = home.getWindow().getDecorView();
        // Opens the Photos section of Home, then the gallery by its title.
        tap(root, "Photos");
        settle(300);
        tap(root, "The assembly's long night");
        Activity album = follow("the gallery to open");
        waitFor("the captions", () -> find(album.getWindow().getDecorView(), "Members arrive for the evening sitting") != null);
        // The gallery screen's own bookmark button, img_bookmark.
        album.findViewById(R.id.img_bookmark).performClick();
        String saved = album.getString(R.string.save_bookmark_message);
        waitFor("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
        Activity bookmarks = openBookmarks(home);
        ((View) find(bookmarks.findViewById(R.id.tabs), "PHOTO").getParent()).performClick();
        waitFor("the gallery listed", () -> find(bookmarks.getWindow().getDecorView(), "The assembly's long night") != null);

        // Searched, opened and its bookmark removed on its own screen: it has left the list on return.
        searchFor(bookmarks, "assembly");
        settle(300);
        tap(bookmarks.getWindow().getDecorView(), "The assembly's long night");
        Activity again = follow("the bookmarked gallery");
        waitFor("its captions", () -> find(again.getWindow().getDecorView(), "Members arrive for the evening sitting") != null);
        // The same button clicked again on the reopened gallery removes its bookmark.
        again.findViewById(R.id.img_bookmark).performClick();
        comeBack(bookmarks);
        waitFor("the removed gallery gone", () -> find(bookmarks.getWindow().getDecorView(), "The assembly's long night") == null);
    }

    @Test
    public void storiesBookmarkedFromCardSwipeAndNewsShotsAreStored() {
        HomeActivity home = launchToHome();
        // Each bookmarked story is expected to add one file here, so the count tells how many were
        // saved; it has to start empty for the counts 1 and then 2 to hold.
        File news = new File(home.getExternalFilesDir(null), ".dh_bookmarks/News");
        String saved = home.getString(R.string.save_bookmark_message);
        View feed = shown(home.getWindow().getDecorView(), R.id.home_recyclerview);
        // Scrolls the home feed up to 20 times, 600 pixels each (at most 12000 pixels), until a
        // card with a shown bookmark button appears; settle between scrolls gives the new rows
        // time to appear.
        for (int i = 0; i < 20 && shown(feed, R.id.bookmark_button_news_list_swipe) == null; i++) {
            feed.scrollBy(0, 600);
            settle(100);
        }
        // If no card came into view, shown returns null and this click fails the test.
        shown(feed, R.id.bookmark_button_news_list_swipe).performClick();
        waitFor("the card's bookmark", () -> saved.equals(ShadowToast.getTextOfLatestToast()) && news.list().length == 1);
        // Cleared so that the card's toast, which has the same text, cannot satisfy the news
        // shots' wait; the file count must then reach 2.
        ShadowToast.reset();

        // thirdCategoryLayout brings up the news shots, whose bookmark button is newsShotBookmark.
        home.findViewById(R.id.thirdCategoryLayout).performClick();
        waitFor("the news shots", () -> shown(home.getWindow().getDecorView(), R.id.newsShotBookmark) != null);
        shown(home.getWindow().getDecorView(), R.id.newsShotBookmark).performClick();
        waitFor("the shot's bookmark", () -> saved.equals(ShadowToast.getTextOfLatestToast()) && news.list().length == 2);
    }

    /** The first shown view with this id. */
    private static View shown(View view, int id) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order, so the first match is the earliest in that order, and it is
        // returned without searching further.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sortsFiltersByCategoryAndSharesBookmarks() {
        HomeActivity home = launchToHome();
        String coding = "Southvale schools to add coding classes from next term";
        // Two articles are bookmarked from their screens before the list is opened, so both rows
        // are present.
        bookmark("1020", "BREAKING", QUAKE);
        bookmark("1003", "ARTICLE", coding);
        Activity bookmarks = openBookmarks(home);
        View root = bookmarks.getWindow().getDecorView();
        waitFor("both bookmarks listed", () -> find(root, QUAKE) != null && find(root, coding) != null);
        // Records the list's starting order: true when the quake row comes before the coding row
        // in the screen's texts.
        boolean quakeFirst = texts(root).indexOf(QUAKE) < texts(root).indexOf(coding);

        bookmarks.findViewById(R.id.sort_by_date).performClick();
        settle(200);
        // The sort choices appear in a popup window, taken as the latest one the application
        // shows.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Oldest first");
        // The order must flip: if the quake index was 0 and the coding index 1, quakeFirst is
        // true, and after the reversal the quake index is greater, which is also true, so the two
        // sides match.
        waitFor("the order reversed", () -> find(root, coding) != null
                && quakeFirst == texts(root).indexOf(QUAKE) > texts(root).indexOf(coding));

        bookmarks.findViewById(R.id.filter_news_search).performClick();
        // The category filter is a dialog, taken as the latest one shown; settle gives its options
        // time to appear before one is tapped.
        Dialog filter = ShadowDialog.getLatestDialog();
        settle(300);
        tap(filter.getWindow().getDecorView(), "Education");
        filter.findViewById(R.id.filter_done).performClick();
        // Only the coding article may remain once Education is chosen and the filter applied.
        waitFor("only the Education bookmark", () -> find(root, QUAKE) == null && find(root, coding) != null);

        View row = rowOf(root, coding);
        row.findViewById(R.id.share_button_news_list_swipe).performClick();
        // Sharing starts a chooser whose wrapped intent carries the item's link as EXTRA_TEXT.
        Intent chooser = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http"));

        // Removal while the filter is on must also take the row out of the filtered list.
        row.findViewById(R.id.bookmark_button_news_list_swipe).performClick();
        waitFor("the removed bookmark gone from the filtered list", () -> find(root, coding) == null);
    }

    /** A live blog bookmarked from a Home block is kept with the news, and its bookmark comes off from there. */
    @Test
    public void liveBlogBookmarkedFromHomeComesOffAgain() {
        HomeActivity home = launchToHome();
        RecyclerView feed = laidOut(largestList(home.getWindow().getDecorView()));
        // The same button toggles: a first click saves the live blog, a second click removes it.
        View bookmark = rowOf(feed, "Counting day: live updates from the Highridge by-elections")
                .findViewById(R.id.bookmark_button_news_list_swipe);
        bookmark.performClick();
        // Checked through BookmarkUtils by the live blog's nid 1017, not through a toast or a
        // file.
        waitFor("the live blog bookmarked", () -> BookmarkUtils.getInstance().isBookmarked("1017"));
        bookmark.performClick();
        waitFor("its bookmark removed", () -> !BookmarkUtils.getInstance().isBookmarked("1017"));
    }

    /** The list row that shows the title, with its share and remove buttons. */
    private static View rowOf(View root, String title) {
        // Climbs from the title's text view through its parents until one holds the remove button;
        // that ancestor is the row. The title must be found inside such a row, or the climb fails.
        View row = find(root, title);
        while (row.findViewById(R.id.bookmark_button_news_list_swipe) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Back on the screen from the one opened over it: paused, then resumed, as Android does. */
    private static void comeBack(Activity activity) {
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).pause().resume();
    }

    /** Bookmarks an article from its screen, as the user does. */
    private static void bookmark(String nid, String type, String title) {
        // Reset first so that a saved toast from an earlier bookmark cannot end the wait below
        // before this bookmark is saved.
        ShadowToast.reset();
        Activity article = start(ConsumptionControllerActivity.class, articleIntent(nid, type));
        waitFor("the article", () -> find(article.getWindow().getDecorView(), title) != null);
        currentPage(article).findViewById(R.id.bookmark).performClick();
        String saved = article.getString(R.string.save_bookmark_message);
        waitFor("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent the app sends to open items in the article screen (as the deep link and bookmarks do). */
    private static Intent articleIntent(String nid, String type) {
        // A one-item list with position 0 points the article screen at this nid; only nid and type
        // are set on the item.
        HomePageNodeData item = new HomePageNodeData();
        item.setNid(nid);
        item.setType(type);
        ArrayList<HomePageNodeData> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumptionControllerActivity.class);
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("contentType", items);
        return intent;
    }

    /**
     * Opens Bookmarks as a user does: the fourth category tab shows the Menu, and the Bookmarks
     * entry in its top row must start a BookmarkActivity.
     */
    private static Activity openBookmarks(HomeActivity home) {
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        View top = home.findViewById(R.id.recycler_view_category);
        waitFor("the Menu's top row", () -> find(top, "Bookmarks") != null);
        tap(top, "Bookmarks");
        Activity bookmarks = follow("the bookmarks");
        assertEquals(BookmarkActivity.class, bookmarks.getClass());
        return bookmarks;
    }

    /** The page the article screen shows, as the app itself picks it. */
    private static View currentPage(Activity article) {
        // getCurrentFragment is private to the article activity, so it is called by reflection;
        // getDeclaredMethod finds it only on the activity's own class. A reflection failure is
        // rethrown as an AssertionError, so the test fails with its cause.
        try {
            java.lang.reflect.Method current = article.getClass().getDeclaredMethod("getCurrentFragment");
            current.setAccessible(true);
            return ((androidx.fragment.app.Fragment) current.invoke(article)).getView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
