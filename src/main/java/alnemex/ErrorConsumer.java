/*
 * Singleton RxJava error callback that casts each received object to Throwable and hands it to
 * GifSearchTask's logger.
 */
package alnemex;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        GifSearchTask.logError((Throwable) obj);
    }
}
