/*
 * Checks the four tab titles of the launcher activity and renders its window to a PNG. A second
 * test checks that App holds the application context and has initialised Fresco. It also checks
 * that App hands the same data object and notification helper to separate injections.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.background.StickyNotificationReceiver
import com.solvino.hurry.utils.App
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import com.solvino.hurry.ui.events.EventsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The README's start: App, then the launcher activity; prints what it shows and saves target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
  @Test fun launcherShowsTheFourTabs() {
    val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
    val tabs = activity.findViewById<TabLayout>(R.id.bottomBar)
    // Each tab must have a custom view with a title; !! fails the test if one lacks it.
    val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title).text.toString() }
    assertEquals(listOf("Events", "Discover", "History", "Settings"), titles)
    val root = activity.window.decorView
    // With no real window pass, the decor view is measured and laid out at exactly 1080×1920
    // before drawing.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
    // NATIVE graphics mode makes this draw real pixels into the ARGB_8888 bitmap.
    root.draw(Canvas(bitmap))
    File("target").mkdirs()
    // Quality 100 is ignored for PNG, which is lossless; the path is relative to the working
    // directory.
    File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    dump(root, "")
  }

  @Test fun appSetsUpContextImagesAndOneSharedGraph() {
    assertSame(RuntimeEnvironment.getApplication(), App.context)
    assertTrue(Fresco.hasBeenInitialized())
    val sticky = StickyNotificationReceiver()
    val single = SingleNotificationReceiver()
    // Two separately built fragment components must still hand out the very same instances for the
    // asserts below.
    App.appComponent.newFragmentComponentBuilder().build().inject(sticky)
    App.appComponent.newFragmentComponentBuilder().build().inject(single)
    assertSame(sticky.data, single.data)
    assertSame(sticky.notificationHelper, single.notificationHelper)
  }

  /**
   * Skips a view that isn't VISIBLE along with its children, adds quoted non-empty text and any
   * alpha below 1, and indents two spaces per level: a TextView "Events" two levels down prints as
   * four spaces, then TextView "Events".
   */
  private fun dump(view: View, indent: String) {
    if (view.visibility != View.VISIBLE) return
    val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
    println(indent + view.javaClass.simpleName + text + (if (view.alpha < 1f) " alpha=${view.alpha}" else ""))
    if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
  }
}
