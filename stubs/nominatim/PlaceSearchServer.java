package nominatim;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the place-search server: a small local HTTP server holding places (name, city,
 * country, point). It answers /search/{query}?format=json&limit=N in the server's response shape
 * with the places whose name or city holds every word of the query, at most N, and keeps to the
 * viewbox when one is bounded. Point the app at it with {@code PlaceLookup.setBaseUrl(server.url())}.
 */
public final class PlaceSearchServer {
    private final List<Object[]> places = new ArrayList<>();
    private final HttpServer server;

    public PlaceSearchServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search/", this::search);
        server.start();
    }

    public PlaceSearchServer add(String name, String city, String country, double latitude, double longitude) {
        places.add(new Object[]{name, city, country, latitude, longitude});
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/search/".length()), "UTF-8")
                .toLowerCase(Locale.ROOT);
        int limit = 10;
        double[] box = null;
        boolean bounded = false;
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("limit")) {
                limit = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("viewbox")) {
                String[] v = URLDecoder.decode(kv[1], "UTF-8").split(",");
                box = new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3])};
            } else if (kv[0].equals("bounded")) {
                bounded = kv[1].equals("1");
            }
        }
        JSONArray found = new JSONArray();
        try {
            for (Object[] place : places) {
                String text = (place[0] + " " + place[1]).toLowerCase(Locale.ROOT);
                boolean matches = true;
                for (String word : query.trim().split("\\s+")) {
                    matches &= text.contains(word);
                }
                double lat = (double) place[3], lon = (double) place[4];
                if (bounded && box != null && (lon < box[0] || lat < box[1] || lon > box[2] || lat > box[3])) {
                    matches = false;
                }
                if (matches && found.length() < limit) {
                    found.put(new JSONObject()
                            .put("lat", String.valueOf(lat)).put("lon", String.valueOf(lon))
                            .put("display_name", place[0] + ", " + place[1] + ", " + place[2])
                            .put("importance", 0.5).put("type", "attraction").put("class", "tourism")
                            .put("address", new JSONObject().put("city", place[1]).put("country", place[2])));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = found.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
