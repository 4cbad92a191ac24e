package app.events;

import android.net.Uri;
import android.util.LruCache;

import j9.a0_2;
import j9.c0_2;
import j9.d0_2;
import j9.y_2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u7.q_2;
import u7.r_2;

public final class GiphySearch {
    public static final GiphySearch INSTANCE = new GiphySearch();
    /**
     * Every entry weighs 1, so the cache holds 20 queries whatever their list sizes.
     */
    private static final LruCache<String, ArrayList<Gif>> searchCache = new LruCache<String, ArrayList<Gif>>(20) {
        @Override
        protected int sizeOf(String key, ArrayList<Gif> value) {
            a9.g_2.d(key, "key");
            a9.g_2.d(value, "value");
            return 1;
        }
    };
    private static y_2 httpClient = new y_2();
    private static final String apiKey = "YOUR_GIPHY_API_KEY";

    private GiphySearch() {
    }

    public static void subscribe(String query, r_2 emitter) {
        emitResults(query, emitter);
    }

    private static final void emitResults(String query, r_2 emitter) {
        a9.g_2.d(query, "$query");
        a9.g_2.d(emitter, "emitter");
        GiphySearch giphySearch = INSTANCE;
        ArrayList<Gif> cached = searchCache.get(query);
        if (cached != null) {
            // An empty list is the failure marker that the catch below stores.
            if (cached.isEmpty()) {
                emitter.b(new Exception("Failed to get GIFs"));
            } else {
                emitter.c(cached);
            }
        }
        try {
            ArrayList<Gif> search = giphySearch.search(query);
            // null means the query was marked as failed earlier or the response held no GIFs.
            if (search != null) {
                emitter.c(search);
            } else {
                emitter.b(new Exception("GIFs are null"));
            }
        } catch (Exception e) {
            // After this, search returns null for the query without a request until the marker is
            // evicted.
            emitter.a(e);
            // An empty entry marks a failed query
            searchCache.put(query, new ArrayList<>());
        }
    }

    public final ArrayList<Gif> search(String query) throws IOException, JSONException {
        a9.g_2.d(query, "query");
        LruCache<String, ArrayList<Gif>> lruCache = searchCache;
        ArrayList<Gif> cached = lruCache.get(query);
        if (cached != null) {
            if (cached.isEmpty()) {
                return null;
            }
            return cached;
        }
        y_2 client = httpClient;
        a0_2 request = buildRequest(query);
        a9.g_2.b(request);
        c0_2 response = client.a(request).k();
        if (response.r0()) {
            d0_2 body = response.a();
            a9.g_2.b(body);
            ArrayList<Gif> parseGifs = parseGifs(body.n());
            // Empty results are not cached, so the same query is requested again next time.
            if (!parseGifs.isEmpty()) {
                // The list is shuffled once before caching. Later hits return this same instance
                // in this order, so changes a caller makes to it reach the cache.
                Collections.shuffle(parseGifs);
                lruCache.put(query, parseGifs);
                return parseGifs;
            }
        } else {
            throw new IOException(a9.g_2.j("Unexpected code ", response));
        }
        return null;
    }

    public final a0_2 buildRequest(String query) {
        a9.g_2.d(query, "query");
        // The query is URL-encoded. The rating parameter limits results to G.
        return new a0_2.a_2().m("https://api.giphy.com/v1/gifs/search?q=" + Uri.encode(query) + "&api_key=" + apiKey + "&rating=G").a();
    }

    public final ArrayList<Gif> parseGifs(String json) throws JSONException {
        a9.g_2.d(json, "json");
        ArrayList<Gif> gifs = new ArrayList<>();
        JSONArray data = new JSONObject(json).getJSONArray("data");
        int length = data.length();
        for (int i = 0; i < length; i++) {
            // Caps the result at 21 GIFs.
            if (gifs.size() >= 21) {
                break;
            }
            // A missing key in any entry throws JSONException and discards the whole list.
            JSONObject originalStill = data.getJSONObject(i).getJSONObject("images").getJSONObject("original_still");
            JSONObject image = data.getJSONObject(i).getJSONObject("images").getJSONObject("original");
            JSONObject smallImage = data.getJSONObject(i).getJSONObject("images").getJSONObject("fixed_height_downsampled");
            // The value is not kept, but a size that is not an integer aborts the parse with
            // NumberFormatException.
            Integer.parseInt(image.getString("size"));
            String gifUrl = image.getString("webp");
            a9.g_2.c(gifUrl, "image.getString(\"webp\")");
            String smallGifUrl = smallImage.getString("webp");
            a9.g_2.c(smallGifUrl, "smallImage.getString(\"webp\")");
            String stillUrl = originalStill.getString("url");
            a9.g_2.c(stillUrl, "originalStill.getString(\"url\")");
            gifs.add(new Gif(gifUrl, smallGifUrl, stillUrl));
        }
        return gifs;
    }

    /**
     * Nothing is fetched until the returned value is subscribed to, and each subscription runs the
     * search again.
     */
    public final q_2<List<Gif>> searchSingle(String query) {
        a9.g_2.d(query, "query");
        q_2 single = q_2.b(new GifSearchSubscriber(query));
        a9.g_2.c(single, "create<List<GIF>> { emit…nce check\n        }\n    }");
        return single;
    }

    /**
     * Value type: equality and the hash cover all three URLs.
     */
    public static final class Gif implements Serializable {
        private String gifUrl;
        private String smallGifUrl;
        private String stillUrl;

        public Gif(String gifUrl, String smallGifUrl, String stillUrl) {
            a9.g_2.d(gifUrl, "gifURL");
            a9.g_2.d(smallGifUrl, "smallGifUrl");
            a9.g_2.d(stillUrl, "still");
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
            if (!a9.g_2.a(this.gifUrl, gif.gifUrl)) {
                return false;
            }
            if (!a9.g_2.a(this.smallGifUrl, gif.smallGifUrl)) {
                return false;
            }
            return a9.g_2.a(this.stillUrl, gif.stillUrl);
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
