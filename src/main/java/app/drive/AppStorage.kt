/*
 * Declares the remote file store that the sync code works through, plus a provider factory for
 * SyncManager. Every file operation returns a Maybe, so the work happens when it is subscribed
 * rather than when the method is called. setDrive hands the store its Drive client.
 */
package app.drive

import com.google.api.services.drive.Drive
import io.reactivex.Maybe
import java.io.InputStream

/**
 * A remote store of named files, some of them in folders. SyncManager keeps the events and their
 * photos in one.
 */
abstract class AppStorage {
  abstract fun isConnected(): Boolean

  abstract fun checkAvailable(): Maybe<Boolean>

  abstract fun saveFileAsync(name: String, mimeType: String, inputStream: InputStream, folder: String?): Maybe<Boolean>

  abstract fun readFileAsync(name: String, folder: String?): Maybe<InputStream?>

  abstract fun deleteFileAsync(name: String, folder: String?): Maybe<Boolean>

  abstract fun setDrive(drive: Drive)
}

object SyncManagerFactory {
  /**
   * Each get() on the returned Provider pulls a context, DAO, JSON adapter and logger from their
   * providers and constructs a new SyncManager. Nothing is cached.
   */
  @JvmStatic fun create(context: javax.inject.Provider<android.content.Context>, dao: javax.inject.Provider<app.data.event.EventDao>,
      adapter: javax.inject.Provider<com.squareup.moshi.JsonAdapter<com.solvino.hurry.model.entity.EventsAndGifs>>,
      logger: javax.inject.Provider<app.events.ui.FileLogger>): javax.inject.Provider<SyncManager> =
      javax.inject.Provider { SyncManager(context.get(), dao.get(), adapter.get(), logger.get()) }
}
