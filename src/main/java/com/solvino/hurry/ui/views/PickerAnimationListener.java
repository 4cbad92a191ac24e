/*
 * Adapts an update callback to DiscretePickerBar.Pickable.onAnimationUpdate, passing each animator
 * frame along with the Pickable given at construction.
 */
package com.solvino.hurry.ui.views;

import android.animation.ValueAnimator;

/**
 * The owner is fixed at construction, so one listener serves exactly one Pickable.
 */
public final class PickerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final DiscretePickerBar.Pickable owner;

  public PickerAnimationListener(final DiscretePickerBar.Pickable owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator it) {
    DiscretePickerBar.Pickable.onAnimationUpdate(this.owner, it);
  }
}
