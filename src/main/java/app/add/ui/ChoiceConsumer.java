package app.add.ui;

import app.geocoding.PlaceLookup;

import com.solvino.hurry.ui.add.AddFragment;

public final class ChoiceConsumer implements z7.e_2 {
    public final AddFragment fragment;

    public ChoiceConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Expects a PlaceLookup.PlaceResult and hands it to the fragment as the selected place.
     */
    @Override
    public final void accept(Object it) {
        AddFragment.onPlaceSelected(fragment, (PlaceLookup.PlaceResult) it);
    }
}
