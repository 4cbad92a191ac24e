package com.solvino.hurry.widgets;

import app.data.event.EventDao;

/**
 * These write injected objects straight into the activity's fields, unchecked; a null is stored as
 * given.
 */
public final class ListConfigurationSetters {
    public static void setData(WidgetListConfigurationActivity target, EventDao data) {
        target.data = data;
    }

    public static void setEventsAdapter(WidgetListConfigurationActivity target, WidgetListConfigurationActivity.EventsConfigAdapter adapter) {
        target.eventAdapter = adapter;
    }
}
