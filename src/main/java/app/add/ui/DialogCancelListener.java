/*
 * Cancel callback for a time picker that hands the year, month and day chosen earlier, the shared
 * Calendar and the fragment to AddFragment's time-picker cancel handler.
 */
package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.ui.add.AddFragment;

import java.util.Calendar;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int year;
    public final int month;
    public final int day;
    public final Calendar calendar;
    public final AddFragment fragment;

    public DialogCancelListener(int year, int month, int day, Calendar calendar, AddFragment fragment) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.calendar = calendar;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AddFragment.onTimePickerCancel(year, month, day, calendar, fragment, dialog);
    }
}
