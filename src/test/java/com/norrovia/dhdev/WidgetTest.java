/*
 * Tests the home-screen widget. The list factory comes from WidgetRemoteViewsService.
 * WidgetHandlerActivity routes the widget's button and row taps, and the provider reacts to the
 * manual-refresh broadcast. Every test first brings the app up to Home. Factory tests call
 * onCreate, then run onDataSetChanged on a separate thread, as a launcher does. They join that
 * thread with a 20 s limit before reading getCount or a row on the test thread.
 */
package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.WidgetHandlerActivity;
import com.norrovia.dhdev.model.widget.WidgetTopStoriesData;
import com.norrovia.dhdev.widget.CollectionAppWidgetProvider;
import com.norrovia.dhdev.widget.WidgetRemoteViewsService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget lists the widget endpoint's top stories; its buttons open Home on a tab. */
public class WidgetTest extends AppTestBase {

    @Test
    public void listsTheTopStories() throws Exception {
        launchToHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(WidgetRemoteViewsService.class).onGetViewFactory(intent);
        // RemoteViewsFactory requires onCreate before the first onDataSetChanged.
        factory.onCreate();
        // The launcher asks for the data and the rows on a binder thread.
        RemoteViews[] row = new RemoteViews[1];
        Thread thread = new Thread(() -> {
            factory.onDataSetChanged();
            row[0] = factory.getViewAt(0);
        });
        thread.start();
        thread.join(20000);
        // The widget endpoint serves eight top stories, and the first row must carry the first
        // story's title.
        assertEquals(8, factory.getCount());
        // apply inflates the RemoteViews into a real view under a throwaway parent, so the row's
        // TextView can be read.
        View shown = row[0].apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Assembly passes revised water-sharing bill after late-night session",
                ((TextView) shown.findViewById(R.id.topStoriesTitle)).getText().toString());
    }

    @Test
    public void buttonsOpenHomeOnTheirTab() {
        launchToHome();
        // The "news_shots" button must start Home with pager item 2; the -1 default makes a
        // missing extra fail the check.
        Activity handler = start(WidgetHandlerActivity.class, new Intent().putExtra("widget_redirection", "news_shots"));
        Intent home = shadowOf(handler).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("home_view_pager_current_item", -1));
        start(WidgetHandlerActivity.class, new Intent().putExtra("widget_redirection", "weather"));
        // An unhandled redirection such as "weather" only shows an error toast.
        assertEquals("Some Error Occured", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshButtonShowsTheLoaderThenRefetches() throws Exception {
        launchToHome();
        Application app = RuntimeEnvironment.getApplication();
        // A widget must exist for the provider, otherwise the refresh broadcast has no widget to
        // update.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(CollectionAppWidgetProvider.class, R.layout.collection_widget);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetRemoteViewsService.class)
                .onGetViewFactory(new Intent(app, WidgetRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        factory.onCreate();
        assertEquals(8, reload(factory));
        // The refresh button's intent, as the widget holds it.
        PendingIntent.getBroadcast(app, 0, new Intent(app, CollectionAppWidgetProvider.class)
                .setAction(CollectionAppWidgetProvider.ACTION_MANUAL_UPDATE), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send();
        settle(100);
        // Right after the refresh the factory reports no rows, which is the state where the loader
        // is shown.
        assertEquals(0, reload(factory));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Once 500 ms of main-looper time have passed, the refetch has run and the eight stories
        // are back.
        assertEquals(8, reload(factory));
    }

    @Test
    public void itemTapOpensTheArticle() {
        launchToHome();
        String title = "Assembly passes revised water-sharing bill after late-night session";
        // Gson parses this lenient JSON, with single quotes and unquoted keys, into the item the
        // row would send.
        Activity handler = start(WidgetHandlerActivity.class, itemTap("{nid: '1001', type: 'BREAKING', title: \"" + title + "\"}"));
        Activity article = follow("the article");
        assertEquals(ConsumptionControllerActivity.class, article.getClass());
        waitFor("the article's title", () -> texts(article.getWindow().getDecorView()).contains(title));
        start(WidgetHandlerActivity.class, itemTap("{nid: '2001', type: 'VIDEO', title: 'A video'}"));
        // A VIDEO item does not open an article; the handler shows the please_retry toast instead.
        assertEquals(handler.getString(R.string.please_retry), ShadowToast.getTextOfLatestToast());
    }

    /** The fill-in intent a list row sends. */
    private static Intent itemTap(String item) {
        return new Intent().putExtra("widget_redirection", "WIDGET_LIST_CLICK")
                .putExtra(CollectionAppWidgetProvider.EXTRA_ITEM, new Gson().fromJson(item, WidgetTopStoriesData.class));
    }

    /** The launcher asks the factory for its data on a binder thread. */
    private static int reload(RemoteViewsService.RemoteViewsFactory factory) throws InterruptedException {
        // onDataSetChanged runs on a separate thread and is joined with a 20 s limit before
        // getCount is read.
        Thread thread = new Thread(factory::onDataSetChanged);
        thread.start();
        thread.join(20000);
        return factory.getCount();
    }
}
