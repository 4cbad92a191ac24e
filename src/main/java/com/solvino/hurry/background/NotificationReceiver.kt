package com.solvino.hurry.background

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager

import app.data.event.EventDao
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.EventNotifier
import app.events.ui.FileLogger

import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.utils.App

import java.util.Calendar

/**
 * Sends the daily, non-exact notifications for events.
 *
 * This is scheduled to be received daily at 10am.
 * When received it reschedules itself, refreshes the sticky notification and, at most once
 * every 20 hours, notifies for the events that should be notified about today.
 */
class NotificationReceiver : BroadcastReceiver() {

  lateinit var data: EventDao
  lateinit var notificationManager: NotificationManager
  lateinit var logger: FileLogger
  lateinit var notificationHelper: EventNotifier

  /**
   * Runs on boot and package replacement too; those intents only reschedule the daily alarm.
   */
  override fun onReceive(context: Context, intent: Intent) {
    App.appComponent.newFragmentComponentBuilder().build().inject(this)
    logger.writeLog("Notification receiver started")

    // Schedule the next daily alarm
    scheduleDailyAlarm(context)

    // Package updates and boots only reschedule the daily alarm
    if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED ||
      intent.action == Intent.ACTION_BOOT_COMPLETED) {
      return
    }

    // The sticky notification is refreshed on every daily run, even when the 20-hour check below
    // skips notifying.
    StickyNotificationReceiver.requestUpdate(context)

    // Make sure that we should be notifying now
    if (!isTimeToNotify(context)) {
      return
    }
    // Stored before sending, so a second delivery within 20 hours sends nothing, even if sending
    // below fails.
    updateLastNotificationTime(context)

    val events = data.observeAllEvents().blockingFirst() as List<Event>
    // Zero means no limit in days; a missing preference throws, and a non-numeric one throws
    // NumberFormatException.
    val maximum = AppPreferences.getStringPref(context, AppPreferences.notificationLimit)!!.toInt()

    // Send out the notifications
    events.filter { event ->
      !event.deleted && shouldNotify(context, event)
    }.filter { event ->
      maximum == 0 || (event.correctedTimeUntil.first <= maximum)
    }.forEach { event ->
      notificationHelper.showNotification(
        context = context,
        notificationManager = notificationManager,
        events = listOf(event),
        channel = EventNotifier.CHANNEL_UPCOMING,
        priority = 0,
        sticky = false,
        showMute = true)
    }
  }

  private val timeKey = "notificationTime"

  private fun shouldNotify(context: Context, event: Event): Boolean {
    // Events still ahead are judged by their type; events already past only get milestone
    // notifications.
    if (event.nextTime >= System.currentTimeMillis()) {
      when (event.notification) {
        // ALL always notifies, falling through to the return below.
        NotificationType.ALL -> {
        }
        NotificationType.NONE -> return false
        NotificationType.STICKY -> return false
        NotificationType.SOME -> {
          val timeUntil = event.correctedTimeUntil.first
          val everyXDays = AppPreferences
            .getStringPref(context, AppPreferences.notificationFewDays)!!
            .toInt()
          // Every few days as set by the user, and on the milestone days (365, 100, 7, 1, 0)
          return (timeUntil % everyXDays == 0 ||
            timeUntil == 0 ||
            timeUntil == 1 ||
            timeUntil == 7 ||
            timeUntil == 100 ||
            timeUntil == 365)
        }
        NotificationType.DAYS_BEFORE -> {
          return event.correctedTimeUntil.first == event.notificationDaysBefore
        }
      }
    } else {
      // Anniversaries
      val timeSince = event.correctedTimeSince.first
      val shouldNotify = when (event.notification) {
        NotificationType.NONE -> false
        NotificationType.ALL -> true
        NotificationType.SOME -> true
        NotificationType.DAYS_BEFORE -> false
        NotificationType.STICKY -> false
      }
      // Past events notify only 100 days after, or on an anniversary.
      return shouldNotify && (timeSince == 100 || event.isAnniversary)
    }
    return true
  }

  fun getLastNotificationTime(context: Context): Long {
    // Defaults to 0, so the first run always counts as time to notify.
    return PreferenceManager.getDefaultSharedPreferences(context).getLong(timeKey, 0)
  }

  fun updateLastNotificationTime(context: Context): Boolean {
    return PreferenceManager.getDefaultSharedPreferences(context)
      .edit()
      .putLong(timeKey, System.currentTimeMillis())
      .commit()
  }

  fun isTimeToNotify(context: Context): Boolean {
    val current = System.currentTimeMillis()
    val difference = current - getLastNotificationTime(context)

    // If more than 20 hours have passed, then we should notify
    val threshold = 20 * 60 * 60 * 1000
    return difference > threshold
  }

  companion object {

    /**
     * Ensures that the daily receiver is set to be run daily at 10am
     */
    fun scheduleDailyAlarm(context: Context) {
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      val alarmDate = Calendar.getInstance()
      alarmDate.set(Calendar.HOUR_OF_DAY, 10)
      alarmDate.set(Calendar.MINUTE, 0)
      alarmDate.set(Calendar.SECOND, 0)
      alarmDate.set(Calendar.MILLISECOND, 0)

      val receiverIntent = Intent(context, NotificationReceiver::class.java)
      // Same request code and intent each time, so this PendingIntent matches the one already
      // scheduled and cancel below removes it.
      val receiverPending = PendingIntent.getBroadcast(
        context,
        0,
        receiverIntent,
        PendingIntent.FLAG_UPDATE_CURRENT)

      // Cancel any alarms before
      alarmManager.cancel(receiverPending)

      // Add a day for tomorrow if the alarm date is within 10 minutes or before
      if (alarmDate.timeInMillis <= System.currentTimeMillis() + (10 * 60 * 1000)) {
        // Example: run at 9:55, 10:00 is within 10 minutes, so the alarm moves to tomorrow; this
        // also stops the 10am run from rescheduling itself for the same moment.
        alarmDate.add(Calendar.DAY_OF_YEAR, 1)
      }

      // An inexact alarm; the system may deliver it later than 10am.
      alarmManager.set(
        AlarmManager.RTC_WAKEUP,
        alarmDate.timeInMillis,
        receiverPending)
    }

    @SuppressLint("NewApi")
    fun createNotificationChannels(context: Context) {
      // Channels exist only from Android O; older versions post without them.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = context.getSystemService(
          Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the upcoming event channel
        val name = context.getString(R.string.upcoming)
        var channel = NotificationChannel(
          EventNotifier.CHANNEL_UPCOMING,
          name,
          NotificationManager.IMPORTANCE_DEFAULT)
        // Creating a channel whose id already exists does not add a second one, so this may run
        // repeatedly.
        notificationManager.createNotificationChannel(channel)

        // Create the sticky event channel
        val name2 = context.getString(R.string.sticky_events)
        channel = NotificationChannel(
          EventNotifier.CHANNEL_STICKY,
          name2,
          NotificationManager.IMPORTANCE_MIN)
        // The minimum-importance sticky channel also hides the launcher badge.
        channel.setShowBadge(false)
        notificationManager.createNotificationChannel(channel)
      }
    }
  }

}
