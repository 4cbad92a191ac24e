package app.add.ui;

import com.solvino.hurry.model.entity.Event;

public final class EventLoadConsumer implements z7.e_2 {
    public final AddView view;

    public EventLoadConsumer(AddView view) {
        this.view = view;
    }


    /**
     * Shows the loaded event in the view captured when the load began.
     */
    @Override
    public final void accept(Object it) {
        DefaultAddPresenter.displayEvent(view, (Event) it);
    }
}
