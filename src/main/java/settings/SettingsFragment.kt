/*
 * Settings screen. onCreatePreferences injects the fields, inflates the preference XML, then
 * either disables the pro options behind a purchase header or wires their change listeners, based
 * on a purchase flag read once. Purchase outcomes come back through the upgrader's callback,
 * activity results are passed to the upgrader, and onDestroy releases it. The sync and widget
 * toggles store their value in AppPreferences before rescheduling sync or redrawing widgets. The
 * remaining entries open web pages, build a report email, or confirm deleting past events.
 */
package settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.data.event.EventDao
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.DeviceUtils
import app.events.ui.FileLogger
import app.events.ui.HurryDateFormatter
import app.events.ui.PurchaseManager
import app.events.ui.PurchaseManager.Companion.PurchaseResult
import app.events.ui.dpToPx
import app.events.ui.runDelayed
import com.solvino.hurry.R
import com.solvino.hurry.background.SyncService
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.utils.App
import com.solvino.hurry.widgets.WidgetStorage
import event.image.EventHelper.INSTANCE as EventHelper
import java.util.Date
import javax.inject.Inject

class SettingsFragment : PreferenceFragmentCompat() {

  @Inject lateinit var upgrader: PurchaseManager
  @Inject lateinit var logger: FileLogger
  @Inject lateinit var dataSource: EventDao
  @Inject lateinit var hurryDateFormatter: HurryDateFormatter

