/*
 * Static setters that assign dependencies directly to EventsFragment fields: the list adapter, the
 * image loader, the presenter and the ticker. The PurchaseManager goes into the field named
 * upgrader. No checks run, so any value given, null included, is stored as is.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsAdapter;
import com.solvino.hurry.ui.events.EventsFragment;

import event.image.EventImageLoader;
import app.events.ui.PurchaseManager;
import app.events.ui.Ticker;

public final class EventsFragmentInjector {
    public static void injectEventsAdapter(EventsFragment fragment, EventsAdapter value) {
        fragment.adapter = value;
    }

    public static void injectEventImageLoader(EventsFragment fragment, EventImageLoader value) {
        fragment.imageLoader = value;
    }

    public static void injectEventsPresenter(EventsFragment fragment, EventsPresenter value) {
        fragment.presenter = value;
    }

    public static void injectTicker(EventsFragment fragment, Ticker value) {
        fragment.ticker = value;
    }

    public static void injectPurchaseManager(EventsFragment fragment, PurchaseManager value) {
        fragment.upgrader = value;
    }
}
