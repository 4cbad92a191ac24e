/*
 * Callable that waits until call() runs, then calls DiscoverRepository.loadCalendarEvents on the
 * repository given at construction and returns that result unchanged.
 */
package event.image;

import java.util.concurrent.Callable;

public final class DeferredLoad implements Callable {
    public final DiscoverRepository repository;

    public DeferredLoad(DiscoverRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object call() {
        return DiscoverRepository.loadCalendarEvents(this.repository);
    }
}
