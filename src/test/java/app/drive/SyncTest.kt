/*
 * Runs backup and restore end to end against a local DriveServer that DriveAppDataStorage is
 * pointed at. A purchase unlocks sync, settings back up, a fresh database restores from the daily
 * job and merges a newer edit, and an account picker covers a failed silent sign-in. Files are
 * scoped to their folders, and a stopped server leads to the failure toast. Background work is
 * awaited by polling while idling the main looper.
 */
package app.drive

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import androidx.appcompat.app.AppCompatDelegate
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import billing.BillingHelper
import com.google.android.material.tabs.TabLayout
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.background.SyncService
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.PhotoType
import com.solvino.hurry.model.entity.SyncState
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.utils.App
import drive.DriveServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import settings.SettingsFragment
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SyncTest {
  private val app = RuntimeEnvironment.getApplication() as App
  private val server = DriveServer()
  private val now = System.currentTimeMillis()

  /**
   * Borrows SingleNotificationReceiver's injection to get the EventDao from the current app graph.
   * The receiver is built anew on each call, so after app.onCreate the DAO comes from the rebuilt
   * graph.
   */
  private fun dao() = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data

  /**
   * Polls up to 300 times, 50 ms apart, for about 15 seconds. The main looper is idled between
   * checks so that main-thread callbacks posted by background work get to run.
   */
  private fun awaitMain(done: () -> Boolean) {
    repeat(300) {
      if (done()) return
      Thread.sleep(50)
      ShadowLooper.idleMainLooper()
    }
    fail("timed out")
  }

  private fun settingsOf(activity: EventsActivity) =
    activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()

  private fun runDailyJob(): SyncService {
    val service = Robolectric.buildService(SyncService::class.java).create().get()
    // onStartJob must return true, meaning the work goes on after it returns, and the wait ends
    // when the job reports finished.
    assertTrue(service.onStartJob(null))
    awaitMain { shadowOf(service).isJobFinished }
    return service
  }

  private val account = Account("me@example.com", "com.google")

  @Before fun signInToTheStandIn() {
    // Sends storage requests to the local server and gives the account a token for the app-data
    // scope, so signing in needs no screen. The second test calls this again after removing the
    // accounts.
    DriveAppDataStorage.rootUrl = server.url() + "/"
    shadowOf(AccountManager.get(app)).addAccount(account)
    AccountManager.get(app).setAuthToken(account, "oauth2: " + DriveAppDataStorage.APP_DATA_SCOPE, "token")
  }

  @After fun stop() {
    server.stop()
    // Purchases are cleared so that each test starts without the upgrade.
    BillingHelper.clearPurchases()
  }

  @Test fun aPurchaseUnlocksSyncWhichBacksUpThenASecondAppRestoresAndMergesFromTheDailyJob() {
    val photo = File(app.filesDir, "photo.jpg").apply { writeText("jpeg bytes") }
    dao().insertEvent(Event(id = "trip001", name = "Trip", time = now + 86_400_000L, added = now - 1000,
      photos = PhotoType.USER, photoUri = Uri.fromFile(photo), syncState = SyncState.NEEDS_UPLOAD))
    val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    activity.findViewById<TabLayout>(R.id.bottomBar).getTabAt(3)!!.select()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)

    BillingHelper.recordPurchase("upgrade")
    settingsOf(activity).findPreference("header")!!.performClick()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    // The fragment is looked up again after the header click, and the four options below must now
    // be enabled.
    val settings = settingsOf(activity)
    listOf("sync", "lightMode", "highQualityGifs", "widgetArrows").forEach { assertTrue(it, settings.findPreference(it)!!.isEnabled) }
    settings.findPreference("sync")!!.performClick()
    // lastBackedUp leaving 0 marks the backup as done. The server then holds events.json and the
    // photo, stored under photo_ followed by the event id.
    awaitMain { AppPreferences.getLongPref(app, AppPreferences.lastBackedUp) != 0L }
    assertTrue(server.content("events.json")!!.contains("\"Trip\""))
    assertEquals("jpeg bytes", server.content("photo_trip001"))
    // The bug report carries the settings and the sync log.
    settings.findPreference("bugReport")!!.performClick()
    // The report goes out through a chooser, so its text sits in the inner intent under
    // EXTRA_INTENT.
    val report = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    assertTrue(report, report.contains("sync: true") && report.contains("Sync successful"))

    // A second app with an empty database restores the event and its photo from the daily job.
    app.deleteDatabase("events.db")
    // With the database file gone, onCreate builds the app graph again, so dao() reads an empty
    // database until the job restores it. The job must not ask to be rescheduled.
    app.onCreate()
    assertFalse(shadowOf(runDailyJob()).isRescheduleNeeded)
    val restored = dao().getAllEvents().blockingFirst().single()
    assertEquals("Trip", restored.name)
    // The restored photoUri must open through the content resolver and yield the uploaded bytes.
    assertEquals("jpeg bytes", app.contentResolver.openInputStream(restored.photoUri!!)!!.reader().readText())

    // A newer edit on this side wins over the older copy on the server.
    dao().updateEvent(restored.copy(name = "Trip to Rome", added = now))
    // An added time of now is later than the original now - 1000, so this side's copy wins and the
    // job uploads the new name.
    runDailyJob()
    assertTrue(server.content("events.json")!!.contains("\"Trip to Rome\""))

    // Light mode leaves night mode.
    settings.findPreference("lightMode")!!.performClick()
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
  }

  @Test fun withoutASilentSignInTheAccountPickerSignsInAndBacksUp() {
    // With no account, silent sign-in fails, so the pause and resume after setup must start the
    // picker for a result with request code 2001.
    shadowOf(AccountManager.get(app)).removeAllAccounts()
    BillingHelper.recordPurchase("upgrade")
    AppPreferences.setBooleanPref(app, AppPreferences.sync, true)
    dao().insertEvent(Event(id = "trip001", name = "Trip", time = now + 86_400_000L))
    val controller = Robolectric.buildActivity(EventsActivity::class.java).setup()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    controller.pause().resume()
    ShadowLooper.idleMainLooper()
    val picker = shadowOf(controller.get()).nextStartedActivityForResult
    assertEquals(2001, picker.requestCode)

    // The account is added back before the picker is answered with its name and type, after which
    // the backup runs.
    signInToTheStandIn()
    shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK,
      Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type))
    awaitMain { AppPreferences.getLongPref(app, AppPreferences.lastBackedUp) != 0L }
    assertTrue(server.content("events.json")!!.contains("\"Trip\""))
  }

  @Test fun filesAreFoundOnlyInTheirOwnFolder() {
    val storage = DriveAppDataStorage()
    // A Drive client with no request initializer talks straight to the local root URL.
    storage.setDrive(Drive.Builder(NetHttpTransport(), GsonFactory(), null).setRootUrl(DriveAppDataStorage.rootUrl).build())
    storage.saveFileAsync("note", "text/plain", "in photos".byteInputStream(), "photos").blockingGet()
    // A file saved in photos is not found at the root or in a missing folder. Deleting it from the
    // missing folder completes without error.
    for (folder in listOf(null, "missing")) {
      storage.readFileAsync("note", folder).test().assertError(FileNotFoundException::class.java)
    }
    storage.deleteFileAsync("note", "missing").blockingGet()
    // The copy at the root is a separate file, so each folder reads back its own text.
    storage.saveFileAsync("note", "text/plain", "at the root".byteInputStream(), null).blockingGet()
    assertEquals("in photos", storage.readFileAsync("note", "photos").blockingGet()!!.reader().readText())
    assertEquals("at the root", storage.readFileAsync("note", null).blockingGet()!!.reader().readText())
  }

  @Test fun aServerFailureReportsFail() {
    BillingHelper.recordPurchase("upgrade")
    AppPreferences.setBooleanPref(app, AppPreferences.sync, true)
    dao().insertEvent(Event(id = "trip001", name = "Trip", time = now + 86_400_000L))
    // The server is stopped before sign-in so the backup fails. The failure toast must show, and
    // lastBackedUp must stay 0.
    server.stop()
    // The store restores the purchase after the first start, so the next resume signs in.
    val controller = Robolectric.buildActivity(EventsActivity::class.java).setup()
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    controller.pause().resume()
    awaitMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.backup_failed) }
    assertEquals(0L, AppPreferences.getLongPref(app, AppPreferences.lastBackedUp))
  }
}
