/*
 * A Runnable bound to one fragment that calls EventsFragment.runSync on it when run.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentSyncRunnable implements Runnable {
    public final EventsFragment fragment;

    public EventsFragmentSyncRunnable(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EventsFragment.runSync(this.fragment);
    }
}
