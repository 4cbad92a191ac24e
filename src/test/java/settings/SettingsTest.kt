/*
 * With nothing purchased, opens the settings tab from EventsActivity and checks that the pro
 * preferences are disabled. A daily sync job must stop at once even with sync switched on.
 * Delete-all, confirmed in its dialog, must remove the past event but keep the upcoming one.
 */
package settings

import android.content.DialogInterface
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import com.google.android.material.tabs.TabLayout
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.background.SyncService
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.utils.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data

  @Test fun unpaidTheProSwitchesAreOffAndSyncDoesNotRunAndDeleteAllPastEventsKeepsUpcomingOnes() {
    dao.insertEvent(Event(id = "past001", name = "Old", time = System.currentTimeMillis() - 86_400_000L))
    dao.insertEvent(Event(id = "next001", name = "New", time = System.currentTimeMillis() + 86_400_000L))
    val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    // Tab 3 is Settings, the fourth of the titles StartTest checks.
    activity.findViewById<TabLayout>(R.id.bottomBar).getTabAt(3)!!.select()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    // single() fails unless exactly one SettingsFragment is attached.
    val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    // The billing stub owns nothing unless recordPurchase is called, so every pro preference must
    // be disabled.
    listOf("sync", "lightMode", "highQualityGifs", "widgetArrows").forEach { assertFalse(it, settings.findPreference(it)!!.isEnabled) }
    // Unpaid, a sync left on from before does not run: the daily job ends at once.
    AppPreferences.setBooleanPref(activity, AppPreferences.sync, true)
    // false from onStartJob means no work continues.
    assertFalse(Robolectric.buildService(SyncService::class.java).create().get().onStartJob(null))

    settings.findPreference("deleteAll")!!.performClick()
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    ShadowLooper.idleMainLooper()
    // Only next001, one day ahead, is left; past001 was a day ago.
    assertEquals(listOf("next001"), dao.getAllEvents().blockingFirst().map { it.id })
  }
}
