/*
 * Provides the EventDao through a Provider that builds the Room database, with its migrations
 * registered, and returns that database's DAO.
 */
package app.injection.modules;

import android.content.Context;

import androidx.room.Room;

import app.data.event.EventDao;
import app.data.event.EventDatabase;
import app.data.event.Migrations;

import javax.inject.Provider;

public final class EventDaoModule {
    /**
     * The callers use the DAO on their own thread, the main one included, so main-thread queries
     * are allowed.
     */
    public static Provider<EventDao> create(ApplicationModule module, Provider<Context> context) {
        // The database is built inside the lambda, so each get() opens a separate database
        // instance on events.db.
        return () -> Room.databaseBuilder(context.get(), EventDatabase.class, "events.db")
                .addMigrations(Migrations.getMIGRATIONS())
                .allowMainThreadQueries()
                .build()
                .eventDao();
    }
}
