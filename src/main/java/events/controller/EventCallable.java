/*
 * A Callable that captures an event and a fragment and waits until call to run
 * EventsFragment.loadEvent. It returns that result as is, and any IOException from loadEvent
 * propagates to whoever invokes call.
 */
package events.controller;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.events.EventsFragment;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class EventCallable implements Callable {
    public final Event event;
    public final EventsFragment fragment;

    public EventCallable(Event event, EventsFragment fragment) {
        this.event = event;
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException {
        return EventsFragment.loadEvent(this.event, this.fragment);
    }
}
