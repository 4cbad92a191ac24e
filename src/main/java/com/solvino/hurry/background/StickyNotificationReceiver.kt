/*
 * Builds the sticky notification from stored events. The event list is read once, narrowed to
 * events whose notification type is STICKY, and ordered with upcoming events first. A broadcast,
 * for example one sent by requestUpdate, runs onReceive, which injects its dependencies and then
 * blocks until the list is ready; refreshNotifications does the same work without blocking. In
 * both paths a non-empty list is shown on the sticky channel and an empty one cancels the
 * notification under STICKY_ID.
 */
package com.solvino.hurry.background

import io.reactivex.Maybe

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.utils.App
import event.image.ioMainMaybe
import app.events.ui.EventNotifier
import app.events.ui.FileLogger
import app.data.event.EventDao
import javax.inject.Inject

class StickyNotificationReceiver : BroadcastReceiver() {
    @Inject lateinit var logger: FileLogger
    @Inject lateinit var data: EventDao
    @Inject lateinit var notificationManager: NotificationManager
    @Inject lateinit var notificationHelper: EventNotifier

    override fun onReceive(context: Context, intent: Intent?) {
        // Injection must run before any field is used, since the lateinit fields are otherwise
        // unset and reading them throws.
        App.appComponent.newFragmentComponentBuilder().build().inject(this)

        logger.writeLog("Sticky receiver started")

        // blockingGet waits for the first event list on the calling thread, so the notification is
        // settled before onReceive returns.
        getStickyEventsFlow(data).blockingGet().let {
            if (it.isNotEmpty()) {
                notificationHelper.showNotification(
                        context = context,
                        notificationManager = notificationManager,
                        events = it,
                        channel = EventNotifier.CHANNEL_STICKY,
                        priority = -2,
                        sticky = true,
                        showMute = false)
            } else {
                // With no sticky events left, any sticky notification shown earlier is removed
                // rather than left stale.
                notificationManager.cancel(EventNotifier.STICKY_ID)
            }
        }
    }

    companion object {
        /**
         * Orders upcoming [events] soonest first, followed by past events, most recent first.
         */
        private fun sortByNextTime(events: List<Event>): List<Event> {
            // Example with the clock at 100 and nextTime values 50, 200, 150, 80: future is 150,
            // 200 and past is 80, 50, giving 150, 200, 80, 50.
            val future = events
                    .filter { it.nextTime >= System.currentTimeMillis() }
                    .sortedBy { it.nextTime }
            val past = events
                    .filter { it.nextTime < System.currentTimeMillis() }
                    .sortedByDescending { it.nextTime }

            return future + past
        }

        /**
         * Filters [events] to only contain sticky notifications.
         */
        private fun filterSticky(events: List<Event>): List<Event> {
            return events.filter { it.notification == NotificationType.STICKY }
        }

        fun getStickyEventsFlow(data: EventDao): Maybe<List<Event>> {
            // firstElement takes only the first list the DAO emits, so later database changes do
            // not reach this Maybe; filtering runs before sorting, so only sticky events are
            // ordered.
            return data.getAllEvents()
                    .firstElement()
                    .map { filterSticky(it) }
                    .map { sortByNextTime(it) }
        }

        /**
         * Requests the notifications to be reshown/refreshed.
         */
        fun requestUpdate(context: Context) {
            context.sendBroadcast(Intent(context, StickyNotificationReceiver::class.java))
        }

        fun refreshNotifications(context: Context,
                                 data: EventDao,
                                 notificationManager: NotificationManager,
                                 notificationHelper: EventNotifier) {
            // Unlike onReceive, this subscribes instead of blocking, with threading set by
            // ioMainMaybe, so the caller returns before the notification changes.
            getStickyEventsFlow(data)
                    .ioMainMaybe()
                    .subscribe {
                        if (it.isNotEmpty()) {
                            notificationHelper.showNotification(
                                    context = context,
                                    notificationManager = notificationManager,
                                    events = it,
                                    channel = EventNotifier.CHANNEL_STICKY,
                                    priority = -2,
                                    sticky = true,
                                    showMute = false)
                        } else {
                            notificationManager.cancel(EventNotifier.STICKY_ID)
                        }
                    }
        }
    }
}
