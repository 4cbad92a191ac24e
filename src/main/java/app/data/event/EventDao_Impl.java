/*
 * Maps Event and EventGIF objects to SQLite rows and back for EventDao callers. Each write method
 * runs synchronously on the caller's thread inside its own beginTransaction and endTransaction
 * pair, so one call commits or rolls back as a unit. Reads are lazy. A Maybe runs its query once
 * per subscription on the subscribing thread, while a Flowable from RxRoom runs its query again
 * whenever Room reports a write to the table it names. All methods share the single converter
 * field for turning non-primitive values to text and back, so the write adapters and every read
 * loop depend on the same pairs. The literal 'NONE' in recurType divides events between the
 * one-off reads and the recurring events that the after reads always include.
 */
package app.data.event;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.EventGIF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Data access for the `events` and `gifs` tables behind EventDao. Writes go through adapters
 * built once in the constructor, and reads build Event and EventGIF objects column by column.
 * Events are hidden by their deleted column rather than removed. Gifs name their event through
 * eventId and are removed as a group by deleteEvent.
 */
public final class EventDao_Impl implements EventDao {

    /**
     * Shared by the adapters, the delete statement and every read callable. All transactions in
     * this class open and close on it.
     */
    private final RoomDatabase database;

    /**
     * Built once and reused. Each insert() call binds one entity into the prebuilt INSERT and runs
     * it.
     */
    private final EntityInsertionAdapter<Event> eventInsertionAdapter;
    private final EntityInsertionAdapter<EventGIF> gifInsertionAdapter;

    /**
     * Both adapters run UPDATE statements despite the type name. handle() returns how many rows
     * the UPDATE changed, and insertGif uses that count to decide whether to insert.
     */
    private final EntityDeletionOrUpdateAdapter<Event> eventUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<EventGIF> gifUpdateAdapter;

    /**
     * Lent to deleteEvent through acquire() and release() on every call, so the DELETE text is not
     * rebuilt per call.
     */
    private final SharedSQLiteStatement gifDeleteStatement;

    /**
     * One TypeConverters instance is shared by all adapters and queries. Its initializer runs
     * before the constructor body, and the adapters read it through the outer instance each time
     * they bind.
     */
    private final TypeConverters converter = new TypeConverters();

    /**
     * Each adapter pairs a SQL string from createQuery() with the bind positions in bind(), and the
     * two must change together. Everything here is built once per instance and reused by every
     * call.
     */
    public EventDao_Impl(final RoomDatabase database) {
        // Assigned first. The adapters below take the constructor argument directly, while the
        // read methods later reach the same object through this field.
        this.database = database;

        // Inserts one events row with all 24 columns. The id comes from the entity, not from the
        // database.
        this.eventInsertionAdapter = new EntityInsertionAdapter<Event>(database) {

            @Override
            public String createQuery() {
                // These column names are the same strings every event read looks up with
                // getColumnIndexOrThrow. Renaming a column means changing it here, in the update
                // SQL and in each read.
                return "INSERT OR ABORT INTO `events` (`id`,`name`,`time`,`added`,`latitude`,`longitude`,`type`,`photos`,`photoUri`,`notification`,`recurType`,`customRecurDays`,`recurAnnualType`,`recurAnnualMonth`,`recurAnnualWeekday`,`background`,`opacity`,`notes`,`deleted`,`textColor`,`units`,`notificationDaysBefore`,`syncState`,`blendMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind positions 1 to 24 follow the column list in createQuery() one to one, from 1 for
            // `id` to 24 for `blendMode`. A new column must be added at the same place in both,
            // with every later position shifted by one. A swapped pair of positions is written into
            // the wrong columns, and nothing here catches it. The update adapter repeats this list
            // and must be kept in step.
            @Override
            public void bind(SupportSQLiteStatement statement, Event entity) {
                // A row stored with a NULL id can never be fetched by getEvent or targeted by
                // updateEvent, since both compare id with = and NULL never equals anything.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }

                // name and notes have no converter. Each goes in as plain text, or as NULL when
                // the Event holds null.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }

                // time, added, latitude, longitude, deleted and notificationDaysBefore have no
                // null branch, so every inserted or updated row carries a value for each of them.
                statement.bindLong(3, entity.getTime());

                // added, like time, is stored exactly as the Event holds it. This class never sets
                // it from the clock.
                statement.bindLong(4, entity.getAdded());

                // Coordinates are bound as doubles and read back with getDouble. No query in this
                // class filters or sorts on them.
                statement.bindDouble(5, entity.getLatitude());

                statement.bindDouble(6, entity.getLongitude());

                // Each converter result is tested for null before binding. A converter that
                // returns null goes through the null branch rather than reaching the text bind.
                // The stored text is later handed back to the matching converter.to* method on
                // every read.
                final String type = converter.fromEventType(entity.getType());
                if (type == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, type);
                }

                final String photos = converter.fromPhotoType(entity.getPhotos());
                if (photos == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, photos);
                }

                final String photoUri = converter.fromUri(entity.getPhotoUri());
                if (photoUri == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, photoUri);
                }

                // notification and notificationDaysBefore are written independently, and nothing
                // here ties the day count to the notification setting.
                final String notification = converter.fromNotificationType(entity.getNotification());
                if (notification == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, notification);
                }

