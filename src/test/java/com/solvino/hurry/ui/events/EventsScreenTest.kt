/*
 * Checks the main events screen in three parts. The first launch redirects to WelcomeActivity and
 * later launches do not. Upcoming and past events are split between the first tab and the history
 * tab. An expanded event card leads to the editor. start builds the activity and advances the
 * looper five seconds; shownNames forces a layout so the rows are bound and returns their names in
 * row order.
 */
package com.solvino.hurry.ui.events

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.RecurType
import com.solvino.hurry.ui.other.WelcomeActivity
import com.solvino.hurry.utils.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventsScreenTest {
  private val now = System.currentTimeMillis()
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data

  private fun start(): EventsActivity {
    val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    return activity
  }

  private fun shownNames(activity: EventsActivity): List<String> {
    val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    // A fixed 1080 by 4000 layout is tall enough for these short lists to bind every row.
    list.layout(0, 0, 1080, 4000)
    // Rows that have no name view are skipped.
    return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.name)?.text?.toString() }
  }

  @Test fun welcomeOnceThenUpcomingEventsAndPastOnesInHistory() {
    dao.insertEvent(Event(id = "soon001", name = "Concert", time = now + 3 * 86_400_000L))
    dao.insertEvent(Event(id = "past001", name = "Exam", time = now - 3 * 86_400_000L))
    // An annual repeat that lost its rule keeps its own time.
    dao.insertEvent(Event(id = "annual1", name = "Feast", time = now - 2 * 86_400_000L, recurType = RecurType.ANNUAL, recurAnnualType = null))
    val app = shadowOf(RuntimeEnvironment.getApplication())
    start()
    // The first start records a WelcomeActivity launch and the second records none, so the welcome
    // screen shows only once.
    assertEquals(WelcomeActivity::class.java.name, app.nextStartedActivity.component!!.className)
    val activity = start()
    assertNull(app.nextStartedActivity)
    // Feast is expected in the upcoming list ahead of Concert despite its past time. Exam is
    // expected only under the history tab at index 2.
    assertEquals(listOf("Feast", "Concert"), shownNames(activity))
    activity.findViewById<TabLayout>(R.id.bottomBar).getTabAt(2)!!.select()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    assertEquals(listOf("Exam"), shownNames(activity))
  }

  @Test fun aTappedCardExpandsIntoPagesWhoseThemeButtonOpensTheEditor() {
    dao.insertEvent(Event(id = "theme01", name = "Party", time = now + 86_400_000L))
    val activity = start()
    // Called only for its layout, so that the card row exists before it is clicked.
    shownNames(activity)
    val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
    (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name)?.text == "Party" }.performClick()
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    shownNames(activity)
    val pages = activity.findViewById<RecyclerView>(R.id.eventRecyclerView)
    pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
    pages.layout(0, 0, 1080, 1500)
    // Jumps to the second-to-last page, which is expected to hold the theme button. A second
    // measure and layout then bind that page.
    pages.scrollToPosition(pages.adapter!!.itemCount - 2)
    pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
    pages.layout(0, 0, 1080, 1500)
    pages.findViewById<View>(R.id.theme).performClick()
    // The editor is expected to be showing, with the add button hidden.
    assertEquals(View.GONE, activity.findViewById<View>(R.id.addButton).visibility)
  }
}
