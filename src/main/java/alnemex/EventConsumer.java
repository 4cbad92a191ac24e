package alnemex;

import com.solvino.hurry.model.entity.Event;

/**
 * Casts each emitted value to Event, so any other type throws ClassCastException.
 */
public final class EventConsumer implements z7.e_2 {
    public final SelectedPhotosPresenter presenter;

    public EventConsumer(SelectedPhotosPresenter selectedPhotosPresenter) {
        this.presenter = selectedPhotosPresenter;
    }

    @Override
    public final void accept(Object obj) {
        SelectedPhotosPresenter.onEventLoaded(this.presenter, (Event) obj);
    }
}
