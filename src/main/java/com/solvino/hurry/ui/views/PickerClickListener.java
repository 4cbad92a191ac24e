/*
 * Forwards each click to DiscretePickerBar.onPickableClicked together with the Pickable and the
 * bar stored at construction.
 */
package com.solvino.hurry.ui.views;

import android.view.View;

public final class PickerClickListener implements View.OnClickListener {
  public final DiscretePickerBar.Pickable owner;
  public final DiscretePickerBar bar;

  public PickerClickListener(final DiscretePickerBar.Pickable owner, final DiscretePickerBar bar) {
    this.owner = owner;
    this.bar = bar;
  }

  @Override
  public final void onClick(final View view) {
    // The clicked view is passed through unchanged beside the two stored references.
    DiscretePickerBar.onPickableClicked(this.owner, this.bar, view);
  }
}
