/*
 * Looks up five views of an EventsActivity layout by id, stores them in the activity's fields, and
 * clears those fields again on unbind. The constructor must run before unbind, and each instance
 * can be unbound only once.
 */
package com.solvino.hurry.ui.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.LogoView;

import butterknife.internal.Utils;

public final class EventsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, and that null marks the
   * binding as cleared.
   */
  private EventsActivity target;

  public EventsActivity_ViewBinding(EventsActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.introAnimation = Utils.findRequiredViewAsType(source, R.id.introAnimation, "field 'introAnimation'", LogoView.class);
    // The bottomBar id fills the tabLayout field. Each lookup throws if the view is missing or of
    // another class, so the layout must contain all five views.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'tabLayout'", TabLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    EventsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.frameLayout = null;
    target.introAnimation = null;
    target.tabLayout = null;
    target.mapView = null;
  }
}
