/*
 * An Rx consumer bound to one fragment. It casts each value to VoidValue and passes it to
 * EventsFragment.handleResult; a value of another type throws ClassCastException.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsFragment;

import values.VoidValue;
import io.reactivex.functions.Consumer;

public final class EventsFragmentResultConsumer implements Consumer {
    public final EventsFragment fragment;

    public EventsFragmentResultConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        EventsFragment.handleResult(this.fragment, (VoidValue) value);
    }
}