  /**
   * The lazy lookup is fixed at first access, so it must first be read after the XML is added in
   * onCreatePreferences.
   */
  private val syncPreference by lazy { findPreference("sync") }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // 16dp start and end padding, 24dp at the bottom, none on top.
    listView.setPaddingRelative(dpToPx(16).toInt(), 0, dpToPx(16).toInt(), dpToPx(24).toInt())
    listView.isVerticalScrollBarEnabled = false
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // A result with a null Intent returns early and never reaches the upgrader.
    upgrader.handleActivityResult(requestCode, resultCode, data ?: return)
  }

  override fun onDestroy() {
    super.onDestroy()
    upgrader.release()
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // Must run before upgrader and dataSource are touched below.
    App.appComponent.newFragmentComponentBuilder().build().inject(this)
    // Read once, so the locked or unlocked layout is fixed for this fragment instance.
    val purchased = AppPreferences.getBooleanPref(activity, AppPreferences.purchased)
    addPreferencesFromResource(R.xml.pref)
    val lightModePreference = findPreference("lightMode")
    val header = findPreference("header")
    val gifPreference = findPreference("highQualityGifs")
    val bugReportPreference = findPreference("bugReport")
    val privacyPolicyPreference = findPreference("privacyPolicy")
    val translate = findPreference("translate")
    val widgetsPreference = findPreference("widgetArrows")
    val deleteAll = findPreference("deleteAll")

    // Without a purchase the four pro options are disabled and a click on the header starts the
    // purchase flow.
    if (!purchased) {
      syncPreference.isEnabled = false
      lightModePreference.isEnabled = false
      gifPreference.isEnabled = false
      widgetsPreference.isEnabled = false
      header.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
        upgrader.launchPurchase(activity!!)
        true
      }
    } else {
      // Only purchasers get the sync summary and the change listeners; otherwise the sync entry
      // keeps its summary from the XML.
      preferenceScreen.removePreference(header)
      updateLastSyncSummary()
      lightModePreference.onPreferenceChangeListener =
        Preference.OnPreferenceChangeListener { preference, newValue ->
          AppPreferences.setBooleanPref(activity!!, AppPreferences.lightMode, newValue as Boolean)
          DeviceUtils.applyNightMode(requireActivity())
          true
        }
      syncPreference.onPreferenceChangeListener =
        Preference.OnPreferenceChangeListener { preference, newValue ->
          onSyncEnabledChanged(preference, newValue)
        }
      widgetsPreference.onPreferenceChangeListener =
        Preference.OnPreferenceChangeListener { preference, newValue ->
          onWidgetSettingChanged(preference, newValue)
        }
    }

    // Set in both branches. Only PURCHASED and ERROR show a toast; every other result is ignored.
    // The reload 250 ms later casts the host to EventsActivity.
    upgrader.setCallback {
      when (it) {
        PurchaseResult.PURCHASED -> {
          Toast.makeText(context, R.string.unlocked_hurry_pro, Toast.LENGTH_SHORT).show()
          runDelayed(250) {
            (activity as EventsActivity).reloadCurrentTab()
          }
        }
        PurchaseResult.ERROR -> {
          Toast.makeText(context, R.string.sorry_that_didnt_work, Toast.LENGTH_SHORT).show()
        }
        else -> {}
      }
    }

    translate.onPreferenceClickListener =
      Preference.OnPreferenceClickListener(this::openTranslate)
    bugReportPreference.onPreferenceClickListener =
      Preference.OnPreferenceClickListener(this::onReportClicked)
    privacyPolicyPreference.onPreferenceClickListener =
      Preference.OnPreferenceClickListener(this::openPrivacyPolicy)
    deleteAll.onPreferenceClickListener =
      Preference.OnPreferenceClickListener(this::confirmDeleteAll)
  }

  /**
   * Stores the flag before signing in or out. Turning sync off also resets lastBackedUp to 0, so
   * turning it back on shows "never" until a new backup time is stored. A sync is scheduled in
   * both cases, and returning true lets the switch keep the new value.
   */
  private fun onSyncEnabledChanged(
    preference: Preference,
    newValue: Any?
  ): Boolean {
    val value = newValue as Boolean

    AppPreferences.setBooleanPref(activity!!, AppPreferences.sync, value)

    if (value) {
      (activity as EventsActivity).signInIfNeeded()
    } else {
      AppPreferences.setLongPref(activity!!, AppPreferences.lastBackedUp, 0L)
      (activity as EventsActivity).signOut()
    }

    updateLastSyncSummary()
    SyncService.scheduleSync(activity!!)

    return true
  }

  /**
   * Stores the flag first so the widget redraw that follows sees it.
   */
  private fun onWidgetSettingChanged(
    preference: Preference,
    newValue: Any?
  ): Boolean {
    val value = newValue as Boolean

    AppPreferences.setBooleanPref(activity!!, AppPreferences.widgetArrows, value)
    WidgetStorage.updateAllWidgets(activity!!)

    return true
  }

  private fun openTranslate(preference: Preference): Boolean {
    startActivity(Intent(
      Intent.ACTION_VIEW,
      Uri.parse("https://translate.appmaker.example/project/hurry")
    ))
    return true
  }

  private fun onReportClicked(preference: Preference): Boolean {
    sendReport()
    return true
  }

  private fun openPrivacyPolicy(preference: Preference): Boolean {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/hurry/policy")))
    return true
  }

  /**
   * Cancel has no listener and only closes the dialog; Delete calls deleteAllPastEvents.
   */
  private fun confirmDeleteAll(preference: Preference): Boolean {
    AlertDialog.Builder(activity, R.style.LightDialog)
      .setTitle(R.string.are_you_sure_you_want_to_delete_all_past_events)
      .setNegativeButton(R.string.cancel, null)
      .setPositiveButton(R.string.delete, this::deleteAllPastEvents)
      .setCancelable(true)
      .show()
    return true
  }

  private fun deleteAllPastEvents(di: DialogInterface, i: Int) {
    // blockingGet waits on the click thread for every event dated before now. Each is then deleted
    // one at a time, and an empty list deletes nothing.
    val history = dataSource.getEventsBefore(System.currentTimeMillis()).blockingGet()
    history.forEach { EventHelper.deleteEvent(dataSource, it) }
  }

  /**
   * The body is a header line, then one "key: value" line for each default preference whose key
   * does not start with "com." (for example "sync: true"), then a blank gap and the trimmed log.
   */
  private fun sendReport() {
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.type = "plain/text"
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@appmaker.example"))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hurry - Generated Report")
    val sb = StringBuilder()
      .append("This is a generated report for Hurry. It contains no personal information.\n\n")

    val prefs = PreferenceManager.getDefaultSharedPreferences(context).all
      .filter { !it.key.startsWith("com.") }

    prefs.forEach { sb.append(it.key).append(": ").append(it.value).append("\n") }
    sb.append("\n\n").append(logger.readTrimmed())
    emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
    startActivity(Intent.createChooser(emailIntent, "Send Report"))
  }

  /**
   * With sync on, a stored time of 0 shows "never" and any other time is formatted inside the
   * last-synced text. With sync off, a fixed explanatory text is shown.
   */
  private fun updateLastSyncSummary() {
    if (AppPreferences.getBooleanPref(activity!!, AppPreferences.sync)) {
      val time =
        AppPreferences.getLongPref(activity, AppPreferences.lastBackedUp)
      val lastSyncSummary = if (time == 0L) {
        resources.getString(R.string.never)
      } else {
        hurryDateFormatter.format(Date(time))
      }

      syncPreference.summary = resources.getString(R.string.last_synced, lastSyncSummary)
    } else {
      syncPreference.summary = resources.getString(R.string.your_events_will_be)
    }
  }
}
