/*
 * An Rx consumer bound to one fragment. It casts each value to Uri and passes it to
 * EventsFragment.handleUri; a value of another type throws ClassCastException.
 */
package events.controller;

import android.net.Uri;

import com.solvino.hurry.ui.events.EventsFragment;

import io.reactivex.functions.Consumer;

public final class EventsFragmentUriConsumer implements Consumer {
    public final EventsFragment fragment;

    public EventsFragmentUriConsumer(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        EventsFragment.handleUri(this.fragment, (Uri) value);
    }
}
