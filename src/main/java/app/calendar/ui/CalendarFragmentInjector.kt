/*
 * Writes a CalendarPresenter and a CalendarAdapter into CalendarFragment's presenter and adapter
 * fields, and each setter only assigns, with no ordering between them.
 */
package app.calendar.ui

import com.solvino.hurry.ui.calendar.CalendarAdapter
import com.solvino.hurry.ui.calendar.CalendarFragment
import events.controller.CalendarPresenter

object CalendarFragmentInjector {
  @JvmStatic fun injectCalendarPresenter(instance: CalendarFragment, value: CalendarPresenter) { instance.presenter = value }
  @JvmStatic fun injectCalendarAdapter(instance: CalendarFragment, value: CalendarAdapter) { instance.adapter = value }
}
