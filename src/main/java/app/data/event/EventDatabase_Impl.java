/*
 * Builds the SQLite open helper for EventDatabase directly. A RoomOpenHelper delegate creates or
 * drops both tables at VERSION. On open, it stores the connection and starts change tracking. The
 * invalidation tracker watches events and gifs, so observers of either table learn of writes, and
 * clearAllTables empties the same two tables. The DAO is created lazily, once per database
 * instance, and shared by all callers.
 */
package app.data.event;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What room-compiler would generate for EventDatabase: the version 20 schema and the DAO body.
 */
public final class EventDatabase_Impl extends EventDatabase {
    /**
     * This field is written once under the lock in eventDao(). It is volatile so that a thread
     * which sees it non-null also sees a fully built EventDao_Impl.
     */
    private volatile EventDao eventDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `time` INTEGER NOT NULL, `added` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `type` TEXT NOT NULL, `photos` TEXT NOT NULL, `photoUri` TEXT, `notification` TEXT NOT NULL, `recurType` TEXT, `customRecurDays` INTEGER, `recurAnnualType` TEXT, `recurAnnualMonth` TEXT, `recurAnnualWeekday` TEXT, `background` TEXT, `opacity` INTEGER, `notes` TEXT, `deleted` INTEGER NOT NULL, `textColor` INTEGER, `units` TEXT, `notificationDaysBefore` INTEGER NOT NULL, `syncState` TEXT NOT NULL, `blendMode` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The gifs rows point at an event only by the value in eventId. No foreign key
                // ties the two tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `gifs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT NOT NULL, `stillUrl` TEXT NOT NULL, `gifUrl` TEXT NOT NULL, `smallGifUrl` TEXT NOT NULL, `lastUsed` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `events`");
                db.execSQL("DROP TABLE IF EXISTS `gifs`");
            }

            // Nothing is inserted after the tables are created, so a new database starts empty.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            // Every existing schema is reported as valid, so an opened file is used as it is,
            // whatever its columns.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker starts, so the database's queries
                // and transactions use this connection, and the tracker is set up on the same one.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, "", ""))
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so only the two named tables are watched for
        // changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "events", "gifs");
    }

    @Override
    public void clearAllTables() {
        // The false argument means no foreign keys need switching off around the deletes. Both
        // tables are emptied and the schema stays.
        performClear(false, "events", "gifs");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // At build time, Room checks that each converter class named by EventDao_Impl has been
        // supplied.
        return Collections.<Class<?>, List<Class<?>>>singletonMap(EventDao.class, EventDao_Impl.getRequiredConverters());
    }

    @Override
    public EventDao eventDao() {
        // This is double-checked locking. The first check skips the lock once the DAO exists, and
        // the second stops two threads that both saw null from building two DAOs.
        if (eventDao == null) {
            synchronized (this) {
                if (eventDao == null) {
                    eventDao = new EventDao_Impl(this);
                }
            }
        }
        return eventDao;
    }
}
