/*
 * Callable that calls DiscoverRepository.loadEvents on the stored repository only when call() is
 * invoked, and returns whatever that call yields.
 */
package event.image;

import java.util.concurrent.Callable;

public final class DeferredSave implements Callable {
    public final DiscoverRepository repository;

    public DeferredSave(DiscoverRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object call() {
        return DiscoverRepository.loadEvents(this.repository);
    }
}
