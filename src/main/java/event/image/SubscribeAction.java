package event.image;

import android.net.Uri;

/**
 * Captures one image request so emitBitmap runs with it on every subscription. width and height
 * are boxed and may be null.
 */
public final class SubscribeAction implements u7.k_2 {
    public final Uri uri;
    public final Integer width;
    public final Integer height;
    public final e3.d_2 target;
    public final boolean circular;

    public SubscribeAction(Uri uri, Integer width, Integer height, e3.d_2 target, boolean circular) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.target = target;
        this.circular = circular;
    }

    @Override
    public final void a(u7.i_2 emitter) {
        EventImageLoader.Companion.emitBitmap(this.uri, this.width, this.height, this.target, this.circular, emitter);
    }
}
