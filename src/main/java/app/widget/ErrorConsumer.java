package app.widget;

import reactive.ValueConsumer;

/**
 * A single shared, stateless handler. The value must be a Throwable, which is passed to
 * logException.
 */
public final class ErrorConsumer implements ValueConsumer {
    public static final ErrorConsumer instance = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override // reactive.ValueConsumer
    public final void accept(Object obj) {
        EventWidgetProvider.logException((Throwable) obj);
    }
}
