/*
 * RxJava consumer that casts each emitted item to PlaceLookup.PlaceResult and passes it to
 * AddFragment's place handler.
 */
package app.add.ui;

import io.reactivex.functions.Consumer;

import app.geocoding.PlaceLookup;

import com.solvino.hurry.ui.add.AddFragment;

public final class ChoiceConsumer implements Consumer {
    public final AddFragment fragment;

    public ChoiceConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void accept(Object it) {
        AddFragment.onPlaceSelected(fragment, (PlaceLookup.PlaceResult) it);
    }
}
