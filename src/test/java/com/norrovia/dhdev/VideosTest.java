/*
 * Drives the video screens from Home: the VIDEO tab's cards open a player activity, the Menu's
 * Videos entry opens the category screen, and a category's view-all opens a paged list. Each flow
 * starts with launchToHome, finds views by their text in the decor view, taps through tap(), and
 * takes the next started activity with follow. Results are checked in three ways: the texts the
 * screen shows, the data loaded into the description WebView, and the log lines a player writes
 * under its tag, read by loaded(). sectionTitle and listWith walk the view tree depth first and
 * return the first match.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norrovia.dhdev.activity.SubCategoryVideoViewAllActivity;
import com.norrovia.dhdev.activity.VideoCategoryActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.bookmark.BookmarkUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** Videos from the All News VIDEO tab, each opening the player its video_type names. */
public class VideosTest extends AppTestBase {

    @Test
    public void youtubeVideoPlaysWithDescriptionRelatedBookmarkAndShare() {
        Activity video = open("Assembly debate on the water bill: key moments");
        assertTrue(video instanceof VideoConsumptionTypeYoutubeActivity);
        View view = video.getWindow().getDecorView();
        // Waiting for the related list's heading means the details have loaded, so the related
        // title and the description data can be asserted without waiting again.
        waitFor("the details", () -> texts(view).contains("More videos"));
        assertTrue(texts(view).contains("Island earthquake: what we know so far"));
        // The description is loaded as HTML data into a WebView, not shown as a TextView, so the
        // text is checked in the data that was passed to the WebView.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.webview_video_description))
                .getLastLoadDataWithBaseURL().data.contains("The speeches that shaped the late-night vote."));
        // Autoplay is on under the default setting, so the player is handed the video without a
        // tap; the check matches the start of a log message under the player's tag.
        waitFor("autoplay", () -> loaded("YouTubePlayerView", "loadVideo Wd4kP9rTj6s"));

        video.findViewById(R.id.iv_bookmark).performClick();
        // The bookmark is saved after the click returns, so the check is polled; "2010" is the
        // item's id.
        waitFor("the bookmark", () -> BookmarkUtils.getInstance().isBookmarked("2010"));
        video.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void dailymotionVideoWaitsForPlayWhenAutoplayIsNever() {
        // The setting must be saved before open(), because the player activity reads it as it
        // starts.
        SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication())
                .saveString("selected_video_autoplay_setting", "video_autoplay_never");
        Activity video = open("Island earthquake: what we know so far");
        assertTrue(video instanceof VideoConsumptionTypeDailymotionActivity);
        View view = video.getWindow().getDecorView();
        waitFor("the details", () -> texts(view).contains("More videos"));
        View play = video.findViewById(R.id.playVideoManually);
        assertTrue(play.isShown());
        // This is checked before the tap, so the load found afterwards can only have come from the
        // play button.
        assertTrue(!loaded("PlayerWebView", "load x8kd6e2"));
        play.performClick();
        waitFor("the video", () -> loaded("PlayerWebView", "load x8kd6e2"));
    }

    @Test
    public void subCategoryListPagedByNextPageMarker() {
        View root = launchToHome().getWindow().getDecorView();
        tap(find(root, "Videos"));
        settle(300);
        View title = null;
        RecyclerView videos = listWith(root, "Video categories");
        // The section list is scrolled at most 30 times by 300 px and stops as soon as a shown
        // Sports title exists; only laid-out rows can be found.
        for (int i = 0; i < 30 && (title = sectionTitle(videos, "Sports")) == null; i++) {
            videos.scrollBy(0, 300);
            settle(50);
        }
        View section = title;
        // The climb goes from the title up to the first ancestor that holds a viewAll, so the
        // Sports section's own button is tapped rather than another section's.
        while (section.findViewById(R.id.viewAll) == null) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.viewAll).performClick();
        Activity list = follow("the Sports videos to open");
        assertTrue(list instanceof SubCategoryVideoViewAllActivity);
        View view = list.getWindow().getDecorView();
        waitFor("the first videos", () -> texts(view).contains("Highlights: Eastmarch v Southvale, the final over"));
        // The second page's title must be absent at first; it appears only after scrolling to the
        // list's end makes the screen fetch the page its next-page marker names.
        assertTrue(!texts(view).contains("The fielding drills that won the series"));
        for (int i = 0; i < 30 && !texts(view).contains("The fielding drills that won the series"); i++) {
            largestList(view).scrollBy(0, 300);
            settle(100);
        }
        assertTrue(texts(view).contains("The fielding drills that won the series"));
    }

    @Test
    public void videosFromMenu() {
        View root = launchToHome().getWindow().getDecorView();
        tap(find(root, "Menu"));
        waitFor("the menu", () -> listWith(root, "Bookmarks") != null);
        // The search is limited to the menu's list so that Home's Videos tab, which has the same
        // text, is not tapped.
        tap(find(listWith(root, "Bookmarks"), "Videos"));
        Activity videos = follow("the videos screen to open");
        assertTrue(videos instanceof VideoCategoryActivity);
        View view = videos.getWindow().getDecorView();
        waitFor("the videos", () -> find(view, "Island earthquake: what we know so far") != null);
        tap(find(view, "Island earthquake: what we know so far"));
        assertTrue(follow("the video to open") instanceof VideoConsumptionTypeDailymotionActivity);
    }

    /** A shown view with the id and text. */
    static View sectionTitle(View view, String text) {
        // isShown skips hidden and detached views; the TextView cast is reached only for views
        // with the title id.
        if (view.getId() == R.id.title && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = sectionTitle(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list that holds the text. */
    static RecyclerView listWith(View view, String text) {
        // The check runs before the descent, so the outermost RecyclerView holding the text is
        // returned.
        if (view instanceof RecyclerView && find(view, text) != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Launches the app, opens the VIDEO tab and taps the video's card. */
    private static Activity open(String title) {
        View root = launchToHome().getWindow().getDecorView();
        tap(find(root, "Videos"));
        // The settle lets the tab switch and lay out its cards before the title is looked up.
        settle(300);
        tap(find(root, title));
        return follow("the video to open");
    }

    /** Whether the player stand-in was given the video. */
    private static boolean loaded(String tag, String message) {
        // A prefix match lets a log line carry trailing text after the expected message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(message));
    }

    private static void tap(View view) {
        // The climb stops at a tab view because it selects its tab in performClick without any
        // OnClickListener.
        while (!view.hasOnClickListeners() && !(view instanceof TabLayout.TabView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
