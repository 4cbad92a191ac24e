/*
 * Binds one remote file name to steps that serialize, deserialize and apply its contents, while
 * shouldPush gates uploading it.
 */
package app.drive

import app.data.event.EventDao

/** One file that SyncManager keeps in step with the database. */
abstract class Syncable<T>(val fileName: String) {
  abstract fun serialize(dataSource: EventDao): String

  abstract fun shouldPush(): Boolean

  abstract fun deserialize(json: String): T

  abstract fun applyEvents(dataSource: EventDao, eventsAndGifs: T)
}
