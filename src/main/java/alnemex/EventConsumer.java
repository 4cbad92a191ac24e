/*
 * RxJava callback that casts each emitted value to Event and forwards it, with the presenter
 * captured at construction, to SelectedPhotosPresenter's event handler.
 */
package alnemex;

import io.reactivex.functions.Consumer;

import com.solvino.hurry.model.entity.Event;

public final class EventConsumer implements Consumer {
    public final SelectedPhotosPresenter presenter;

    public EventConsumer(SelectedPhotosPresenter selectedPhotosPresenter) {
        this.presenter = selectedPhotosPresenter;
    }

    @Override
    public final void accept(Object obj) {
        SelectedPhotosPresenter.onEventLoaded(this.presenter, (Event) obj);
    }
}
