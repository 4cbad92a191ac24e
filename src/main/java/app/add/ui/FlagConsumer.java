package app.add.ui;

import com.solvino.hurry.ui.add.AddFragment;

public final class FlagConsumer implements z7.e_2 {
    public final AddFragment fragment;

    public FlagConsumer(AddFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Receives the location permission result as a Boolean for the fragment.
     */
    @Override
    public final void accept(Object it) {
        AddFragment.onLocationPermission(fragment, (Boolean) it);
    }
}
