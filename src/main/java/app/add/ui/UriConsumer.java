/*
 * RxJava consumer that casts each emitted value to Uri and passes it to AddFragment's photo
 * handler for the captured fragment.
 */
package app.add.ui;

import io.reactivex.functions.Consumer;

import android.net.Uri;

import com.solvino.hurry.ui.add.AddFragment;

public final class UriConsumer implements Consumer {
    public final AddFragment fragment;

    public UriConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void accept(Object it) {
        AddFragment.onPhotoUriReceived(fragment, (Uri) it);
    }
}
