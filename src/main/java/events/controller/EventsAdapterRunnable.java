/*
 * A Runnable bound to one EventsAdapter that calls EventsAdapter.finishSelectionFor on it when
 * run.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsAdapter;

public final class EventsAdapterRunnable implements Runnable {
    public final EventsAdapter adapter;

    public EventsAdapterRunnable(EventsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        EventsAdapter.finishSelectionFor(this.adapter);
    }
}
