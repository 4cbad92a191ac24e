/*
 * A Runnable bound to one EventsAdapter that calls EventsAdapter.Collapse.collapse on it when run.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsAdapter;

public final class EventsAdapterCollapseRunnable implements Runnable {
    public final EventsAdapter adapter;

    public EventsAdapterCollapseRunnable(EventsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        EventsAdapter.Collapse.collapse(this.adapter);
    }
}
