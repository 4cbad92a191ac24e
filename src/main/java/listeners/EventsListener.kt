/*
 * Lets event cards and pages use services their list shares and read the list's state. The
 * services are an image loader, a date formatter, and a ticker each item starts and stops with its
 * own listener; the state is the list's mode and first visible position.
 */
package listeners

import app.events.ui.HurryDateFormatter
import app.events.ui.Ticker
import com.facebook.drawee.view.SimpleDraweeView
import com.solvino.hurry.model.entity.Event
import event.image.EventImageLoader

/** What the cards and pages of an event ask of the list that holds them. */
interface EventsListener {
  val baseImagery: EventImageLoader

  val hurryDateFormatter: HurryDateFormatter

  fun onEventClicked(event: Event)

  fun registerImage(simpleDraweeView: SimpleDraweeView)

  /** True in the history list, where events count the time since. */
  fun isHistoryMode(): Boolean

  fun startTicker(timeListener: Ticker.Listener)

  fun stopTicker(timeListener: Ticker.Listener)

  fun getFirstVisiblePosition(): Int
}
