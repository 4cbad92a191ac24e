/*
 * Static setters that store the event DAO, date formatter and image loader in a
 * CollectionRemoteViewsFactory's public fields. All three must be set before that factory's
 * getters run, or the getters throw.
 */
package app.widget;

import app.data.event.EventDao;
import app.events.ui.HurryDateFormatter;
import event.image.EventImageLoader;

public final class CollectionFactoryFieldSetters {
    public static void injectEventDao(CollectionRemoteViewsFactory factory, EventDao value) {
        factory.data = value;
    }

    public static void injectHurryDateFormatter(CollectionRemoteViewsFactory factory, HurryDateFormatter value) {
        factory.hurryDateFormatter = value;
    }

    public static void injectEventImageLoader(CollectionRemoteViewsFactory factory, EventImageLoader value) {
        factory.imagery = value;
    }
}
