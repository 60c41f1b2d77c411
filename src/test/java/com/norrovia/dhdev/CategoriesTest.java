/*
 * Walks the category screens from Home under Robolectric. A topic in the Menu's topic list opens a
 * CategoryActivity, while a topic's child opens a SubCategoryActivity on that child's tab. A Home
 * category block's view all opens that category's page. Each test follows the activity a click
 * starts, then checks its title and feed. Two helpers do what the test run needs but Android would
 * otherwise do or hide: scrolled fires the scroll-changed callbacks a drawn frame would, and
 * findSlider digs the Sections slider out of the view tree.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.activity.CategoryActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SubCategoryActivity;
import com.norrovia.dhdev.adapter.CategorySliderRecyclerViewAdapter;
import com.norrovia.dhdev.utils.HomeNewsViewType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** Browse a category, topic and sub-category. */
public class CategoriesTest extends AppTestBase {

    /** Menu, Topics: a topic opens its category page; its Sections slider opens the sub-category tabs (offline: a message). */
    @Test
    public void topicOpensCategoryPageAndItsSectionsOpenSubCategories() {
        HomeActivity home = launchToHome();
        ExpandableListView topics = openTopics(home);
        // Clicks group 0 with its own view, position and id, as a tap on it would; this group is
        // National.
        topics.performItemClick(topics.getChildAt(0), 0, topics.getItemIdAtPosition(0));
        Activity category = follow("the category page");
        assertTrue(category instanceof CategoryActivity);
        assertEquals("National", ((TextView) category.findViewById(R.id.categoryName)).getText().toString());
        waitFor("the category feed", () -> texts(category.getWindow().getDecorView()).contains("Sections"));
        assertTrue(texts(category.getWindow().getDecorView())
                .contains("Assembly passes revised water-sharing bill after late-night session"));

        // The Sections slider is found by its adapter type, not by an id.
        RecyclerView sections = findSlider(category.getWindow().getDecorView());
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) category.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network info is kept before going offline, so it can be put back for the
        // second click.
        NetworkInfo online = ((ConnectivityManager) category.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // Offline, slider item 1 gives the connection toast and starts no activity.
        sections.getChildAt(1).performClick();
        assertEquals(category.getString(R.string.please_check_your_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        network.setActiveNetworkInfo(online);
        // Online, the same item opens the sub-category tabs on page 1, Education, under the
        // National name.
        sections.getChildAt(1).performClick();
        Activity sub = follow("the sub-category tabs");
        assertTrue(sub instanceof SubCategoryActivity);
        ViewPager pages = sub.findViewById(R.id.view_pager);
        waitFor("the Education page", () -> pages.getCurrentItem() == 1);
        assertEquals("National", ((TextView) sub.findViewById(R.id.category_name)).getText().toString());
    }

    /** A topic's sub-category opens on its own tab, and its list loads the next page when scrolled to the end. */
    @Test
    public void subCategoryListPagesAsItScrolls() {
        HomeActivity home = launchToHome();
        ExpandableListView topics = openTopics(home);
        topics.expandGroup(6);                                    // Lifestyle: Food, Travel
        // Selecting the child brings it into the list's view, so its row can be found for the
        // click.
        topics.setSelectedChild(6, 1, true);
        settle(100);
        int flat = topics.getFlatListPosition(ExpandableListView.getPackedPositionForChild(6, 1));
        // getChildAt counts only the rows in view, so the flat position is shifted by the first
        // visible one: flat position 8 with first visible 3 is child 5.
        topics.performItemClick(topics.getChildAt(flat - topics.getFirstVisiblePosition()), flat, topics.getItemIdAtPosition(flat));
        Activity sub = follow("the sub-category tabs");
        assertTrue(sub instanceof SubCategoryActivity);
        assertEquals("Lifestyle", ((TextView) sub.findViewById(R.id.category_name)).getText().toString());
        ViewPager pages = sub.findViewById(R.id.view_pager);
        waitFor("the Travel tab", () -> pages.getCurrentItem() == 1);
        // instantiateItem returns the fragment the pager already holds for page 1, whose view
        // contains the Travel list and its scroll view.
        View travel = ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView();
        RecyclerView list = travel.findViewById(R.id.sub_category_recyclerview);
        // The first page holds 10 items; a count of 11 after the scroll shows that one more item
        // was loaded.
        waitFor("the first page of Travel", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = travel.findViewById(R.id.nestedscroll);
        settle(200);
        // Scrolls to the end: the content's bottom minus the viewport height is the largest
        // scroll, for example 3000 - 800 = 2200.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // With no frame drawn, the scroll listeners that load the next page are told by hand.
        scrolled(scroll);
        waitFor("the second page of Travel", () -> list.getAdapter().getItemCount() == 11);
    }

    /** A home category block's "view all" opens that category's page. */
    @Test
    public void homeBlockViewAllOpensCategory() {
        HomeActivity home = launchToHome();
        RecyclerView feed = largestList(home.getWindow().getDecorView());
        int block = -1;
        // Finds the first feed position whose view type is a category block; the loop ends once
        // block is set. The feed must contain such a block.
        for (int i = 0; i < feed.getAdapter().getItemCount() && block < 0; i++) {
            if (feed.getAdapter().getItemViewType(i) == HomeNewsViewType.CATEGORY.getValue()) {
                block = i;
            }
        }
        feed.scrollToPosition(block);
        // Copied into an effectively final local so the lambda can read it.
        int position = block;
        waitFor("the category block", () -> feed.findViewHolderForAdapterPosition(position) != null);
        View row = feed.findViewHolderForAdapterPosition(position).itemView;
        // The block's title is kept to compare with the name on the category page it opens.
        String title = ((TextView) row.findViewById(R.id.categoryTitle)).getText().toString();
        row.findViewById(R.id.categoryViewAll).performClick();
        Activity category = follow("the category page");
        assertTrue(category instanceof CategoryActivity);
        assertEquals(title, ((TextView) category.findViewById(R.id.categoryName)).getText().toString());
        waitFor("the category feed", () -> feedItems(category.getWindow().getDecorView()) > 0);
    }

    /** What the next frame does after a scroll (Robolectric draws no frames): tells the scroll listeners. */
    private static void scrolled(View view) {
        // dispatchOnScrollChanged is not public on ViewTreeObserver, so it is reached by
        // reflection on this view's observer; a failure fails the test.
        try {
            java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
            dispatch.setAccessible(true);
            dispatch.invoke(view.getViewTreeObserver());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ExpandableListView openTopics(HomeActivity home) {
        // Fourth category tab, then manage_topics; the list is ready once it is shown and has
        // rows.
        home.findViewById(R.id.fourthCategoryLayout).performClick();
        settle(300);
        home.findViewById(R.id.manage_topics).performClick();
        ExpandableListView list = home.findViewById(R.id.expandable_list_view);
        waitFor("the topics", () -> list.isShown() && list.getChildCount() > 0);
        return list;
    }

    private static RecyclerView findSlider(View view) {
        // Depth-first search for the RecyclerView whose adapter is the category slider's. Hidden
        // views are searched too, and a match's own children are not.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CategorySliderRecyclerViewAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findSlider(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
