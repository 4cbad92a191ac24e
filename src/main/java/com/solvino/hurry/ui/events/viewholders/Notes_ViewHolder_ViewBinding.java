/*
 * Binds the notes EditText of a Notes_ViewHolder after the parent bindings have set the card and
 * the container, and clears it before handing unbind to them.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.view.View;
import android.widget.EditText;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class Notes_ViewHolder_ViewBinding extends Details_ViewHolder_ViewBinding {
  private Notes_ViewHolder target;

  public Notes_ViewHolder_ViewBinding(Notes_ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
  }

  @Override
  public void unbind() {
    Notes_ViewHolder target = this.target;
    // A second call throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notes = null;

    super.unbind();
  }
}
