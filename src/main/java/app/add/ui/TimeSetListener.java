/*
 * Time picker callback that forwards the stored hour, minute and second, plus the newly picked
 * time, to AddFragment's static time handler.
 */
package app.add.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.solvino.hurry.ui.add.AddFragment;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
  public final int hour;

  public final int minute;

  public final int second;

  public final AddFragment fragment;

  public TimeSetListener(int hour, int minute, int second, AddFragment fragment) {
    this.hour = hour;
    this.minute = minute;
    this.second = second;
    this.fragment = fragment;
  }

  @Override
  public final void onTimeSet(TimePicker it, int hourOfDay, int minute) {
    AddFragment.onTimePickerSet(hour, this.minute, second, fragment, it, hourOfDay, minute);
  }
}
