/*
 * A shared, stateless Rx consumer, reached through its single instance. It casts each value to
 * Throwable and hands it to EventsFragment.logError.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsFragment;

import io.reactivex.functions.Consumer;

public final class EventsFragmentErrorLogger implements Consumer {
    public static final EventsFragmentErrorLogger instance = new EventsFragmentErrorLogger();

    private EventsFragmentErrorLogger() {
    }

    @Override
    public final void accept(Object throwable) {
        EventsFragment.logError((Throwable) throwable);
    }
}
