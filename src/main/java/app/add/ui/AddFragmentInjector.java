/*
 * Assigns a date formatter and an AddPresenter straight into an AddFragment's fields, so the
 * fragment gets both from outside instead of building them.
 */
package app.add.ui;

import app.events.ui.HurryDateFormatter;

import com.solvino.hurry.ui.add.AddFragment;

public final class AddFragmentInjector {

    public static void injectHurryDateFormatter(AddFragment instance, HurryDateFormatter value) {
        instance.hurryDateFormatter = value;
    }

    public static void injectAddPresenter(AddFragment instance, AddPresenter value) {
        instance.presenter = value;
    }
}
