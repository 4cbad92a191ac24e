/*
 * Keeps added places as untyped rows and answers each search by substring-matching every query
 * word against name and city, then cutting the results to the limit and to the optional box.
 */
package nominatim;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the place-search server: a small local HTTP server holding places (name, city,
 * country, point, importance, type and class). It answers /search/{query}?format=json&limit=N in
 * the server's response shape with the places whose name or city holds every word of the query, at
 * most N, and keeps to the viewbox when one is bounded. Point the app at it with {@code PlaceLookup.setBaseUrl(server.url())}.
 */
public final class PlaceSearchServer extends LocalServer {
    private final List<Object[]> places = new ArrayList<>();

    public PlaceSearchServer() throws IOException {
        serve("/search/", this::search);
    }

    public PlaceSearchServer add(String name, String city, String country, double latitude, double longitude,
                                 double importance, String type, String placeClass) {
        places.add(new Object[]{name, city, country, latitude, longitude, importance, type, placeClass});
        return this;
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/search/".length()), "UTF-8")
                .toLowerCase(Locale.ROOT);
        Map<String, String> values = query(exchange);
        int limit = Integer.parseInt(values.getOrDefault("limit", "10"));
        boolean bounded = "1".equals(values.get("bounded"));
        double[] box = null;
        if (values.containsKey("viewbox")) {
            // The box is read as min lon, min lat, max lon, max lat, whereas Nominatim accepts the
            // two corners in either order.
            String[] v = values.get("viewbox").split(",");
            box = new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3])};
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
                            .put("importance", place[5]).put("type", place[6]).put("class", place[7])
                            .put("address", new JSONObject().put("city", place[1]).put("country", place[2])));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json", found.toString().getBytes("UTF-8"));
    }
}
