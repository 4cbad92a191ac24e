/*
 * Draws each placed widget of this provider from the widget_stack layout, with a list fed by
 * WidgetListService, and item taps open EventsActivity. onUpdate, option changes and
 * updateAllWidgets all go through updateWidget, one widget id at a time.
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

public class WidgetStack extends WidgetStorage.BaseWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }

    @Override
    public void onDisabled(Context context) {

    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Names WidgetStack.class directly, so even a subclass refreshes the ids registered for
        // this provider.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetStack.class));
        for (int i = 0; i < allWidgetIds.length; ++i) {
            updateWidget(context, appWidgetManager, allWidgetIds[i]);
        }
    }

    public RemoteViews updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_stack);
        Intent intent = new Intent(context, WidgetListService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("random", Math.random());
        // Intent comparison ignores extras, so folding the random extra into the data URI makes
        // each adapter intent unequal. The service then does not reuse a factory from an earlier
        // bind.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.list, intent);
        rv.setPendingIntentTemplate(R.id.list, PendingIntent.getActivity(
            context,
            0,
            new Intent(context, EventsActivity.class),
            PendingIntent.FLAG_UPDATE_CURRENT));
        // Here the data-changed notice goes out before updateAppWidget, the reverse of
        // WidgetCollection's order.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId,R.id.list);
        appWidgetManager.updateAppWidget(widgetId, rv);
        return rv;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }
    }
}
