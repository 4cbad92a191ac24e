/*
 * Converts events to and from share links. buildShareLink packs the name, next time, type and,
 * when present, coordinates into query parameters, then asks Firebase Dynamic Links for a short
 * link. ShortLinkConsumer receives the result, and fetchShortLink passes the short Uri to the
 * caller's callback. parseEvent reads the same parameters back into a new Event.
 */
package event.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.EventType;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public final class EventLinkCodec {
    public static final EventLinkCodec INSTANCE = new EventLinkCodec();

    private EventLinkCodec() {
    }

    /**
     * Returns at once. The callback runs later, from the success listener of the short-link task.
     */
    public final void buildShareLink(Event event, Function1<? super Uri, Unit> callback) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("share.example").path("add");
        builder.appendQueryParameter("name", event.getName());
        // The next occurrence is shared rather than the stored time, and parseEvent stores it as
        // the new event's time.
        builder.appendQueryParameter("time", String.valueOf(event.getNextTime()));
        if (event.hasLocation()) {
            builder.appendQueryParameter("lat", String.valueOf(event.getLatitude()));
            builder.appendQueryParameter("lon", String.valueOf(event.getLongitude()));
        }
        // Written as the enum constant name, so EventType.valueOf in parseEvent can read it back.
        builder.appendQueryParameter("type", event.getType().name());

        // Requests a short link for the built URI and hands it to the callback
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(builder.build()).setDomainUriPrefix("https://share.example").setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.app").build()).buildShortDynamicLink().addOnSuccessListener(new ShortLinkConsumer(callback));
    }

    /**
     * Name, time and type are required. A missing one fails the not-null check, a non-numeric time
     * throws NumberFormatException, and an unknown type throws IllegalArgumentException from
     * valueOf.
     */
    public final Event parseEvent(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        Uri parsed = Uri.parse(str);
        String name = parsed.getQueryParameter("name");
        Intrinsics.checkNotNull(name);
        Intrinsics.checkNotNullExpressionValue(name, "parsed.getQueryParameter(\"name\")!!");
        String time = parsed.getQueryParameter("time");
        Intrinsics.checkNotNull(time);
        Intrinsics.checkNotNullExpressionValue(time, "parsed.getQueryParameter(\"time\")!!");
        long timeMillis = Long.parseLong(time);
        String type = parsed.getQueryParameter("type");
        Intrinsics.checkNotNull(type);
        Intrinsics.checkNotNullExpressionValue(type, "parsed.getQueryParameter(\"type\")!!");
        EventType eventType = EventType.valueOf(type);
        String lat = parsed.getQueryParameter("lat");
        Double longitude = null;
        Double latitude = lat != null ? Double.parseDouble(lat) : null;
        String lon = parsed.getQueryParameter("lon");
        if (lon != null) {
            longitude = Double.parseDouble(lon);
        }
        Event event = new Event();
        event.setName(name);
        event.setTime(timeMillis);
        event.setType(eventType);
        // Coordinates are kept only as a pair, so a link with lat but no lon yields an event
        // without a location.
        if (!(latitude == null || longitude == null)) {
            event.setLatitude(latitude.doubleValue());
            event.setLongitude(longitude.doubleValue());
        }
        return event;
    }

    public static void fetchShortLink(Function1 callback, ShortDynamicLink shortLink) {
        deliverShortLink(callback, shortLink);
    }

    /**
     * Fails the null check if the task result carries no short link, so the callback never
     * receives null.
     */
    private static final void deliverShortLink(Function1 callback, ShortDynamicLink shortLink) {
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Uri link = shortLink.getShortLink();
        Intrinsics.checkNotNull(link);
        Intrinsics.checkNotNullExpressionValue(link, "it.shortLink!!");
        callback.invoke(link);
    }
}
