/*
 * Lists the actions a screen showing events must handle, each taking the affected event.
 * addEventWithNotes also carries the notes text, and hasSelection asks for state rather than
 * acting.
 */
package listeners

import com.solvino.hurry.model.entity.Event

/** What the user does to an event in a list: the screen that shows the list acts on it. */
interface EventActionListener {
  fun onEventClicked(event: Event)

  /** Opens the theme editor on the event, or closes it for null. */
  fun selectEvent(event: Event?)

  fun hasSelection(): Boolean

  fun edit(event: Event)

  fun skipEvent(event: Event)

  fun deleteEvent(event: Event)

  fun showNotificationOptions(event: Event)

  fun addEventWithNotes(event: Event, notes: String)

  fun shareEventOptions(event: Event)
}
