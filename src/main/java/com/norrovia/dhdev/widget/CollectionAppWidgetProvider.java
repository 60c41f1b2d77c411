/*
 * Builds and refreshes a home-screen list widget. Each update binds the list to
 * WidgetRemoteViewsService, wires three header areas and a row-click template to
 * WidgetHandlerActivity, and wires the refresh button to a broadcast back to this provider. On
 * that manual-refresh broadcast, onReceive sets the factory's static temporaryLoaderInstance flag
 * and notifies a data change, so the list empties and the progress bar shows. 500 ms later, on the
 * main thread, it clears the flag and notifies again so the factory fetches real data. Widget
 * enable, disable and manual refresh taps are reported to both analytics trackers.
 */
package com.norrovia.dhdev.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.WidgetHandlerActivity;
import com.norrovia.dhdev.analytics.FirebaseAnalyticsTracker;
import com.norrovia.dhdev.webengage.WebEngageAnalyticsTracker;

import sdk.utils.wd.log.CustomLogUtility;

public class CollectionAppWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_MANUAL_UPDATE = "MANUAL_UPDATE";
    public static final String EXTRA_ITEM = "com.norrovia.dhdev.CollectionAppWidgetProvider.EXTRA_ITEM";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        CustomLogUtility.logD("CollectionWidgetDH", "AppWidgetProvider : onUpdate");
        // Every widget instance gets a full view rebuild, not just a data refresh.
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Builds a fresh RemoteViews for one widget and pushes it, replacing that widget's whole
     * layout rather than patching it.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        CustomLogUtility.logD("CollectionWidgetDH", "AppWidgetProvider : static onUpdate");
        Intent intent = new Intent(context, WidgetRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent.filterEquals ignores extras, so putting the intent's own URI in its data is what
        // makes the intent, and thus the service binding and factory, differ per widget id.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.collection_widget);
        views.setRemoteAdapter(R.id.widgetListView, intent);
        // The progress bar shows whenever the adapter reports zero items, which is how the
        // manual-refresh loader state becomes visible.
        views.setEmptyView(R.id.widgetListView, R.id.progressBar);

        Intent allNewsIntent = new Intent(context, WidgetHandlerActivity.class);
        // PendingIntent matching compares the action, so the timestamp gives each rebuild its own
        // PendingIntent instead of updating an earlier one.
        allNewsIntent.setAction(Long.toString(System.currentTimeMillis()));
        allNewsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        allNewsIntent.putExtra(WidgetHandlerConstant.WIDGET_REDIRECTION, WidgetHandlerConstant.WIDGET_ALL_NEWS);
        // Request codes 1, 2, 3 and 4 keep the activity PendingIntents apart even if their
        // timestamp actions coincide within one millisecond.
        PendingIntent pendingAllNewsIntent = PendingIntent.getActivity(
                context, 1, allNewsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.allNewsLayout, pendingAllNewsIntent);

        Intent myNewsIntent = new Intent(context, WidgetHandlerActivity.class);
        myNewsIntent.setAction(Long.toString(System.currentTimeMillis()));
        myNewsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myNewsIntent.putExtra(WidgetHandlerConstant.WIDGET_REDIRECTION, WidgetHandlerConstant.WIDGET_MY_NEWS);
        PendingIntent pendingMyNewsIntent = PendingIntent.getActivity(
                context, 2, myNewsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.myNewsLayout, pendingMyNewsIntent);

        Intent newsShotsIntent = new Intent(context, WidgetHandlerActivity.class);
        newsShotsIntent.setAction(Long.toString(System.currentTimeMillis()));
        newsShotsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newsShotsIntent.putExtra(WidgetHandlerConstant.WIDGET_REDIRECTION, WidgetHandlerConstant.WIDGET_NEWS_SHOTS);
        PendingIntent pendingNewsShotsIntent = PendingIntent.getActivity(
                context, 3, newsShotsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.newsShotsLayout, pendingNewsShotsIntent);

        // Template for list item clicks; each item supplies its own fill-in intent
        Intent clickIntentTemplate = new Intent(context, WidgetHandlerActivity.class);
        clickIntentTemplate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_MUTABLE is required so the framework can merge each row's fill-in intent
        // (redirection, item and action) into this template.
        PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(
                context,
                4,
                clickIntentTemplate,
                PendingIntent.FLAG_MUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT
        );
        views.setPendingIntentTemplate(R.id.widgetListView, clickPendingIntentTemplate);

        // The refresh tap broadcasts ACTION_MANUAL_UPDATE back to this same provider, where
        // onReceive handles it.
        Intent intentSync = new Intent(context, CollectionAppWidgetProvider.class);
        intentSync.setAction(ACTION_MANUAL_UPDATE);
        PendingIntent pendingSync = PendingIntent.getBroadcast(context, 0, intentSync, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.refreshWidget, pendingSync);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEnabled(Context context) {
        // onEnabled runs when the first instance of this widget is added, so true marks the widget
        // as in use.
        addAnalyticsWidgetHomeScreenTrackConsumptionPattern(context, true);
        CustomLogUtility.logD("CollectionWidgetDH", "AppWidgetProvider : onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs when the last instance is removed, so false marks the widget as no
        // longer in use.
        addAnalyticsWidgetHomeScreenTrackConsumptionPattern(context, false);
        CustomLogUtility.logD("CollectionWidgetDH", "AppWidgetProvider : onDisabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action throws inside this try and is only printed, which also skips
        // super.onReceive for that intent.
        try {
            CustomLogUtility.logD("CollectionWidgetDH", "AppWidgetProvider : inside onReceive : " + intent.getAction());
            // For the system update broadcast, the list data of every widget of this provider is
            // refreshed here; super.onReceive then calls onUpdate to rebuild their views.
            if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                mgr.notifyAppWidgetViewDataChanged(
                        mgr.getAppWidgetIds(new ComponentName(context, CollectionAppWidgetProvider.class)),
                        R.id.widgetListView);
            }
            if (intent.getAction().equals(ACTION_MANUAL_UPDATE)) {
                addAnalyticsWidgetHomeScreenCtaTap(context, "MANUAL_REFRESH");
                CustomLogUtility.logD("CollectionWidgetDH", "AppWidgetProvider : onReceive ACTION_MANUAL_UPDATE");
                // The flag must be set before notifying, so the factory's next onDataSetChanged
                // clears the list instead of fetching.
                WidgetRemoteViewsFactory.temporaryLoaderInstance = true;
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                mgr.notifyAppWidgetViewDataChanged(
                        mgr.getAppWidgetIds(new ComponentName(context, CollectionAppWidgetProvider.class)),
                        R.id.widgetListView);
                // The main-looper handler runs after onReceive has returned. After 500 ms it
                // clears the flag, and the second notify makes the factory fetch and repopulate.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WidgetRemoteViewsFactory.temporaryLoaderInstance = false;
                        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(new ComponentName(context, CollectionAppWidgetProvider.class)),
                                R.id.widgetListView);
                    }
                }, 500);
            }
            // Standard widget broadcasts are dispatched to onUpdate, onEnabled and onDisabled
            // here; the custom manual action matches none of them.
            super.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same in-use flag to both analytics trackers.
     */
    public void addAnalyticsWidgetHomeScreenTrackConsumptionPattern(Context context, boolean trackConsumptionPattern) {
        FirebaseAnalyticsTracker.getInstance(context).widgetHomeScreenTrackConsumptionPattern(trackConsumptionPattern);
        WebEngageAnalyticsTracker.getInstance(context).widgetHomeScreenTrackConsumptionPattern(trackConsumptionPattern);
    }

    /**
     * Sends the tapped control's label, such as MANUAL_REFRESH, to both analytics trackers.
     */
    public void addAnalyticsWidgetHomeScreenCtaTap(Context context, String widgetHomeScreenClick) {
        FirebaseAnalyticsTracker.getInstance(context).widgetHomeScreenCtaTap(widgetHomeScreenClick);
        WebEngageAnalyticsTracker.getInstance(context).widgetHomeScreenCtaTap(widgetHomeScreenClick);
    }
}
