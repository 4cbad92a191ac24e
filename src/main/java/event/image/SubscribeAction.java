/*
 * Maybe source body that holds one image request: the Uri, a boxed width and height, an image
 * pipeline Postprocessor and the circular flag. On every subscription it hands these, with that
 * subscriber's emitter, to EventImageLoader.Companion.emitBitmap. Nothing loads before a
 * subscription, and each subscriber triggers its own call.
 */
package event.image;

import com.facebook.imagepipeline.request.Postprocessor;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import android.net.Uri;

public final class SubscribeAction implements MaybeOnSubscribe {
    public final Uri uri;
    public final Integer width;
    public final Integer height;
    public final Postprocessor target;
    public final boolean circular;

    public SubscribeAction(Uri uri, Integer width, Integer height, Postprocessor target, boolean circular) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.target = target;
        this.circular = circular;
    }

    @Override
    public final void subscribe(MaybeEmitter emitter) {
        EventImageLoader.Companion.emitBitmap(this.uri, this.width, this.height, this.target, this.circular, emitter);
    }
}
