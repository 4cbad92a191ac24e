/*
 * Shifts one widget's stored offset: reads "widgetId" (default 0) and "increment" (default true),
 * adds 1 or -1 to the saved offset, then refreshes every widget.
 */
package com.solvino.hurry.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class WidgetOffsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int widgetId = intent.getIntExtra("widgetId", 0);
        boolean increment = intent.getBooleanExtra("increment", true);
        WidgetStorage.setOffset(context, widgetId, WidgetStorage.getOffset(context, widgetId) + (increment ? 1 : -1));
        WidgetStorage.updateAllWidgets(context);
    }
}
