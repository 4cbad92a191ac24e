/*
 * Shared RxJava error callback: each received item is cast to Throwable and handed to
 * EventWidgetProvider.logException.
 */
package app.widget;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer instance = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        EventWidgetProvider.logException((Throwable) obj);
    }
}
