package events.controller;

import com.solvino.hurry.ui.events.EventsFragment;

import values.VoidValue;
import callbacks.ValueConsumer;

/**
 * Casts the value to VoidValue and passes it with the captured fragment to
 * EventsFragment.handleResult.
 */
public final class EventsFragmentResultConsumer implements ValueConsumer {
    public final EventsFragment fragment;

    public EventsFragmentResultConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        EventsFragment.handleResult(this.fragment, (VoidValue) value);
    }
}
