package giphy;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the GIF search service: a small local HTTP server holding GIF entries, each a title
 * and its own one-colour GIF image. It answers /v1/gifs/search?q=... in the service's response shape
 * with the entries whose title holds every word of the query, and serves their images at
 * /gifs/{n}.gif, and as the service does, at /gifs/{n}.webp as an animated WebP. Point the app at it
 * with {@code GiphySearch.baseUrl = server.url()}.
 */
public final class GifSearchServer extends LocalServer {
    private final Map<String, Integer> entries = new LinkedHashMap<>();

    public GifSearchServer() throws IOException {
        serve("/v1/gifs/search", this::search);
        serve("/gifs/", this::image);
    }

    /** Holds a GIF with this title, drawn in this RGB colour. */
    public GifSearchServer add(String title, int rgb) {
        entries.put(title, rgb);
        return this;
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = query(exchange).getOrDefault("q", "").toLowerCase(Locale.ROOT);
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
                    // The webp fields point at the .gif address here, where the service gives WebP
                    // addresses; the .webp route answers only when asked for directly.
                    JSONObject images = new JSONObject()
                            .put("original", new JSONObject().put("webp", gif).put("size", String.valueOf(gif(entries.get(title)).length)))
                            .put("fixed_height_downsampled", new JSONObject().put("webp", gif))
                            .put("original_still", new JSONObject().put("url", gif));
                    data.put(new JSONObject().put("title", title).put("images", images));
                }
                index++;
            }
            // The response holds only data, with no pagination or meta object, and each entry only
            // a title and images; api_key, limit, offset and rating are ignored.
            send(exchange, 200, "application/json", new JSONObject().put("data", data).toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/gifs/".length());
        int index = Integer.parseInt(name.substring(0, name.indexOf('.')));
        int rgb = entries.values().toArray(new Integer[0])[index];
        if (name.endsWith(".webp")) {
            send(exchange, 200, "image/webp", webp(rgb));
            return;
        }
        send(exchange, 200, "image/gif", gif(rgb));
    }

    /** A 1×1 GIF whose one palette colour is this one. */
    private static byte[] gif(int rgb) {
        return new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};
    }

    /** A 1×1 animated WebP of two 100 ms frames in this colour. */
    private static byte[] webp(int rgb) {
        ByteBuffer frame = ByteBuffer.allocate(16 + 22).order(ByteOrder.LITTLE_ENDIAN);
        frame.put(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0}).put("VP8L".getBytes()).putInt(13).put(pixel(rgb)).put((byte) 0);
        ByteBuffer out = ByteBuffer.allocate(12 + 18 + 14 + 2 * (8 + frame.capacity())).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(out.capacity() - 8).put("WEBP".getBytes());
        out.put("VP8X".getBytes()).putInt(10).putInt(2).put(new byte[6]);
        out.put("ANIM".getBytes()).putInt(6).putInt(0).putShort((short) 0);
        for (int i = 0; i < 2; i++) {
            out.put("ANMF".getBytes()).putInt(frame.capacity()).put(frame.array());
        }
        return out.array();
    }

    /**
     * The lossless (VP8L) bitstream of one opaque pixel: the header, no transform, no colour cache,
     * then for green, red, blue, alpha and distance a prefix code of one symbol, so the pixel
     * itself takes no bits.
     */
    private static byte[] pixel(int rgb) {
        byte[] bits = new byte[13];
        int[][] fields = {{0x2f, 8}, {0, 14}, {0, 14}, {0, 1}, {0, 3}, {0, 1}, {0, 1}, {0, 1},
                {(rgb >> 8) & 0xFF, 8}, {(rgb >> 16) & 0xFF, 8}, {rgb & 0xFF, 8}, {0xFF, 8}, {0, 8}};
        int at = 0;
        for (int i = 0; i < fields.length; i++) {
            if (i >= 8) {
                at += 3;
                bits[(at - 3) >> 3] |= 1 << ((at - 3) & 7);
                bits[(at - 1) >> 3] |= 1 << ((at - 1) & 7);
            }
            for (int b = 0; b < fields[i][1]; b++, at++) {
                if (((fields[i][0] >> b) & 1) != 0) {
                    bits[at >> 3] |= 1 << (at & 7);
                }
            }
        }
        return bits;
    }
}
