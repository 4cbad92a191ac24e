/*
 * Handles the buttons on event notifications. Each broadcast carries an event id and an action
 * name; the event is loaded by that id. Mute sets its notification type to NONE, saves it and
 * removes its notification. Share removes the notification, opens the events screen in sharing
 * mode and closes the notification drawer. The companion builds the intents that carry these
 * extras.
 */
package com.solvino.hurry.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.data.event.EventDao
import app.events.ui.EventNotifier
import app.events.ui.FileLogger

import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.utils.App

import event.image.EventImageLoader

/**
 * Handles notification actions (such as "mute" or "share")
 */
class ActionReceiver : BroadcastReceiver() {

  lateinit var data: EventDao
  lateinit var imageLoader: EventImageLoader
  lateinit var logger: FileLogger
  lateinit var notificationHelper: EventNotifier

  override fun onReceive(context: Context, intent: Intent) {
    // The fields are lateinit and filled here, so this must run before any of them is read.
    App.appComponent.newFragmentComponentBuilder().build().inject(this)
    logger.writeLog("Action receiver started")

    // A missing id extra throws here, while an id with no stored event just returns.
    val id = intent.getStringExtra(KEY_EVENT_ID)!!
    val event = data.getEvent(id).blockingGet() ?: return
    val action = intent.getStringExtra(actionKey)

    // Any other or absent action does nothing.
    if (action == muteAction) {
      event.notification = NotificationType.NONE
      data.updateEvent(event)
      notificationHelper.cancelNotification(context, event)
    } else if (action == shareAction) {
      notificationHelper.cancelNotification(context, event)
      context.startActivity(
        Intent(context, EventsActivity::class.java)
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          .putExtras(EventsActivity.createArgs(event, share = true)))

      // Close the notification drawer
      context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }
  }

  companion object {
    val muteAction = "mute"

    val shareAction = "share"

    val actionKey = "action"

    val KEY_EVENT_ID = "eventId"

    /**
     * The random action makes each intent differ under Intent.filterEquals, so pending intents for
     * different events keep their own extras.
     */
    fun createMuteIntent(context: Context, event: Event) = Intent(context, ActionReceiver::class.java)
      .putExtra(actionKey, muteAction)
      .putExtra(KEY_EVENT_ID, event.id)
      .setAction(Math.random().toString())

    fun createShareIntent(context: Context, event: Event) = Intent(context, ActionReceiver::class.java)
      .putExtra(actionKey, shareAction)
      .putExtra(KEY_EVENT_ID, event.id)
      .setAction(Math.random().toString())
  }

}
