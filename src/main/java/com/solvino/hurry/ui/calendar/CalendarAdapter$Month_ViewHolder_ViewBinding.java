/*
 * Binds the year and month TextViews of a month heading row in CalendarAdapter by looking them up
 * in the row view, which throws when a required id is missing or its view has another class.
 * unbind nulls both fields and fails on a second call.
 */
package com.solvino.hurry.ui.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class CalendarAdapter$Month_ViewHolder_ViewBinding implements Unbinder {
  private CalendarAdapter.Month_ViewHolder target;

  public CalendarAdapter$Month_ViewHolder_ViewBinding(CalendarAdapter.Month_ViewHolder target,
      View source) {
    this.target = target;

    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarAdapter.Month_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.year = null;
    target.month = null;
  }
}
