/*
 * Static setters that put the event DAO and events adapter into a WidgetConfigurationActivity's
 * fields, one field per call.
 */
package app.widget;

import app.data.event.EventDao;
import com.solvino.hurry.ui.events.EventsAdapter;
import com.solvino.hurry.widgets.WidgetConfigurationActivity;

public final class WidgetConfigFieldSetters {
    public static void injectEventDao(WidgetConfigurationActivity activity, EventDao value) {
        activity.data = value;
    }

    public static void injectEventsAdapter(WidgetConfigurationActivity activity, EventsAdapter value) {
        activity.eventAdapter = value;
    }
}
