/*
 * Holds one dated event, with its recurrence rule, display settings and photo sync state. It also
 * derives schedule values from that data. Moshi generates the JSON adapter, while Parcel support
 * is written by hand: writeToParcel and CREATOR must write and read fields in exactly the same
 * order. getNextTime turns the stored time and recurrence rule into the next occurrence, and
 * nextTime feeds correctedTimeUntil, correctedTimeSince and isAnniversary. Because those getters
 * read the current clock, each access can return a different value.
 */
package com.solvino.hurry.model.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.ceil
import kotlin.math.roundToInt

@JsonClass(generateAdapter = true)
data class Event(
    var id: String = "",
    var name: String = "",
    var time: Long = 0,
    var added: Long = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var type: EventType = EventType.OTHER,
    var photos: PhotoType = PhotoType.WEB,
    var photoUri: Uri? = Uri.EMPTY,
    var notification: NotificationType = NotificationType.SOME,
    var recurType: RecurType? = RecurType.NONE,
    var customRecurDays: Int? = 1,
    var recurAnnualType: RecurAnnualType? = RecurAnnualType.FIRST,
    var recurAnnualMonth: RecurAnnualMonth? = RecurAnnualMonth.EVERY,
    var recurAnnualWeekday: RecurAnnualWeekday? = RecurAnnualWeekday.MONDAY,
    var background: Background? = null,
    var opacity: Int? = DEFAULT_OPACITY,
    var notes: String? = "",
    var deleted: Boolean = false,
    var textColor: Int? = null,
    var units: UnitType? = UnitType.DAYS,
    var notificationDaysBefore: Int = 3,
    var syncState: SyncState = SyncState.NEEDS_DOWNLOAD,
    var blendMode: BlendMode = BlendMode.SCREEN
) : Parcelable {

    companion object {

        /**
         * Used by imageOpacity whenever opacity is null.
         */
        const val DEFAULT_OPACITY = 75

        @JvmField
        val CREATOR = object : Parcelable.Creator<Event> {
            // Reads fields in the order writeToParcel writes them. Each nullable field is preceded
            // by an int flag, where 0 means null, so reordering either side shifts every later
            // read. Enums travel by name, so valueOf throws when a name has no matching constant.
            override fun createFromParcel(parcel: Parcel) = Event(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                time = parcel.readLong(),
                added = parcel.readLong(),
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                type = EventType.valueOf(parcel.readString()!!),
                photos = PhotoType.valueOf(parcel.readString()!!),
                photoUri = parcel.readParcelable(Event::class.java.classLoader),
                notification = NotificationType.valueOf(parcel.readString()!!),
                recurType = if (parcel.readInt() == 0) null else RecurType.valueOf(parcel.readString()!!),
                customRecurDays = if (parcel.readInt() == 0) null else parcel.readInt(),
                recurAnnualType = if (parcel.readInt() == 0) null else RecurAnnualType.valueOf(parcel.readString()!!),
                recurAnnualMonth = if (parcel.readInt() == 0) null else RecurAnnualMonth.valueOf(parcel.readString()!!),
                recurAnnualWeekday = if (parcel.readInt() == 0) null else RecurAnnualWeekday.valueOf(parcel.readString()!!),
                background = if (parcel.readInt() == 0) null else Background.valueOf(parcel.readString()!!),
                opacity = if (parcel.readInt() == 0) null else parcel.readInt(),
                notes = parcel.readString(),
                deleted = parcel.readInt() != 0,
                textColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                units = if (parcel.readInt() == 0) null else UnitType.valueOf(parcel.readString()!!),
                notificationDaysBefore = parcel.readInt(),
                syncState = SyncState.valueOf(parcel.readString()!!),
                blendMode = BlendMode.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<Event?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Mathematic function which splits a number into a given divisor and returns
         * the result and the remainder.
         */
        private fun split(dividend: Long, divisor: Long): Pair<Long, Long> {
            // Example: split(90061, 86400) gives (1, 3661), meaning one whole day and 3661 seconds
            // left over.
            return Pair(dividend / divisor, dividend % divisor)
        }

        /**
         * Returns the calendar-day count and the rounded hour part. The hour part comes from
         * getTimeUntil, so it excludes whole days. Example: at 23:00, an event at 01:00 the next
         * day gives days 1, since the midnights differ by a day, and hours 2.
         */
        fun getCorrectedTimeUntil(time: Long, since: Boolean = false): Pair<Int, Int> {
            val untilTime = getTimeUntil(time, since)

            // Calculate the number of days until/since midnight
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // Truncating both times to midnight in the default time zone makes the day count
            // compare calendar dates rather than 24-hour spans.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val currentTimeMidnight = calendar.timeInMillis

            calendar.timeInMillis = time
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val eventTimeMidnight = calendar.timeInMillis

            // Float division and rounding absorb days that are not 24 hours long, such as a
            // 23-hour day across a clock change: 23/24 rounds to 1. The sign flip makes past dates
            // positive when counting since.
            return Pair(
                ((eventTimeMidnight - currentTimeMidnight).times(if (since) -1 else 1).toFloat() / TimeUnit.DAYS.toMillis(1)).roundToInt(),
                if (untilTime.minutes > 30) untilTime.hours + 1 else untilTime.hours  // Round up the hours if needed
            )
        }

        fun getTimeUntil(time: Long, since: Boolean = false): TimeUntil {
            // Clamped at 0, so a past time (or a future time when since is true) yields all zeros.
            // The ceil counts 0.2 s remaining as 1 s.
            val diff = Math.max(0.0, (time - System.currentTimeMillis()) * (if (since) -1 else 1) / 1000.0)
            val secondsTotal = ceil(diff).toLong()
            // Example: 90061 s becomes 1 day, 1 hour, 1 minute and 1 second.
            val (days, seconds) = split(secondsTotal, 86400)
            val (hours, seconds1) = split(seconds, 3600)
            val (minutes, seconds2) = split(seconds1, 60)

            return TimeUntil(days.toInt(), hours.toInt(), minutes.toInt(), seconds2.toInt())
        }
    }

    /**
     * A position lying exactly on the equator or the prime meridian is reported as having no
     * location.
     */
    fun hasLocation() = latitude != 0.0 && longitude != 0.0

    val imageOpacity get() = opacity ?: DEFAULT_OPACITY

    val eventBackground get() = background ?: Background.basic()[0]

    /**
     * A user photo is uploaded only while the event is pending upload, not deleted, and has a URI.
     */
    fun shouldUploadPhoto() = photos == PhotoType.USER && syncState == SyncState.NEEDS_UPLOAD && !deleted && photoUri != null

    fun shouldDownloadPhoto() = photos == PhotoType.USER && syncState == SyncState.NEEDS_DOWNLOAD && !deleted

    /**
     * Pending deletion covers two cases: an event that no longer uses a user photo, and a deleted
     * event.
     */
    fun shouldDeletePhoto() = (photos != PhotoType.USER || deleted) && syncState == SyncState.NEEDS_UPLOAD

    fun hasRepeat() = recurType != null && recurType != RecurType.NONE

    /**
     * Returns the stored time unchanged when there is no recurrence or the time is still after
     * now. Otherwise it steps forward from the stored time until the result is strictly after now.
     */
    fun getNextTime(now: Long): Long {

        if (recurType == null || recurType == RecurType.NONE || this.time > now) return this.time

        // An annual repeat without its full rule matches no day, so it keeps its own time below.
        if (recurType == RecurType.ANNUAL && recurAnnualType != null && recurAnnualMonth != null && recurAnnualWeekday != null) {
            val cal = Calendar.getInstance()
            cal.timeInMillis = this.time
            // Advances one day at a time from the stored time, keeping its time of day. The loop
            // returns the first day after now that satisfies the annual rule.
            while (true) {
                if (cal.timeInMillis > now && doesSatisfyAnnualRepeat(cal)) {
                    return cal.timeInMillis
                }
                cal.add(Calendar.DAY_OF_YEAR, 1)
            }
        }

        val cal = Calendar.getInstance()
        cal.timeInMillis = this.time
        // Each add works on the already advanced calendar. Example: a monthly event on Jan 31
        // steps to Feb 28, then to Mar 28, not Mar 31.
        while (cal.timeInMillis <= now) {
            when (recurType) {
                RecurType.WEEK -> cal.add(Calendar.WEEK_OF_YEAR, 1)
                RecurType.TWO_WEEK -> cal.add(Calendar.WEEK_OF_YEAR, 2)
                RecurType.MONTH -> cal.add(Calendar.MONTH, 1)
                RecurType.YEAR -> cal.add(Calendar.YEAR, 1)
                // A null custom count counts as 1, for both day and month steps.
                RecurType.CUSTOM -> cal.add(Calendar.DAY_OF_YEAR, customRecurDays ?: 1)
                RecurType.CUSTOM_MONTHS -> cal.add(Calendar.MONTH, customRecurDays ?: 1)
                else ->  return this.time
            }
        }
        return cal.timeInMillis
    }

    /**
     * Checks one candidate day against the annual rule in three steps: weekday, then month, with
     * EVERY accepting any month, then the nth occurrence within the month.
     */
    private fun doesSatisfyAnnualRepeat(calendar: Calendar): Boolean {

        if (recurAnnualMonth == null || recurAnnualWeekday == null || recurAnnualType == null) {
            return false
        }

        // Check the weekday matches
        if (calendar.get(Calendar.DAY_OF_WEEK) != recurAnnualWeekday!!.calendarWeekday) {
            return false
        }

        // Check the month matches
        if (recurAnnualMonth != RecurAnnualMonth.EVERY && recurAnnualMonth!!.calendarMonth != calendar.get(Calendar.MONTH)) {
            return false
        }

        // Check the nth matches
        val temp = Calendar.getInstance()
        temp.timeInMillis = calendar.timeInMillis
        temp.set(Calendar.DAY_OF_WEEK, recurAnnualWeekday!!.calendarWeekday)
        temp.set(Calendar.DAY_OF_WEEK_IN_MONTH, recurAnnualType!!.calendarNth)
        return temp.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Recomputed from the clock on every access, not cached.
     */
    val nextTime get() = getNextTime(System.currentTimeMillis())

    val correctedTimeUntil get() = getCorrectedTimeUntil(nextTime)

    /**
     * Passes since=true, which flips the sign of both differences. For a past, non-repeating event
     * this yields elapsed time instead of zeros.
     */
    val correctedTimeSince get() = getCorrectedTimeUntil(nextTime, true)

    val colorForText: Int
        get() = textColor ?: -1

    /**
     * Equality uses only id, consistent with hashCode below, so two events with the same id but
     * different fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Event -> {
                this.id == other.id
            }
            else -> {
                false
            }
        }
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order and the 0/1 presence flags must match CREATOR exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)
            writeString(name)
            writeLong(time)
            writeLong(added)
            writeDouble(latitude)
            writeDouble(longitude)
            writeString(type.name)
            writeString(photos.name)
            writeParcelable(photoUri, flags)
            writeString(notification.name)
            if (recurType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(recurType!!.name)
            }
            if (customRecurDays == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(customRecurDays!!)
            }
            if (recurAnnualType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(recurAnnualType!!.name)
            }
            if (recurAnnualMonth == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(recurAnnualMonth!!.name)
            }
            if (recurAnnualWeekday == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(recurAnnualWeekday!!.name)
            }
            if (background == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(background!!.name)
            }
            if (opacity == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(opacity!!)
            }
            // Notes are written without a flag, because writeString carries null itself and
            // readString returns it.
            writeString(notes)
            // Stored as 1 or 0; CREATOR treats any non-zero value as true.
            writeInt(if (deleted) 1 else 0)
            if (textColor == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(textColor!!)
            }
            if (units == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(units!!.name)
            }
            writeInt(notificationDaysBefore)
            writeString(syncState.name)
            writeString(blendMode.name)
        }
    }

    fun getLink(): String? {
        val notes = this.notes ?: return null

        val matcher = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", Pattern.MULTILINE or Pattern.CASE_INSENSITIVE or Pattern.DOTALL).matcher(notes)

        return if (matcher.find()) {
            // The link starts at its scheme or www, after the non-word character before it.
            notes.substring(matcher.start(1), matcher.end())
        } else {
            null
        }
    }

    /**
     * True when today's day and month in the default time zone equal those of the next occurrence.
     * The year is ignored.
     */
    val isAnniversary: Boolean
        get() {
            val eventTime = Calendar.getInstance()
            eventTime.timeInMillis = this.nextTime
            val eventDay = eventTime[Calendar.DAY_OF_MONTH]
            val eventMonth = eventTime[Calendar.MONTH]

            val currentTime = Calendar.getInstance()
            val currentDay = currentTime[Calendar.DAY_OF_MONTH]
            val currentMonth = currentTime[Calendar.MONTH]

            return currentDay == eventDay && currentMonth == eventMonth
        }
}
