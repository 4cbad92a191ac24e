package com.solvino.hurry.background

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.data.event.EventDao
import app.events.ui.EventNotifier
import app.events.ui.FileLogger

import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.utils.App

import event.image.ioMainMaybeIf
import event.image.sortMaybeEventsAsc

/**
 * Shows the notification of an event at the exact time of its alarm,
 * and reschedules the exact alarms of all events.
 */
class SingleNotificationReceiver : BroadcastReceiver() {

  lateinit var data: EventDao
  lateinit var notificationManager: NotificationManager
  lateinit var logger: FileLogger
  lateinit var notificationHelper: EventNotifier

  override fun onReceive(context: Context, intent: Intent?) {
    App.appComponent.newFragmentComponentBuilder().build().inject(this)
    logger.writeLog("Single receiver started")

    val allEvents = data.observeAllEvents().blockingFirst() as List<Event>

    // Reschedule every event, counting from 10 minutes ahead
    scheduleAlarms(context, allEvents, delayed = true)
    // A null intent or one without an id only reschedules.
    val id = intent?.getStringExtra("id")

    if (id != null) {
      // The event may have been deleted since the alarm was set; then nothing is shown.
      val event = allEvents.find { it.id == id && !it.deleted }
      if (event != null) {
        notificationHelper.showNotification(
          context = context,
          events = listOf(event),
          notificationManager = notificationManager,
          channel = EventNotifier.CHANNEL_UPCOMING,
          priority = 0,
          showMute = false,
          sticky = false)
      }
    }
  }

  companion object {

    /**
     * Used as the intent action so each event gets its own PendingIntent despite request code 0;
     * two ids with equal hashes share one alarm.
     */
    fun getRequestCode(event: Event) = event.id.hashCode()

    fun scheduleAlarms(context: Context, events: List<Event>, delayed: Boolean = false) {
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

      val now = System.currentTimeMillis()
      val time = if (delayed) (now + 10 * 60 * 1000) else now // add 10 minutes when delayed

      // Schedule a notification at the event's next time
      events.filter { event ->
        event.getNextTime(time) > time
      }.filter {
        it.notification != NotificationType.NONE
      }.forEach { event ->
        val pendingIntent = PendingIntent.getBroadcast(
          context,
          0,
          Intent(context, SingleNotificationReceiver::class.java)
            .putExtra("id", event.id)
            .setAction(getRequestCode(event).toString()),
          PendingIntent.FLAG_UPDATE_CURRENT)

        // Remove any previous alarm of this event before setting the new one
        alarmManager.cancel(pendingIntent)
        // Exact, unlike the daily alarm, so the notification lands on the event's time.
        alarmManager.setExact(
          AlarmManager.RTC_WAKEUP,
          event.getNextTime(time),
          pendingIntent)
      }
    }

    /**
     * Schedules the notifications of the events after the current time
     */
    fun scheduleUpcoming(context: Context, data: EventDao, delayed: Boolean = true) {
      // Here delayed only controls how the query is scheduled; the alarms count from the current
      // time.
      data.getEventsAfter(System.currentTimeMillis())
        .ioMainMaybeIf(delayed)
        .sortMaybeEventsAsc()
        .subscribe { events -> scheduleAlarms(context, events) }
    }
  }
}
