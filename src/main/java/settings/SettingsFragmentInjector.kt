/*
 * Sets SettingsFragment's dependencies one field at a time. The field names differ from the types:
 * PurchaseManager goes to upgrader, FileLogger to logger and EventDao to dataSource. JvmStatic
 * lets Java call these directly on the object's class.
 */
package settings

import app.data.event.EventDao
import app.events.ui.FileLogger
import app.events.ui.HurryDateFormatter
import app.events.ui.PurchaseManager

object SettingsFragmentInjector {
  @JvmStatic fun injectPurchaseManager(instance: SettingsFragment, value: PurchaseManager) { instance.upgrader = value }
  @JvmStatic fun injectFileLogger(instance: SettingsFragment, value: FileLogger) { instance.logger = value }
  @JvmStatic fun injectEventDao(instance: SettingsFragment, value: EventDao) { instance.dataSource = value }
  @JvmStatic fun injectHurryDateFormatter(instance: SettingsFragment, value: HurryDateFormatter) { instance.hurryDateFormatter = value }
}
