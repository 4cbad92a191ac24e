/*
 * Draws each placed widget of this provider as a list fed by WidgetListService, and taps on list
 * items open EventsActivity. Every update path (onUpdate, option changes and updateAllWidgets)
 * goes through updateWidget, which rebuilds the whole RemoteViews for one id and then tells the
 * host that its list data changed.
 */
package com.solvino.hurry.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.events.EventsActivity;

public class WidgetCollection extends WidgetStorage.BaseWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // getClass() makes the lookup use the runtime class's component, so each provider type
        // refreshes only its own widgets.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        for (int i = 0; i < allWidgetIds.length; ++i) {
            updateWidget(context, appWidgetManager, allWidgetIds[i]);
        }
    }

    public RemoteViews updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_collection);
        Intent intent = new Intent(context, WidgetListService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("random", Math.random());
        // Intent comparison looks at data but ignores extras. Folding the widget id and a random
        // number into the data URI makes each widget's adapter intent, and each rebuild's, count
        // as distinct to the service.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.list, intent);
        // Request code 0 with the same target intent means every widget shares one PendingIntent
        // template, and FLAG_UPDATE_CURRENT refreshes it in place.
        rv.setPendingIntentTemplate(R.id.list, PendingIntent.getActivity(context, 0, new Intent(context, EventsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(widgetId, rv);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId,R.id.list);
        return rv;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDisabled(Context context) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }
    }
}
