/*
 * Wires the ten view fields of a discover list row holder to views found by id in the row layout,
 * and releases them again. Construction fills every field or throws, so the holder's getters can
 * rely on non-null views until unbind sets them all back to null. A second unbind throws
 * IllegalStateException, because the first call clears the target reference.
 */
package com.solvino.hurry.ui.discover.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.CountdownCanvasView;

import butterknife.internal.Utils;

public final class DiscoverListAdapter$DiscoverList_ViewHolder_ViewBinding implements Unbinder {
  private DiscoverListAdapter.DiscoverList_ViewHolder target;

  /**
   * Takes the holder and the root view it was built from; each lookup throws with a message naming
   * the field when the id is missing or the view has the wrong class.
   */
  public DiscoverListAdapter$DiscoverList_ViewHolder_ViewBinding(
      DiscoverListAdapter.DiscoverList_ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", Button.class);
    target.websiteButton = Utils.findRequiredViewAsType(source, R.id.websiteButton, "field 'websiteButton'", Button.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", CountdownCanvasView.class);
    // The scrim is kept as a plain View, so only that it exists is checked, not its type.
    target.scrim = Utils.findRequiredView(source, R.id.scrim, "field 'scrim'");
  }

  @Override
  public void unbind() {
    DiscoverListAdapter.DiscoverList_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as used, which is what makes a repeated unbind
    // fail at the check above.
    this.target = null;

    target.title = null;
    target.description = null;
    target.date = null;
    target.location = null;
    target.addButton = null;
    target.websiteButton = null;
    target.container = null;
    target.image = null;
    target.countdown = null;
    target.scrim = null;
  }
}
