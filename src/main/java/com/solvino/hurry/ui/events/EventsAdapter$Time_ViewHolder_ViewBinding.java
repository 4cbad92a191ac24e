/*
 * Binds the time row's logo image, ClockCanvasView, RelativeLayout and DateView into holder
 * fields; each lookup is required, so a layout without one of these ids fails construction.
 */
package com.solvino.hurry.ui.events;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.solvino.hurry.R;

/**
 * Binds the views of EventsAdapter.Time_ViewHolder, as ButterKnife would generate it.
 */
public final class EventsAdapter$Time_ViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.Time_ViewHolder target;

  public EventsAdapter$Time_ViewHolder_ViewBinding(EventsAdapter.Time_ViewHolder target, View source) {
    this.target = target;
    target.poweredBy = Utils.findRequiredViewAsType(source, R.id.poweredBy, "field 'poweredBy'", android.widget.ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", com.solvino.hurry.ui.views.ClockCanvasView.class);
    // frameLayout is typed RelativeLayout here, so the layout must use that class under this id or
    // the type check throws.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", android.widget.RelativeLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", com.solvino.hurry.ui.views.DateView.class);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