                // The text written for recurType is what the queries compare with the literal
                // 'NONE'. If fromRecurType changes how it spells a value, the one-off and
                // recurring filters change with it.
                final String recurType = converter.fromRecurType(entity.getRecurType());
                if (recurType == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, recurType);
                }

                // customRecurDays, opacity and textColor are nullable numbers. They are written
                // through the null branch when absent and read back behind an isNull check, so an
                // absent value comes back as null rather than as a number.
                if (entity.getCustomRecurDays() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getCustomRecurDays());
                }

                // The three recurAnnual columns are converted one by one. Nothing in this class
                // checks that they fit the stored recurType.
                final String recurAnnualType = converter.fromRecurAnnualType(entity.getRecurAnnualType());
                if (recurAnnualType == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, recurAnnualType);
                }

                final String recurAnnualMonth = converter.fromRecurAnnualMonth(entity.getRecurAnnualMonth());
                if (recurAnnualMonth == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, recurAnnualMonth);
                }

                final String recurAnnualWeekday = converter.fromRecurAnnualWeekday(entity.getRecurAnnualWeekday());
                if (recurAnnualWeekday == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, recurAnnualWeekday);
                }

                final String background = converter.fromBackground(entity.getBackground());
                if (background == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, background);
                }

                if (entity.getOpacity() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getOpacity());
                }

                if (entity.getNotes() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getNotes());
                }

                // deleted is written only here, as the number converter.fromBoolean returns. Every
                // filtered read keeps a row only while that column holds exactly 0. So
                // fromBoolean(false) must produce 0 for a live event to be listed. Any other value
                // hides the row from getEventsAfter, getEvent, getAllEvents and both
                // one-off queries.
                statement.bindLong(19, converter.fromBoolean(entity.getDeleted()));

                if (entity.getTextColor() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getTextColor());
                }

                final String units = converter.fromUnitType(entity.getUnits());
                if (units == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, units);
                }

                // notificationDaysBefore has no null branch on either side. It is written
                // unconditionally here and read with getInt without an isNull check.
                statement.bindLong(22, entity.getNotificationDaysBefore());

                // syncState is written and read back, but no query in this class filters on it.
                final String syncState = converter.fromSyncState(entity.getSyncState());
                if (syncState == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, syncState);
                }

                final String blendMode = converter.fromBlendMode(entity.getBlendMode());
                if (blendMode == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, blendMode);
                }
            }
        };
        // Inserts one gifs row with six columns. The id passes through nullif, so 0 is sent as
        // NULL.
        this.gifInsertionAdapter = new EntityInsertionAdapter<EventGIF>(database) {

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL before it reaches the table, while
                // any other value passes through unchanged: id 0 is written as NULL, id 12 as 12.
                // So bind() binds position 1 without a null check, and 0 is the only id that
                // arrives in the column as NULL.
                return "INSERT OR ABORT INTO `gifs` (`id`,`eventId`,`stillUrl`,`gifUrl`,`smallGifUrl`,`lastUsed`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventGIF entity) {
                statement.bindLong(1, entity.getId());

                // A gif with a null eventId is still stored, but getGifs never returns it
                // and deleteEvent never removes it, because eventId = ? never matches NULL.
                // Only observeAllGifs lists such a row.
                if (entity.getEventId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEventId());
                }

                // The three URL columns are plain text in both directions, with no converter.
                if (entity.getStillUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStillUrl());
                }

                if (entity.getGifUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGifUrl());
                }

                if (entity.getSmallGifUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSmallGifUrl());
                }

                // lastUsed has no null branch. It decides the order of getGifs, with
                // larger values first.
                statement.bindLong(6, entity.getLastUsed());
            }
        };
        // Updates the events row matched by id. Positions 1 to 24 are as in the insert, and
        // position 25 is the WHERE id.
        this.eventUpdateAdapter = new EntityDeletionOrUpdateAdapter<Event>(database) {

            @Override
            public String createQuery() {
                // The SET list has the same columns in the same order as the insert, so positions
                // 1 to 24 bind exactly as in the insert adapter. The extra 25th placeholder is the
                // WHERE id.
                return "UPDATE OR ABORT `events` SET `id` = ?,`name` = ?,`time` = ?,`added` = ?,`latitude` = ?,`longitude` = ?,`type` = ?,`photos` = ?,`photoUri` = ?,`notification` = ?,`recurType` = ?,`customRecurDays` = ?,`recurAnnualType` = ?,`recurAnnualMonth` = ?,`recurAnnualWeekday` = ?,`background` = ?,`opacity` = ?,`notes` = ?,`deleted` = ?,`textColor` = ?,`units` = ?,`notificationDaysBefore` = ?,`syncState` = ?,`blendMode` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Event entity) {
                // This body repeats the insert adapter's bindings position for position. When a
                // column changes, both copies must change the same way, and position 25 must stay
                // one past the last column.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }

                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }

                // time feeds every ORDER BY time and both cutoff comparisons. Updating it can move
                // an event into or out of the before and after lists.
                statement.bindLong(3, entity.getTime());

                statement.bindLong(4, entity.getAdded());

                statement.bindDouble(5, entity.getLatitude());

                statement.bindDouble(6, entity.getLongitude());

                final String type = converter.fromEventType(entity.getType());
                if (type == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, type);
                }

                final String photos = converter.fromPhotoType(entity.getPhotos());
                if (photos == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, photos);
                }

                final String photoUri = converter.fromUri(entity.getPhotoUri());
                if (photoUri == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, photoUri);
                }

                final String notification = converter.fromNotificationType(entity.getNotification());
                if (notification == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, notification);
                }

                // Setting recurType to a value whose text is not 'NONE' takes the event out of
                // both before reads and makes the after reads include it whatever its time.
                final String recurType = converter.fromRecurType(entity.getRecurType());
                if (recurType == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, recurType);
                }

                if (entity.getCustomRecurDays() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getCustomRecurDays());
                }

                final String recurAnnualType = converter.fromRecurAnnualType(entity.getRecurAnnualType());
                if (recurAnnualType == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, recurAnnualType);
                }

                final String recurAnnualMonth = converter.fromRecurAnnualMonth(entity.getRecurAnnualMonth());
                if (recurAnnualMonth == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, recurAnnualMonth);
                }

                final String recurAnnualWeekday = converter.fromRecurAnnualWeekday(entity.getRecurAnnualWeekday());
                if (recurAnnualWeekday == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, recurAnnualWeekday);
                }

                final String background = converter.fromBackground(entity.getBackground());
                if (background == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, background);
                }

                if (entity.getOpacity() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getOpacity());
                }

                if (entity.getNotes() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getNotes());
                }

                // With getDeleted() true, this update writes fromBoolean(true). The row then drops
                // out of every deleted = 0 read but stays in observeAllEvents.
                statement.bindLong(19, converter.fromBoolean(entity.getDeleted()));

                if (entity.getTextColor() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getTextColor());
                }

                final String units = converter.fromUnitType(entity.getUnits());
                if (units == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, units);
                }

                statement.bindLong(22, entity.getNotificationDaysBefore());

                final String syncState = converter.fromSyncState(entity.getSyncState());
                if (syncState == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, syncState);
                }

                final String blendMode = converter.fromBlendMode(entity.getBlendMode());
                if (blendMode == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, blendMode);
                }

                // Position 25 is the WHERE id and gets the same value as position 1. SET `id` = ?
                // therefore rewrites the key with itself, and an update never moves a row to
                // another id. A null id takes the first branch on both positions. Because `id =
                // NULL` is never true in SQLite, no row is updated in that case.
                if (entity.getId() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getId());
                }
            }
        };
        // Updates the gifs row matched by id. Positions 1 to 6 are the SET values, and position 7
        // is the WHERE id.
        this.gifUpdateAdapter = new EntityDeletionOrUpdateAdapter<EventGIF>(database) {

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `gifs` SET `id` = ?,`eventId` = ?,`stillUrl` = ?,`gifUrl` = ?,`smallGifUrl` = ?,`lastUsed` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventGIF entity) {
                statement.bindLong(1, entity.getId());

                if (entity.getEventId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEventId());
                }

                if (entity.getStillUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStillUrl());
                }

                if (entity.getGifUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGifUrl());
                }

                if (entity.getSmallGifUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSmallGifUrl());
                }

                // Raising lastUsed through this update puts the gif ahead of every gif with a
                // smaller value on the next getGifs.
                statement.bindLong(6, entity.getLastUsed());

                // Position 7 is the WHERE id and repeats position 1, so the row keeps its id.
                // There is no nullif on this path. An EventGIF with id 0 is matched only against a
                // stored id of 0, and nothing is changed if no such row exists.
                statement.bindLong(7, entity.getId());
            }
        };
        // The one delete statement for gifs. It is bound afresh with an eventId on every
        // deleteEvent call.
        this.gifDeleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM gifs WHERE eventId = ?";
                return query;
            }
        };
    }

    /**
     * Returns an empty list: this class builds its own TypeConverters in a field, so no converter
     * instance is supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Adds one events row with the id the entity already carries. Under INSERT OR ABORT, a
     * constraint conflict makes the adapter call throw. setTransactionSuccessful() is then skipped,
     * and the exception leaves this method after endTransaction() has run.
     */
    @Override
    public void insertEvent(final Event event) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id stored is exactly event.getId(). This method generates none.
            this.eventInsertionAdapter.insert(event);
            // setTransactionSuccessful() is the last step inside try, so it is reached only when
            // the insert returns normally. endTransaction() in finally runs on both paths. Any
            // further write added to this method belongs between the adapter call and
            // setTransactionSuccessful().
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertGif(final EventGIF gif) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An existing row with this id is updated; a gif that is not stored yet is inserted.
            if (this.gifUpdateAdapter.handle(gif) == 0) {
                // Traced: if a gif with id 12 is already stored, handle() returns 1 and this
                // insert is skipped. If there is no row 12, handle() returns 0 and the insert adds
                // row 12. A gif with id 0 matches a stored row only if one has id 0. Otherwise it
                // reaches this insert, where nullif stores NULL as the id.
                this.gifInsertionAdapter.insert(gif);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes every element of the list between one beginTransaction() and one endTransaction(). A
     * conflict on any element throws out of the adapter call, so setTransactionSuccessful() is
     * skipped for the whole batch, not just for that element. Elements with id 0 reach the table as
     * NULL through the nullif in the insert SQL.
     */
    @Override
    public void replaceGifs(final List<EventGIF> gif) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Rows already stored for the same event stay, because this adds rows and removes
            // none. Removing the old ones takes a separate deleteEvent call. An empty list runs no
            // INSERT and still commits.
            this.gifInsertionAdapter.insert(gif);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites all 24 columns of the events row whose id equals event.getId(). Each column takes
     * whatever the passed Event holds, so a partly filled Event overwrites stored values with its
     * own. When no row has that id, nothing changes.
     */
    @Override
    public void updateEvent(final Event event) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.eventUpdateAdapter.handle(event);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes every gifs row that names this eventId, however many there are, including none.
     * Events rows are not touched.
     */
    @Override
    public void deleteEvent(final String eventId) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is obtained and bound before beginTransaction(). The finally block
        // passes it back to gifDeleteStatement.release on every path, including when
        // stmt.executeUpdateDelete() throws, and only after endTransaction() has run.
        final SupportSQLiteStatement stmt = this.gifDeleteStatement.acquire();
        // A null eventId takes the null branch. `eventId = NULL` is never true in SQLite, so the
        // delete then removes nothing.
        if (eventId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, eventId);
        }
        this.database.beginTransaction();
        try {
            // The DELETE runs inside the transaction opened just above. If it throws,
            // setTransactionSuccessful is skipped and no gifs are removed.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.gifDeleteStatement.release(stmt);
        }
    }

    /**
     * Returns live events at or after the cutoff plus every live recurring event, earliest time
     * first. The cutoff is bound before the callable is built, so each call() uses the time passed
     * here.
     */
    @Override
    public Maybe<List<Event>> getEventsAfter(final long time) {
        // A row is kept if it is not soft-deleted and is either at or after the cutoff or
        // recurring. With time = 1000, an event at 1500 with recurType 'NONE' is kept and one at
        // 500 with 'NONE' is dropped. One at 500 with any other recurType text is kept whatever
        // its time. Any row whose deleted column is not 0 is dropped. For a NULL recurType,
        // recurType != 'NONE' is NULL rather than true, so such a row is kept only by its time.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE deleted = 0 AND (time >= ? OR recurType != 'NONE') ORDER BY time ASC", 1);
        _statement.bindLong(1, time);
        // The statement is bound once, outside the callable, so every run of call() sees the time
        // passed to this method.
        return Maybe.fromCallable(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                // Each run opens a fresh cursor over the current rows, so a later subscription
                // sees writes made since the previous one.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are resolved by name once, before the loop, and reused for
                    // every row. The order of columns under SELECT * therefore does not affect how
                    // a row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
                    final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
                    final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
                    final int _cursorIndexOfRecurType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurType");
                    final int _cursorIndexOfCustomRecurDays = CursorUtil.getColumnIndexOrThrow(_cursor, "customRecurDays");
                    final int _cursorIndexOfRecurAnnualType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualType");
                    final int _cursorIndexOfRecurAnnualMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualMonth");
                    final int _cursorIndexOfRecurAnnualWeekday = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualWeekday");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
                    final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfNotificationDaysBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDaysBefore");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                    final int _cursorIndexOfBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "blendMode");
                    // The list is sized to the row count. With no matching rows the result is an
                    // empty list, never null.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    // Rows arrive in ascending time order. Events with equal times come in no
                    // defined order, and the loop keeps whatever order the cursor gives.
                    while (_cursor.moveToNext()) {
                        final Event _item;
                        _item = new Event();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final long _tmpTime;
                        // time is read without an isNull check, as are added, latitude, longitude,
                        // deleted and notificationDaysBefore. This matches the write side, which
                        // never binds NULL for them.
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final long _tmpAdded;
                        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
                        _item.setAdded(_tmpAdded);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        // Each text column is turned back into its type by the to* method that
                        // mirrors the from* method used when writing. Changing only one side makes
                        // rows written before the change read back differently from rows written
                        // after it.
                        _item.setType(converter.toEventType(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
                        _item.setPhotos(converter.toPhotoType(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPhotoUri);
                        // photoUri is stored as the text from converter.fromUri and rebuilt here
                        // with converter.toUri.
                        _item.setPhotoUri(converter.toUri(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfNotification);
                        _item.setNotification(converter.toNotificationType(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfRecurType);
                        // The text converted here is the same recurType text the WHERE clause
                        // already compared with 'NONE' before it let this row through.
                        _item.setRecurType(converter.toRecurType(_tmp_4));
                        final Integer _tmpCustomRecurDays;
                        // isNull is checked first, so a NULL customRecurDays stays null instead of
                        // being read as a number by getInt.
                        if (_cursor.isNull(_cursorIndexOfCustomRecurDays)) {
                            _tmpCustomRecurDays = null;
                        } else {
                            _tmpCustomRecurDays = _cursor.getInt(_cursorIndexOfCustomRecurDays);
                        }
                        _item.setCustomRecurDays(_tmpCustomRecurDays);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecurAnnualType);
                        _item.setRecurAnnualType(converter.toRecurAnnualType(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfRecurAnnualMonth);
                        _item.setRecurAnnualMonth(converter.toRecurAnnualMonth(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfRecurAnnualWeekday);
                        _item.setRecurAnnualWeekday(converter.toRecurAnnualWeekday(_tmp_7));
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfBackground);
                        _item.setBackground(converter.toBackground(_tmp_8));
                        final Integer _tmpOpacity;
                        if (_cursor.isNull(_cursorIndexOfOpacity)) {
                            _tmpOpacity = null;
                        } else {
                            _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
                        }
                        _item.setOpacity(_tmpOpacity);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final int _tmp_9;
                        // deleted is read as an int and passed through converter.toBoolean, the
                        // mirror of fromBoolean on the write side.
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                        _item.setDeleted(converter.toBoolean(_tmp_9));
                        final Integer _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        }
                        _item.setTextColor(_tmpTextColor);
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfUnits);
                        _item.setUnits(converter.toUnitType(_tmp_10));
                        final int _tmpNotificationDaysBefore;
                        _tmpNotificationDaysBefore = _cursor.getInt(_cursorIndexOfNotificationDaysBefore);
                        _item.setNotificationDaysBefore(_tmpNotificationDaysBefore);
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfSyncState);
                        _item.setSyncState(converter.toSyncState(_tmp_11));
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfBlendMode);
                        _item.setBlendMode(converter.toBlendMode(_tmp_12));
                        // Every run builds new Event objects, so two subscriptions never share
                        // instances.
                        _result.add(_item);
                    }
                    // The list is never null, so the Maybe emits it as a value, even when it is
                    // empty, rather than completing without one.
                    return _result;
                } finally {
                    // The cursor is closed even when a converter throws partway through a row. The
                    // partly built list is then discarded along with the exception.
                    _cursor.close();
                }
            }

            // _statement.release() runs only from finalize, never at the end of call(), so every
            // run of call() works on the same bound _statement. When release() happens depends on
            // garbage collection, not on the query finishing.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns all gifs stored for one event, most recently used first.
     */
    @Override
    public Maybe<List<EventGIF>> getGifs(final String eventId) {
        // Most recently used first: lastUsed values 100, 300 and 200 come back as 300, 200, 100. A
        // null eventId takes the null branch, and `eventId = NULL` never matches, so the list is
        // empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gifs WHERE eventId = ? ORDER BY lastUsed DESC", 1);
        if (eventId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, eventId);
        }
        // The eventId bound above is fixed for this Maybe. Each subscription reads again the gifs
        // of that one event.
        return Maybe.fromCallable(new Callable<List<EventGIF>>() {
            @Override
            public List<EventGIF> call() {
                // The cursor holds only rows of this event, already sorted by lastUsed in
                // descending order.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws when a named column is missing. The Maybe then
                    // reports an error rather than a partial list.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    final int _cursorIndexOfStillUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stillUrl");
                    final int _cursorIndexOfGifUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "gifUrl");
                    final int _cursorIndexOfSmallGifUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallGifUrl");
                    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
                    // An event without gifs gives an empty list, not null.
                    final List<EventGIF> _result = new ArrayList<EventGIF>(_cursor.getCount());
                    // The loop keeps the cursor's lastUsed DESC order. Gifs with equal lastUsed
                    // have no defined order between them.
                    while (_cursor.moveToNext()) {
                        final EventGIF _item;
                        _item = new EventGIF();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpEventId;
                        // eventId here always equals the argument, since the WHERE clause matched
                        // it.
                        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                        _item.setEventId(_tmpEventId);
                        final String _tmpStillUrl;
                        _tmpStillUrl = _cursor.getString(_cursorIndexOfStillUrl);
                        _item.setStillUrl(_tmpStillUrl);
                        final String _tmpGifUrl;
                        _tmpGifUrl = _cursor.getString(_cursorIndexOfGifUrl);
                        _item.setGifUrl(_tmpGifUrl);
                        final String _tmpSmallGifUrl;
                        _tmpSmallGifUrl = _cursor.getString(_cursorIndexOfSmallGifUrl);
                        _item.setSmallGifUrl(_tmpSmallGifUrl);
                        final long _tmpLastUsed;
                        _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
                        _item.setLastUsed(_tmpLastUsed);
                        _result.add(_item);
                    }
                    // The Maybe emits this list even when the event has no gifs.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Until this runs, the query object stays bound to this eventId and is not handed
                // back to Room for reuse.
                _statement.release();
            }
        });
    }

    /**
     * Returns the one live event with this id, or null when there is none.
     */
    @Override
    public Maybe<Event> getEvent(final String id) {
        // The deleted = 0 term means a soft-deleted event is not found even by its exact id. A
        // null id takes the null branch and matches no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE id = ? AND deleted = 0", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Each subscription runs the lookup again. An event soft-deleted after this method was
        // called is not found by later subscriptions.
        return Maybe.fromCallable(new Callable<Event>() {
            @Override
            public Event call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // All 24 column indices are looked up, even though at most one row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
                    final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
                    final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
                    final int _cursorIndexOfRecurType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurType");
                    final int _cursorIndexOfCustomRecurDays = CursorUtil.getColumnIndexOrThrow(_cursor, "customRecurDays");
                    final int _cursorIndexOfRecurAnnualType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualType");
                    final int _cursorIndexOfRecurAnnualMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualMonth");
                    final int _cursorIndexOfRecurAnnualWeekday = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualWeekday");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
                    final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfNotificationDaysBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDaysBefore");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                    final int _cursorIndexOfBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "blendMode");
                    final Event _result;
                    // Only the first matching row is read; any further rows with the same id are
                    // ignored. With no match the result is null.
                    if (_cursor.moveToFirst()) {
                        _result = new Event();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _result.setTime(_tmpTime);
                        final long _tmpAdded;
                        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
                        _result.setAdded(_tmpAdded);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _result.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _result.setLongitude(_tmpLongitude);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        _result.setType(converter.toEventType(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
                        _result.setPhotos(converter.toPhotoType(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPhotoUri);
                        _result.setPhotoUri(converter.toUri(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfNotification);
                        _result.setNotification(converter.toNotificationType(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfRecurType);
                        _result.setRecurType(converter.toRecurType(_tmp_4));
                        final Integer _tmpCustomRecurDays;
                        if (_cursor.isNull(_cursorIndexOfCustomRecurDays)) {
                            _tmpCustomRecurDays = null;
                        } else {
                            _tmpCustomRecurDays = _cursor.getInt(_cursorIndexOfCustomRecurDays);
                        }
                        _result.setCustomRecurDays(_tmpCustomRecurDays);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecurAnnualType);
                        _result.setRecurAnnualType(converter.toRecurAnnualType(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfRecurAnnualMonth);
                        _result.setRecurAnnualMonth(converter.toRecurAnnualMonth(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfRecurAnnualWeekday);
                        _result.setRecurAnnualWeekday(converter.toRecurAnnualWeekday(_tmp_7));
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfBackground);
                        _result.setBackground(converter.toBackground(_tmp_8));
                        final Integer _tmpOpacity;
                        if (_cursor.isNull(_cursorIndexOfOpacity)) {
                            _tmpOpacity = null;
                        } else {
                            _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
                        }
                        _result.setOpacity(_tmpOpacity);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _result.setNotes(_tmpNotes);
                        final int _tmp_9;
                        // The WHERE clause already required deleted = 0, so this always converts
                        // 0. getDeleted() of a returned event is whatever toBoolean(0) yields.
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                        _result.setDeleted(converter.toBoolean(_tmp_9));
                        final Integer _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        }
                        _result.setTextColor(_tmpTextColor);
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfUnits);
                        _result.setUnits(converter.toUnitType(_tmp_10));
                        final int _tmpNotificationDaysBefore;
                        _tmpNotificationDaysBefore = _cursor.getInt(_cursorIndexOfNotificationDaysBefore);
                        _result.setNotificationDaysBefore(_tmpNotificationDaysBefore);
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfSyncState);
                        _result.setSyncState(converter.toSyncState(_tmp_11));
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfBlendMode);
                        _result.setBlendMode(converter.toBlendMode(_tmp_12));
                    } else {
                        // Maybe.fromCallable treats a null return as no value. A subscriber gets
                        // onComplete without onSuccess, never a null Event.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing hands the query object back to Room for reuse. The bound id stays on
                // it until then.
                _statement.release();
            }
        });
    }

    /**
     * Returns every events row, deleted or not, earliest time first.
     */
    @Override
    public Flowable<List<Event>> observeAllEvents() {
        // There is no deleted filter here. Soft-deleted events are included with their deleted
        // flag set, unlike every other event read in this class.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events ORDER BY time ASC", 0);
        // createFlowable runs call() on a Room executor when subscribed, and again each time Room
        // reports a write to the events table. Writes to gifs alone never produce a new list.
        return RxRoom.createFlowable(database, false, new String[]{"events"}, new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                // Each run reads the whole table again. No earlier list is patched.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // If a named column is missing, getColumnIndexOrThrow throws, and the Flowable
                    // delivers that as an error that ends the stream.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
                    final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
                    final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
                    final int _cursorIndexOfRecurType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurType");
                    final int _cursorIndexOfCustomRecurDays = CursorUtil.getColumnIndexOrThrow(_cursor, "customRecurDays");
                    final int _cursorIndexOfRecurAnnualType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualType");
                    final int _cursorIndexOfRecurAnnualMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualMonth");
                    final int _cursorIndexOfRecurAnnualWeekday = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualWeekday");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
                    final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfNotificationDaysBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDaysBefore");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                    final int _cursorIndexOfBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "blendMode");
                    // The list holds every row of the table, live and soft-deleted alike, so its
                    // size is the row count of events.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Event _item;
                        _item = new Event();
                        final String _tmpId;
                        // A soft-deleted row is read in full here, all 24 columns, exactly like a
                        // live one.
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final long _tmpAdded;
                        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
                        _item.setAdded(_tmpAdded);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        _item.setType(converter.toEventType(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
                        _item.setPhotos(converter.toPhotoType(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPhotoUri);
                        _item.setPhotoUri(converter.toUri(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfNotification);
                        _item.setNotification(converter.toNotificationType(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfRecurType);
                        _item.setRecurType(converter.toRecurType(_tmp_4));
                        final Integer _tmpCustomRecurDays;
                        if (_cursor.isNull(_cursorIndexOfCustomRecurDays)) {
                            _tmpCustomRecurDays = null;
                        } else {
                            _tmpCustomRecurDays = _cursor.getInt(_cursorIndexOfCustomRecurDays);
                        }
                        _item.setCustomRecurDays(_tmpCustomRecurDays);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecurAnnualType);
                        _item.setRecurAnnualType(converter.toRecurAnnualType(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfRecurAnnualMonth);
                        _item.setRecurAnnualMonth(converter.toRecurAnnualMonth(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfRecurAnnualWeekday);
                        _item.setRecurAnnualWeekday(converter.toRecurAnnualWeekday(_tmp_7));
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfBackground);
                        _item.setBackground(converter.toBackground(_tmp_8));
                        final Integer _tmpOpacity;
                        if (_cursor.isNull(_cursorIndexOfOpacity)) {
                            _tmpOpacity = null;
                        } else {
                            _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
                        }
                        _item.setOpacity(_tmpOpacity);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final int _tmp_9;
                        // Here the column really varies from row to row, so toBoolean's result is
                        // how a subscriber tells hidden events from live ones in this list.
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                        _item.setDeleted(converter.toBoolean(_tmp_9));
                        final Integer _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        }
                        _item.setTextColor(_tmpTextColor);
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfUnits);
                        _item.setUnits(converter.toUnitType(_tmp_10));
                        final int _tmpNotificationDaysBefore;
                        _tmpNotificationDaysBefore = _cursor.getInt(_cursorIndexOfNotificationDaysBefore);
                        _item.setNotificationDaysBefore(_tmpNotificationDaysBefore);
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfSyncState);
                        _item.setSyncState(converter.toSyncState(_tmp_11));
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfBlendMode);
                        _item.setBlendMode(converter.toBlendMode(_tmp_12));
                        _result.add(_item);
                    }
                    // Every emission is a new list built from scratch, even when no row changed
                    // its values.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement has no arguments, so every run of call() executes the same
                // unfiltered query.
                _statement.release();
            }
        });
    }

    /**
     * Returns every gifs row regardless of event.
     */
    @Override
    public Flowable<List<EventGIF>> observeAllGifs() {
        // There is no WHERE and no ORDER BY: every gif of every event is returned, in whatever
        // order SQLite produces.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gifs", 0);
        // Subscribed to the gifs table only. Every gif insert, update or delete for any event runs
        // this again and emits the full list.
        return RxRoom.createFlowable(database, false, new String[]{"gifs"}, new Callable<List<EventGIF>>() {
            @Override
            public List<EventGIF> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    final int _cursorIndexOfStillUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stillUrl");
                    final int _cursorIndexOfGifUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "gifUrl");
                    final int _cursorIndexOfSmallGifUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallGifUrl");
                    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
                    // Sized to the current row count. An empty table gives an empty list emission.
                    final List<EventGIF> _result = new ArrayList<EventGIF>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EventGIF _item;
                        _item = new EventGIF();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpEventId;
                        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                        _item.setEventId(_tmpEventId);
                        final String _tmpStillUrl;
                        _tmpStillUrl = _cursor.getString(_cursorIndexOfStillUrl);
                        _item.setStillUrl(_tmpStillUrl);
                        final String _tmpGifUrl;
                        _tmpGifUrl = _cursor.getString(_cursorIndexOfGifUrl);
                        _item.setGifUrl(_tmpGifUrl);
                        final String _tmpSmallGifUrl;
                        _tmpSmallGifUrl = _cursor.getString(_cursorIndexOfSmallGifUrl);
                        _item.setSmallGifUrl(_tmpSmallGifUrl);
                        final long _tmpLastUsed;
                        _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
                        // lastUsed is read here but does not order this list, unlike in getGifs.
                        _item.setLastUsed(_tmpLastUsed);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every event whose deleted column is 0, earliest time first.
     */
    @Override
    public Flowable<List<Event>> getAllEvents() {
        // Only events whose deleted column is 0, earliest time first. Rows with equal times have
        // no defined order between them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE deleted = 0 ORDER BY time ASC", 0);
        // Runs again after every write to events, including writes to soft-deleted rows that this
        // filter then drops. An emission can therefore equal the one before it.
        return RxRoom.createFlowable(database, false, new String[]{"events"}, new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
                    final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
                    final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
                    final int _cursorIndexOfRecurType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurType");
                    final int _cursorIndexOfCustomRecurDays = CursorUtil.getColumnIndexOrThrow(_cursor, "customRecurDays");
                    final int _cursorIndexOfRecurAnnualType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualType");
                    final int _cursorIndexOfRecurAnnualMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualMonth");
                    final int _cursorIndexOfRecurAnnualWeekday = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualWeekday");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
                    final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfNotificationDaysBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDaysBefore");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                    final int _cursorIndexOfBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "blendMode");
                    // Sized to the number of live rows. With none, an empty list is emitted rather
                    // than nothing.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Event _item;
                        _item = new Event();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final long _tmpTime;
                        // time is what ORDER BY sorted on, so _result ends up ascending by this
                        // value.
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final long _tmpAdded;
                        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
                        _item.setAdded(_tmpAdded);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        _item.setType(converter.toEventType(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
                        _item.setPhotos(converter.toPhotoType(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPhotoUri);
                        _item.setPhotoUri(converter.toUri(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfNotification);
                        _item.setNotification(converter.toNotificationType(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfRecurType);
                        _item.setRecurType(converter.toRecurType(_tmp_4));
                        final Integer _tmpCustomRecurDays;
                        if (_cursor.isNull(_cursorIndexOfCustomRecurDays)) {
                            _tmpCustomRecurDays = null;
                        } else {
                            _tmpCustomRecurDays = _cursor.getInt(_cursorIndexOfCustomRecurDays);
                        }
                        _item.setCustomRecurDays(_tmpCustomRecurDays);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecurAnnualType);
                        _item.setRecurAnnualType(converter.toRecurAnnualType(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfRecurAnnualMonth);
                        _item.setRecurAnnualMonth(converter.toRecurAnnualMonth(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfRecurAnnualWeekday);
                        _item.setRecurAnnualWeekday(converter.toRecurAnnualWeekday(_tmp_7));
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfBackground);
                        _item.setBackground(converter.toBackground(_tmp_8));
                        final Integer _tmpOpacity;
                        if (_cursor.isNull(_cursorIndexOfOpacity)) {
                            _tmpOpacity = null;
                        } else {
                            _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
                        }
                        _item.setOpacity(_tmpOpacity);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final int _tmp_9;
                        // Always 0 here because of the WHERE clause, so every event in this list
                        // gets toBoolean(0).
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                        _item.setDeleted(converter.toBoolean(_tmp_9));
                        final Integer _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        }
                        _item.setTextColor(_tmpTextColor);
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfUnits);
                        _item.setUnits(converter.toUnitType(_tmp_10));
                        final int _tmpNotificationDaysBefore;
                        _tmpNotificationDaysBefore = _cursor.getInt(_cursorIndexOfNotificationDaysBefore);
                        _item.setNotificationDaysBefore(_tmpNotificationDaysBefore);
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfSyncState);
                        _item.setSyncState(converter.toSyncState(_tmp_11));
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfBlendMode);
                        _item.setBlendMode(converter.toBlendMode(_tmp_12));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Uses the same filter and ordering as getEventsAfter, with the cutoff fixed when this method
     * is called.
     */
    @Override
    public Flowable<List<Event>> observeEventsAfter(final long time) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE deleted = 0 AND (time >= ? OR recurType != 'NONE') ORDER BY time ASC", 1);
        // The cutoff is bound once, here, outside call(), and every later run of call() reuses it.
        // observeEventsAfter(1000) keeps filtering at 1000 however much time passes. A new cutoff
        // needs a new call to this method.
        _statement.bindLong(1, time);
        // Unlike getEventsAfter, results keep arriving. Each write to events runs this query again
        // against the same fixed cutoff.
        return RxRoom.createFlowable(database, false, new String[]{"events"}, new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
                    final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
                    final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
                    final int _cursorIndexOfRecurType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurType");
                    final int _cursorIndexOfCustomRecurDays = CursorUtil.getColumnIndexOrThrow(_cursor, "customRecurDays");
                    final int _cursorIndexOfRecurAnnualType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualType");
                    final int _cursorIndexOfRecurAnnualMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualMonth");
                    final int _cursorIndexOfRecurAnnualWeekday = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualWeekday");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
                    final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfNotificationDaysBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDaysBefore");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                    final int _cursorIndexOfBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "blendMode");
                    // Rows past the cutoff and recurring rows are interleaved by time. A recurring
                    // event at time 500 sorts ahead of a one-off event at 1500.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Event _item;
                        _item = new Event();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final long _tmpAdded;
                        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
                        _item.setAdded(_tmpAdded);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        _item.setType(converter.toEventType(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
                        _item.setPhotos(converter.toPhotoType(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPhotoUri);
                        _item.setPhotoUri(converter.toUri(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfNotification);
                        _item.setNotification(converter.toNotificationType(_tmp_3));
                        final String _tmp_4;
                        // A row read here has either recurType text other than 'NONE' or a time at
                        // or after the cutoff. The converted value alone does not say which.
                        _tmp_4 = _cursor.getString(_cursorIndexOfRecurType);
                        _item.setRecurType(converter.toRecurType(_tmp_4));
                        final Integer _tmpCustomRecurDays;
                        if (_cursor.isNull(_cursorIndexOfCustomRecurDays)) {
                            _tmpCustomRecurDays = null;
                        } else {
                            _tmpCustomRecurDays = _cursor.getInt(_cursorIndexOfCustomRecurDays);
                        }
                        _item.setCustomRecurDays(_tmpCustomRecurDays);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecurAnnualType);
                        _item.setRecurAnnualType(converter.toRecurAnnualType(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfRecurAnnualMonth);
                        _item.setRecurAnnualMonth(converter.toRecurAnnualMonth(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfRecurAnnualWeekday);
                        _item.setRecurAnnualWeekday(converter.toRecurAnnualWeekday(_tmp_7));
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfBackground);
                        _item.setBackground(converter.toBackground(_tmp_8));
                        final Integer _tmpOpacity;
                        if (_cursor.isNull(_cursorIndexOfOpacity)) {
                            _tmpOpacity = null;
                        } else {
                            _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
                        }
                        _item.setOpacity(_tmpOpacity);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                        _item.setDeleted(converter.toBoolean(_tmp_9));
                        final Integer _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        }
                        _item.setTextColor(_tmpTextColor);
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfUnits);
                        _item.setUnits(converter.toUnitType(_tmp_10));
                        final int _tmpNotificationDaysBefore;
                        _tmpNotificationDaysBefore = _cursor.getInt(_cursorIndexOfNotificationDaysBefore);
                        _item.setNotificationDaysBefore(_tmpNotificationDaysBefore);
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfSyncState);
                        _item.setSyncState(converter.toSyncState(_tmp_11));
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfBlendMode);
                        _item.setBlendMode(converter.toBlendMode(_tmp_12));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns live one-off events strictly before the cutoff, earliest first. A recurring event is
     * never returned here, however old its time.
     */
    @Override
    public Maybe<List<Event>> getEventsBefore(final long time) {
        // For rows that are not soft-deleted, this filter is the exact opposite of the one in
        // getEventsAfter for the same cutoff: time < t AND recurType = 'NONE' here, against time >=
        // t OR recurType != 'NONE' there. With t = 1000, a one-off event at 999 is returned here
        // and not there, and one at 1000 is returned there and not here. A row whose recurType is
        // NULL fails both recurType comparisons. If such a row's time is before t, it appears in
        // neither list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE time < ? AND recurType = 'NONE' AND deleted = 0 ORDER BY time ASC", 1);
        // With cutoff 1000, a one-off event at 999 is in this result. After updateEvent moves it
        // to 1200, a later subscription to this same Maybe leaves it out, because the cutoff stays
        // 1000.
        _statement.bindLong(1, time);
        // One-shot: call() runs once per subscription on the subscribing thread and is not run
        // again when events change.
        return Maybe.fromCallable(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Index lookups happen before the loop, so a missing column fails the call
                    // even when no row matches.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
                    final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
                    final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
                    final int _cursorIndexOfRecurType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurType");
                    final int _cursorIndexOfCustomRecurDays = CursorUtil.getColumnIndexOrThrow(_cursor, "customRecurDays");
                    final int _cursorIndexOfRecurAnnualType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualType");
                    final int _cursorIndexOfRecurAnnualMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualMonth");
                    final int _cursorIndexOfRecurAnnualWeekday = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualWeekday");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
                    final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfNotificationDaysBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDaysBefore");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                    final int _cursorIndexOfBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "blendMode");
                    // Holds only live one-off events before the cutoff. An empty list is emitted
                    // when there are none.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Event _item;
                        _item = new Event();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final long _tmpAdded;
                        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
                        _item.setAdded(_tmpAdded);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        _item.setType(converter.toEventType(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
                        _item.setPhotos(converter.toPhotoType(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPhotoUri);
                        _item.setPhotoUri(converter.toUri(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfNotification);
                        _item.setNotification(converter.toNotificationType(_tmp_3));
                        final String _tmp_4;
                        // Every row here passed recurType = 'NONE', so this always converts that
                        // same text.
                        _tmp_4 = _cursor.getString(_cursorIndexOfRecurType);
                        _item.setRecurType(converter.toRecurType(_tmp_4));
                        final Integer _tmpCustomRecurDays;
                        if (_cursor.isNull(_cursorIndexOfCustomRecurDays)) {
                            _tmpCustomRecurDays = null;
                        } else {
                            _tmpCustomRecurDays = _cursor.getInt(_cursorIndexOfCustomRecurDays);
                        }
                        _item.setCustomRecurDays(_tmpCustomRecurDays);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecurAnnualType);
                        _item.setRecurAnnualType(converter.toRecurAnnualType(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfRecurAnnualMonth);
                        _item.setRecurAnnualMonth(converter.toRecurAnnualMonth(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfRecurAnnualWeekday);
                        _item.setRecurAnnualWeekday(converter.toRecurAnnualWeekday(_tmp_7));
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfBackground);
                        _item.setBackground(converter.toBackground(_tmp_8));
                        final Integer _tmpOpacity;
                        if (_cursor.isNull(_cursorIndexOfOpacity)) {
                            _tmpOpacity = null;
                        } else {
                            _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
                        }
                        _item.setOpacity(_tmpOpacity);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                        _item.setDeleted(converter.toBoolean(_tmp_9));
                        final Integer _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        }
                        _item.setTextColor(_tmpTextColor);
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfUnits);
                        _item.setUnits(converter.toUnitType(_tmp_10));
                        final int _tmpNotificationDaysBefore;
                        _tmpNotificationDaysBefore = _cursor.getInt(_cursorIndexOfNotificationDaysBefore);
                        _item.setNotificationDaysBefore(_tmpNotificationDaysBefore);
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfSyncState);
                        _item.setSyncState(converter.toSyncState(_tmp_11));
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfBlendMode);
                        _item.setBlendMode(converter.toBlendMode(_tmp_12));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Uses the same filter and ordering as getEventsBefore, with the cutoff fixed when this
     * method is called.
     */
    @Override
    public Flowable<List<Event>> observeEventsBefore(final long time) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE time < ? AND recurType = 'NONE' AND deleted = 0 ORDER BY time ASC", 1);
        // The cutoff is bound once, outside call(), so later runs keep the value passed in. A row
        // at exactly the cutoff is not before it and is left out.
        _statement.bindLong(1, time);
        // Runs again after each write to events. An event whose time is changed to before the
        // fixed cutoff appears in the next emission.
        return RxRoom.createFlowable(database, false, new String[]{"events"}, new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
                    final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
                    final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
                    final int _cursorIndexOfRecurType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurType");
                    final int _cursorIndexOfCustomRecurDays = CursorUtil.getColumnIndexOrThrow(_cursor, "customRecurDays");
                    final int _cursorIndexOfRecurAnnualType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualType");
                    final int _cursorIndexOfRecurAnnualMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualMonth");
                    final int _cursorIndexOfRecurAnnualWeekday = CursorUtil.getColumnIndexOrThrow(_cursor, "recurAnnualWeekday");
                    final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
                    final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
                    final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
                    final int _cursorIndexOfNotificationDaysBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDaysBefore");
                    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                    final int _cursorIndexOfBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "blendMode");
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Event _item;
                        _item = new Event();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final long _tmpTime;
                        // Each time here is strictly below the cutoff bound above. With cutoff
                        // 1000, the largest possible value is 999.
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final long _tmpAdded;
                        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
                        _item.setAdded(_tmpAdded);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        _item.setType(converter.toEventType(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
                        _item.setPhotos(converter.toPhotoType(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPhotoUri);
                        _item.setPhotoUri(converter.toUri(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfNotification);
                        _item.setNotification(converter.toNotificationType(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfRecurType);
                        _item.setRecurType(converter.toRecurType(_tmp_4));
                        final Integer _tmpCustomRecurDays;
                        if (_cursor.isNull(_cursorIndexOfCustomRecurDays)) {
                            _tmpCustomRecurDays = null;
                        } else {
                            _tmpCustomRecurDays = _cursor.getInt(_cursorIndexOfCustomRecurDays);
                        }
                        _item.setCustomRecurDays(_tmpCustomRecurDays);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecurAnnualType);
                        _item.setRecurAnnualType(converter.toRecurAnnualType(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfRecurAnnualMonth);
                        _item.setRecurAnnualMonth(converter.toRecurAnnualMonth(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfRecurAnnualWeekday);
                        _item.setRecurAnnualWeekday(converter.toRecurAnnualWeekday(_tmp_7));
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfBackground);
                        _item.setBackground(converter.toBackground(_tmp_8));
                        final Integer _tmpOpacity;
                        if (_cursor.isNull(_cursorIndexOfOpacity)) {
                            _tmpOpacity = null;
                        } else {
                            _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
                        }
                        _item.setOpacity(_tmpOpacity);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                        _item.setDeleted(converter.toBoolean(_tmp_9));
                        final Integer _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        }
                        _item.setTextColor(_tmpTextColor);
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfUnits);
                        _item.setUnits(converter.toUnitType(_tmp_10));
                        final int _tmpNotificationDaysBefore;
                        _tmpNotificationDaysBefore = _cursor.getInt(_cursorIndexOfNotificationDaysBefore);
                        _item.setNotificationDaysBefore(_tmpNotificationDaysBefore);
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfSyncState);
                        _item.setSyncState(converter.toSyncState(_tmp_11));
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfBlendMode);
                        _item.setBlendMode(converter.toBlendMode(_tmp_12));
                        _result.add(_item);
                    }
                    // Rows stay in ascending time order, so the last element is a live one-off
                    // event closest below the cutoff.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
