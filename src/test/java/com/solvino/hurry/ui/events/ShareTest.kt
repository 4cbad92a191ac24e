package com.solvino.hurry.ui.events

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.utils.App
import android.widget.EditText
import android.widget.Spinner
import com.solvino.hurry.R
import com.solvino.hurry.ui.add.AddActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
  private val app = RuntimeEnvironment.getApplication()
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data
  private val event = Event(id = "share01", name = "Festival", time = System.currentTimeMillis() + 5 * 86_400_000L,
      latitude = 48.2, longitude = 16.4, type = EventType.CONCERT).also { dao.insertEvent(it) }

  /** Opens the event with the `share` extra, as a notification does, and picks a choice of the share dialog. */
  private fun shareChoice(position: Int): Intent? {
    val intent = Intent(app, EventsActivity::class.java).putExtras(EventsActivity.createArgs(event, share = true))
    Robolectric.buildActivity(EventsActivity::class.java, intent).setup()
    ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.listView.performItemClick(dialog.listView.adapter.getView(position, null, dialog.listView), position, position.toLong())
    repeat(100) { ShadowLooper.idleMainLooper(); shadowOf(app).peekNextStartedActivity()?.let { if (it.action == Intent.ACTION_CHOOSER) return it }; Thread.sleep(50) }
    return null
  }

  @Test fun aStillShareIsA1024PngOfferedThroughTheChooser() {
    val chooser = shareChoice(1)!!
    val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val uri = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    assertEquals("com.example.hurry.provider", uri.authority)
    val image = app.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
    assertEquals(1024, image.width)
    assertEquals(1024, image.height)
  }

  @Test fun anInviteLinkOpensTheAddFormWithTheEvent() {
    val text = shareChoice(2)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    val form = Robolectric.buildActivity(AddActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(text), app, AddActivity::class.java))
        .setup().get().also { ShadowLooper.idleMainLooper() }
    assertEquals("Festival", form.findViewById<EditText>(R.id.name).text.toString())
    assertEquals(EventType.CONCERT.ordinal, form.findViewById<Spinner>(R.id.type).selectedItemPosition)
  }

  @Test fun aFreeUserIsSentToThePurchaseForAnimatedShares() {
    assertNull(shareChoice(0))
    assertEquals(emptyList<String>(), java.io.File(app.cacheDir, "images").list()?.toList() ?: emptyList<String>())
  }
}
