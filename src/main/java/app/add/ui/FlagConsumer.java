/*
 * RxJava consumer that casts each emitted value to Boolean and passes it to AddFragment's location
 * permission handler for the captured fragment.
 */
package app.add.ui;

import io.reactivex.functions.Consumer;

import com.solvino.hurry.ui.add.AddFragment;

public final class FlagConsumer implements Consumer {
    public final AddFragment fragment;

    public FlagConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void accept(Object it) {
        AddFragment.onLocationPermission(fragment, (Boolean) it);
    }
}
