/*
 * Formats dates in the device locale's medium date style and short time style, fetching a
 * formatter on each call. Two factories wrap construction in Providers, and EventNotifierFactory
 * asks its formatter provider for one formatter per EventNotifier it builds.
 */
package app.events.ui

import java.text.DateFormat
import java.util.Date

/** Dates and times as the app shows them, in the device's locale. */
class HurryDateFormatter {
  fun format(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)

  fun formatTime(date: Date): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
}

object HurryDateFormatterFactory {
  @JvmStatic fun create(): javax.inject.Provider<HurryDateFormatter> = javax.inject.Provider { HurryDateFormatter() }
}

object EventNotifierFactory {
  @JvmStatic fun create(formatter: javax.inject.Provider<HurryDateFormatter>): javax.inject.Provider<EventNotifier> =
      javax.inject.Provider { EventNotifier(formatter.get()) }
}
