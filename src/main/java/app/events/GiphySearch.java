/*
 * Searches Giphy for GIFs that match a text query, returning them directly through search or
 * lazily through an RxJava Single. searchSingle wraps the query in a GifSearchSubscriber, whose
 * subscribe calls emitResults; emitResults checks the shared LRU cache and otherwise calls search.
 * search builds the request with buildRequest, runs it synchronously with OkHttp, parses the body
 * with parseGifs, and caches a shuffled non-empty list. A query that threw is cached as an empty
 * list. emitResults and search both treat that entry as a failure and skip the network until it is
 * evicted.
 */
package app.events;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.net.Uri;
import android.util.LruCache;


import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class GiphySearch {
    public static final GiphySearch INSTANCE = new GiphySearch();
    /**
     * sizeOf returns 1 for every entry, so the limit of 20 counts queries rather than GIFs.
     */
    private static final LruCache<String, ArrayList<Gif>> searchCache = new LruCache<String, ArrayList<Gif>>(20) {
        @Override
        protected int sizeOf(String key, ArrayList<Gif> value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            return 1;
        }
    };
    private static OkHttpClient httpClient = new OkHttpClient();
    private static final String apiKey = "YOUR_GIPHY_API_KEY";
    /** The search server; a setting so that a run can point it at another host. */
    public static String baseUrl = "https://api.giphy.com";

    private GiphySearch() {
    }

    public static void subscribe(String query, SingleEmitter emitter) {
        emitResults(query, emitter);
    }

    /**
     * Runs on the subscribing thread and blocks it during the network call. A cached non-empty
     * list succeeds at once, and a cached empty one fails. A null from search, which here means
     * the response held no GIFs, is reported as an error but not cached, so the next subscription
     * tries the request again.
     */
    private static final void emitResults(String query, SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(query, "$query");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        GiphySearch giphySearch = INSTANCE;
        ArrayList<Gif> cached = searchCache.get(query);
        if (cached != null) {
            if (cached.isEmpty()) {
                emitter.tryOnError(new Exception("Failed to get GIFs"));
            } else {
                emitter.onSuccess(cached);
            }
            return;
        }
        try {
            ArrayList<Gif> search = giphySearch.search(query);
            if (search != null) {
                emitter.onSuccess(search);
            } else {
                emitter.tryOnError(new Exception("GIFs are null"));
            }
        } catch (Exception e) {
            // Only thrown failures, such as a non-success status or malformed JSON, are recorded
            // in the cache.
            emitter.onError(e);
            // An empty entry marks a failed query
            searchCache.put(query, new ArrayList<>());
        }
    }

    /**
     * Returns the cached list for a known query, null for a query cached as failed or whose
     * response held no GIFs, and otherwise the freshly parsed list. The list put in the cache is
     * the same object handed to the caller, so changing one changes the other.
     */
    public final ArrayList<Gif> search(String query) throws IOException, JSONException {
        Intrinsics.checkNotNullParameter(query, "query");
        LruCache<String, ArrayList<Gif>> lruCache = searchCache;
        ArrayList<Gif> cached = lruCache.get(query);
        if (cached != null) {
            if (cached.isEmpty()) {
                return null;
            }
            return cached;
        }
        OkHttpClient client = httpClient;
        Request request = buildRequest(query);
        Intrinsics.checkNotNull(request);
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            Intrinsics.checkNotNull(body);
            ArrayList<Gif> parseGifs = parseGifs(body.string());
            if (!parseGifs.isEmpty()) {
                // The order is shuffled once, before caching, so later searches for the same query
                // get the same order until the entry is evicted.
                Collections.shuffle(parseGifs);
                lruCache.put(query, parseGifs);
                return parseGifs;
            }
        } else {
            // A non-success status closes the response and throws; emitResults then caches the
            // query as failed.
            response.close();
            throw new IOException(Intrinsics.stringPlus("Unexpected code ", response));
        }
        return null;
    }

    public final Request buildRequest(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        // The query is percent-encoded, so "cute cat" becomes "cute%20cat", and results are
        // limited to the G rating.
        return new Request.Builder().url(baseUrl + "/v1/gifs/search?q=" + Uri.encode(query) + "&api_key=" + apiKey + "&rating=G").build();
    }

    /**
     * Keeps at most 21 entries from the data array, in response order. Each entry must contain the
     * original, original_still and fixed_height_downsampled image objects with their webp or url
     * fields. A single missing key throws JSONException and discards the whole list.
     */
    public final ArrayList<Gif> parseGifs(String json) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        ArrayList<Gif> gifs = new ArrayList<>();
        JSONArray data = new JSONObject(json).getJSONArray("data");
        int length = data.length();
        for (int i = 0; i < length; i++) {
            if (gifs.size() >= 21) {
                break;
            }
            JSONObject originalStill = data.getJSONObject(i).getJSONObject("images").getJSONObject("original_still");
            JSONObject image = data.getJSONObject(i).getJSONObject("images").getJSONObject("original");
            JSONObject smallImage = data.getJSONObject(i).getJSONObject("images").getJSONObject("fixed_height_downsampled");
            Integer.parseInt(image.getString("size"));
            String gifUrl = image.getString("webp");
            Intrinsics.checkNotNullExpressionValue(gifUrl, "image.getString(\"webp\")");
            String smallGifUrl = smallImage.getString("webp");
            Intrinsics.checkNotNullExpressionValue(smallGifUrl, "smallImage.getString(\"webp\")");
            String stillUrl = originalStill.getString("url");
            Intrinsics.checkNotNullExpressionValue(stillUrl, "originalStill.getString(\"url\")");
            gifs.add(new Gif(gifUrl, smallGifUrl, stillUrl));
        }
        return gifs;
    }

    public final Single<List<Gif>> searchSingle(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        // Nothing runs until something subscribes, and each subscription repeats the lookup, which
        // the cache answers after a first success.
        Single single = Single.create(new GifSearchSubscriber(query));
        Intrinsics.checkNotNullExpressionValue(single, "create<List<GIF>> { emit…nce check\n        }\n    }");
        return single;
    }

    /**
     * Holds three URLs: the full-size webp, a downsampled webp and a still image. The constructor
     * rejects nulls, so equals and hashCode, which both use all three fields, can dereference
     * them.
     */
    public static final class Gif implements Serializable {
        private String gifUrl;
        private String smallGifUrl;
        private String stillUrl;

        public Gif(String gifUrl, String smallGifUrl, String stillUrl) {
            Intrinsics.checkNotNullParameter(gifUrl, "gifURL");
            Intrinsics.checkNotNullParameter(smallGifUrl, "smallGifUrl");
            Intrinsics.checkNotNullParameter(stillUrl, "still");
            this.gifUrl = gifUrl;
            this.smallGifUrl = smallGifUrl;
            this.stillUrl = stillUrl;
        }

        public final String getGifUrl() {
            return this.gifUrl;
        }

        public final String getSmallGifUrl() {
            return this.smallGifUrl;
        }

        public final String getStillUrl() {
            return this.stillUrl;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Gif)) {
                return false;
            }
            Gif gif = (Gif) obj;
            if (!Intrinsics.areEqual(this.gifUrl, gif.gifUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.smallGifUrl, gif.smallGifUrl)) {
                return false;
            }
            return Intrinsics.areEqual(this.stillUrl, gif.stillUrl);
        }

        @Override
        public int hashCode() {
            return (((this.gifUrl.hashCode() * 31) + this.smallGifUrl.hashCode()) * 31) + this.stillUrl.hashCode();
        }

        @Override
        public String toString() {
            return "GIF(gifURL=" + this.gifUrl + ", smallGifUrl=" + this.smallGifUrl + ", still=" + this.stillUrl + ')';
        }
    }
}
