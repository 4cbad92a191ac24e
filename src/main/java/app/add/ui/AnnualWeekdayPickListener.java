/*
 * Dialog click callback that forwards the picked index, together with the RecurAnnualWeekday array
 * captured at construction, to AddFragment.onWeekdayClick.
 */
package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.model.entity.RecurAnnualWeekday;
import com.solvino.hurry.ui.add.AddFragment;

public final class AnnualWeekdayPickListener implements DialogInterface.OnClickListener {
    public final AddFragment fragment;

    public final RecurAnnualWeekday[] weekdays;

    public AnnualWeekdayPickListener(AddFragment fragment, RecurAnnualWeekday[] weekdays) {
        this.fragment = fragment;
        this.weekdays = weekdays;
    }


    @Override
    public final void onClick(DialogInterface dialog, int index) {
        AddFragment.onWeekdayClick(fragment, weekdays, dialog, index);
    }
}
