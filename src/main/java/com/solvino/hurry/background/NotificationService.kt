/*
 * Posts reminder notifications for upcoming events from a periodic background task.
 * schedulePeriodicTask registers this service with GcmNetworkManager. Each onRunTask call injects
 * the repository and checks a timestamp kept in the default shared preferences. It then proceeds
 * only if more than six hours have passed since the saved time. After saving the new time, it
 * notifies every future event that passes shouldNotify, using the event id as the notification id
 * so that cancelNotification can remove it later.
 */
package com.solvino.hurry.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.support.v4.a.z
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.GcmTaskService
import com.google.android.gms.gcm.PeriodicTask
import com.google.android.gms.gcm.Task
import com.google.android.gms.gcm.TaskParams
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.CountdownCalculator
import com.solvino.hurry.model.entity.NotificationSetting
import com.solvino.hurry.model.source.EventRepository
import com.solvino.hurry.ui.details.DetailsActivity
import com.solvino.hurry.ui.details.DetailsFragment
import com.solvino.hurry.utils.App
import javax.inject.Inject

/**
 * Service which will be run that looks at the events to check if any need a
 * notification made for them.
 */
class NotificationService : GcmTaskService() {
    companion object {

        /**
         * Despite its name, this value is used only as the tag of the scheduled task, not as a
         * notification channel id.
         */
        private val notificationChannel = "notifications"
        /**
         * Id of the channel registered in createChannel; the same id is given to every
         * notification built in onRunTask.
         */
        val upcomingChannel = "upcoming"

        /**
         * Creates Android O notification channel.
         */
        fun createChannel(context: Context) {
            // NotificationChannel exists only from API 26, so on older devices this method does
            // nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                val notificationManager = context
                        .getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager

                val title = context.getString(R.string.upcoming)

                val notificationChannel = NotificationChannel(upcomingChannel,
                        title, NotificationManager.IMPORTANCE_DEFAULT)

                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        /**
         * Cancels the notification shown for [event].
         */
        fun cancelNotification(context: Context, event: CountdownCalculator) {
            val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager

            // Uses the same event.id.toInt() id that onRunTask passes to notify, so it removes the
            // notification posted for this event.
            notificationManager.cancel(event.id.toInt())
        }

        /**
         * Schedule the task to be run periodically. Creates the tag
         * for the task, and schedules it
         */
        fun schedulePeriodicTask(context: Context) {
            // The numbers work out to 86400 seconds and 14400 seconds; the task is tagged with
            // notificationChannel.
            GcmNetworkManager.getInstance(context).schedule(PeriodicTask.Builder()
                    .setService(NotificationService::class.java)
                    .a((24 * 60 * 60).toLong())
                    .b((4 * 60 * 60).toLong())
                    .c(true)
                    .a(false)
                    .setTag(notificationChannel)
                    .setRequiredNetwork(Task.NETWORK_STATE_ANY)
                    .b(true)
                    .build())
        }
    }

    /**
     * Filled in only by the injection at the start of onRunTask, so it must not be read before
     * that call.
     */
    @Inject lateinit var data: EventRepository

    override fun onRunTask(taskParams: TaskParams): Int {
        // Injection runs on every task run and has to come before the repository is read below.
        App.get().component().dataComponent().inject(this)

        // Keeps notifications to at most one batch per six hours, however often the task itself
        // runs.
        if (isNotificationDue()) {
            // Saves the time
            saveNotificationTime()

            // The notification manager
            val notificationManager = getSystemService(NOTIFICATION_SERVICE)
                    as NotificationManager

            val events = data.getEvents(System.currentTimeMillis()).a()

            // For example, an event 7 days away with a non-ALL, non-NONE setting is notified,
            // while one 8 days away is not; past events are dropped first.
            events.filter { it.targetTime > System.currentTimeMillis() }
                    .filter { shouldNotify(it) }
                    .forEach {
                        // Make the intent to mute this notification
                        val muteIntent = PendingIntent.getBroadcast(this@NotificationService, 1,
                                ActionReceiver.createMuteIntent(this@NotificationService, it),
                                PendingIntent.FLAG_UPDATE_CURRENT)

                        // Make the intent to share this event
                        val shareIntent = PendingIntent.getBroadcast(this@NotificationService, 2,
                                ActionReceiver.createShareIntent(this@NotificationService, it),
                                PendingIntent.FLAG_UPDATE_CURRENT)

                        // Builds the notification
                        val notification = z.c(this)
                                .a(R.drawable.hurry_black_24dp)
                                .a(it.title)
                                .c(Notification.PRIORITY_DEFAULT)
                                .d(resources.getColor(R.color.colorAccent))
                                .a(true)
                                .a(upcomingChannel)
                                .a(R.drawable.ic_share_black_24dp,
                                        resources.getString(R.string.share), shareIntent)
                                .a(R.drawable.ic_notifications_off_black_24dp,
                                        resources.getString(R.string.mute_event), muteIntent)
                                .a(PendingIntent.getActivity(applicationContext, it.id.toInt(),
                                        Intent(applicationContext, DetailsActivity::class.java)
                                                .putExtras(DetailsFragment.createArguments(it)),
                                        PendingIntent.FLAG_UPDATE_CURRENT))
                                .b(resources
                                        .getText(R.string.event_in_amount_days).toString()
                                        .replace("%amount%", it.timeParts.days.toString())
                                        .replace("%event%", it.title))
                                .a()

                        // Reusing the event id means a later run replaces this event's earlier
                        // notification instead of stacking a new one.
                        notificationManager.notify(it.id.toInt(), notification)
                    }
        }

        // Reports success even when nothing was due, so a skipped run is not treated as a failure.
        return GcmNetworkManager.RESULT_SUCCESS
    }

    /**
     * Based on the timeParts and the users settings determine whether
     * or not a Notification should be shown for it.
     *
     * @param event Event to consider.
     * @return Whether this event should have a notification or not.
     */
    fun shouldNotify(event: CountdownCalculator) : Boolean {
        val timeParts = event.timeParts
        val setting = event.notificationSetting

        // ALL and NONE decide the result without looking at the day count; any other setting falls
        // through to the milestone check.
        when (setting) {
            NotificationSetting.ALL -> return true
            NotificationSetting.NONE -> return false
            else -> {}
        }

        return when (timeParts.days) {
            // Only these exact day counts notify, so 30 days gives true and 29 gives false.
            0, 1, 3, 7, 14, 30, 50, 100, 200 -> true
            else -> false
        }
    }

    /**
     * 21600000 ms is 6 × 60 × 60 × 1000, or six hours. When no time has been saved, the stored
     * value defaults to 0, so the first run is always due.
     */
    fun isNotificationDue(): Boolean {
        // Should show notifications every 6 hours
        return (System.currentTimeMillis() - getLastNotificationTime()) > 21600000
    }

    fun getLastNotificationTime(): Long {
        // Reads the same "notification-time" key that saveNotificationTime writes.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getLong("notification-time", 0)
    }

    fun saveNotificationTime(): Boolean {
        // commit writes synchronously and returns whether the write succeeded; onRunTask ignores
        // that result.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putLong("notification-time", System.currentTimeMillis())
                .commit()
    }
}
