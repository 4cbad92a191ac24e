/*
 * Binds the title TextView of a collapsed-month row in CalendarAdapter by its id in the row view,
 * throwing if the view is missing or has another class. unbind clears the field and throws when
 * called a second time.
 */
package com.solvino.hurry.ui.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class CalendarAdapter$Collapsed_ViewHolder_ViewBinding implements Unbinder {
  private CalendarAdapter.Collapsed_ViewHolder target;

  public CalendarAdapter$Collapsed_ViewHolder_ViewBinding(
      CalendarAdapter.Collapsed_ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarAdapter.Collapsed_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
