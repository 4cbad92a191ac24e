/*
 * Adapts a query to RxJava's SingleOnSubscribe, so each subscription runs GiphySearch.subscribe
 * with that subscription's emitter.
 */
package app.events;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;


public final class GifSearchSubscriber implements SingleOnSubscribe {

    public final String query;

    public GifSearchSubscriber(String query) {
        this.query = query;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        GiphySearch.subscribe(this.query, emitter);
    }
}
