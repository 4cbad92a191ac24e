/*
 * Bridges an RxJava subscription to the widget configuration activity: each emitted value is cast
 * to List and passed, with the held activity, to its static onPageLinkLoaded.
 */
package app.widget;

import com.solvino.hurry.widgets.WidgetConfigurationActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Passes the emitted List to onPageLinkLoaded. The activity is held strongly for as long as the
 * subscription keeps this consumer.
 */
public final class WidgetConfigPageLinkConsumer implements Consumer {
    public final WidgetConfigurationActivity activity;

    public WidgetConfigPageLinkConsumer(WidgetConfigurationActivity widgetConfigurationActivity) {
        this.activity = widgetConfigurationActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer accepts any Object, so a non-List emission fails here with
        // ClassCastException.
        WidgetConfigurationActivity.onPageLinkLoaded(this.activity, (List) obj);
    }
}
