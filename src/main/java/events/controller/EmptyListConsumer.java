/*
 * A shared, stateless RxJava consumer, reached only through its single instance. It hands each
 * emitted list to EventsDataPresenter.acceptResult, where the list ends in an empty method and is
 * not used.
 */
package events.controller;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class EmptyListConsumer implements Consumer {
    public static final EmptyListConsumer instance = new EmptyListConsumer();

    private EmptyListConsumer() {
    }

    @Override
    public final void accept(Object value) {
        EventsDataPresenter.acceptResult((List) value);
    }
}
