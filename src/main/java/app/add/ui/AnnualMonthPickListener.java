/*
 * Dialog click callback that forwards the picked index, together with the RecurAnnualMonth array
 * captured when the dialog was built, to AddFragment's static month handler.
 */
package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.model.entity.RecurAnnualMonth;
import com.solvino.hurry.ui.add.AddFragment;

public final class AnnualMonthPickListener implements DialogInterface.OnClickListener {
    public final AddFragment fragment;

    public final RecurAnnualMonth[] months;

    public AnnualMonthPickListener(AddFragment fragment, RecurAnnualMonth[] months) {
        this.fragment = fragment;
        this.months = months;
    }


    @Override
    public final void onClick(DialogInterface dialog, int index) {
        AddFragment.onAnnualMonthClick(fragment, months, dialog, index);
    }
}
