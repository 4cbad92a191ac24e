/*
 * Emits the source item at a zero-based position, or no item if the source ends first. t
 * subscribes an ElementAtSubscriber that counts items in count; on the item whose position equals
 * index it cancels the source and passes that item to downstream.c. If b arrives first,
 * downstream.b is called with no item. done and the CANCELLED marker in upstream keep a second
 * signal from going downstream and make isDisposed true.
 */
package rx.operators;

import u7.h_2;

public final class ElementAtOperator<T> extends h_2<T> {

    final u7.d_2<T> source;

    final long index;

    public ElementAtOperator(u7.d_2<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    protected void t(u7.j_2<? super T> observer) {
        source.o(new ElementAtSubscriber<T>(observer, index));
    }

    static final class ElementAtSubscriber<T> implements u7.g_2<T>, x7.c_2 {

        final u7.j_2<? super T> downstream;

        final long index;

        ba.c_2 upstream;

        /**
         * Items seen so far, which is also the position of the next item; a negative index never
         * equals it, so the source always ends through b.
         */
        long count;

        boolean done;

        ElementAtSubscriber(u7.j_2<? super T> actual, long index) {
            this.downstream = actual;
            this.index = index;
        }

        @Override
        public void a(Throwable e) {
            if (done) {
                n8.a_2.q(e);
                return;
            }
            done = true;
            upstream = l8.c_2.CANCELLED;
            downstream.a(e);
        }

        @Override
        public void b() {
            // b marks upstream CANCELLED whether or not done was already set.
            upstream = l8.c_2.CANCELLED;
            if (!done) {
                done = true;
                downstream.b();
            }
        }

        @Override
        public void c(T t) {
            if (done) {
                return;
            }
            // With index 2 and items x, y, z, count goes 0 then 1, and z is sent when c equals 2.
            long c = count;
            // emit the item at the requested index and stop the upstream
            if (c == index) {
                done = true;
                upstream.cancel();
                upstream = l8.c_2.CANCELLED;
                downstream.c(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void d(ba.c_2 s) {
            if (l8.c_2.validate(upstream, s)) {
                upstream = s;
                downstream.d(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = l8.c_2.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == l8.c_2.CANCELLED;
        }
    }

}
