/*
 * Receives the event loaded in DefaultAddPresenter.attachView and shows it in the view captured
 * when the load was subscribed.
 */
package app.add.ui;

import io.reactivex.functions.Consumer;

import com.solvino.hurry.model.entity.Event;

public final class EventLoadConsumer implements Consumer {
    public final AddView view;

    public EventLoadConsumer(AddView view) {
        this.view = view;
    }


    @Override
    public final void accept(Object it) {
        DefaultAddPresenter.displayEvent(view, (Event) it);
    }
}
