/*
 * An Rx consumer bound to one fragment. It casts each value to Throwable and passes it to
 * EventsFragment.handleError; a value of another type throws ClassCastException.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsFragment;

import io.reactivex.functions.Consumer;

public final class EventsFragmentErrorConsumer implements Consumer {
    public final EventsFragment fragment;

    public EventsFragmentErrorConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        EventsFragment.handleError(this.fragment, (Throwable) value);
    }
}
