/*
 * Builds and posts Android notifications for one or more events, and cancels them.
 * createNotification wraps all building in Maybe.fromCallable. showNotification subscribes to it
 * through ioMainMaybe and posts the result under STICKY_ID on the sticky channel, or under the
 * first event's id hash otherwise. cancelNotification removes a notification by that same id hash.
 * A single event gets share and mute actions, a rendered large icon, a relative-time title from
 * getText and, in some cases, a random fact scaled by Fact.describe. Any other list becomes an
 * inbox listing each event's getText line.
 */
package app.events.ui

import io.reactivex.Maybe

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.solvino.hurry.R
import com.solvino.hurry.background.ActionReceiver
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.model.entity.UnitType
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.ui.views.MiniGame
import details.EventDetailsActivity
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import event.image.TimeUnitFormatter.INSTANCE as TimeUnitFormatter
import event.image.ioMainMaybe

/**
 * The only dependency is the date formatter, used for content text, sub text and the time shown on
 * same-day lines; the class keeps no mutable state besides the fixed fact table.
 */
class EventNotifier(private val hurryDateFormatter: HurryDateFormatter) {

    companion object {
        val CHANNEL_UPCOMING = "upcoming"
        /**
         * showNotification compares the channel with this value to decide whether to post under
         * STICKY_ID, so every sticky post replaces the previous one.
         */
        val CHANNEL_STICKY = "sticky"
        val STICKY_ID = -1
    }

    /**
     * Each entry reads as amount occurrences per period seconds; describe scales that rate to the
     * time left, and randomFact picks one entry with equal chance.
     */
    private val facts: Array<Fact> = arrayOf(
        Fact(250, MiniGame.secondsPerMinute, "That's the amount of time it takes for %s babies to be born into the world."),
        Fact(600, MiniGame.secondsPerMinute, "That's the amount of time it takes for Oprah to make $%s."),
        Fact(83, MiniGame.secondsPerMinute, "That's the amount of time it takes for a heart to pump %s gallons."),
        Fact(18055, MiniGame.secondsPerMinute, "There will be %s matches on Tinder between now and then."),
        Fact(400, MiniGame.secondsPerMinute, "During that time %s hours of video will be uploaded to YouTube."),
        Fact(7, MiniGame.secondsPerMinute, "While you wait there will be %s new articles on Wikipedia."),
        Fact(1, MiniGame.secondsPerMinute, "During that time your blood will travel %s times around your body."),
        Fact(15, MiniGame.secondsPerDay, "An average person will laugh %s times before then."),
        Fact(6, MiniGame.secondsPerYear, "Your hair will grow %s inches by then."),
        Fact(1, MiniGame.secondsPerDay, "A Hummingbird will consume %s times its body weight during that time."),
        Fact(10, MiniGame.secondsPerDay, "There will be about %s earthquakes around the world before then."),
        Fact(18000000, MiniGame.secondsPerDay, "There will be %s birthdays around the world during that time."),
        Fact(190000000, MiniGame.secondsPerDay, "%s chicken eggs will be laid before then."),
        Fact(1, MiniGame.secondsPerHour, "That's just enough time to watch %s episodes of Game of Thrones."),
        Fact(412, MiniGame.secondsPerYear, "That's about the time it takes a snail to travel %s km."),
        Fact(60, MiniGame.secondsPerMinute, "That's about %s seconds."),
        Fact(12, MiniGame.secondsPerHour, "You could cook %s soft boiled eggs by then."),
        Fact(1.22f, MiniGame.secondsPerDay, "You could watch Harry Potter %s times."),
        Fact(15, MiniGame.secondsPerMinute, "You will blink %s times by then."),
        Fact(5.4E7f, MiniGame.secondsPerDay, "That's about the time it takes Americans to eat %s hot dogs."),
        Fact(4, MiniGame.secondsPerDay, "You could fly between LA and New York %s times.")
    )

    /**
     * Math.random is in [0, 1), so the floored index runs from 0 to size - 1. The millisecond gap
     * is cut to whole seconds by integer division; the caller's three-day check keeps it positive.
     */
    private fun randomFact(event: Event): String {
        return facts[Math.floor(facts.size * Math.random()).toInt()]
            .describe((event.nextTime - System.currentTimeMillis()) / 1000)
    }

