/*
 * Remaps animation progress through two cubic halves that meet at 0.5: input 0.25 gives 0.0625,
 * and 0.75 gives 0.9375.
 */
package animation

import android.view.animation.Interpolator

/** Ease in and out: slow at both ends, fastest in the middle (a cubic curve). */
class EaseInterpolator : Interpolator {
  override fun getInterpolation(input: Float): Float =
      if (input < 0.5f) 4 * input * input * input else 1 - Math.pow(-2.0 * input + 2, 3.0).toFloat() / 2
}
