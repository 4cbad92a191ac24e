/*
 * Binds the title row's RelativeLayout into the holder, and lets unbind drop the holder exactly
 * once.
 */
package com.solvino.hurry.ui.events;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.solvino.hurry.R;

/**
 * Binds the views of EventsAdapter.Title_ViewHolder, as ButterKnife would generate it.
 */
public final class EventsAdapter$Title_ViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.Title_ViewHolder target;

  public EventsAdapter$Title_ViewHolder_ViewBinding(EventsAdapter.Title_ViewHolder target, View source) {
    this.target = target;
    // Throws if the inflated row lacks R.id.frameLayout or if that view is not a RelativeLayout.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", android.widget.RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
