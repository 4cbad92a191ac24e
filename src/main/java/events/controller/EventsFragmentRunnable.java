/*
 * A Runnable bound to one fragment that calls EventsFragment.refreshFragment on it when run.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentRunnable implements Runnable {
    public final EventsFragment fragment;

    public EventsFragmentRunnable(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EventsFragment.refreshFragment(this.fragment);
    }
}
