/*
 * Drives the app's notification receivers under Robolectric by storing events through an injected
 * store, sending one broadcast, and then reading back the shadow notification and alarm managers.
 * Each test seeds events with `event` and fires a receiver with `send`. Assertions come only after
 * that, because notifications are built on another thread and `send` polls the main looper until
 * its condition holds or about three seconds pass. Per-event notifications are looked up by the
 * hashCode of the event id, and the sticky summary is looked up by id -1.
 */
package com.solvino.hurry.background

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.utils.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
  private val context: Context = RuntimeEnvironment.getApplication()
  /**
   * The app component injects a throwaway SingleNotificationReceiver and the test keeps its `data`
   * field, so events are written through the same injected dependency the receivers read.
   */
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data
  private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
  private val day = 86_400_000L
  /**
   * Every event sits half a day past a whole number of days. For example, `event(id, 3, ...)`
   * lands about 3.5 days from now, away from any day boundary.
   */
  private val soon = System.currentTimeMillis() + day / 2

  /**
   * Builds an event `days` whole days after `soon` with a three-day lead for DAYS_BEFORE, and
   * stores it before returning it.
   */
  private fun event(id: String, days: Int, type: NotificationType, deleted: Boolean = false) =
      Event(id = id, name = "Event $id", time = soon + days * day, notification = type, notificationDaysBefore = 3, deleted = deleted)
          .also { dao.insertEvent(it) }

  /** Sends the broadcast and waits for the notifications built on the io thread. */
  private fun send(intent: Intent, until: () -> Boolean = { false }) {
    context.sendBroadcast(intent)
    // Runs up to 60 rounds of idling followed by a 50 ms sleep, roughly three seconds. With the
    // default `until`, which is always false, the whole wait runs; the tests that pass no
    // condition rely on this.
    repeat(60) { ShadowLooper.idleMainLooper(); if (until()) return; Thread.sleep(50) }
  }

  /**
   * Checks only these five ids in this fixed order, so comparing the result with a list does not
   * depend on posting order.
   */
  private fun shownIds() =
      listOf("every01", "never01", "three01", "five001", "gone001").filter { notifications.getNotification(it.hashCode()) != null }

  @Test fun theDailyRunNotifiesTheMatchingEventsAndReArmsItsAlarm() {
    event("every01", 20, NotificationType.ALL)
    event("never01", 20, NotificationType.NONE)
    // three01 is about 3.5 days out and five001 about 5.5 days out, both with a three-day lead, so
    // only three01 is expected to qualify.
    event("three01", 3, NotificationType.DAYS_BEFORE)
    event("five001", 5, NotificationType.DAYS_BEFORE)
    event("gone001", 20, NotificationType.ALL, deleted = true)
    send(Intent(context, NotificationReceiver::class.java)) { shownIds().size >= 2 }
    // Waits again after two notifications appear, so that any further, unexpected notification
    // would arrive and fail the exact-list check below.
    Thread.sleep(300); ShadowLooper.idleMainLooper()
    assertEquals(listOf("every01", "three01"), shownIds())
    // An event about 3.5 days ahead is expected to read as 3 days.
    assertEquals("Event three01 in 3 days", notifications.getNotification("three01".hashCode()).extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    // A pending alarm after the run shows that the receiver scheduled its next run.
    assertNotNull(shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
  }

  @Test fun bootOnlyReArmsTheAlarms() {
    event("every01", 20, NotificationType.ALL)
    // The boot action goes to the same receiver. No condition is given, so the full wait runs
    // before the test checks that nothing was posted.
    send(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, NotificationReceiver::class.java))
    assertTrue(notifications.allNotifications.isEmpty())
    assertNotNull(shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
  }

  @Test fun anEventsAlarmNotifiesThatEvent() {
    event("every01", 20, NotificationType.ALL)
    event("three01", 3, NotificationType.ALL)
    // The id extra picks a single event, so every01 stays silent even though it would qualify on a
    // daily run.
    send(Intent(context, SingleNotificationReceiver::class.java).putExtra("id", "three01")) { shownIds().isNotEmpty() }
    assertEquals(listOf("three01"), shownIds())
  }

  @Test fun theStickySummaryFollowsTheStickyEvents() {
    val sticky = event("every01", 4, NotificationType.STICKY)
    send(Intent(context, StickyNotificationReceiver::class.java)) { notifications.getNotification(-1) != null }
    assertNotNull(notifications.getNotification(-1))
    val title = { notifications.getNotification(-1).extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
    // The new time is soon minus 1.5 days minus one hour, which is now minus one day and one hour.
    // The title is expected to read 1 days ago.
    dao.updateEvent(sticky.apply { time = soon - 3 * day / 2 - 3_600_000L })
    send(Intent(context, StickyNotificationReceiver::class.java)) { title() != "Event every01 in 4 days" }
    assertEquals("Event every01 was 1 days ago", title())
    // Muting the only sticky event is expected to remove the summary notification.
    dao.updateEvent(sticky.apply { notification = NotificationType.NONE })
    send(Intent(context, StickyNotificationReceiver::class.java)) { notifications.getNotification(-1) == null }
    assertEquals(null, notifications.getNotification(-1))
  }

  @Test fun muteAndShareActOnTheEvent() {
    val shown = event("every01", 4, NotificationType.ALL)
    // Mute is expected to rewrite the stored event's notification type to NONE.
    send(ActionReceiver.createMuteIntent(context, shown))
    assertEquals(NotificationType.NONE, dao.getEvent("every01").blockingGet().notification)
    send(ActionReceiver.createShareIntent(context, shown))
    // Share does not share directly; it starts EventsActivity with the event id and a true share
    // flag.
    val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(EventsActivity::class.java.name, started.component!!.className)
    assertEquals("every01", started.getStringExtra("id"))
    assertTrue(started.getBooleanExtra("share", false))
  }
}
