package com.norrovia.dhdev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.WidgetHandlerActivity;
import com.norrovia.dhdev.widget.WidgetRemoteViewsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 60: the home-screen widget lists the widget endpoint's top stories; its buttons open Home on a tab. */
public class WidgetTest extends AppTestBase {

    @Test
    public void listsTheTopStories() throws Exception {
        launchToHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(WidgetRemoteViewsService.class).onGetViewFactory(intent);
        factory.onCreate();
        // The launcher asks for the data and the rows on a binder thread.
        RemoteViews[] row = new RemoteViews[1];
        Thread thread = new Thread(() -> {
            factory.onDataSetChanged();
            row[0] = factory.getViewAt(0);
        });
        thread.start();
        thread.join(20000);
        assertEquals(8, factory.getCount());
        View shown = row[0].apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Assembly passes revised water-sharing bill after late-night session",
                ((TextView) shown.findViewById(R.id.topStoriesTitle)).getText().toString());
    }

    @Test
    public void buttonsOpenHomeOnTheirTab() {
        launchToHome();
        Activity handler = start(WidgetHandlerActivity.class, new Intent().putExtra("widget_redirection", "news_shots"));
        Intent home = shadowOf(handler).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("home_view_pager_current_item", -1));
        start(WidgetHandlerActivity.class, new Intent().putExtra("widget_redirection", "weather"));
        assertEquals("Some Error Occured", ShadowToast.getTextOfLatestToast());
    }
}
