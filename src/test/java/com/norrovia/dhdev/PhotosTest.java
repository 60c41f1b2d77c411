/*
 * Follows photo galleries from the All News Photos tab and from the Menu: opening an album,
 * zooming a photo, bookmarking it, paging in the next albums, opening a related album, and paging
 * a sub-category list. Screens are found by their visible text, with list and section lookups
 * borrowed from VideosTest. The local tap climbs to an ancestor that has a click listener or is a
 * tab view. Paging is checked with bounded scroll loops that stop early once the new items show,
 * followed by an assertion, so it is the assertion and not the loop that fails the test.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norrovia.dhdev.activity.PhotoCategoryActivity;
import com.norrovia.dhdev.activity.PhotoConsumptionItemZoomActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.SubCategoryPhotoViewAllActivity;
import com.norrovia.dhdev.bookmark.BookmarkUtils;

import org.junit.Test;

/** Photo galleries from the All News PHOTOS tab. */
public class PhotosTest extends AppTestBase {

    @Test
    public void galleryFromPhotosTabZoomBookmarkAndNextAlbums() {
        View root = launchToHome().getWindow().getDecorView();
        // "Photos" is a tab label; the settle lets the tab's galleries load before one is tapped.
        tap(find(root, "Photos"));
        settle(300);
        tap(find(root, "The assembly's long night"));
        Activity album = follow("the gallery to open");
        assertTrue(album instanceof PhotoListConsumptionActivity);
        View view = album.getWindow().getDecorView();
        waitFor("the captions", () -> find(view, "Members arrive for the evening sitting") != null);

        album.findViewById(R.id.albumPhoto).performClick();
        // Tapping the album photo starts the zoom screen.
        assertEquals(PhotoConsumptionItemZoomActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // The album's id is taken from its own intent so the bookmark can be checked against it.
        String nid = album.getIntent().getStringExtra("article_id");
        album.findViewById(R.id.img_bookmark).performClick();
        waitFor("the bookmark", () -> BookmarkUtils.getInstance().isBookmarked(nid));

        // The list pages in the next albums (NEXT_ALBUM) as the user reaches its end.
        RecyclerView list = album.findViewById(R.id.rv_photos_list);
        int before = list.getAdapter().getItemCount();
        // Up to 40 scrolls of 600 px, stopping as soon as the item count grows; the assertion
        // after the loop fails if it never did.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == before; i++) {
            list.scrollBy(0, 600);
            settle(100);
        }
        assertTrue(list.getAdapter().getItemCount() > before);
    }

    @Test
    public void relatedGalleryOpensItsAlbum() {
        View root = launchToHome().getWindow().getDecorView();
        tap(find(root, "Photos"));
        settle(300);
        tap(find(root, "The assembly's long night"));
        Activity album = follow("the gallery to open");
        View view = album.getWindow().getDecorView();
        waitFor("the captions", () -> find(view, "Members arrive for the evening sitting") != null);
        RecyclerView list = album.findViewById(R.id.rv_photos_list);
        // The list is scrolled up to 20 times until a list with "More albums" has been laid out.
        for (int i = 0; i < 20 && VideosTest.listWith(view, "More albums") == null; i++) {
            list.scrollBy(0, 300);
            settle(50);
        }
        RecyclerView related = album.findViewById(R.id.galleryRecyclerView);
        tap(find(related, "Island towns after the tremor"));
        Activity other = follow("the related gallery to open");
        assertTrue(other instanceof PhotoListConsumptionActivity);
        // The related album is expected to open with id "3006".
        assertEquals("3006", other.getIntent().getStringExtra("article_id"));
    }

    @Test
    public void photosFromMenu() {
        View root = launchToHome().getWindow().getDecorView();
        tap(find(root, "Menu"));
        waitFor("the menu", () -> VideosTest.listWith(root, "Bookmarks") != null);
        // "Photos" is searched only inside the list that holds "Bookmarks", so the Menu entry is
        // tapped and not the tab of the same name.
        tap(find(VideosTest.listWith(root, "Bookmarks"), "Photos"));
        Activity photos = follow("the photos screen to open");
        assertTrue(photos instanceof PhotoCategoryActivity);
        View view = photos.getWindow().getDecorView();
        waitFor("the galleries", () -> find(view, "The assembly's long night") != null);
        tap(find(view, "The assembly's long night"));
        assertTrue(follow("the gallery to open") instanceof PhotoListConsumptionActivity);
    }

    @Test
    public void subCategoryListPagedByNextPageMarker() {
        View root = launchToHome().getWindow().getDecorView();
        tap(find(root, "Photos"));
        settle(300);
        View title = null;
        RecyclerView photos = VideosTest.listWith(root, "Photo categories");
        // The list is scrolled up to 30 times until the "Sports" section title shows.
        for (int i = 0; i < 30 && (title = VideosTest.sectionTitle(photos, "Sports")) == null; i++) {
            photos.scrollBy(0, 300);
            settle(50);
        }
        View section = title;
        // The walk climbs from the title to the section container that holds its viewAll button.
        while (section.findViewById(R.id.viewAll) == null) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.viewAll).performClick();
        Activity list = follow("the Sports galleries to open");
        assertTrue(list instanceof SubCategoryPhotoViewAllActivity);
        View view = list.getWindow().getDecorView();
        waitFor("the first galleries", () -> texts(view).contains("Youth league finals weekend"));
        // The second gallery must be missing at first, so finding it after scrolling shows that a
        // further page was loaded.
        assertTrue(!texts(view).contains("Groundstaff at the old stadium"));
        for (int i = 0; i < 30 && !texts(view).contains("Groundstaff at the old stadium"); i++) {
            largestList(view).scrollBy(0, 300);
            settle(100);
        }
        assertTrue(texts(view).contains("Groundstaff at the old stadium"));
    }

    private static void tap(View view) {
        // Tab views are accepted as tap targets even when they have no click listener of their
        // own.
        while (!view.hasOnClickListeners() && !(view instanceof TabLayout.TabView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
