/*
 * Helpers for RxJava event streams. The scheduler helpers wrap a Maybe, Single or Flowable so that
 * subscription work runs on Schedulers.io() and results arrive on the Android main thread. The
 * sort helpers map each emitted list through SortedListMapper or SortedListMapperAlt, which sort
 * it in place with one of four stateless comparators. Those comparators call back into the public
 * compare bridges here, which reach the private next-time comparisons.
 */
package event.image;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import com.solvino.hurry.model.entity.Event;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for RxJava streams: chaining the subscribe and observe schedulers named in the messages,
 * and sorting emitted lists.
 */
public final class EventRxUtilsKt {
    /**
     * Moves only the delivery of downstream signals to the main thread; where the source
     * subscribes is unchanged.
     */
    public static final <T> Maybe<T> observeOnMainMaybe(Maybe<T> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    public static final <T> Single<T> observeOnMainSingle(Single<T> single) {
        Intrinsics.checkNotNullParameter(single, "<this>");
        return single.observeOn(AndroidSchedulers.mainThread());
    }

    public static final <T> Flowable<T> observeOnMainFlowable(Flowable<T> flowable) {
        Intrinsics.checkNotNullParameter(flowable, "<this>");
        return flowable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The observe step wraps the subscribe step. Operators added after this call therefore receive
     * items where AndroidSchedulers.mainThread() delivers them.
     */
    public static final <T> Maybe<T> ioMainMaybe(Maybe<T> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        return observeOnMainMaybe(subscribeOnIoMaybe(observable));
    }

    /**
     * Moves only the subscription, and the upstream work it starts, to the io pool. If subscribeOn
     * is applied again further down, the one nearest the source wins.
     */
    public static final <T> Single<T> subscribeOnIoSingle(Single<T> single) {
        Intrinsics.checkNotNullParameter(single, "<this>");
        return single.subscribeOn(Schedulers.io());
    }

    public static final <T> Flowable<T> subscribeOnIoFlowable(Flowable<T> flowable) {
        Intrinsics.checkNotNullParameter(flowable, "<this>");
        return flowable.subscribeOn(Schedulers.io());
    }

    public static final <T> Maybe<T> subscribeOnIoMaybe(Maybe<T> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * Same composition as ioMainMaybe, for a Single: io for the subscription and the main thread
     * for the success or error signal.
     */
    public static final <T> Single<T> ioMainSingle(Single<T> single) {
        Intrinsics.checkNotNullParameter(single, "<this>");
        return observeOnMainSingle(subscribeOnIoSingle(single));
    }

    public static final <T> Flowable<T> subscribeOnIoObserveMain(Flowable<T> flowable) {
        Intrinsics.checkNotNullParameter(flowable, "<this>");
        return observeOnMainFlowable(subscribeOnIoFlowable(flowable));
    }

    /**
     * Collections.sort reorders the given list itself and returns it, so the emitted list must be
     * mutable. The sort is stable, which keeps events with equal next times in arrival order.
     */
    private static final List sortInPlace(Comparator comparator, List list) {
        Intrinsics.checkNotNullParameter(comparator, "$comparator");
        Intrinsics.checkNotNullParameter(list, "it");
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Behaves exactly like sortInPlace: no copy is made, and the incoming list is reordered and
     * returned.
     */
    private static final List sortInPlaceCopy(Comparator comparator, List list) {
        Intrinsics.checkNotNullParameter(comparator, "$comparator");
        Intrinsics.checkNotNullParameter(list, "it");
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * The arguments are swapped to get descending order. With next times 5 and 9, compare(9, 5) =
     * 1, so the event at 5 sorts after the event at 9.
     */
    private static final int compareNextTimeDescending(Event event, Event event2) {
        return Intrinsics.compare(event2.getNextTime(), event.getNextTime());
    }

    private static final int compareNextTimeDescendingAlt(Event event, Event event2) {
        return Intrinsics.compare(event2.getNextTime(), event.getNextTime());
    }

    /**
     * Each emission is sorted as it passes through, and the list object emitted downstream is the
     * same one that was received.
     */
    public static final <T> Flowable<List<T>> sortFlowableWith(Flowable<List<T>> flowable, Comparator<T> comparator) {
        Intrinsics.checkNotNullParameter(flowable, "<this>");
        Intrinsics.checkNotNullParameter(comparator, "comparator");
        return flowable.map(new SortedListMapperAlt(comparator));
    }

    public static final <T> Maybe<List<T>> sortMaybeWith(Maybe<List<T>> observable, Comparator<T> comparator) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(comparator, "comparator");
        return observable.map(new SortedListMapper(comparator));
    }

    public static final Flowable<List<Event>> sortEventsAsc(Flowable<List<Event>> flowable) {
        Intrinsics.checkNotNullParameter(flowable, "<this>");
        return sortFlowableWith(flowable, AscendingNextTimeComparator.INSTANCE);
    }

    /**
     * NextTimeComparator resolves to compareNextTimeAscendingAlt, so this sorts in ascending
     * order, just like sortEventsAsc.
     */
    public static final Maybe<List<Event>> sortMaybeEventsAsc(Maybe<List<Event>> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        return sortMaybeWith(observable, NextTimeComparator.INSTANCE);
    }

    /**
     * Intrinsics.compare on the two longs yields -1, 0 or 1; next times 3 and 8 give -1.
     */
    private static final int compareNextTimeAscending(Event event, Event event2) {
        return Intrinsics.compare(event.getNextTime(), event2.getNextTime());
    }

    private static final int compareNextTimeAscendingAlt(Event event, Event event2) {
        return Intrinsics.compare(event.getNextTime(), event2.getNextTime());
    }

    /**
     * Public bridges such as this one let the comparator classes reach the private comparisons.
     */
    public static int compareNextTimeAsc(Event event, Event event2) {
        return compareNextTimeAscending(event, event2);
    }

    public static final Flowable<List<Event>> sortEventsDesc(Flowable<List<Event>> flowable) {
        Intrinsics.checkNotNullParameter(flowable, "<this>");
        return sortFlowableWith(flowable, DescendingNextTimeComparator.INSTANCE);
    }

    /**
     * ReverseNextTimeComparator resolves to compareNextTimeDescendingAlt, which gives the same
     * latest-first order as sortEventsDesc.
     */
    public static final Maybe<List<Event>> sortMaybeEventsDesc(Maybe<List<Event>> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        return sortMaybeWith(observable, ReverseNextTimeComparator.INSTANCE);
    }

    public static int compareNextTimeDesc(Event event, Event event2) {
        return compareNextTimeDescending(event, event2);
    }

    public static int compareNextTimeDescRev(Event event, Event event2) {
        return compareNextTimeDescendingAlt(event, event2);
    }

    public static int compareNextTimeAscRev(Event event, Event event2) {
        return compareNextTimeAscendingAlt(event, event2);
    }

    /**
     * Called by SortedListMapper on the Maybe path; sortEventList below serves SortedListMapperAlt
     * on the Flowable path.
     */
    public static List sortList(Comparator comparator, List list) {
        return sortInPlace(comparator, list);
    }

    public static List sortEventList(Comparator comparator, List list) {
        return sortInPlaceCopy(comparator, list);
    }

    /**
     * When subscribeOnIo is false the source is returned untouched, with neither scheduler applied.
     */
    public static final <T> Flowable<T> subscribeOnIoObserveMainIf(Flowable<T> flowable, boolean subscribeOnIo) {
        Intrinsics.checkNotNullParameter(flowable, "<this>");
        return subscribeOnIo ? observeOnMainFlowable(subscribeOnIoFlowable(flowable)) : flowable;
    }

    /**
     * Maybe counterpart of subscribeOnIoObserveMainIf: when the flag is false, the source comes
     * back with no scheduler applied.
     */
    public static final <T> Maybe<T> ioMainMaybeIf(Maybe<T> observable, boolean subscribeOnIo) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        return subscribeOnIo ? observeOnMainMaybe(subscribeOnIoMaybe(observable)) : observable;
    }
}
