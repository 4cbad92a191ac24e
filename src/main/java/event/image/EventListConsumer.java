/*
 * Rx Consumer that casts each emitted value to List and passes it to EventImageLoader.loadGifsFor,
 * together with the loader it was built for.
 */
package event.image;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class EventListConsumer implements Consumer {
    public final EventImageLoader owner;

    public EventListConsumer(EventImageLoader eventImageLoader) {
        this.owner = eventImageLoader;
    }

    @Override
    public final void accept(Object o) {
        EventImageLoader.loadGifsFor(this.owner, (List) o);
    }
}
