/*
 * RxJava consumer that casts each emitted value to Throwable and hands it to AddFragment's photo
 * error handler for the captured fragment.
 */
package app.add.ui;

import io.reactivex.functions.Consumer;

import com.solvino.hurry.ui.add.AddFragment;

public final class ErrorConsumer implements Consumer {
    public final AddFragment fragment;

    public ErrorConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void accept(Object it) {
        AddFragment.handlePhotoError(fragment, (Throwable) it);
    }
}
