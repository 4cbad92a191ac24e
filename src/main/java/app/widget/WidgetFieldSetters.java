/*
 * Static setters that write the event DAO, date formatter, image loader and file logger into an
 * EventWidgetProvider's fields. Each call sets one field and overwrites whatever that field held
 * before.
 */
package app.widget;

import app.data.event.EventDao;
import app.events.ui.FileLogger;
import app.events.ui.HurryDateFormatter;
import event.image.EventImageLoader;

public final class WidgetFieldSetters {
    public static void injectEventDao(EventWidgetProvider provider, EventDao value) {
        provider.data = value;
    }

    public static void injectHurryDateFormatter(EventWidgetProvider provider, HurryDateFormatter value) {
        provider.hurryDateFormatter = value;
    }

    public static void injectEventImageLoader(EventWidgetProvider provider, EventImageLoader value) {
        provider.imagery = value;
    }

    public static void injectFileLogger(EventWidgetProvider provider, FileLogger value) {
        provider.logger = value;
    }
}
