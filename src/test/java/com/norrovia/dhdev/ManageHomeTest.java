/*
 * Exercises the screen that picks and orders Home's category blocks by tapping its two lists, then
 * checks the stored order and Home's feed. openManage reaches the screen from Home. row and names
 * read the holders the lists have laid out. drag moves a row past its neighbours through the
 * list's ItemTouchHelper callback, which touchCallback finds. homeCategoryBlocks reads the titles
 * of Home's category rows, and both tests also inspect the home_page_csv preference after Done or
 * Cancel.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.ManageHomePageActivity;
import com.norrovia.dhdev.utils.HomeNewsViewType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

/** Manage the home page's category blocks. */
public class ManageHomeTest extends AppTestBase {

    /** Add one, drop one, drag one up: Done stores the order and Home's category blocks follow it. */
    @Test
    public void chooseAndReorderThenDone() {
        HomeActivity home = launchToHome();
        Activity manage = openManage(home);
        RecyclerView chosen = manage.findViewById(R.id.rv_chosen_category);
        RecyclerView unchosen = manage.findViewById(R.id.rv_unchosen_category);
        // The screen opens with these five chosen, which is the starting point both tests assume.
        assertEquals(List.of("National", "Business", "Sports", "Entertainment", "Technology"), names(chosen));
        row(unchosen, 0).findViewById(R.id.checkbox_unchosen_category).performClick();   // World
        settle(100);
        row(chosen, 0).findViewById(R.id.checkbox_chosen_category).performClick();      // National
        settle(100);
        // After World is added and National dropped, World sits at position 4 and Technology at 3.
        // One onMove from 4 to 3 swaps them, which gives the order asserted next.
        drag(chosen, 4, 3);
        assertEquals(List.of("Business", "Sports", "Entertainment", "World", "Technology"), names(chosen));
        manage.findViewById(R.id.done_manage_hmescreen).performClick();
        waitFor("Manage home to close", manage::isFinishing);
        // Done writes one id per chosen block, comma-separated, in the list's order, so five names
        // give five ids.
        assertEquals("2,3,4,6,5", prefs().getString("home_page_csv", ""));
        waitFor("Home's blocks in the chosen order", () -> homeCategoryBlocks(home)
                .equals(List.of("Business", "Sports", "Entertainment", "World", "Technology")));

        // A stored category that the server no longer lists is left out at the next start.
        prefs().saveString("home_page_csv", "2,3,4,6,99,5");
        // The expected list is the same as before the edit, so the unknown 99 yields no block and
        // the other categories keep their stored order.
        HomeActivity again = relaunchToHome();
        waitFor("Home's blocks without it", () -> homeCategoryBlocks(again)
                .equals(List.of("Business", "Sports", "Entertainment", "World", "Technology")));
    }

    /** Fewer than 5 is refused with a message; Cancel leaves without storing anything. */
    @Test
    public void atLeastFiveAndCancelKeepsTheOldChoice() {
        HomeActivity home = launchToHome();
        Activity manage = openManage(home);
        RecyclerView chosen = manage.findViewById(R.id.rv_chosen_category);
        RecyclerView unchosen = manage.findViewById(R.id.rv_unchosen_category);
        CheckBox national = row(chosen, 0).findViewById(R.id.checkbox_chosen_category);
        national.performClick();
        settle(100);
        // Unticking one of exactly five is refused: the toast carries the string resource, the box
        // stays checked and the list still holds five rows.
        assertEquals(manage.getString(R.string.select_at_least_5_categories), ShadowToast.getTextOfLatestToast());
        assertTrue(national.isChecked());
        assertEquals(5, chosen.getAdapter().getItemCount());

        row(unchosen, 0).findViewById(R.id.checkbox_unchosen_category).performClick();
        settle(100);
        assertEquals(6, chosen.getAdapter().getItemCount());
        manage.findViewById(R.id.cancel_manage_homescreen).performClick();
        assertTrue(manage.isFinishing());
        // Reading back the default empty string shows that Cancel wrote nothing under the key,
        // even though six were chosen.
        assertEquals("", prefs().getString("home_page_csv", ""));
        // Reopening shows the original five, not the six from the cancelled session.
        Activity again = openManage(home);
        assertEquals(List.of("National", "Business", "Sports", "Entertainment", "Technology"),
                names(again.findViewById(R.id.rv_chosen_category)));
    }

    /**
     * Manage home sits in Home's fourth tab, which is tapped only when the button is not already
     * shown, so a second call from the same Home goes straight to the button. Waiting for child
     * views lets row find holders afterwards.
     */
    private static Activity openManage(HomeActivity home) {
        if (!home.findViewById(R.id.manage_homepage).isShown()) {
            home.findViewById(R.id.fourthCategoryLayout).performClick();
            settle(300);
        }
        home.findViewById(R.id.manage_homepage).performClick();
        Activity manage = follow("Manage home page");
        assertTrue(manage instanceof ManageHomePageActivity);
        RecyclerView chosen = manage.findViewById(R.id.rv_chosen_category);
        waitFor("the categories", () -> chosen.getAdapter() != null && chosen.getChildCount() > 0);
        return manage;
    }

    private static SharedPreferenceManager prefs() {
        return SharedPreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has no holder in the
     * layout, so asking for such a row ends in a NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Every adapter position is read through row, so each position of the list must have a
     * laid-out row.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.category_name)).getText().toString());
        }
        return out;
    }

    /** What the ItemTouchHelper does while a row held by its handle passes its neighbours. */
    private static void drag(RecyclerView list, int from, int to) {
        ItemTouchHelper.Callback callback = touchCallback(list);
        // The loop steps one position at a time toward to, and each onMove moves the held row past
        // the neighbour in that direction. For example, from 4 to 3 makes one call, onMove(4, 3),
        // and the loop stops when i reaches 3; equal from and to make no call at all.
        for (int i = from; i != to; i += to > from ? 1 : -1) {
            callback.onMove(list, list.findViewHolderForAdapterPosition(i), list.findViewHolderForAdapterPosition(to > from ? i + 1 : i - 1));
            settle(50);
            row(list, 0);
        }
    }

    /**
     * ItemTouchHelper attaches itself to a RecyclerView as an item decoration, so the decorations
     * are searched for it and its private mCallback field is read by reflection. A reflection
     * failure, or a list with no helper, fails the test with an AssertionError.
     */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) {
        try {
            for (int i = 0; i < list.getItemDecorationCount(); i++) {
                if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                    Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                    f.setAccessible(true);
                    return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no drag helper on the list");
    }

    /** The titles of Home's category blocks, top to bottom. */
    private static List<String> homeCategoryBlocks(HomeActivity home) {
        RecyclerView feed = largestList(home.getWindow().getDecorView());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // Only rows whose view type equals the CATEGORY value are counted, so other kinds of
            // feed rows never appear in the result.
            if (feed.getAdapter().getItemViewType(i) == HomeNewsViewType.CATEGORY.getValue()) {
                out.add(((TextView) row(feed, i).findViewById(R.id.categoryTitle)).getText().toString());
            }
        }
        return out;
    }
}
