/*
 * Exercises the add and edit form of AddActivity end to end under Robolectric, then reads back
 * what was stored through the same injected store the receivers use. The form is driven only
 * through its views, picker dialogs and toolbar menu items, and the main looper is idled after
 * each action because clicks and dialog results are handled on it. Deep links sent with
 * ACTION_VIEW are covered, as is a calendar import that round-trips through CalendarActivity.
 * CalendarRows and CALENDAR_TIME are also reused by the discover tests.
 */
package com.solvino.hurry.ui.add

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.MatrixCursor
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvino.hurry.ui.calendar.CalendarActivity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import com.solvino.hurry.R
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.model.entity.RecurType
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AddEventTest {
  private val dao = SingleNotificationReceiver().also { App.appComponent.newFragmentComponentBuilder().build().inject(it) }.data

  /**
   * Clicks the view with this id, then lets pending main-thread work run before the next step.
   */
  private fun click(activity: AddActivity, id: Int) {
    activity.findViewById<android.view.View>(id).performClick()
    ShadowLooper.idleMainLooper() // ButterKnife takes one click per frame
  }

  /**
   * With no extras this opens an empty form. setup brings the activity to resumed, and the looper
   * is then idled once more.
   */
  private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), AddActivity::class.java)) =
      Robolectric.buildActivity(AddActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }

  @Test fun aNewEventIsSavedWithItsRepeatAndTypeAfterTheNameAndTimeChecks() {
    val activity = open()
    // Saving checks the name first and the time second. Each failed check shows a toast and leaves
    // the form open.
    click(activity, R.id.saveButton)
    assertEquals(activity.getString(R.string.you_did_not_enter_a_name), ShadowToast.getTextOfLatestToast())
    activity.findViewById<EditText>(R.id.name).setText("Graduation")
    click(activity, R.id.saveButton)
    assertEquals(activity.getString(R.string.you_did_not_enter_a_time), ShadowToast.getTextOfLatestToast())

    click(activity, R.id.whenLink)
    // Picking a date in next year keeps the event in the future.
    val year = Calendar.getInstance().get(Calendar.YEAR) + 1
    (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, 5, 20) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    ShadowLooper.idleMainLooper()
    (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(18, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    ShadowLooper.idleMainLooper()
    click(activity, R.id.repeatLink)
    // The fifth entry of the repeat list is expected to store RecurType.YEAR.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
    activity.findViewById<Spinner>(R.id.type).setSelection(EventType.SCHOOL.ordinal)
    click(activity, R.id.saveButton)

    val saved = dao.getAllEvents().blockingFirst().single()
    assertEquals("Graduation", saved.name)
    // New ids are expected to be exactly seven lowercase hex digits.
    assertTrue(saved.id.matches(Regex("[0-9a-f]{7}")))
    assertEquals(RecurType.YEAR, saved.recurType)
    assertEquals(EventType.SCHOOL, saved.type)
    // The stored time is the picked minute with seconds and milliseconds zeroed, for example
    // 18:30:00.000 on 20 June of next year.
    assertEquals(Calendar.getInstance().apply { set(year, 5, 20, 18, 30, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis, saved.time)
    // A save that passes both checks finishes the activity.
    assertTrue(activity.isFinishing)
  }

  @Test fun aStoredEventIsEditedThenDeleted() {
    // A custom repeat of 3 days is expected to show as 3 days on the repeat link once the form is
    // opened with this event's bundle.
    dao.insertEvent(Event(id = "abcdef1", name = "Trip", time = System.currentTimeMillis() + 86_400_000L, recurType = RecurType.CUSTOM, customRecurDays = 3))
    val intent = Intent(RuntimeEnvironment.getApplication(), AddActivity::class.java).putExtras(AddFragment.bundleFor(dao.getEvent("abcdef1").blockingGet()))
    var activity = open(intent)
    assertEquals("3 days", activity.findViewById<TextView>(R.id.repeatLink).text.toString())
    activity.findViewById<EditText>(R.id.name).apply { assertEquals("Trip", text.toString()) }.setText("Road trip")
    click(activity, R.id.saveButton)
    assertEquals("Road trip", dao.getEvent("abcdef1").blockingGet().name)

    // The same intent opens the form again for the event, which has now been renamed.
    activity = open(intent)
    activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.delete, 0)
    // The ?. calls let this step pass whether or not a confirmation dialog appears.
    ShadowAlertDialog.getLatestAlertDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
    ShadowLooper.idleMainLooper()
    // blockingGet returns null once no stored event has this id.
    assertEquals(null, dao.getEvent("abcdef1").blockingGet())
  }

  @Test fun aShareLinkOpensTheFilledForm() {
    // A link carrying a name, a time and a type fills the form. The type lands as the spinner
    // position equal to the enum's ordinal.
    val link = Uri.parse("https://share.example/add?name=Launch&time=1900000000000&type=PARTY")
    val activity = open(Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), AddActivity::class.java))
    assertEquals("Launch", activity.findViewById<EditText>(R.id.name).text.toString())
    assertEquals(EventType.PARTY.ordinal, activity.findViewById<Spinner>(R.id.type).selectedItemPosition)
    // A link that carries only a name is expected to be rejected with the invalid-link toast.
    open(Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/add?name=Launch"), RuntimeEnvironment.getApplication(), AddActivity::class.java))
    assertEquals(activity.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast())
  }

  /** The device calendar: one upcoming event. */
  class CalendarRows : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every query returns one row of seven values, laid out in the order of the requested
     * projection. MatrixCursor rejects a row whose length differs, so the app's projection must
     * have seven columns. The row holds CALENDAR_TIME and the title Dentist.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply { addRow(arrayOf<Any?>(CALENDAR_TIME, "Dentist", "", 0xFF0000, null, null, 0)) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }

  @Test fun aCalendarEntryIsImportedIntoTheForm() {
    // Registering the provider under the calendar provider's authority routes the app's calendar
    // queries to CalendarRows.
    Robolectric.buildContentProvider(CalendarRows::class.java).create("com.android.calendar")
    val form = open()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR)
    form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.calendar, 0)
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    // Robolectric only records the started activity. The test therefore builds CalendarActivity
    // from the recorded intent and later hands its result back by hand.
    val request = shadowOf(form).nextStartedActivityForResult
    val calendar = Robolectric.buildActivity(CalendarActivity::class.java, request.intent).setup().get()
    // About two seconds of sleeping and idling, so the calendar rows can load before the list is
    // read.
    repeat(40) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    val list = calendar.findViewById<RecyclerView>(R.id.recyclerView)
    // An explicit measure and layout at a fixed size makes the RecyclerView bind its rows; without
    // it the list would have no children to search.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 3000)
    (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title)?.text == "Dentist" }.findViewById<View>(R.id.event).performClick()
    ShadowLooper.idleMainLooper()
    // Delivers CalendarActivity's result code and intent to the form, as a real return would.
    shadowOf(form).receiveResult(request.intent, shadowOf(calendar).resultCode, shadowOf(calendar).resultIntent)
    assertEquals("Dentist", form.findViewById<EditText>(R.id.name).text.toString())
    click(form, R.id.saveButton)
    // The saved time must equal the row's time to the millisecond.
    assertEquals(CALENDAR_TIME, dao.getAllEvents().blockingFirst().single().time)
  }

  companion object {
    /**
     * Kept in the companion because Robolectric instantiates CalendarRows, so the provider and the
     * assertions must read one shared value, about 20 days ahead.
     */
    val CALENDAR_TIME = System.currentTimeMillis() + 20 * 86_400_000L
  }
}
