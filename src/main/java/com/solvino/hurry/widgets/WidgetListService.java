/*
 * For each adapter intent a widget binds with, returns a CollectionRemoteViewsFactory built from
 * the application context and that intent, which carries the widget id.
 */
package com.solvino.hurry.widgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.CollectionRemoteViewsFactory;

public final class WidgetListService extends RemoteViewsService {
    @Override
    public android.widget.RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        Context applicationContext = this.getApplicationContext();
        return new CollectionRemoteViewsFactory(applicationContext, intent);
    }
}
