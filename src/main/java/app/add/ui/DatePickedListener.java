/*
 * Date picker callback that forwards the chosen date, plus a Calendar captured when the dialog was
 * built, to AddFragment's static date handler.
 */
package app.add.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solvino.hurry.ui.add.AddFragment;

import java.util.Calendar;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final AddFragment fragment;

    public final Calendar calendar;

    public DatePickedListener(AddFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }


    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        AddFragment.onDatePicked(fragment, calendar, picker, year, month, dayOfMonth);
    }
}
