/*
 * Copies dependency objects into fields of ActionReceiver, the three notification receivers and
 * SyncService, with one static function per field. Each function only assigns the passed value,
 * with no default and no ordering between calls. An instance can rely on a field only after its
 * setter has run. The parameters are non-null Kotlin types, so a Java caller passing null fails at
 * the call. @JvmStatic exposes each function as a plain static method to Java callers.
 */
package app.background

import android.app.NotificationManager
import app.data.event.EventDao
import app.drive.AppStorage
import app.drive.SyncManager
import app.events.ui.EventNotifier
import app.events.ui.FileLogger
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.JsonFactory
import com.solvino.hurry.background.ActionReceiver
import com.solvino.hurry.background.NotificationReceiver
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.background.StickyNotificationReceiver
import com.solvino.hurry.background.SyncService
import event.image.EventImageLoader

// Field setters that AppComponent calls for the receivers and the sync job.

object ActionReceiverInjector {
  /**
   * In every receiver here the EventDao goes into a field named data, not one named after its
   * type.
   */
  @JvmStatic fun injectEventDao(instance: ActionReceiver, value: EventDao) { instance.data = value }
  @JvmStatic fun injectEventImageLoader(instance: ActionReceiver, value: EventImageLoader) { instance.imageLoader = value }
  @JvmStatic fun injectFileLogger(instance: ActionReceiver, value: FileLogger) { instance.logger = value }
  /**
   * The EventNotifier is stored as notificationHelper in all four receiver types, so a search by
   * type name misses the field.
   */
  @JvmStatic fun injectEventNotifier(instance: ActionReceiver, value: EventNotifier) { instance.notificationHelper = value }
}

/**
 * The three notification receivers take the same four values through identically named functions,
 * and only the receiver type differs.
 */
object NotificationReceiverInjector {
  @JvmStatic fun injectEventDao(instance: NotificationReceiver, value: EventDao) { instance.data = value }
  @JvmStatic fun injectNotificationManager(instance: NotificationReceiver, value: NotificationManager) { instance.notificationManager = value }
  @JvmStatic fun injectFileLogger(instance: NotificationReceiver, value: FileLogger) { instance.logger = value }
  @JvmStatic fun injectEventNotifier(instance: NotificationReceiver, value: EventNotifier) { instance.notificationHelper = value }
}

object SingleNotificationReceiverInjector {
  @JvmStatic fun injectEventDao(instance: SingleNotificationReceiver, value: EventDao) { instance.data = value }
  @JvmStatic fun injectNotificationManager(instance: SingleNotificationReceiver, value: NotificationManager) { instance.notificationManager = value }
  @JvmStatic fun injectFileLogger(instance: SingleNotificationReceiver, value: FileLogger) { instance.logger = value }
  @JvmStatic fun injectEventNotifier(instance: SingleNotificationReceiver, value: EventNotifier) { instance.notificationHelper = value }
}

object StickyNotificationReceiverInjector {
  /**
   * The setters come in a different order from the objects above, and each one writes a separate
   * field.
   */
  @JvmStatic fun injectFileLogger(instance: StickyNotificationReceiver, value: FileLogger) { instance.logger = value }
  @JvmStatic fun injectEventDao(instance: StickyNotificationReceiver, value: EventDao) { instance.data = value }
  @JvmStatic fun injectNotificationManager(instance: StickyNotificationReceiver, value: NotificationManager) { instance.notificationManager = value }
  @JvmStatic fun injectEventNotifier(instance: StickyNotificationReceiver, value: EventNotifier) { instance.notificationHelper = value }
}

object SyncServiceInjector {
  @JvmStatic fun injectSyncManager(instance: SyncService, value: SyncManager) { instance.syncManager = value }
  /**
   * The AppStorage value goes into the field named sync, while syncManager holds the SyncManager.
   */
  @JvmStatic fun injectAppStorage(instance: SyncService, value: AppStorage) { instance.sync = value }
  @JvmStatic fun injectFileLogger(instance: SyncService, value: FileLogger) { instance.logger = value }
  @JvmStatic fun injectHttpTransport(instance: SyncService, value: HttpTransport) { instance.httpTransport = value }
  @JvmStatic fun injectJsonFactory(instance: SyncService, value: JsonFactory) { instance.jsonFactory = value }
}
