/*
 * Gives the widget host a new WidgetRemoteViewsFactory per bind, built from the application
 * context and the bind intent carrying the widget id.
 */
package com.norrovia.dhdev.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import sdk.utils.wd.log.CustomLogUtility;

public class WidgetRemoteViewsService extends RemoteViewsService {
    private static final String TAG = "WidgetService";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsService : onGetViewFactory");
        return new WidgetRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
