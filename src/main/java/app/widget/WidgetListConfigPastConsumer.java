/*
 * Bridges an RxJava subscription to the list widget configuration activity: each emitted value is
 * cast to List and handed to onPastEventsLoaded, which swaps it into the event adapter.
 */
package app.widget;

import com.solvino.hurry.widgets.WidgetListConfigurationActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Passes the emitted List to onPastEventsLoaded. The activity is held strongly for as long as the
 * subscription keeps this consumer.
 */
public final class WidgetListConfigPastConsumer implements Consumer {
    public final WidgetListConfigurationActivity activity;

    public WidgetListConfigPastConsumer(WidgetListConfigurationActivity widgetListConfigurationActivity) {
        this.activity = widgetListConfigurationActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer accepts any Object, so a non-List emission fails here with
        // ClassCastException.
        WidgetListConfigurationActivity.onPastEventsLoaded(this.activity, (List) obj);
    }
}
