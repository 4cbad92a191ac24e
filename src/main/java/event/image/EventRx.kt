/*
 * Gives Kotlin callers extension and top-level forms of the Rx helpers in EventRxUtilsKt, each
 * delegating without change. The JvmName makes Java see these functions as members of class
 * EventRx.
 */
@file:JvmName("EventRx")

package event.image

import com.solvino.hurry.model.entity.Event
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

// Kotlin forms of the helpers in EventRxUtilsKt, as the Kotlin callers name them.

fun <T> Maybe<T>.ioMainMaybe(): Maybe<T> = EventRxUtilsKt.ioMainMaybe(this)

fun <T> Maybe<T>.ioMainMaybeIf(subscribeOnIo: Boolean): Maybe<T> = EventRxUtilsKt.ioMainMaybeIf(this, subscribeOnIo)

fun <T> Flowable<T>.subscribeOnIoObserveMain(): Flowable<T> = EventRxUtilsKt.subscribeOnIoObserveMain(this)

fun <T> Flowable<T>.subscribeOnIoObserveMainIf(subscribeOnIo: Boolean): Flowable<T> =
    EventRxUtilsKt.subscribeOnIoObserveMainIf(this, subscribeOnIo)

/**
 * Renamed on the JVM because, as an extension, it compiles to the same signature as the top-level
 * sortMaybeEventsAsc below, and the two would clash.
 */
@JvmName("sortedMaybeEventsAsc")
fun Maybe<List<Event>>.sortMaybeEventsAsc(): Maybe<List<Event>> = EventRxUtilsKt.sortMaybeEventsAsc(this)

fun sortMaybeEventsAsc(events: Maybe<List<Event>>): Maybe<List<Event>> = EventRxUtilsKt.sortMaybeEventsAsc(events)

fun sortMaybeEventsDesc(events: Maybe<List<Event>>): Maybe<List<Event>> = EventRxUtilsKt.sortMaybeEventsDesc(events)

fun <T> Single<T>.ioMainSingle(): Single<T> = EventRxUtilsKt.ioMainSingle(this)
