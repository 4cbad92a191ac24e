/*
 * Tests sharing an event from EventsActivity in three cases. A user who has bought the upgrade can
 * share a still image, an animated GIF and an MP4 video. An invite link opens the add form with
 * the event. A free user is refused animated shares. shareChoice opens the activity with the share
 * extra, clicks the chosen entry in each dialog in turn, then waits for the chooser or a toast.
 * The shared file is read back through the content resolver or from the cache's images folder.
 * Native graphics mode gives decoded images real pixels, and a local server supplies the party
 * event's GIF.
 */
package com.solvino.hurry.ui.events

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import billing.BillingHelper
import giphy.GifSearchServer
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventGIF
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.utils.App
import android.widget.EditText
import android.widget.Spinner
import com.solvino.hurry.R
import com.solvino.hurry.ui.add.AddActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.jcodec.common.io.NIOUtils
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import java.awt.Color
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
  private val app = RuntimeEnvironment.getApplication()
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data
  /**
   * The festival event has a location and no GIF. The party event below has the same time and type
   * and one GIF.
   */
  private val event = Event(id = "share01", name = "Festival", time = System.currentTimeMillis() + 5 * 86_400_000L,
      latitude = 48.2, longitude = 16.4, type = EventType.CONCERT).also { dao.insertEvent(it) }

  private val giphy = GifSearchServer().add("fireworks", 0x00FF00)
  private val party = Event(id = "share02", name = "Party", time = event.time, type = EventType.CONCERT).also {
    dao.insertEvent(it)
    // The still URL and the animated URL both point at the single served GIF, so the party's
    // animation has real frames to draw.
    dao.replaceGifs(listOf(EventGIF(eventId = it.id, stillUrl = giphy.url() + "/gifs/0.gif", gifUrl = giphy.url() + "/gifs/0.gif")))
  }

  /** Opens the event with the `share` extra, as a notification does, and picks a choice of each share dialog. */
  private fun shareChoice(vararg positions: Int, shared: Event = event): Intent? {
    // Each call starts a fresh activity, so the dialogs and started activities it reads belong to
    // this share only.
    val intent = Intent(app, EventsActivity::class.java).putExtras(EventsActivity.createArgs(shared, share = true))
    Robolectric.buildActivity(EventsActivity::class.java, intent).setup()
    ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
    for (position in positions) {
      val dialog = ShadowDialog.getLatestDialog() as AlertDialog
      // performItemClick with a real row view fires the dialog's item listener the way a tap
      // would.
      dialog.listView.performItemClick(dialog.listView.adapter.getView(position, null, dialog.listView), position, position.toLong())
      ShadowLooper.idleMainLooper()
    }
    // The file is written on a worker thread; the share ends in the chooser, or in a toast when it fails.
    repeat(4800) {
      ShadowLooper.idleMainLooper()
      shadowOf(app).nextStartedActivity?.let { if (it.action == Intent.ACTION_CHOOSER) return it }
      if (ShadowToast.shownToastCount() > 0) return null
      Thread.sleep(50)
    }
    return null
  }

  @After fun forgetThePurchase() {
    // Purchases are cleared so the next test starts as a free user, and the GIF server is stopped.
    BillingHelper.clearPurchases()
    giphy.stop()
  }

  /** One test, because FileProvider keeps the first test's file roots for the whole run. */
  @Test fun aStillShareIsA1024PngAndAPaidUserSharesAnAnimatedGifAndAnMp4Video() {
    // Recording the upgrade purchase makes the animated choices below available.
    BillingHelper.recordPurchase("upgrade")
    // The first dialog's second entry is the still image, which is checked to be 1024 by 1024.
    val chooser = shareChoice(1)!!
    val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val uri = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    assertEquals("com.example.hurry.provider", uri.authority)
    val image = app.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
    assertEquals(1024, image.width)
    assertEquals(1024, image.height)

    // The animation of an event with a GIF: the reveal, then the GIF's frames behind the text.
    val gif = shareChoice(0, 0, shared = party)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    val reader = ImageIO.getImageReadersByFormatName("gif").next()
    reader.input = ImageIO.createImageInputStream(app.contentResolver.openInputStream(gif))
    assertTrue(reader.getNumImages(true) > 1)
    assertEquals(650, reader.getWidth(0))
    // The first frame is covered by the concert reveal, a purple disc.
    val centre = Color(reader.read(0).getRGB(325, 325))
    assertTrue(centre.toString(), centre.red in 130..180 && centre.green < 70 && centre.blue in 150..200)
    // The last frame shows the green GIF lightening the red gradient (green about 56 without it).
    val corner = Color(reader.read(reader.getNumImages(true) - 1).getRGB(5, 5))
    assertTrue(corner.toString(), corner.green > 150)

    // Choices 0 and then 1 pick the video, for the festival event.
    val video = shareChoice(0, 1)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // The video is opened directly from images/ in the cache directory, using the URI's last
    // segment as the file name.
    val track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(File(app.cacheDir, "images/" + video.lastPathSegment))).videoTrack
    assertTrue(track.meta.totalFrames > 1)
  }

  @Test fun anInviteLinkOpensTheAddFormWithTheEvent() {
    // The third entry shares text whose EXTRA_TEXT is a link, which is then opened in the add
    // form.
    val text = shareChoice(2)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    val form = Robolectric.buildActivity(AddActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(text), app, AddActivity::class.java))
        .setup().get().also { ShadowLooper.idleMainLooper() }
    assertEquals("Festival", form.findViewById<EditText>(R.id.name).text.toString())
    assertEquals(EventType.CONCERT.ordinal, form.findViewById<Spinner>(R.id.type).selectedItemPosition)
  }

  @Test fun aFreeUserIsSentToThePurchaseForAnimatedShares() {
    // Without a purchase, choice 0 ends in a toast rather than a chooser.
    assertNull(shareChoice(0))
    // list() returns null when the images folder was never created; that also counts as nothing
    // written.
    assertEquals(emptyList<String>(), java.io.File(app.cacheDir, "images").list()?.toList() ?: emptyList<String>())
  }
}
