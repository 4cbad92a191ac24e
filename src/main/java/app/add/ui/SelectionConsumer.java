/*
 * ResultConsumer that casts each delivered value to ActivityResultData and forwards it to
 * AddFragment's activity result handler for the captured fragment.
 */
package app.add.ui;

import com.solvino.hurry.ui.add.AddFragment;

import callback.ResultConsumer;
import result.ActivityResultData;

public final class SelectionConsumer implements ResultConsumer {
    public final AddFragment fragment;

    public SelectionConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void accept(Object value) {
        AddFragment.onActivityResultReceived(fragment, (ActivityResultData) value);
    }
}
