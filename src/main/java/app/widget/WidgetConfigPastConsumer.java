/*
 * Bridges an RxJava subscription to the widget configuration activity: each emitted value is cast
 * to List and passed, with the held activity, to its static onPastEventsLoaded.
 */
package app.widget;

import com.solvino.hurry.widgets.WidgetConfigurationActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Passes the emitted List to onPastEventsLoaded. The activity is held strongly for as long as
 * the subscription keeps this consumer.
 */
public final class WidgetConfigPastConsumer implements Consumer {
    public final WidgetConfigurationActivity activity;

    public WidgetConfigPastConsumer(WidgetConfigurationActivity widgetConfigurationActivity) {
        this.activity = widgetConfigurationActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer accepts any Object, so a non-List emission fails here with
        // ClassCastException.
        WidgetConfigurationActivity.onPastEventsLoaded(this.activity, (List) obj);
    }
}
