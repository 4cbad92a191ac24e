/*
 * Keeps added events as untyped rows and answers each request with the future ones within a
 * great-circle radius, sorted by start time, with the status chosen by fail.
 */
package ticketmaster;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the ticket-events server: a small local HTTP server holding events with a place and
 * a time, and where given a web page, an image and an info text. It answers
 * /discovery/v2/events.json?latlong=..&radius=.. in the server's response shape with the upcoming
 * events within the radius (km), soonest first. Point the app at it with
 * {@code TicketmasterApi.setBaseUrl(server.url())}; {@link #fail} makes it answer 500.
 */
public final class TicketEventsServer extends LocalServer {
    private final List<Object[]> events = new ArrayList<>();
    private boolean failing;

    public TicketEventsServer() throws IOException {
        serve("/discovery/v2/events.json", this::search);
    }

    public TicketEventsServer add(String name, long time, String venue, double latitude, double longitude) {
        return add(name, time, venue, latitude, longitude, null, null, null);
    }

    public TicketEventsServer add(String name, long time, String venue, double latitude, double longitude,
                                  String url, String image, String info) {
        events.add(new Object[]{name, time, venue, latitude, longitude, url, image, info});
        return this;
    }

    public void fail(boolean failing) {
        this.failing = failing;
    }

    private void search(HttpExchange exchange) throws IOException {
        // The apikey parameter is never checked here, while Ticketmaster rejects requests without
        // a valid key.
        Map<String, String> query = query(exchange);
        String[] latlong = query.getOrDefault("latlong", "0,0").split(",");
        double latitude = Double.parseDouble(latlong[0]), longitude = Double.parseDouble(latlong[1]);
        // The radius is always taken as kilometres and the unit parameter is ignored, unlike
        // Ticketmaster, whose default unit is miles.
        double radius = Double.parseDouble(query.getOrDefault("radius", "50"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<Object[]> found = new ArrayList<>();
        for (Object[] event : events) {
            if ((long) event[1] > System.currentTimeMillis()
                    && distanceKm(latitude, longitude, (double) event[3], (double) event[4]) <= radius) {
                found.add(event);
            }
        }
        found.sort((a, b) -> Long.compare((long) a[1], (long) b[1]));
        try {
            JSONArray list = new JSONArray();
            for (Object[] event : found) {
                list.put(new JSONObject()
                        .put("name", event[0]).putOpt("url", event[5]).putOpt("info", event[7])
                        .putOpt("images", event[6] == null ? null : new JSONArray().put(new JSONObject().put("url", event[6])))
                        .put("dates", new JSONObject().put("start", new JSONObject().put("dateTime", format.format(new Date((long) event[1])))))
                        .put("_embedded", new JSONObject().put("venues", new JSONArray().put(new JSONObject().put("name", event[2])))));
            }
            JSONObject body = found.isEmpty() ? new JSONObject() : new JSONObject().put("_embedded", new JSONObject().put("events", list));
            send(exchange, failing ? 500 : 200, "application/json", body.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
