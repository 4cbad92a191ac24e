/*
 * Checks the event DAO against an in-memory Room database. It covers writing and reading events
 * and their GIFs, which rows the upcoming, past and all-events queries return, a row with no photo
 * URI, migration from a hand-built version-1 file, and a JSON round trip of a sync payload. JUnit
 * makes a new instance per test, so each test gets its own database, closed afterwards.
 */
package app.data.event

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.room.Room
import com.solvino.hurry.background.SyncService
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.model.entity.EventsAndGifs
import com.solvino.hurry.utils.App
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventGIF
import com.solvino.hurry.model.entity.RecurType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventDaoTest {
  /**
   * Main-thread queries are allowed because the tests call blockingGet and blockingFirst on the
   * test thread.
   */
  private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase::class.java)
      .allowMainThreadQueries().build()
  private val dao = db.eventDao()
  /**
   * Read once so that every event time in a test is an offset from the same instant.
   */
  private val now = System.currentTimeMillis()

  @After fun close() = db.close()

  @Test fun storesUpdatesAndReadsBackEventsAndGifs() {
    dao.insertEvent(Event(id = "abc1234", name = "Trip", time = now + 1000, photoUri = null, notes = "see www.example.com"))
    val stored = dao.getEvent("abc1234").blockingGet()
    assertEquals("Trip", stored.name)
    stored.name = "Longer trip"
    dao.updateEvent(stored)
    assertEquals("Longer trip", dao.getEvent("abc1234").blockingGet().name)

    dao.replaceGifs(listOf(EventGIF(eventId = "abc1234", gifUrl = "g", smallGifUrl = "s", stillUrl = "p", lastUsed = 1),
        EventGIF(eventId = "abc1234", gifUrl = "g2", smallGifUrl = "s2", stillUrl = "p2", lastUsed = 2)))
    val gifs = dao.getGifs("abc1234").blockingGet()
    // GIFs come back with the highest lastUsed first: g2 (lastUsed 2) before g (lastUsed 1).
    assertEquals(listOf("g2", "g"), gifs.map { it.gifUrl })
    // Inserting g again with lastUsed 3 replaces its row rather than adding one. The next list has
    // three entries, not four, with g moved ahead of g2.
    dao.insertGif(gifs[1].copy(lastUsed = 3))
    assertEquals("g", dao.getGifs("abc1234").blockingGet()[0].gifUrl)
    dao.insertGif(EventGIF(eventId = "abc1234", gifUrl = "g3", smallGifUrl = "s3", stillUrl = "p3", lastUsed = 4))
    assertEquals(listOf("g3", "g", "g2"), dao.getGifs("abc1234").blockingGet().map { it.gifUrl })
    dao.deleteEvent("abc1234")
    // Deleting the event also removes its GIFs.
    assertEquals(0, dao.getGifs("abc1234").blockingGet().size)
  }

  @Test fun upcomingPastAndDeletedQueriesPickTheirRows() {
    dao.insertEvent(Event(id = "future1", name = "Future", time = now + 100_000))
    dao.insertEvent(Event(id = "past001", name = "Past", time = now - 100_000))
    dao.insertEvent(Event(id = "repeat1", name = "Weekly", time = now - 200_000, recurType = RecurType.WEEK))
    dao.insertEvent(Event(id = "gone001", name = "Gone", time = now + 50_000, deleted = true))

    // The weekly event that started before now counts as upcoming and comes first. The deleted
    // event is left out, and only the one-off past event counts as before now.
    assertEquals(listOf("repeat1", "future1"), dao.getEventsAfter(now).blockingGet().map { it.id })
    assertEquals(listOf("repeat1", "future1"), dao.observeEventsAfter(now).blockingFirst().map { it.id })
    assertEquals(listOf("past001"), dao.getEventsBefore(now).blockingGet().map { it.id })
    assertEquals(listOf("past001"), dao.observeEventsBefore(now).blockingFirst().map { it.id })
    // getAllEvents leaves out the deleted row (3) while observeAllEvents also returns it (4).
    // getEvent on the deleted id completes empty, which blockingGet returns as null.
    assertEquals(3, dao.getAllEvents().blockingFirst().size)
    assertEquals(4, dao.observeAllEvents().blockingFirst().size)
    assertNull(dao.getEvent("gone001").blockingGet())
  }

  @Test fun aRowWithNoPhotoUriReadsBack() {
    // Rows migrated from before version 12 may hold NULL there.
    db.openHelper.writableDatabase.execSQL("INSERT INTO events (id, name, time, added, latitude, longitude, type, photos, " +
        "photoUri, notification, deleted, notificationDaysBefore, syncState, blendMode) VALUES (?, 'Old', ?, 0, 0, 0, " +
        "'OTHER', 'WEB', NULL, 'SOME', 0, 3, 'SYNCED', 'SCREEN')", arrayOf<Any>("old0001", now))
    // The raw insert goes around the DAO so that NULL reaches the column, and reading must turn it
    // into a null Uri rather than fail.
    assertNull(dao.getEvent("old0001").blockingGet().photoUri)
  }

  @Test fun aVersionOneDatabaseMigratesToTwenty() {
    val app = RuntimeEnvironment.getApplication()
    // The parent folder is created so that SQLite can open the file inside it.
    val file = app.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }
    // This schema uses integer ids, and use closes the file before Room opens it at version 1.
    SQLiteDatabase.openOrCreateDatabase(file, null).use {
      it.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, time INTEGER NOT NULL, " +
          "added INTEGER NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, type TEXT NOT NULL, photos TEXT NOT NULL, " +
          "photoUri TEXT, notification TEXT NOT NULL)")
      it.execSQL("CREATE TABLE gifs (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, eventId INTEGER NOT NULL, stillUrl TEXT NOT NULL, " +
          "gifUrl TEXT NOT NULL, smallGifUrl TEXT NOT NULL, lastUsed INTEGER NOT NULL)")
      it.execSQL("INSERT INTO events VALUES (7, 'Finals', ?, 0, 0, 0, 'EXAM', 'WEB', NULL, 'ALL')", arrayOf<Any>(now + 100_000))
      it.execSQL("INSERT INTO gifs VALUES (1, 7, 's', 'g', 'sg', 5)")
      it.version = 1
    }
    val old = Room.databaseBuilder(app, EventDatabase::class.java, "old.db").addMigrations(*Migrations.getMIGRATIONS())
        .allowMainThreadQueries().build()
    // Runs every migration from version 1. The event must keep its name, turn EXAM into SCHOOL,
    // get an id other than 7, gain a background, and keep its GIF under the new id.
    val event = old.eventDao().getEventsAfter(now).blockingGet().single()
    assertEquals("Finals", event.name)
    assertEquals(EventType.SCHOOL, event.type)
    assertNotEquals("7", event.id)
    assertNotNull(event.background)
    assertEquals(listOf("g"), old.eventDao().getGifs(event.id).blockingGet().map { it.gifUrl })
    old.close()
  }

  @Test fun anEventsAndGifsPayloadGoesToJsonAndBack() {
    val sync = SyncService()
    // SyncService is injected from the app graph only to reach its Moshi instance. The payload,
    // Uri included, must equal itself after toJson and then fromJson.
    App.appComponent.newFragmentComponentBuilder().build().inject(sync)
    val payload = EventsAndGifs(listOf(Event(id = "abc1234", name = "Trip", time = now, photoUri = Uri.parse("content://x/1"))),
        listOf(EventGIF(eventId = "abc1234", gifUrl = "g", smallGifUrl = "s", stillUrl = "p", lastUsed = 1)))
    assertEquals(payload, sync.syncManager.moshi.fromJson(sync.syncManager.moshi.toJson(payload)))
  }
}