    private fun createNotification(
        context: Context,
        events: List<Event>,
        channel: String,
        priority: Int,
        sticky: Boolean,
        showMute: Boolean
    ): Maybe<Notification> {
        // Nothing is built until subscription, so the resource and drawing work runs on whichever
        // scheduler the subscriber chooses.
        return Maybe.fromCallable {
            // Sticky notifications are ongoing, are not auto-cancelled on tap and alert only once,
            // so reposting under the same ID updates them silently; the red colour is replaced
            // later for single events.
            val builder = NotificationCompat.Builder(context).setPriority(priority).setColor(context.resources.getColor(R.color.red)).setAutoCancel(!sticky)
                .setChannelId(channel).setOnlyAlertOnce(sticky).setOngoing(sticky).setSmallIcon(R.drawable.hurry_white_24dp)
            // Exactly one event gets the detailed layout; any other count, zero included, goes to
            // the inbox branch.
            if (events.size == 1) {
                val event = events[0]
                // Mute is offered only for non-sticky notifications, and only when the caller asks
                // for it.
                val muteIntent = if (!sticky && showMute) {
                    PendingIntent.getBroadcast(
                        context, 1, ActionReceiver.createMuteIntent(context, event),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    null
                }
                // Request codes 2 here and 1 for mute keep the two broadcasts apart;
                // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new
                // intent's extras.
                val shareIntent = PendingIntent.getBroadcast(
                    context, 2, ActionReceiver.createShareIntent(context, event),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.addAction(R.drawable.ic_share_black_24dp, context.resources.getString(R.string.share), shareIntent)
                if (muteIntent != null) {
                    builder.addAction(
                        R.drawable.ic_notifications_off_black_24dp,
                        context.resources.getString(R.string.mute_event),
                        muteIntent
                    )
                }
                // The icon is drawn from the third element of the relative-time triple, with the
                // past flag taken from nextTime against the current time.
                builder.setLargeIcon(
                    ShareImageGenerator.INSTANCE.renderIcon(
                        event,
                        TimeUnitFormatter.formatRelativeTime(event, event.nextTime < System.currentTimeMillis(), true).third
                    )
                )
                builder.setContentText(hurryDateFormatter.format(Date(event.nextTime)))
                builder.setContentTitle(getText(context, event))
                // Fun facts are only shown in English and for events at least three days away
                if (Locale.getDefault() in arrayOf(Locale.UK, Locale.US, Locale.ENGLISH)
                    && event.notification != NotificationType.STICKY
                    && event.nextTime >= System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3L)
                ) {
                    // Inside this block the time left is at least three days, so describe always
                    // gets a positive seconds count.
                    val fact = randomFact(event)
                    builder.setStyle(NotificationCompat.BigTextStyle().bigText("" + fact))
                    // Expanded BigTextStyle shows the fact in place of the content text, so the
                    // date is repeated as sub text.
                    builder.setSubText(hurryDateFormatter.format(Date(event.nextTime)))
                }
                builder.setColor(event.eventBackground.flatColor)
                // The request code equals the notification ID, so each event's details intent
                // stays separate as long as the hashes differ.
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context, event.id.hashCode(), EventDetailsActivity.createIntent(context, event),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                // Request code 1 here does not clash with the mute broadcast's 1, since activity
                // and broadcast PendingIntents are matched separately.
                builder.setContentTitle(context.resources.getString(R.string.sticky_events))
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context, 1, Intent(context, EventsActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                val style = NotificationCompat.InboxStyle()
                for (event in events) {
                    style.addLine(getText(context, event))
                }
                style.setSummaryText(context.resources.getString(R.string.amount_events, events.size))
                style.setBigContentTitle(context.resources.getString(R.string.sticky_events))
                builder.setStyle(style)
            }
            // -1 is Notification.DEFAULT_ALL, which asks for default sound, vibration and lights;
            // on channel-based Android versions the channel's settings govern these instead.
            builder.setDefaults(-1)
            builder.build()
        }
    }

    /**
     * This matches the ID used for non-sticky posts; the sticky notification under STICKY_ID is
     * not removed here.
     */
    fun cancelNotification(context: Context, event: Event) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(event.id.hashCode())
    }

    fun getText(context: Context, event: Event): String {
        val past = event.nextTime < System.currentTimeMillis()
        // The first element is the unit type and the third is the count in that unit.
        val (type, _, value) = TimeUnitFormatter.formatRelativeTime(event, past, true)
        val currentTimeMillis = System.currentTimeMillis()
        val unit = TimeUnit.MINUTES
        // The next occurrence is computed from ten minutes ago, so an occurrence a few minutes
        // past still counts. If it is under 30 minutes away in either direction, the "it's time"
        // line is returned and the relative value is not used.
        val nextTime = event.getNextTime(currentTimeMillis - unit.toMillis(10L))
        if (Math.abs(System.currentTimeMillis() - nextTime) < unit.toMillis(30L)) {
            return context.resources.getString(R.string.its_time_for_event, event.name)
        }
        val text = StringBuilder()
        // Order matters here. The zero-day check comes before the past checks, so it applies
        // whether or not the time has passed; the one-day check is for upcoming times. The
        // zero-day line shows event.time, not the next occurrence. Any other unit gives an empty
        // line.
        val line = when {
            value == 0 && type == UnitType.DAYS ->
                context.resources.getString(R.string.event_is_today, event.name) + " (" +
                        hurryDateFormatter.formatTime(Date(event.time)) + ")"
            // A past event at one day falls through to the "days ago" case below. For example,
            // value 1 in the past gives "1 days ago" wording from that resource.
            !past && value == 1 && type == UnitType.DAYS ->
                context.resources.getString(R.string.event_tomorrow, event.name)
            past && type == UnitType.DAYS ->
                context.resources.getString(R.string.event_amount_days_ago, event.name, value)
            past && type == UnitType.WEEKS ->
                context.resources.getString(R.string.event_amount_weeks_ago, event.name, value)
            past && type == UnitType.MONTHS ->
                context.resources.getString(R.string.event_amount_months_ago, event.name, value)
            past && type == UnitType.YEARS ->
                context.resources.getString(R.string.event_amount_years_ago, event.name, value)
            // Reached only for upcoming times not already handled, e.g. 5 days ahead gives the "in
            // 5 days" string.
            type == UnitType.DAYS ->
                context.resources.getString(R.string.event_in_amount_days, event.name, value)
            type == UnitType.WEEKS ->
                context.resources.getString(R.string.event_in_amount_weeks, event.name, value)
            type == UnitType.MONTHS ->
                context.resources.getString(R.string.event_in_amount_months, event.name, value)
            type == UnitType.YEARS ->
                context.resources.getString(R.string.event_in_amount_years, event.name, value)
            else -> ""
        }
        return text.append(line).toString()
    }

    fun showNotification(
        context: Context,
        notificationManager: NotificationManager,
        events: List<Event>,
        channel: String,
        priority: Int,
        sticky: Boolean,
        showMute: Boolean
    ) {
        // Posting happens only when the Maybe emits, so the notification appears after building
        // finishes; an empty Maybe posts nothing.
        createNotification(context, events, channel, priority, sticky, showMute).ioMainMaybe()
            .subscribe { notification: Notification ->
                if (channel == CHANNEL_STICKY) {
                    notificationManager.notify(STICKY_ID, notification)
                } else {
                    // A non-sticky post uses the first event's id hash, the same ID that
                    // cancelNotification and the content intent use.
                    notificationManager.notify(events[0].id.hashCode(), notification)
                }
            }
    }

    // A fact that happens `amount` times every `period` seconds, phrased by `sentence`
    class Fact(private val amount: Float, private val period: Int, private val sentence: String) {

        /**
         * Lets the fact table mix whole-number and fractional amounts.
         */
        constructor(amount: Int, period: Int, sentence: String) : this(amount.toFloat(), period, sentence)

        /**
         * Picks one rounding bucket, largest first. Example: 12,345 becomes round(1.2345) × 10000,
         * which is 10,000. 3,740 becomes 4,000 and 437 becomes 450. 2.3 billion becomes "2
         * billion".
         */
        fun describe(seconds: Long): String {
            // amount is a Float, so the product is Float; multiplying period by 1.0f keeps the
            // division from being integer division.
            val value = amount * seconds / (period * 1.0f)
            if (value >= 1.0f) {
                if (value >= 1E9f) {
                    return sentence.format("${Math.round(value / 1E9f)} billion")
                }
                if (value >= 1E6f) {
                    return sentence.format("${Math.round(value / 1E6f)} million")
                }
                if (value >= 100000.0f) {
                    return sentence.format(
                        NumberFormat.getIntegerInstance().format(Math.round(value / 100000.0f) * 100000)
                    )
                }
                if (value >= 10000.0f) {
                    return sentence.format(
                        NumberFormat.getIntegerInstance().format(Math.round(value / 10000.0f) * 10000)
                    )
                }
                // value is truncated to Int before dividing; this changes the result only when the
                // fraction decides the rounding.
                if (value >= 1000.0f) {
                    return sentence.format(
                        NumberFormat.getIntegerInstance().format(Math.round(value.toInt() / 1000.0f) * 1000)
                    )
                }
                if (value >= 200.0f) {
                    return sentence.format(
                        NumberFormat.getIntegerInstance().format(Math.round(value.toInt() / 50.0f) * 50)
                    )
                }
                // Values from 1 up to 200 are shown truncated, e.g. 37.9 shows as 37.
                return sentence.format(NumberFormat.getIntegerInstance().format(value.toInt()))
            }
            // Values below 1 are truncated to one decimal place, e.g. 0.35 shows as 0.3.
            val numberInstance = NumberFormat.getNumberInstance()
            numberInstance.roundingMode = RoundingMode.DOWN
            numberInstance.maximumFractionDigits = 1
            // If one decimal truncates to zero, three decimals are used. Example: 0.042 shows as
            // 0.042 instead of 0, while anything below 0.001 still shows as 0.
            if (numberInstance.format(value) == "0") {
                numberInstance.maximumFractionDigits = 3
                return sentence.format(numberInstance.format(value))
            }
            return sentence.format(numberInstance.format(value))
        }
    }
}
