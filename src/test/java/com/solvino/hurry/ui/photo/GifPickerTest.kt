/*
 * Drives the photo screen against a local GifSearchServer. An event is stored, and its screen is
 * opened and torn down at once, then opened again. A query with no match must list nothing, and
 * "happy" must list two results. Picking both and tapping done must store both gif urls, and a
 * third opening must show them in the chosen list.
 */
package com.solvino.hurry.ui.photo

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.events.GiphySearch
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.PhotoType
import com.solvino.hurry.utils.App
import giphy.GifSearchServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GifPickerTest {
  /**
   * Set while the test instance is built, so before any activity exists; "happy" must match two of
   * these entries for the counts below.
   */
  private val server = GifSearchServer().add("happy cat", 0xFFAA00).add("happy dog", 0x00AAFF).add("sad cat", 0x888888)
      .also { GiphySearch.baseUrl = it.url() }
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data
  private val event = Event(id = "photo01", name = "Birthday", time = System.currentTimeMillis() + 86_400_000L, photos = PhotoType.WEB)
      .also { dao.insertEvent(it) }

  @After fun stop() = server.stop()

  /** The screen as the user meets it, the search field focused for the keyboard. */
  private fun open(intent: Intent) = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
      .also { shadowOf(it).setCurrentFocus(it.findViewById<EditText>(R.id.searchText).apply { requestFocus() }) }

  /**
   * Each round idles 100 ms of looper time, returns from settle once until holds (repeat is
   * inline), and otherwise sleeps 50 ms of real time; the defaults allow 100 rounds.
   */
  private fun settle(times: Int = 100, until: () -> Boolean = { false }) = repeat(times) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); if (until()) return; Thread.sleep(50) }

  /**
   * Layout at 1080×3000 makes the list bind view holders, which the clicks below need; the count
   * is 0 without an adapter.
   */
  private fun RecyclerView.shown(): Int {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 3000)
    return adapter?.itemCount ?: 0
  }

  @Test fun searchChooseTwoSaveAndFindThemAgain() {
    val intent = Intent(RuntimeEnvironment.getApplication(), PhotoActivity::class.java).putExtras(PhotoFragment.createArguments(event))
    // Leaving at once, before the keyboard is shown.
    Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().also { open -> shadowOf(open.get()).setCurrentFocus(open.get().findViewById(R.id.searchText)) }.pause().stop().destroy()
    settle(5)
    var activity = open(intent)
    val results = activity.findViewById<RecyclerView>(R.id.recyclerView)
    activity.findViewById<EditText>(R.id.searchText).setText("nothing like it")
    settle(10)
    assertEquals(0, results.shown())
    activity.findViewById<EditText>(R.id.searchText).setText("happy")
    settle { results.shown() == 2 }
    assertEquals(2, results.shown())
    results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image).performClick()
    results.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.image).performClick()
    activity.findViewById<View>(R.id.done).performClick()
    settle(10)
    // Urls are made relative to the server and sorted, so the order in storage does not matter.
    assertEquals(listOf("/gifs/0.gif", "/gifs/1.gif"), dao.getGifs("photo01").blockingGet().map { it.gifUrl.removePrefix(server.url()) }.sorted())

    // Same intent again: the chosen list must now be filled from storage.
    activity = open(intent)
    val chosen = activity.findViewById<RecyclerView>(R.id.selectedRecyclerView)
    settle { chosen.shown() == 2 }
    assertEquals(2, chosen.shown())
  }
}
