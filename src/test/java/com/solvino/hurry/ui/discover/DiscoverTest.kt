package com.solvino.hurry.ui.discover

import android.Manifest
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
  private val server = TicketEventsServer()
      .add("Jazz Night", System.currentTimeMillis() + 3 * day, "Konzerthaus", 48.20, 16.37)
      .add("Open Air", System.currentTimeMillis() + 9 * day, "Donauinsel", 48.25, 16.41)
      .add("Far Away Fair", System.currentTimeMillis() + 4 * day, "Lisbon", 38.7, -9.1)
      .also { TicketmasterApi.baseUrl = it.url() }

  @After fun stop() = server.stop()

  private fun discoverTitles(): List<String> {
    Robolectric.setupContentProvider(PicassoProvider::class.java) // Android starts it with the app
    val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    activity.findViewById<TabLayout>(R.id.bottomBar).getTabAt(1)!!.select()
    val titles = mutableListOf<String>()
    repeat(60) {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
      val list = activity.findViewById<RecyclerView>(R.id.recyclerView) ?: return@repeat
      list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
      list.layout(0, 0, 1080, 6000)
      titles.clear()
      collect(list, titles)
      if (titles.any { it == "Jazz Night" }) return titles
      Thread.sleep(50)
    }
    return titles
  }

  private fun collect(view: View, into: MutableList<String>) {
    if (view is TextView && view.id == R.id.title && view.isShown) into += view.text.toString()
    if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
  }

  @Test fun nearbyEventsFromTheServerFillTheGridAroundTheLocationFix() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    locations.setLocationEnabled(true)
    locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.21; longitude = 16.37; time = System.currentTimeMillis() })
    val titles = discoverTitles()
    assertTrue(titles.toString(), titles.containsAll(listOf("Jazz Night", "Open Air")))
    assertTrue(titles.none { it == "Far Away Fair" })
  }

  @Test fun withoutPermissionsThePromptRowsShow() {
    val titles = discoverTitles()
    assertTrue(titles.toString(), titles.containsAll(listOf(app.getString(R.string.discover_events_near_you), app.getString(R.string.find_events_from_your_calendar))))
  }
}
