/*
 * Tests a source's items against a predicate and reports one Boolean. f subscribes an
 * AnyMatchSubscriber to the source, which hands itself to the observer through d and then requests
 * Long.MAX_VALUE items. Each item goes through the predicate: the first false result cancels the
 * source and sends false, while reaching b without one sends true. The done flag and the CANCELLED
 * marker in upstream are the shared state that stop a second result and make isDisposed true.
 */
package rx.operators;

import u7.q_2;
import u7.s_2;

public final class AnyMatchOperator<T> extends q_2<Boolean> {

    final u7.d_2<T> source;

    final z7.h_2<? super T> predicate;

    public AnyMatchOperator(u7.d_2<T> source, z7.h_2<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void f(s_2<? super Boolean> observer) {
        source.o(new AnyMatchSubscriber<T>(observer, predicate));
    }

    static final class AnyMatchSubscriber<T> implements u7.g_2<T>, x7.c_2 {

        final s_2<? super Boolean> downstream;

        final z7.h_2<? super T> predicate;

        ba.c_2 upstream;

        /**
         * Set once a result or error has gone downstream; after that, items are ignored and a
         * later Throwable goes to n8.a_2.q instead.
         */
        boolean done;

        AnyMatchSubscriber(s_2<? super Boolean> observer, z7.h_2<? super T> predicate) {
            this.downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public void a(Throwable t) {
            if (done) {
                n8.a_2.q(t);
            } else {
                done = true;
                // Swapping in CANCELLED makes isDisposed return true; unlike dispose, no cancel is
                // sent here.
                upstream = l8.c_2.CANCELLED;
                downstream.a(t);
            }
        }

        @Override
        public void b() {
            if (!done) {
                done = true;
                upstream = l8.c_2.CANCELLED;
                // For example, items 2 and 4 with an is-even predicate never hit the false branch
                // and end here with true; an empty source gives true as well.
                downstream.c(true);
            }
        }

        @Override
        public void c(T item) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.a(item);
            } catch (Throwable e) {
                // The source is cancelled and upstream cleared before calling a, so a only sets
                // done, rewrites the marker and forwards e.
                y7.b_2.b(e);
                upstream.cancel();
                upstream = l8.c_2.CANCELLED;
                a(e);
                return;
            }

            // the first item failing the predicate ends the stream with false
            if (!b) {
                done = true;
                upstream.cancel();
                upstream = l8.c_2.CANCELLED;
                downstream.c(false);
            }
        }

        @Override
        public void d(ba.c_2 s) {
            if (l8.c_2.validate(upstream, s)) {
                upstream = s;

                // downstream gets this subscriber before the request below, so dispose is
                // reachable as soon as items can arrive.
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
