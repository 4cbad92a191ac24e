package app.widget;

import com.solvino.hurry.widgets.WidgetConfigurationActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Passes the emitted List to onEventsLoaded. The activity is held strongly for as long as the
 * subscription keeps this consumer.
 */
public final class WidgetConfigEventsConsumer implements Consumer {
    public final WidgetConfigurationActivity activity;

    public WidgetConfigEventsConsumer(WidgetConfigurationActivity widgetConfigurationActivity) {
        this.activity = widgetConfigurationActivity;
    }

    @Override
    public final void accept(Object obj) {
        WidgetConfigurationActivity.onEventsLoaded(this.activity, (List) obj);
    }
}
