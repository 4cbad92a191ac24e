/*
 * Binds the container layout of a Details_ViewHolder on top of the card bound by the parent
 * binding, and unbinds in reverse order.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.view.View;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.DetailsCardLayout;

import butterknife.internal.Utils;

public class Details_ViewHolder_ViewBinding extends Card_ViewHolder_ViewBinding {
  private Details_ViewHolder target;

  public Details_ViewHolder_ViewBinding(Details_ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", DetailsCardLayout.class);
  }

  @Override
  public void unbind() {
    Details_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;

    // Called last, after this level's field is cleared; the parent then clears card, and it throws
    // if it was already unbound.
    super.unbind();
  }
}
