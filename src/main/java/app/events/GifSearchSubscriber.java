package app.events;

import u7.r_2;
import u7.t_2;

/**
 * Each call of a runs a search for the stored query against the given emitter.
 */
public final class GifSearchSubscriber implements t_2 {

    public final String query;

    public GifSearchSubscriber(String query) {
        this.query = query;
    }

    @Override
    public final void a(r_2 emitter) {
        GiphySearch.subscribe(this.query, emitter);
    }
}
