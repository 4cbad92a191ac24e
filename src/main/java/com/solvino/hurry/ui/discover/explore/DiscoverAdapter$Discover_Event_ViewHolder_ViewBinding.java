/*
 * Fills Discover_Event_ViewHolder's title, description, icon and container fields from an inflated
 * event card, and clears them later. Each lookup goes through Utils.findRequiredViewAsType, so a
 * missing id or a view of the wrong class fails in the constructor rather than at bind time.
 */
package com.solvino.hurry.ui.discover.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.solvino.hurry.R;

public final class DiscoverAdapter$Discover_Event_ViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.Discover_Event_ViewHolder target;

  public DiscoverAdapter$Discover_Event_ViewHolder_ViewBinding(
      DiscoverAdapter.Discover_Event_ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverAdapter.Discover_Event_ViewHolder target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.icon = null;
    target.container = null;
  }
}
