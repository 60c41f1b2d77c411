package com.norrovia.dhdev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SplashScreenActivity;
import com.norrovia.dhdev.utils.HomeNewsViewType;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Runs the app under Robolectric against the stand-in content server: the server starts once per JVM and the app
 * is pointed at it by the setting NetworkClient reads. The app's singletons are dropped after each test, as a new
 * process would.
 */
@RunWith(AppTestBase.Host.class)
public abstract class AppTestBase {
    /**
     * Robolectric's runner with its own start of the manifest's content providers turned on: as at an Android
     * process start, the providers of the merged manifest are created (highest initOrder first, then in manifest
     * order) after the app is made and before its onCreate.
     */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            TestEnvironment environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    private static final String[] SINGLETONS = {
            "sdk.utils.wd.utils.SharedPreferenceManager", "sdk.utils.wd.network.NetworkUtility",
            "wd.rapr.lib.base.RAPRTracker", "wd.rapr.lib.base.Recorder",
            "com.norrovia.dhdev.storyhighlights.StoryHighlightsUtility", "com.norrovia.dhdev.newshots.NewsShotsUtility",
            "com.norrovia.dhdev.webengage.WebEngageAnalyticsTracker", "com.norrovia.dhdev.bookmark.BookmarkUtils",
            "com.norrovia.dhdev.bookmark.BookmarkFileUtils", "com.norrovia.dhdev.utils.AppObjects",
            "com.norrovia.dhdev.utils.SingleTonClass", "com.norrovia.dhdev.utils.UserReadArticleUtils",
            "com.norrovia.dhdev.utils.MyNewsUtility", "com.norrovia.dhdev.utils.OfflineConsumptionUtils",
            "com.norrovia.dhdev.analytics.FirebaseAnalyticsTracker", "com.norrovia.dhdev.utils.NotificationStatusUtility",
            "com.norrovia.dhdev.backgroundsync.BgSyncFileUtils", "io.realm.RealmStore", "com.squareup.picasso.Picasso",
            "com.norrovia.dhdev.utils.SearchUtility"};

    protected static ContentServer server;
    /** When the server started: its data's times are counted back from then. */
    protected static long serverStartedAt;

    @Before
    public void startServer() {
        if (server == null) {
            serverStartedAt = System.currentTimeMillis();
            server = ContentServer.start(0);
            System.setProperty("dhdev.base.url", server.baseUrl());
            // The AWS SDK's own settings: where its services are, and trust in the stand-in's certificate.
            System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", server.aws().regionsFile().toString());
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.aws().sslContext().getSocketFactory());
        }
    }

    @After
    public void dropSingletons() throws Exception {
        // The app's own background threads (plain new Thread()) end first: one that ran on after the reset would
        // make a singleton again from this test's app, and the next test would read and write the old preferences.
        long end = System.currentTimeMillis() + 10000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getName().matches("Thread-\\d+")) {
                thread.join(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        com.google.firebase.FirebaseApp.class.getMethod("clearInstancesForTest").invoke(null);
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m)) {
                    continue;
                }
                f.setAccessible(true);
                if (!Modifier.isFinal(m) && f.getType() == c) {
                    f.set(null, null);
                } else if (f.get(null) instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) f.get(null)).clear();
                }
            }
        }
    }

    /** Idles the main looper until the condition holds, while the network answers on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits a while for the looper and the network to settle. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Starts the activity the app itself started last (the intent it sent), as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(String what) {
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return start(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A first launch as a user makes it: the launcher, the app's own start chain, then Home with its feed. */
    protected static HomeActivity launchToHome() {
        start(SplashScreenActivity.class, null);
        Activity home = follow("the splash to open Home");
        if (!(home instanceof HomeActivity)) {
            throw new AssertionError("the app stopped short at " + home.getClass().getSimpleName());
        }
        waitFor("Home's feed", () -> feedItems(home.getWindow().getDecorView()) > 0);
        return (HomeActivity) home;
    }

    /** A later start: the splash opens Home after its fixed wait. */
    protected static HomeActivity relaunchToHome() {
        start(SplashScreenActivity.class, null);
        settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = (HomeActivity) follow("the splash to open Home");
        waitFor("Home's feed", () -> feedItems(home.getWindow().getDecorView()) > 0);
        return home;
    }

    /** Taps the share button of Home's Speak-Out card, as the reader does; returns the chooser the app starts. */
    protected static Intent shareSpeakOut(HomeActivity home) {
        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        int at = 0;
        while (feed.getAdapter().getItemViewType(at) != HomeNewsViewType.SPEAK_OUT.getValue()) {
            at++;
        }
        feed.scrollToPosition(at);
        settle(200);
        feed.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.share_speak_out).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Home's page at the position, as the pager's adapter tags it. */
    protected static Fragment page(HomeActivity home, int position) {
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Lays the whole list out at once, as if the screen were tall enough for every row, and returns it. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** A field of the stand-in server's data store, for a test that changes what the server answers. */
    protected static Object serverData(String name) throws ReflectiveOperationException {
        Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field field = store.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(store);
    }

    /** The item count of the largest list shown. */
    protected static int feedItems(View view) {
        RecyclerView list = largestList(view);
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The largest list shown (the first of them, in the order of the view tree). */
    protected static RecyclerView largestList(View view) {
        RecyclerView best = null;
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            best = (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView child = largestList(((ViewGroup) view).getChildAt(i));
                if (child != null && (best == null || child.getAdapter().getItemCount() > best.getAdapter().getItemCount())) {
                    best = child;
                }
            }
        }
        return best;
    }

    /** The view drawn on top at a point of the window: at each level the child with the highest Z, the later one of equals. */
    protected static View drawnAt(View view, int x, int y) {
        View top = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            int[] at = new int[2];
            child.getLocationInWindow(at);
            if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth() && y >= at[1]
                    && y < at[1] + child.getHeight() && (top == null || child.getZ() >= top.getZ())) {
                top = child;
            }
        }
        return top == null ? view : drawnAt(top, x, y);
    }

    /** Checks that what the reader sees at the centre of the view is the view (or a part of it); returns that point. */
    protected static int[] onTop(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        View top = drawnAt(activity.getWindow().getDecorView(), at[0], at[1]);
        while (top != view && top.getParent() instanceof View) {
            top = (View) top.getParent();
        }
        Assert.assertSame(view, top);
        return at;
    }

    /**
     * A finger put down and lifted at the centre of the view, through the window, once the view is seen there. The
     * window is in touch mode from then on, as the system puts it at a touch.
     */
    protected static void tapOnTop(Activity activity, View view) {
        int[] at = onTop(activity, view);
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.getViewRootImpl().touchModeChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Frames as the display gives them: the clock moves a frame on and the window is drawn. Robolectric draws no
     * window by itself, and scrolls that move on as they are drawn (a pager's page change, a smooth scroll) stand still.
     */
    protected static void frames(Activity activity, int count) {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** Types the keyword into the screen's search box and taps its search button. */
    protected static void searchFor(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_box)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
    }

    /** The first shown TextView whose text is exactly the given one. */
    protected static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest parent that takes the tap. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Every text shown in the view tree. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
