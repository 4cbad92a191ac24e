/*
 * Declares the Room database whose one DAO, EventDao, reads and writes both tables, with VERSION
 * feeding the open helper.
 */
package app.data.event;

import androidx.room.RoomDatabase;

/**
 * The events database, version 20: tables `events` and `gifs`. Room finds EventDatabase_Impl, kept
 * by hand beside it, by name.
 */
public abstract class EventDatabase extends RoomDatabase {
    public static final int VERSION = 20;

    public abstract EventDao eventDao();
}
