package app.add.ui;

import android.net.Uri;

import com.solvino.hurry.ui.add.AddFragment;

public final class UriConsumer implements z7.e_2 {
    public final AddFragment fragment;

    public UriConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Receives the photo Uri; a value of any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object it) {
        AddFragment.onPhotoUriReceived(fragment, (Uri) it);
    }
}
