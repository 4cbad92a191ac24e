/*
 * Defines the details screen's view and presenter, plus one presenter that loads a single event by
 * the view's id, shows it or closes the screen when it is absent, and after an edit or delete
 * reschedules notifications and redraws widgets.
 */
package com.solvino.hurry.ui.details

import app.data.event.EventDao
import app.events.ui.EventNotifier
import base.BasePresenter
import base.BaseView
import com.solvino.hurry.background.NotificationReceiver
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.background.StickyNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.utils.App
import com.solvino.hurry.widgets.WidgetStorage
import event.image.EventHelper
import event.image.ioMainMaybe

/** The details screen of one event and what acts on it. */
interface DetailsContract {
  interface View : BaseView {
    /**
     * May be null; the presenter then queries with an empty id.
     */
    fun getEventId(): String?

    fun showEvent(event: Event)

    fun openEditor(event: Event)

    fun close()
  }

  abstract class Presenter : BasePresenter<View>() {
    abstract fun update(event: Event)

    abstract fun back()

    abstract fun delete()

    abstract fun edit(event: Event)
  }

  /** Reads and changes the event through the DAO, then refreshes alarms and widgets. */
  class EventPresenter(private val data: EventDao) : Presenter() {
    private var event: Event? = null

    override fun attachView(view: View) {
      super.attachView(view)
      // The Maybe has three outcomes: a found event is kept and shown, an error is only printed,
      // and completion without a value closes the screen. Results go through this.view, so a
      // detached presenter shows nothing.
      addDisposable(data.getEvent(view.getEventId() ?: "").ioMainMaybe().subscribe({
        event = it
        this.view?.showEvent(it)
      }, { it.printStackTrace() }, { this.view?.close() }))
    }

    override fun update(event: Event) {
      // Stamps the current time into added before the DAO write, then refreshes alarms and
      // widgets.
      event.added = System.currentTimeMillis()
      data.updateEvent(event)
      refresh()
    }

    override fun back() {
      view?.close()
    }

    override fun delete() {
      // Only a loaded event can be deleted; refresh and close still run when none was loaded.
      event?.let { EventHelper.INSTANCE.deleteEvent(data, it) }
      refresh()
      view?.close()
    }

    override fun edit(event: Event) {
      view?.openEditor(event)
    }

    private fun refresh() {
      val context = App.context
      // Order: upcoming single alarms from the DAO, the daily alarm, the sticky notification, then
      // every widget, all with the application context since the view may already be gone.
      SingleNotificationReceiver.scheduleUpcoming(context, data)
      NotificationReceiver.scheduleDailyAlarm(context)
      StickyNotificationReceiver.requestUpdate(context)
      WidgetStorage.updateAllWidgets(context)
    }
  }
}
