/*
 * Binds the map view of a Location_ViewHolder on top of the card and container bound by the parent
 * bindings, and clears it before the parent unbind runs.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.view.View;

import com.google.android.gms.maps.MapView;
import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class Location_ViewHolder_ViewBinding extends Details_ViewHolder_ViewBinding {
  private Location_ViewHolder target;

  public Location_ViewHolder_ViewBinding(Location_ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    Location_ViewHolder target = this.target;
    // Throws on a second unbind, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    super.unbind();
  }
}
