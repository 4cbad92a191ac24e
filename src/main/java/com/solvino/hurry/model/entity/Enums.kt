/*
 * Holds the app's enum types; several carry the java.util.Calendar or PorterDuff value they map
 * to, and the month and weekday enums turn those values into localized names through
 * DateFormatSymbols in the default locale.
 */
package com.solvino.hurry.model.entity

import android.content.Context
import android.graphics.PorterDuff
import com.solvino.hurry.R
import java.text.DateFormatSymbols
import java.util.Calendar

// Stored by name in rows, parcels, links and JSON: constant names must not change.

enum class EventType { OTHER, SCHOOL, ANNIVERSARY, BIRTHDAY, CONCERT, CONVENTION, FLIGHT, GAMING, HOLIDAY, PARTY, SPORT, WEDDING, MOVIE, MOVING, TRIP, ANNOUNCEMENT, SUBSCRIPTION }

enum class PhotoType { WEB, USER }

enum class NotificationType { NONE, ALL, SOME, DAYS_BEFORE, STICKY }

enum class RecurType { NONE, WEEK, TWO_WEEK, MONTH, YEAR, CUSTOM, CUSTOM_MONTHS, ANNUAL }

/**
 * LAST is -1, outside the range 1 to 4 of the counted occurrences, so code can tell it apart from
 * them.
 */
enum class RecurAnnualType(val calendarNth: Int) { FIRST(1), SECOND(2), THIRD(3), FOURTH(4), LAST(-1) }

enum class RecurAnnualMonth(val calendarMonth: Int) {
  EVERY(-1), JAN(Calendar.JANUARY), FEB(Calendar.FEBRUARY), MAR(Calendar.MARCH), APR(Calendar.APRIL),
  MAY(Calendar.MAY), JUN(Calendar.JUNE), JUL(Calendar.JULY), AUG(Calendar.AUGUST), SEP(Calendar.SEPTEMBER),
  OCT(Calendar.OCTOBER), NOV(Calendar.NOVEMBER), DEC(Calendar.DECEMBER);

  /**
   * Calendar months start at 0, so JAN reads months[0]; EVERY is tested first because its -1 is
   * not a valid index.
   */
  fun getMonth(context: Context): String =
      if (this == EVERY) context.getString(R.string.every_month) else DateFormatSymbols.getInstance().months[calendarMonth]
}

enum class RecurAnnualWeekday(val calendarWeekday: Int) {
  MONDAY(Calendar.MONDAY), TUESDAY(Calendar.TUESDAY), WEDNESDAY(Calendar.WEDNESDAY), THURSDAY(Calendar.THURSDAY),
  FRIDAY(Calendar.FRIDAY), SATURDAY(Calendar.SATURDAY), SUNDAY(Calendar.SUNDAY);

  /**
   * Calendar weekday constants serve directly as indexes: SUNDAY is 1 and MONDAY is 2, so MONDAY
   * reads weekdays[2].
   */
  val weekday: String get() = DateFormatSymbols.getInstance().weekdays[calendarWeekday]
}

enum class UnitType { DAYS, WEEKS, MONTHS, YEARS }

enum class SyncState { NEEDS_UPLOAD, NEEDS_DOWNLOAD, SYNCED }

/**
 * Each constant carries the PorterDuff mode that is applied for it.
 */
enum class BlendMode(val mode: PorterDuff.Mode) { SCREEN(PorterDuff.Mode.SCREEN), OVERLAY(PorterDuff.Mode.OVERLAY) }
