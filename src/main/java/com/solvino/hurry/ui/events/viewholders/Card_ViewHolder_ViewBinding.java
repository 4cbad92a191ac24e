/*
 * Binds the card image view of a Card_ViewHolder by id and clears it on unbind. Subclass bindings
 * extend this class and reach it through its constructor and unbind.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public class Card_ViewHolder_ViewBinding implements Unbinder {
  private Card_ViewHolder target;

  public Card_ViewHolder_ViewBinding(Card_ViewHolder target, View source) {
    this.target = target;

    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", ImageView.class);
  }

  @Override
  public void unbind() {
    Card_ViewHolder target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
  }
}
