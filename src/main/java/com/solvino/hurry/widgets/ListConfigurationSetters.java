/*
 * Static setters that store an EventDao and an EventsConfigAdapter into a
 * WidgetListConfigurationActivity's fields from outside that class.
 */
package com.solvino.hurry.widgets;

import app.data.event.EventDao;

public final class ListConfigurationSetters {
    public static void injectEventDao(WidgetListConfigurationActivity target, EventDao data) {
        target.data = data;
    }

    public static void injectEventsConfigAdapter(WidgetListConfigurationActivity target, WidgetListConfigurationActivity.EventsConfigAdapter adapter) {
        target.eventAdapter = adapter;
    }
}
