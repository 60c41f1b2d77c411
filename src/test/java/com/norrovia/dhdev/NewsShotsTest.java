/*
 * Drives the News Shots screen on Home: it opens the shots from the third bottom tab, checks that
 * the page counter follows the pager, taps a card and reads the intent it started, then relaunches
 * Home to find the read card again. The helpers reach the card on screen by asking the pager's
 * adapter for the item at the current position and reading that fragment's view, so they need the
 * pager to have laid that page out first, which is why each position change is followed by a
 * settle.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** News Shots. */
public class NewsShotsTest extends AppTestBase {

    /** Swipe the cards, the counter follows; a card opens its article; a read card moves behind the unread ones. */
    @Test
    public void swipeCountOpenAndReadCardsMoveBack() {
        HomeActivity home = launchToHome();
        ViewPager pager = openShots(home);
        TextView counter = home.findViewById(R.id.newsShotCurrentPage);
        // The counter is 1-based over a deck of ten cards: item 0 reads "1/10" and item 1 reads
        // "2/10".
        assertEquals("1/10", counter.getText().toString());
        pager.setCurrentItem(1);
        settle(200);
        assertEquals("2/10", counter.getText().toString());
        // The title is kept before the click so it can be looked for again after the relaunch.
        String secondTitle = shownTitle(pager);
        clickCurrentCard(pager);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("news_shots", opened.getStringExtra("article_type"));
        // "position" holds the pager index of the tapped card, which is 1 here, not the counter's
        // 1-based value.
        assertEquals(1, opened.getIntExtra("position", -1));

        // The next start shows the read card behind the unread ones.
        HomeActivity again = relaunchToHome();
        ViewPager shots = openShots(again);
        // After the relaunch the first card must be another one, and the read card must be at
        // index 9, the last of the ten.
        assertTrue(!secondTitle.equals(shownTitle(shots)));
        shots.setCurrentItem(9);
        settle(200);
        assertEquals(secondTitle, shownTitle(shots));
        assertEquals("10/10", ((TextView) again.findViewById(R.id.newsShotCurrentPage)).getText().toString());
    }

    private static ViewPager openShots(HomeActivity home) {
        home.findViewById(R.id.thirdCategoryLayout).performClick();
        // A one-element array lets the lambda store the pager it finds, because a lambda can only
        // capture effectively final locals.
        ViewPager[] pager = new ViewPager[1];
        // The wait needs more than one card so that moving to item 1 is possible.
        waitFor("the news shots", () -> (pager[0] = home.findViewById(R.id.newsShotsVerticalViewpager)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() > 1);
        settle(200);
        return pager[0];
    }

    private static android.view.View currentCard(ViewPager pager) {
        // The adapter's item for the current position is cast to Fragment, and the card's widgets
        // are read from that fragment's view.
        Fragment card = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return card.getView();
    }

    private static String shownTitle(ViewPager pager) {
        return ((TextView) currentCard(pager).findViewById(R.id.newsShotTitle)).getText().toString();
    }

    private static void clickCurrentCard(ViewPager pager) {
        currentCard(pager).findViewById(R.id.newsShotCard).performClick();
    }
}
