/*
 * Keeps home-screen widgets and the sticky notification fresh through a self-renewing alarm. Each
 * broadcast injects the event DAO, reschedules the next alarm through updateWidgets, then redraws
 * every widget and asks for a sticky-notification update. updateWidgets reads all events and,
 * unless there are no widgets and no sticky events, sets a single wakeup alarm 1 or 6 hours ahead
 * that fires this same receiver again.
 */
package com.solvino.hurry.widgets

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.data.event.EventDao
import com.solvino.hurry.background.StickyNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.utils.App
import event.image.subscribeOnIoObserveMainIf
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

class WidgetUpdateReceiver : BroadcastReceiver() {

  @Inject lateinit var data: EventDao

  override fun onReceive(context: Context, intent: Intent) {
    // Injection must come before `data` is read on the next line, or the lateinit field throws.
    App.appComponent.newFragmentComponentBuilder().build().inject(this)
    updateWidgets(context, data)
    WidgetStorage.updateAllWidgets(context)
    StickyNotificationReceiver.requestUpdate(context)
  }

  /**
   * Because of abs, recent past events count too: an event 30 hours ago or 30 hours ahead is
   * within a 36-hour window.
   */
  companion object {
    /**
     * Checks if there is an event within this many millis
     * of now.
     */
    private fun List<Event>.hasEventWithin(window: Long) =
      this.any { abs(it.nextTime - System.currentTimeMillis()) < window }

    /**
     * Schedules an alarm to update the widgets based on all events.
     */
    fun updateWidgets(
      context: Context,
      dataSource: EventDao,
      awaitForDone: Boolean = false
    ) {
      dataSource.observeAllEvents()
        .subscribeOnIoObserveMainIf(awaitForDone)
        .subscribe { allEvents ->
          val hasSticky = allEvents.filter { it.notification == NotificationType.STICKY }.isNotEmpty()

          // return@subscribe leaves only this lambda, so no alarm is set and the loop stops until
          // something calls updateWidgets again.
          if (WidgetStorage.getAllWidgetIds(context).isEmpty() && !hasSticky) return@subscribe

          // Update more often if there is an event within 36 hours
          val hoursToWait = if (allEvents.hasEventWithin(TimeUnit.HOURS.toMillis(36))) 1L else 6L
          val delay = TimeUnit.HOURS.toMillis(hoursToWait)
          val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
          // The same request code and intent give back the same PendingIntent on each run, so the
          // cancel below clears the earlier alarm and at most one stays pending.
          val alarmIntent = PendingIntent.getBroadcast(
            context, 0, Intent(context, WidgetUpdateReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
          )

          alarmManager.cancel(alarmIntent)
          // A one-shot alarm; the receiver's next run schedules the one after it.
          alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, alarmIntent)
        }
    }
  }
}
