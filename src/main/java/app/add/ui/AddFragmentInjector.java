package app.add.ui;

import app.events.ui.HurryDateFormatter;

import com.solvino.hurry.ui.add.AddFragment;

/**
 * Field injection helper that writes directly to AddFragment's fields.
 */
public final class AddFragmentInjector {

    public static void setLocationPicker(AddFragment instance, HurryDateFormatter af) {
        instance.hurryDateFormatter = af;
    }

    public static void setPresenter(AddFragment instance, AddPresenter af) {
        instance.presenter = af;
    }
}
