/*
 * Binds the empty-state row's LineCrawler and FrameLayout into the holder's fields from the given
 * view; unbind only releases the holder reference.
 */
package com.solvino.hurry.ui.events;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.solvino.hurry.R;

/**
 * Binds the views of EventsAdapter.Empty_ViewHolder, as ButterKnife would generate it.
 */
public final class EventsAdapter$Empty_ViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.Empty_ViewHolder target;

  public EventsAdapter$Empty_ViewHolder_ViewBinding(EventsAdapter.Empty_ViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.lineCrawler = Utils.findRequiredViewAsType(source, R.id.lineCrawler, "field 'lineCrawler'", com.solvino.hurry.ui.views.LineCrawler.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", android.widget.FrameLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws; the holder's view fields keep their values either way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
