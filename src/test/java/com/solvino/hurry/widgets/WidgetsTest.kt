/*
 * Checks the app's widgets through Robolectric's shadow AppWidgetManager, with three events stored
 * one to three days ahead. It covers which event a single-event widget shows and how its arrow
 * broadcast steps it, and that the update receiver redraws widgets and re-arms an hourly alarm. It
 * also checks which rows the list widget's view factory builds.
 */
package com.solvino.hurry.widgets

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.utils.App
import com.solvino.hurry.widgets.variations.WidgetCollectionBlack
import com.solvino.hurry.widgets.variations.WidgetGradient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
  private val context: Context = RuntimeEnvironment.getApplication()
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data
  private val widgets = shadowOf(AppWidgetManager.getInstance(context))
  private val day = 86_400_000L

  /**
   * Times of now + (i+1)·day give Flight +24 h, Gig +48 h and Party +72 h; every assertion about
   * which event comes first or next rests on this order.
   */
  init {
    listOf("first01" to "Flight", "second1" to "Gig", "third01" to "Party").forEachIndexed { i, (id, name) ->
      dao.insertEvent(Event(id = id, name = name, time = System.currentTimeMillis() + (i + 1) * day))
    }
  }

  /** A launcher lists the app's widget providers; a new widget of this one. */
  private fun addWidget(type: Class<out AppWidgetProvider> = WidgetGradient::class.java, layout: Int = R.layout.widget_wrapper) =
      widgets.apply { addInstalledProvider(AppWidgetProviderInfo().apply { provider = ComponentName(context, type) }) }.createWidget(type, layout)

  private fun shownTitle(id: Int) = widgets.getViewFor(id).findViewById<TextView>(R.id.title).text.toString()

  @Test fun aSingleEventWidgetShowsItsEventOrTheNextOneAndStepsWithItsArrows() {
    val unconfigured = addWidget()
    assertEquals("Flight", shownTitle(unconfigured))
    val configured = addWidget()
    WidgetStorage.setEventId(context, configured, "second1")
    WidgetStorage.updateAllWidgets(context)
    assertEquals("Gig", shownTitle(configured))
    // With increment true the widget moves from Gig to the next event by time, Party; the looper
    // must idle for the broadcast to be delivered.
    context.sendBroadcast(Intent(context, WidgetOffsetReceiver::class.java).putExtra("widgetId", configured).putExtra("increment", true))
    ShadowLooper.idleMainLooper()
    assertEquals("Party", shownTitle(configured))
  }

  @Test fun theUpdateReceiverRefreshesTheWidgetsAndReArmsItselfHourlyWithAnEventWithin36Hours() {
    addWidget()
    val blackList = addWidget(WidgetCollectionBlack::class.java, R.layout.widget_collection)
    // Replacing the layout that createWidget applied means the R.id.list lookup below checks what
    // the update receiver drew, not the layout given at creation.
    AppWidgetManager.getInstance(context).updateAppWidget(blackList, RemoteViews(context.packageName, R.layout.widget_wrapper))
    context.sendBroadcast(Intent(context, WidgetUpdateReceiver::class.java))
    // About one second of real time, so the receiver's work can finish.
    repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    assertNotNull(widgets.getViewFor(blackList).findViewById<View>(R.id.list))
    val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm
    // The expected trigger is now + 3,600,000 ms (one hour), within 5,000 ms; Flight at +24 h is
    // the event within 36 hours that the test name relies on.
    assertEquals(System.currentTimeMillis() + 3_600_000.0, alarm!!.triggerAtTime.toDouble(), 5_000.0)
  }

  @Test fun theListWidgetsRowsAreTheChosenEvents() {
    val id = addWidget(WidgetCollection::class.java, R.layout.widget_collection)
    widgets.setAllowedToBindAppWidgets(true)
    AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(id, ComponentName(context, WidgetCollection::class.java))
    // Chosen in the order Party, Flight, yet the rows must come back Flight, Party: sorted by
    // time, not by the order of choice.
    WidgetStorage.setEventIds(context, id, arrayListOf("third01", "first01"))
    val service = Robolectric.setupService(WidgetListService::class.java)
    val factory = service.onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
    factory.onCreate()
    // onDataSetChanged loads the rows; count is read only after it, as a launcher would.
    factory.onDataSetChanged()
    val rows = (0 until factory.count).map {
      factory.getViewAt(it).apply(context, FrameLayout(context)).findViewById<TextView>(R.id.title).text.toString()
    }
    assertEquals(listOf("Flight", "Party"), rows)
  }
}
