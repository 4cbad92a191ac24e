/*
 * Helpers for events kept in an EventDao: clearing an event before it is removed, drawing a short
 * id that no stored event has yet, and building the key for an event's photo.
 */
package event.image;

import kotlin.jvm.internal.Intrinsics;

import app.data.event.EventDao;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.SyncState;

import java.util.UUID;

public final class EventHelper {
    public static final EventHelper INSTANCE = new EventHelper();

    private EventHelper() {
    }

    /**
     * Blanks the event, flags it NEEDS_UPLOAD, zeroes its time and sets added to now. updateEvent
     * writes that state before deleteEvent removes the event by id.
     */
    public final void deleteEvent(EventDao eventDao, Event event) {
        Intrinsics.checkNotNullParameter(eventDao, "data");
        Intrinsics.checkNotNullParameter(event, "event");

        event.setDeleted(true);
        event.setName("");
        event.setNotes("");
        event.setSyncState(SyncState.NEEDS_UPLOAD);
        event.setTime(0);
        event.setAdded(System.currentTimeMillis());

        eventDao.updateEvent(event);
        eventDao.deleteEvent(event.getId());
    }

    public final String generateUniqueId(EventDao eventDao) {
        Intrinsics.checkNotNullParameter(eventDao, "dataSource");
        String str = null;
        // Retry until the short id is not used by a stored event
        while (str == null || eventDao.getEvent(str).blockingGet() != null) {
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
            int i = 0;
            // Takes the first seven characters of the UUID string, which are always hex digits
            // because its first dash sits at index eight. Each pass of the loop blocks on
            // getEvent.
            str = uuid.substring(i, 7);
            Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        return str;
    }

    public final String photoKey(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The key is the id after the prefix, so id abc1234 gives photo_abc1234.
        return Intrinsics.stringPlus("photo_", event.getId());
    }
}
