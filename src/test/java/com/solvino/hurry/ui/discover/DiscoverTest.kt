/*
 * Tests the discover tab of EventsActivity against a local ticket events server, a simulated
 * location fix and the calendar rows from AddEventTest. discoverTitles opens the activity and
 * switches to the second tab. It then repeatedly lays out the list and walks the view tree until
 * an awaited title is shown, keeping the matching views in shownTitleViews so a test can click
 * through them afterwards. Each test builds a fresh server, points the events API at it, and stops
 * it afterwards.
 */
package com.solvino.hurry.ui.discover

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.TicketmasterApi
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.PicassoProvider
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.ui.add.AddEventTest
import com.solvino.hurry.ui.discover.list.DiscoverListActivity
import com.solvino.hurry.utils.App
import org.junit.Assert.assertEquals
import com.solvino.hurry.ui.events.EventsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ticketmaster.TicketEventsServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
  private val app = RuntimeEnvironment.getApplication()
  private val day = 86_400_000L
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data
  /**
   * Serves four events: two named Jazz Night at the same venue, of which only the first has a
   * website and a description, one more nearby, and one at coordinates about ten degrees away. The
   * API's base URL is switched to this server when the test instance is created.
   */
  private val server = TicketEventsServer()
      .add("Jazz Night", System.currentTimeMillis() + 3 * day, "Konzerthaus", 48.20, 16.37, "https://tickets.example/jazz", null, "Big hall")
      .add("Jazz Night", System.currentTimeMillis() + 5 * day, "Konzerthaus", 48.20, 16.37)
      .add("Open Air", System.currentTimeMillis() + 9 * day, "Donauinsel", 48.25, 16.41)
      .add("Far Away Fair", System.currentTimeMillis() + 4 * day, "Lisbon", 38.7, -9.1)
      .also { TicketmasterApi.baseUrl = it.url() }

  /**
   * Stops the server after each test so no server outlives its test.
   */
  @After fun stop() = server.stop()

  private fun discoverTitles(awaited: String = "Jazz Night"): List<String> {
    Robolectric.setupContentProvider(PicassoProvider::class.java) // Android starts it with the app
    val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    activity.findViewById<TabLayout>(R.id.bottomBar).getTabAt(1)!!.select()
    val titles = mutableListOf<String>()
    // Each of up to 60 rounds advances the looper by one second, lays out the list and collects
    // titles. The loop returns as soon as `awaited` appears; otherwise it returns the last round's
    // snapshot.
    repeat(60) {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
      // The list can be absent until the tab's content is attached; in that case the round is
      // skipped.
      val list = activity.findViewById<RecyclerView>(R.id.recyclerView) ?: return@repeat
      list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
      list.layout(0, 0, 1080, 6000)
      // Both lists are cleared every round, so they describe only the latest layout.
      titles.clear()
      shownTitleViews.clear()
      collect(list, titles)
      if (awaited in titles) return titles
      Thread.sleep(50)
    }
    return titles
  }

  /**
   * Filled by collect alongside the returned titles. It holds the actual views, so a test can
   * click them after the search.
   */
  private val shownTitleViews = mutableListOf<TextView>()

  /**
   * Depth-first walk that adds every shown TextView with id title in view order, including titles
   * inside nested rows.
   */
  private fun collect(view: View, into: MutableList<String>) {
    if (view is TextView && view.id == R.id.title && view.isShown) { into += view.text.toString(); shownTitleViews += view }
    if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
  }

  @Test fun nearbyEventsFromTheServerFillTheGridAroundTheLocationFix() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    locations.setLocationEnabled(true)
    // The fix lies within about a hundredth of a degree of the first three events and far from the
    // fourth.
    locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.21; longitude = 16.37; time = System.currentTimeMillis() })
    val titles = discoverTitles()
    assertTrue(titles.toString(), titles.containsAll(listOf("Jazz Night", "Open Air")))
    // The distant event is expected to be filtered out.
    assertTrue(titles.none { it == "Far Away Fair" })

    // The card opens the event list, whose "Add" stores the event.
    val card = shownTitleViews.first { it.text == "Jazz Night" }.let { generateSequence(it.parent as View) { v -> v.parent as? View } }
        .first { it.id == R.id.container }
    // The two Jazz Night entries at one venue are expected to merge into one card.
    assertEquals("2 events near you", card.findViewById<TextView>(R.id.description).text.toString())
    card.performClick()
    // The card click only records the start, so DiscoverListActivity is built from that recorded
    // intent.
    val list = Robolectric.buildActivity(DiscoverListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    rows.layout(0, 0, 1080, 3000)
    // The first row is expected to be the Jazz Night entry that has the website.
    rows.getChildAt(0).findViewById<View>(R.id.websiteButton).performClick()
    shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW to "https://tickets.example/jazz", it.action to it.dataString) }
    rows.getChildAt(0).findViewById<View>(R.id.addButton).performClick()
    // Add stores exactly one event, under the row's name.
    assertEquals(listOf("Jazz Night"), dao.getAllEvents().blockingFirst().map { it.name })
  }

  @Test fun withoutPermissionsThePromptRowsShow() {
    // The default awaited title never appears here, so all 60 rounds run and the final snapshot is
    // checked.
    val titles = discoverTitles()
    assertTrue(titles.toString(), titles.containsAll(listOf(app.getString(R.string.discover_events_near_you), app.getString(R.string.find_events_from_your_calendar))))
  }

  @Test fun aServerErrorStillShowsTheCalendarsEvents() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION)
    Robolectric.buildContentProvider(AddEventTest.CalendarRows::class.java).create("com.android.calendar")
    val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    locations.setLocationEnabled(true)
    locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.21; longitude = 16.37; time = System.currentTimeMillis() })
    // From here on every server request fails. The wait therefore targets the calendar's Dentist
    // row, and no server event may show.
    server.fail(true)
    val titles = discoverTitles("Dentist")
    assertTrue(titles.toString(), "Dentist" in titles && "Jazz Night" !in titles)
  }
}
