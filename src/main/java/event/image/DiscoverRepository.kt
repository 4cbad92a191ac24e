/*
 * Gathers upcoming events from the device calendar and, when a location is known, from
 * TicketmasterApi, then groups them by name prefix, drops filtered ones and orders them by score.
 * observeEvents defers to collectEvents, which queries calendarEvents and the API, passes the
 * combined list through groupAndRank (using mergeGroup and computeScore) and stores the result in
 * cache. Later calls return that cached list until clearCache is called. computeScore reseeds the
 * shared random on every call, and collectEvents, mergeGroup and groupAndRank change name,
 * siblings and color on the event objects themselves.
 */
package event.image

import io.reactivex.Maybe

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.provider.CalendarContract
import app.data.event.EventDao
import app.events.LocationUtils
import app.events.TicketmasterApi
import app.events.ui.truncateAtChar
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Background
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.ui.calendar.CalendarFragment
import java.io.Serializable
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.dmfs.rfc5545.DateTime
import org.dmfs.rfc5545.recur.RecurrenceRule

/**
 * Repository for loading and ranking discover events.
 */
class DiscoverRepository(
    val context: Context,
    private val data: EventDao,
    private val contentResolver: ContentResolver,
    private val random: Random
) {
    /**
     * name, siblings and color are vars because grouping, merging and coloring change them after
     * the event is built.
     */
    data class DiscoverEvent(
        var name: String,
        val description: String? = null,
        val time: Long,
        val location: String? = null,
        val image: String? = null,
        val url: String? = null,
        var siblings: List<DiscoverEvent>? = null,
        var color: Int = Color.RED,
        val source: EventSource,
        private val type: EventType? = null
    ) : Serializable {
        /**
         * An explicit type wins; otherwise the first matching keyword decides, so "Birthday Tour"
         * is BIRTHDAY. " con" and " day" need a leading space: "Independence Day" is HOLIDAY,
         * while "Holiday" matches nothing.
         */
        fun getType(): EventType {
            if (type != null) return type
            val t = name.lowercase(Locale.getDefault())
            return when {
                t.contains("birthday") -> EventType.BIRTHDAY
                t.contains(" con") -> EventType.CONVENTION
                t.contains("tour") -> EventType.CONCERT
                t.contains("live") -> EventType.CONCERT
                t.contains("festival") -> EventType.CONCERT
                t.contains(" day") -> EventType.HOLIDAY
                t.contains("party") -> EventType.PARTY
                t.contains("football") -> EventType.SPORT
                source == EventSource.TICKETMASTER -> EventType.CONCERT
                else -> EventType.OTHER
            }
        }

        enum class EventSource {
            TICKETMASTER, EVENTBRITE, CALENDAR, FEED
        }
    }

    /**
     * Holds the last ranked list so repeat loads skip location, calendar and network work.
     */
    private var cache: List<DiscoverEvent>? = null
    /**
     * Read once at construction; groupAndRank drops events whose name or description contains one
     * of these words.
     */
    private val filterWords: Array<String> =
        context.resources.getStringArray(R.array.discoverFilterWords)

    fun clearCache() {
        cache = null
    }

    /**
     * Nothing runs until subscription, and the work is blocking, so it runs on whatever scheduler
     * the subscriber uses.
     */
    fun observeEvents(): Maybe<List<DiscoverEvent>> {
        return Maybe.fromCallable {
            collectEvents()
        }
    }

    private fun collectEvents(): List<DiscoverEvent>? {
        cache?.let { return it }

        val events: MutableList<DiscoverEvent> = ArrayList()

        // Current location, if it can be determined
        val location =
            try {
                // A failed lookup becomes an empty Maybe, blockingGet then yields null, and the
                // cast to Location throws, so location ends up null.
                LocationUtils.getLocationSingle(context).onErrorComplete().blockingGet() as Location
            } catch (e: Exception) {
                null
            }

        // --- Calendar ---
        if (LocationUtils.PermissionHelper.isPermissionGranted(context, Manifest.permission.READ_CALENDAR)) {
            // Blocks until the calendar query finishes; only entries still in the future are kept,
            // all sharing one fixed description.
            val calendarEvents: List<CalendarFragment.CalendarEntry> = calendarEvents().blockingGet()
            val scalars: List<DiscoverEvent> =
                calendarEvents
                    .filter { it.time > System.currentTimeMillis() }
                    .map {
                        DiscoverEvent(
                            it.name,
                            context.resources.getString(R.string.this_is_an_event_from_your_calendar),
                            it.time,
                            it.location,
                            source = DiscoverEvent.EventSource.CALENDAR
                        )
                    }
            events.addAll(scalars)
        }

        // Without a location no API request is made, so only calendar events remain.
        if (location != null) {
            // Nearby events, looked up with coordinates rounded to one decimal
            try {
                val tmEvents =
                    TicketmasterApi
                        .fetchEventsAsync(roundCoordinate(location.latitude), roundCoordinate(location.longitude))
                        .blockingGet() as List<DiscoverEvent>
                // Inserting at index 0 puts API events first, so after the stable time sort they
                // come before calendar events with the same time.
                events.addAll(0, tmEvents)
            } catch (e: Exception) {
                // A failed request is logged and the calendar events are still ranked.
                e.printStackTrace()
            }

        }

        val sorted: List<DiscoverEvent> = groupAndRank(events)
        cache = sorted
        // The cache holds these same objects, so the colors are visible through it and stay fixed
        // until clearCache.
        sorted.forEach { event ->
            event.color = Background.basic().random(kotlin.random.Random.Default).flatColor
        }
        return cache
    }

    /**
     * Fixed bonuses plus 0–19 random points; a Ticketmaster-URL concert gets 7+5=12, a calendar
     * birthday 5+6=11, a feed event 12.
     */
    private fun computeScore(event: DiscoverEvent, now: Long): Float {
        var score = 0f
        if (event.url?.contains("ticketmaster") == true) score += 7f
        if (event.getType() == EventType.CONCERT) score += 5f
        if (event.getType() == EventType.BIRTHDAY) score += 5f
        if (event.getType() == EventType.CONVENTION) score += 5f
        if (event.source == DiscoverEvent.EventSource.FEED) score += 12f
        if (event.source == DiscoverEvent.EventSource.CALENDAR) score += 6f

        // Seeding from time and the fixed now gives an event the same score each time
        // sortedByDescending asks for it during one sort.
        random.setSeed(event.time * now)
        score += random.nextInt(20)
        return score
    }

    private fun groupAndRank(list: List<DiscoverEvent>): List<DiscoverEvent> {
        val grouped =
            list
                .groupByTo(HashMap<String?, MutableList<DiscoverEvent>>()) {
                    // The key is the first min(9, length)−1 characters, lowercased: "Coldplay
                    // Live" gives "coldplay". An empty name makes substring throw, so its key is
                    // null, and every one-character name gets the key "".
                    try {
                        it.name
                            .substring(0, Math.min(9, it.name.length) - 1)
                            .lowercase(Locale.getDefault())
                    } catch (e: Exception) {
                        null
                    }
                }
                // events whose name yields no grouping key are dropped
                .filterKeys { it != null }
                .values
                .map { group ->
                    if (group.size > 1) {
                        // Sorting by time ascending makes mergeGroup pick the earliest event of
                        // the group.
                        group.sortWith(EventTimeComparator<DiscoverEvent>())
                    }
                    // The chosen event's siblings list includes the event itself.
                    mergeGroup(group).also { event ->
                        event.siblings = group
                    }
                }

        val now = System.currentTimeMillis()

        return grouped
            .filter { event ->
                filterWords.none {
                    // Matching ignores case and needs a space before the word, so a filter word at
                    // the very start of a name is not caught.
                    event.name.contains(" $it", true) || (event.description?.contains(" $it", true) == true)
                }
            }.map { event ->
                val siblings = event.siblings
                if (siblings != null && siblings.size > 1) {
                    // Keeps the first sibling for each distinct time.
                    event.siblings = siblings.distinctBy { s -> s.time }
                }
                event
            }.sortedByDescending { computeScore(it, now) }
    }

    /**
     * Renames the group's first event in place with the truncateAtChar result, trimmed; the same
     * object sits in siblings.
     */
    private fun mergeGroup(group: List<DiscoverEvent>): DiscoverEvent {
        val event = group.first()
        event.name = truncateAtChar(event.name, '(', '-').trim().toString()
        return event
    }

    private fun roundCoordinate(coord: Double): Double {
        // 52.5163 becomes 525.163, rounds to 525, then 52.5.
        return Math.round(coord * 10.0) / 10.0
    }

    /**
     * The calendar permission is checked by collectEvents before this is called.
     */
    @SuppressLint("MissingPermission")
    fun calendarEvents(): Maybe<List<CalendarFragment.CalendarEntry>> {
        return Maybe.fromCallable {
            val uri: Uri = CalendarContract.Events.CONTENT_URI
            val projection =
                arrayOf(
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.TITLE,
                    CalendarContract.Events.EVENT_LOCATION,
                    CalendarContract.Events.DISPLAY_COLOR,
                    CalendarContract.Events.RRULE,
                    CalendarContract.Events.EVENT_TIMEZONE,
                    CalendarContract.Events.ALL_DAY
                )

            // Ascending dtstart order; the rows are sorted again after recurrences are expanded.
            val cursor = contentResolver.query(uri, projection, null, null, "dtstart ASC")

            val events = ArrayList<CalendarFragment.CalendarEntry>()
            // 1460 days is four 365-day years.
            val containingDays = TimeUnit.DAYS.toMillis(1460L) // only include events up to 4 years in the future
            val maxDate = System.currentTimeMillis() + containingDays
            val defaultTimezone = TimeZone.getDefault()
            while (cursor != null && cursor.moveToNext()) {
                val name = cursor.getString(1)
                val time = cursor.getLong(0)
                val eventLocation = cursor.getString(2)
                val color = cursor.getInt(3)
                val rrule = cursor.getString(4)
                val allDay = cursor.getInt(6) == 1
                // all-day events are shifted by the difference between their timezone and the default one
                val offset = if (cursor.getString(5) == null || !allDay) 0 else TimeZone.getTimeZone(cursor.getString(5)).rawOffset - defaultTimezone.rawOffset
                if (rrule != null) {
                    try {
                        // Expansion starts at DTSTART and stops at maxDate, even for rules with no
                        // end, and includes past occurrences; collectEvents drops those later.
                        val iter = RecurrenceRule(rrule).iterator(DateTime(time))
                        while (iter.hasNext()) {
                            val next = iter.nextMillis()
                            if (next > maxDate) break
                            events.add(
                                CalendarFragment.CalendarEntry(
                                    name ?: "",
                                    offset.toLong() + next,
                                    eventLocation ?: "",
                                    color
                                )
                            )
                        }
                        // Skips the single-occurrence add below once the rule has been expanded.
                        continue
                    } catch (e: Exception) {
                        // fall back to the single occurrence below
                    }
                }
                events.add(
                    CalendarFragment.CalendarEntry(
                        name ?: "",
                        time + offset.toLong(),
                        eventLocation ?: "",
                        color
                    )
                )
            }
            cursor?.close()
            // Expanded occurrences from different rows interleave, so the whole list is sorted by
            // time again.
            events.sortedBy { it.time }
        }
    }

    /**
     * Orders events by time, earliest first.
     */
    class EventTimeComparator<T : DiscoverEvent> : Comparator<DiscoverEvent> {
        override fun compare(
            lhs: DiscoverEvent,
            rhs: DiscoverEvent
        ): Int {
            return compareValues(lhs.time, rhs.time)
        }
    }
}
