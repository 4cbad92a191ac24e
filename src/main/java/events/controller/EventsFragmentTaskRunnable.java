/*
 * A Runnable bound to one fragment that calls EventsFragment.runTask on it when run.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentTaskRunnable implements Runnable {
    public final EventsFragment fragment;

    public EventsFragmentTaskRunnable(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EventsFragment.runTask(this.fragment);
    }
}
