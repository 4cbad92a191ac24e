/*
 * Fills ten view fields of an Event_ViewHolder from its item view by id and clears the same ten
 * fields on unbind. It extends no other binding, so it looks up the card view itself. A binding
 * can be unbound once; a second call throws IllegalStateException.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.CountdownCanvasView;

import butterknife.internal.Utils;

public final class Event_ViewHolder_ViewBinding implements Unbinder {
  private Event_ViewHolder target;

  public Event_ViewHolder_ViewBinding(Event_ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the given class, so the item
    // layout must contain all ten views.
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown,
        "field 'countdown'", CountdownCanvasView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", androidx.constraintlayout.widget.ConstraintLayout.class);
    target.daysValue = Utils.findRequiredViewAsType(source, R.id.daysValue, "field 'daysValue'", TextView.class);
    target.daysTitle = Utils.findRequiredViewAsType(source, R.id.daysTitle, "field 'daysTitle'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", TextView.class);
  }

  @Override
  public void unbind() {
    Event_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound. No listener is set here, so there is
    // nothing to detach.
    target.card = null;
    target.image = null;
    target.name = null;
    target.date = null;
    target.countdown = null;
    target.container = null;
    target.daysValue = null;
    target.daysTitle = null;
    target.shareButton = null;
    target.editButton = null;
  }
}
