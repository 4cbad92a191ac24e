/*
 * A Runnable that holds a CheckState and a fragment. The state is captured at construction and is
 * passed with the fragment to EventsFragment.applyState only when the Runnable runs.
 */
package events.controller;

import runtime.CheckState;

import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentStateRunnable implements Runnable {
    public final EventsFragment fragment;
    public final CheckState state;

    public EventsFragmentStateRunnable(CheckState state, EventsFragment fragment) {
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EventsFragment.applyState(this.state, this.fragment);
    }
}
