package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.ConsumptionStoryHighlightActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.utils.HomeNewsViewType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Story highlights. */
public class StoryHighlightsTest extends AppTestBase {

    /** From Home's highlights: coach marks, hold to pause, the timer moves on, tap to move on, viewed items marked on
     * Home, a pull down closes. */
    @Test
    public void carouselPausesOnHoldMovesOnTapAndRemembersViewed() {
        HomeActivity home = launchToHome();
        ShadowChoreographer.setPaused(true);                      // the story timers run only as the test moves the clock
        try {
            highlightsRow(home).getChildAt(0).performClick();
            Activity story = follow("the story highlights");
            assertTrue(story instanceof ConsumptionStoryHighlightActivity);
            View page = currentPage(story);
            finishCoachMarks(page);
            TextView title = page.findViewById(R.id.tv_news_title);
            assertEquals("Assembly passes revised water-sharing bill after late-night session", title.getText().toString());

            // held down past the story's 5 s, it stays; let go, its timer runs on and the next one shows
            View touch = page.findViewById(R.id.clickableView);
            int right = page.getWidth() * 3 / 4;
            ProgressBar first = (ProgressBar) ((LinearLayout) page.findViewById(R.id.parent_progress_layout)).getChildAt(0);
            waitFrames("the first story's timer", () -> first.getProgress() > 0);
            touch(touch, MotionEvent.ACTION_DOWN, right);
            int held = first.getProgress();
            settle(700);
            clock(6000);
            assertEquals(held, first.getProgress());
            assertTrue(title.getText().toString().startsWith("Assembly passes revised water-sharing bill"));
            touch(touch, MotionEvent.ACTION_UP, right);
            waitFrames("the next story", () -> title.getText().toString().startsWith("Counting day: live updates"));

            // a tap on the right half moves on at once
            touch(touch, MotionEvent.ACTION_DOWN, right);
            touch(touch, MotionEvent.ACTION_UP, right);
            assertEquals("Assembly debate on the water bill: key moments", title.getText().toString());

            story.onBackPressed();
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        settle(300);
        RecyclerView rings = highlightsRow(home);
        RadioGroup seen = rings.getChildAt(0).findViewById(R.id.radioGroup);
        assertTrue(viewed(seen.getChildAt(0)));
        assertTrue(viewed(seen.getChildAt(1)));
        RadioGroup unseen = rings.getChildAt(1).findViewById(R.id.radioGroup);
        assertFalse(viewed(unseen.getChildAt(0)));

        // opened again, a pull down closes it
        ShadowChoreographer.setPaused(true);
        try {
            rings.getChildAt(0).performClick();
            Activity again = follow("the story highlights again");
            currentPage(again);
            pullDown(again.findViewById(R.id.puller));
            assertTrue(again.isFinishing());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The bottom sheet pulled up opens the story's article. */
    @Test
    public void bottomSheetOpensArticle() {
        HomeActivity home = launchToHome();
        highlightsRow(home).getChildAt(1).performClick();
        Activity story = follow("the story highlights");
        View page = currentPage(story);
        finishCoachMarks(page);
        BottomSheetBehavior.from(page.findViewById(R.id.ll_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        Intent[] article = new Intent[1];
        waitFor("the article", () -> (article[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ConsumptionControllerActivity.class.getName(), article[0].getComponent().getClassName());
        assertEquals(1, article[0].getIntExtra("position", -1));
        assertTrue(((ConsumptionStoryHighlightActivity) story).isStoryDetailOpen);
    }

    /** A viewed segment of a highlight ring is painted solid; the others keep the indicator selector. */
    private static boolean viewed(View segment) {
        return segment.getBackground() instanceof ColorDrawable;
    }

    /** Moves the clock on, frame by frame: one long step would give the paused Choreographer a single frame, at its end. */
    private static void clock(long millis) {
        for (long step = 0; step < millis; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** waitFor, with the clock moving a frame at a time (frames do not come by themselves while paused). */
    private static void waitFrames(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            clock(16);
            return condition.getAsBoolean();
        });
    }

    /** A finger drawn down from near the top to near the bottom of the layout. */
    private static void pullDown(View puller) {
        int x = puller.getWidth() / 2;
        long down = SystemClock.uptimeMillis();
        puller.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 150; y <= puller.getHeight() - 20; y += 50) {
            puller.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        puller.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, puller.getHeight() - 20, 0));
        settle(200);
    }

    private static void touch(View view, int action, int x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
        settle(50);
    }

    private static View currentPage(Activity story) {
        ViewPager pager = story.findViewById(R.id.view_pager_highlight);
        waitFrames("the story page", () -> pager.getAdapter() != null
                && ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView() != null
                && ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView().getHeight() > 0);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The four coach-mark steps, as a first-time user taps through them. */
    private static void finishCoachMarks(View page) {
        waitFrames("the story's image", () -> page.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        int[][] steps = {{R.id.rlCoach1, R.id.next_btn_story1}, {R.id.rlCoach2, R.id.next_btn_story2},
                {R.id.rlCoach3, R.id.next_btn_story3}, {R.id.rlCoach4, R.id.next_btn_story4}};
        for (int[] step : steps) {
            for (int taps = 0; page.findViewById(step[0]).getVisibility() == View.VISIBLE && taps < 3; taps++) {
                page.findViewById(step[1]).performClick();
                settle(100);
            }
            assertFalse(page.findViewById(step[0]).getVisibility() == View.VISIBLE);
        }
    }

    /** Home's highlights row, once the feed holds it and a frame has laid it out (the feed found again each frame). */
    private static RecyclerView highlightsRow(HomeActivity home) {
        RecyclerView[] rings = new RecyclerView[1];
        waitFrames("the highlights row", () -> {
            RecyclerView feed = home.findViewById(R.id.home_recyclerview);
            for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getItemCount(); i++) {
                if (feed.getAdapter().getItemViewType(i) == HomeNewsViewType.STORY_HIGHLIGHTS.getValue()) {
                    if (feed.findViewHolderForAdapterPosition(i) == null) {
                        feed.scrollToPosition(i);
                        return false;
                    }
                    rings[0] = feed.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.highlightsRecyclerView);
                    return rings[0].getChildCount() > 1;
                }
            }
            return false;
        });
        return rings[0];
    }
}
