package events.controller;

import com.solvino.hurry.ui.events.EventsAdapter;
import com.solvino.hurry.ui.events.EventsFragment;

import event.image.EventImageLoader;
import app.events.ui.PurchaseManager;
import app.events.ui.Ticker;

/**
 * Static setters that write straight into EventsFragment fields. Values are stored as given, with
 * no null check, and the filter field holds an EventImageLoader.
 */
public final class EventsFragmentInjector {
    public static void setAdapter(EventsFragment fragment, EventsAdapter value) {
        fragment.adapter = value;
    }

    public static void setFilter(EventsFragment fragment, EventImageLoader value) {
        fragment.filter = value;
    }

    public static void setPresenter(EventsFragment fragment, EventsPresenter value) {
        fragment.presenter = value;
    }

    public static void setNotifier(EventsFragment fragment, Ticker value) {
        fragment.notifier = value;
    }

    public static void setHelper(EventsFragment fragment, PurchaseManager value) {
        fragment.helper = value;
    }
}
