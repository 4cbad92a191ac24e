package event.image;

import com.solvino.hurry.model.entity.Event;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for u7 streams: chaining the subscribe and observe schedulers named in the messages, and
 * sorting emitted lists.
 */
public final class EventRxUtilsKt {
    public static final <T> u7.h_2<T> observeOnMainMaybe(u7.h_2<T> observable) {
        a9.g_2.d(observable, "<this>");
        u7.h_2<T> m = observable.m(w7.a_2.a());
        a9.g_2.c(m, "this.observeOn(AndroidSchedulers.mainThread())");
        return m;
    }

    public static final <T> u7.q_2<T> observeOnMainSingle(u7.q_2<T> single) {
        a9.g_2.d(single, "<this>");
        u7.q_2<T> d = single.d(w7.a_2.a());
        a9.g_2.c(d, "this.observeOn(AndroidSchedulers.mainThread())");
        return d;
    }

    public static final <T> u7.d_2<T> observeOnMainFlowable(u7.d_2<T> flowable) {
        a9.g_2.d(flowable, "<this>");
        return flowable.k(w7.a_2.a());
    }

    /**
     * The observe step wraps the subscribe step. Operators added after this call therefore receive
     * items where w7.a_2.a() delivers them.
     */
    public static final <T> u7.h_2<T> ioMain(u7.h_2<T> observable) {
        a9.g_2.d(observable, "<this>");
        return observeOnMainMaybe(subscribeOnIoMaybe(observable));
    }

    public static final <T> u7.q_2<T> subscribeOnIoSingle(u7.q_2<T> single) {
        a9.g_2.d(single, "<this>");
        u7.q_2<T> g = single.g(o8.a_2.c());
        a9.g_2.c(g, "this.subscribeOn(Schedulers.io())");
        return g;
    }

    public static final <T> u7.d_2<T> subscribeOnIoFlowable(u7.d_2<T> flowable) {
        a9.g_2.d(flowable, "<this>");
        u7.d_2<T> q = flowable.q(o8.a_2.c());
        a9.g_2.c(q, "this.subscribeOn(Schedulers.io())");
        return q;
    }

    public static final <T> u7.h_2<T> subscribeOnIoMaybe(u7.h_2<T> observable) {
        a9.g_2.d(observable, "<this>");
        u7.h_2<T> u = observable.u(o8.a_2.c());
        a9.g_2.c(u, "this.subscribeOn(Schedulers.io())");
        return u;
    }

    public static final <T> u7.q_2<T> ioMainSingle(u7.q_2<T> single) {
        a9.g_2.d(single, "<this>");
        return observeOnMainSingle(subscribeOnIoSingle(single));
    }

    public static final <T> u7.d_2<T> subscribeOnIoObserveMain(u7.d_2<T> flowable) {
        a9.g_2.d(flowable, "<this>");
        return observeOnMainFlowable(subscribeOnIoFlowable(flowable));
    }

    /**
     * Collections.sort mutates the list it is given, so subscribers see the upstream list
     * reordered. An unmodifiable list throws UnsupportedOperationException. The sort is stable, so
     * events with equal next times keep their incoming order.
     */
    private static final List sortInPlace(Comparator comparator, List list) {
        a9.g_2.d(comparator, "$comparator");
        a9.g_2.d(list, "it");
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Identical to sortInPlace; no copy is made.
     */
    private static final List sortInPlaceCopy(Comparator comparator, List list) {
        a9.g_2.d(comparator, "$comparator");
        a9.g_2.d(list, "it");
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Passes event2's next time first, the reverse of compareNextTimeAscending. Both descending
     * helpers share this order.
     */
    private static final int compareNextTimeDescending(Event event, Event event2) {
        return a9.g_2.f(event2.getNextTime(), event.getNextTime());
    }

    private static final int compareNextTimeDescendingAlt(Event event, Event event2) {
        return a9.g_2.f(event2.getNextTime(), event.getNextTime());
    }

    /**
     * Each emitted list is sorted in place through SortedListMapperAlt; sortMaybeWith does the
     * same through SortedListMapper.
     */
    public static final <T> u7.d_2<List<T>> sortFlowableWith(u7.d_2<List<T>> flowable, Comparator<T> comparator) {
        a9.g_2.d(flowable, "<this>");
        a9.g_2.d(comparator, "comparator");
        u7.d_2 j = flowable.j(new SortedListMapperAlt(comparator));
        a9.g_2.c(j, "this.map {\n    Collectio\u2026t(it,comparator)\n    it\n}");
        return j;
    }

    public static final <T> u7.h_2<List<T>> sortMaybeWith(u7.h_2<List<T>> observable, Comparator<T> comparator) {
        a9.g_2.d(observable, "<this>");
        a9.g_2.d(comparator, "comparator");
        u7.h_2 l = observable.l(new SortedListMapper(comparator));
        a9.g_2.c(l, "this.map {\n    Collectio\u2026t(it,comparator)\n    it\n}");
        return l;
    }

    /**
     * The Flowable and Maybe variants use different comparator singletons, but those pass next
     * times in the same order.
     */
    public static final u7.d_2<List<Event>> sortEventsAsc(u7.d_2<List<Event>> flowable) {
        a9.g_2.d(flowable, "<this>");
        return sortFlowableWith(flowable, AscendingNextTimeComparator.INSTANCE);
    }

    public static final u7.h_2<List<Event>> sortMaybeEventsAsc(u7.h_2<List<Event>> observable) {
        a9.g_2.d(observable, "<this>");
        return sortMaybeWith(observable, NextTimeComparator.INSTANCE);
    }

    /**
     * Passes event's next time first; the ascending helpers share this order.
     */
    private static final int compareNextTimeAscending(Event event, Event event2) {
        return a9.g_2.f(event.getNextTime(), event2.getNextTime());
    }

    private static final int compareNextTimeAscendingAlt(Event event, Event event2) {
        return a9.g_2.f(event.getNextTime(), event2.getNextTime());
    }

    public static int compareNextTimeAsc(Event event, Event event2) {
        return compareNextTimeAscending(event, event2);
    }

    public static final u7.d_2<List<Event>> sortEventsDesc(u7.d_2<List<Event>> flowable) {
        a9.g_2.d(flowable, "<this>");
        return sortFlowableWith(flowable, DescendingNextTimeComparator.INSTANCE);
    }

    public static final u7.h_2<List<Event>> sortMaybeEventsDesc(u7.h_2<List<Event>> observable) {
        a9.g_2.d(observable, "<this>");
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

    public static List sortList(Comparator comparator, List list) {
        return sortInPlace(comparator, list);
    }

    public static List sortEventList(Comparator comparator, List list) {
        return sortInPlaceCopy(comparator, list);
    }

    /**
     * When z is false the source is returned untouched, with neither scheduler applied.
     */
    public static final <T> u7.d_2<T> subscribeOnIoObserveMainIf(u7.d_2<T> flowable, boolean z) {
        a9.g_2.d(flowable, "<this>");
        return z ? observeOnMainFlowable(subscribeOnIoFlowable(flowable)) : flowable;
    }

    public static final <T> u7.h_2<T> ioMainMaybeIf(u7.h_2<T> observable, boolean z) {
        a9.g_2.d(observable, "<this>");
        return z ? observeOnMainMaybe(subscribeOnIoMaybe(observable)) : observable;
    }
}
