/*
 * Shared error consumer that passes each emitted value, cast to Throwable, to
 * AddFragment.logThrowable.
 */
package app.add.ui;

import io.reactivex.functions.Consumer;

import com.solvino.hurry.ui.add.AddFragment;

public final class SilentErrorConsumer implements Consumer {
    /**
     * One instance is enough because it holds no state; the private constructor keeps it the only
     * one.
     */
    public static final SilentErrorConsumer instance = new SilentErrorConsumer();

    private SilentErrorConsumer() {}


    @Override
    public final void accept(Object it) {
        AddFragment.logThrowable((Throwable) it);
    }
}
