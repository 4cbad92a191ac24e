/*
 * An Rx consumer tied to one presenter. It casts each value to List and passes it to
 * EventsDataPresenter.deliverResult, which shows it on the attached view.
 */
package events.controller;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class EventsListConsumer implements Consumer {
    public final EventsDataPresenter presenter;

    public EventsListConsumer(EventsDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        EventsDataPresenter.deliverResult(this.presenter, (List) value);
    }
}
