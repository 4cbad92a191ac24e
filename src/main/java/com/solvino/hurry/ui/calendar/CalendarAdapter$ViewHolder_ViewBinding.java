/*
 * Fills the seven view fields of CalendarAdapter.ViewHolder, the event row, from their ids in the
 * inflated row view. Butterknife's Utils throw if any id is missing or its view has a different
 * class, so the calendar_item layout must keep every one of them with the matching widget class.
 */
package com.solvino.hurry.ui.calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class CalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalendarAdapter.ViewHolder target;

  public CalendarAdapter$ViewHolder_ViewBinding(CalendarAdapter.ViewHolder target, View source) {
    this.target = target;

    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.event = Utils.findRequiredViewAsType(source, R.id.event, "field 'event'", LinearLayout.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw, while
    // the fields are still cleared on the captured holder.
    CalendarAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day = null;
    target.month = null;
    target.title = null;
    target.subtitle = null;
    target.container = null;
    target.event = null;
    target.location = null;
  }
}
