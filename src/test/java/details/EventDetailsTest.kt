/*
 * Opens EventDetailsActivity for stored events and checks its title and subtitle. Picking a
 * notification option and deleting through the toolbar menu must change the stored event. The mini
 * game must step through every question, and edit must start AddActivity with the event's id.
 */
package details

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.ui.add.AddActivity
import com.solvino.hurry.ui.views.MiniGame
import com.solvino.hurry.utils.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EventDetailsTest {
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data
  /**
   * Ten days ahead with NotificationType.SOME, so choosing none below is a real change.
   */
  private val event = Event(id = "detail1", name = "Wedding", time = System.currentTimeMillis() + 10 * 86_400_000L,
      notification = NotificationType.SOME).also { dao.insertEvent(it) }

  /**
   * After setup, 20 rounds of a 50 ms sleep and a looper idle, about one second, let the screen
   * load.
   */
  private fun open(shown: Event = event) = Robolectric.buildActivity(EventDetailsActivity::class.java,
      EventDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), shown)).setup().get().also { repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }

  @Test fun showsTheEventAndStoresItsNotificationChoiceAndDeletion() {
    val activity = open()
    assertEquals("Wedding", activity.findViewById<TextView>(R.id.title).text.toString())
    assertTrue(activity.findViewById<TextView>(R.id.subtitle).text.isNotEmpty())
    activity.findViewById<RadioGroup>(R.id.notificationGroup).check(R.id.radio_none)
    ShadowLooper.idleMainLooper()
    // The radio change must reach storage by the time the main looper is idle.
    assertEquals(NotificationType.NONE, dao.getEvent("detail1").blockingGet().notification)

    activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.delete, 0)
    // Safe calls: with no dialog nothing is confirmed, and the null check below fails.
    ShadowAlertDialog.getLatestAlertDialog()?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(null, dao.getEvent("detail1").blockingGet())
  }

  @Test fun theGameGoesThroughEveryQuestionForAnEventAMinuteAway() {
    // An event only a minute away, stored before its screen opens.
    val activity = open(Event(id = "minute1", name = "Launch", time = System.currentTimeMillis() + 60_000L).also { dao.insertEvent(it) })
    val game = activity.findViewById<MiniGame>(R.id.miniGame)
    // One click of nextQuestion per entry in QUESTIONS; afterwards the game's first child must
    // still be a labelled RadioButton.
    repeat(game.QUESTIONS.size) { activity.findViewById<TextView>(R.id.nextQuestion).performClick(); ShadowLooper.idleMainLooper() }
    assertTrue(game.getChildAt(0) is RadioButton && (game.getChildAt(0) as RadioButton).text.isNotEmpty())
  }

  @Test fun editOpensTheFormOnTheEvent() {
    val activity = open()
    activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.edit, 0)
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(AddActivity::class.java.name, started.component!!.className)
    // The form gets the event by its id in the "id" extra.
    assertEquals("detail1", started.getStringExtra("id"))
  }
}
