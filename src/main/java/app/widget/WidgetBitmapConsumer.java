/*
 * RxJava callback that takes each emitted bitmap and passes it, together with the RemoteViews and
 * callback captured at construction, to EventWidgetProvider.applyBlurredGif.
 */
package app.widget;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import functions.Callback;
import io.reactivex.functions.Consumer;

public final class WidgetBitmapConsumer implements Consumer {
    public final RemoteViews views;
    public final Callback source;

    public WidgetBitmapConsumer(RemoteViews remoteViews, Callback callback) {
        this.views = remoteViews;
        this.source = callback;
    }

    @Override
    public final void accept(Object obj) {
        // Items that are not a Bitmap fail this cast with ClassCastException.
        EventWidgetProvider.applyBlurredGif(this.views, this.source, (Bitmap) obj);
    }
}
