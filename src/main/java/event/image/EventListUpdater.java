/*
 * Rx Consumer bound to one loader and one event. Every list it receives goes to
 * EventImageLoader.storeGifs with that event, so each event needs its own instance.
 */
package event.image;

import io.reactivex.functions.Consumer;

import com.solvino.hurry.model.entity.Event;

import java.util.List;

public final class EventListUpdater implements Consumer {
    public final EventImageLoader owner;
    public final Event event;

    public EventListUpdater(EventImageLoader eventImageLoader, Event event) {
        this.owner = eventImageLoader;
        this.event = event;
    }

    @Override
    public final void accept(Object o) {
        EventImageLoader.storeGifs(this.owner, this.event, (List) o);
    }
}
