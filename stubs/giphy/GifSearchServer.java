package giphy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the GIF search service: a small local HTTP server holding GIF entries, each a title
 * and its own one-colour GIF image. It answers /v1/gifs/search?q=... in the service's response shape
 * with the entries whose title holds every word of the query, and serves their images at
 * /gifs/{n}.gif. Point the app at it with {@code GiphySearch.baseUrl = server.url()}.
 */
public final class GifSearchServer {
    private final Map<String, Integer> entries = new LinkedHashMap<>();
    private final HttpServer server;

    public GifSearchServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/gifs/search", this::search);
        server.createContext("/gifs/", this::image);
        server.start();
    }

    /** Holds a GIF with this title, drawn in this RGB colour. */
    public GifSearchServer add(String title, int rgb) {
        entries.put(title, rgb);
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = "";
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith("q=")) {
                query = URLDecoder.decode(pair.substring(2), "UTF-8").toLowerCase(Locale.ROOT);
            }
        }
        JSONArray data = new JSONArray();
        int index = 0;
        try {
            for (String title : entries.keySet()) {
                boolean matches = true;
                for (String word : query.trim().split("\\s+")) {
                    matches &= title.toLowerCase(Locale.ROOT).contains(word);
                }
                if (matches) {
                    String gif = url() + "/gifs/" + index + ".gif";
                    JSONObject images = new JSONObject()
                            .put("original", new JSONObject().put("webp", gif).put("size", "43"))
                            .put("fixed_height_downsampled", new JSONObject().put("webp", gif))
                            .put("original_still", new JSONObject().put("url", gif));
                    data.put(new JSONObject().put("title", title).put("images", images));
                }
                index++;
            }
            send(exchange, "application/json", new JSONObject().put("data", data).toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/gifs/".length());
        int index = Integer.parseInt(name.substring(0, name.indexOf('.')));
        int rgb = entries.values().toArray(new Integer[0])[index];
        // A 1×1 GIF whose one palette colour is the entry's.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};
        send(exchange, "image/gif", gif);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
