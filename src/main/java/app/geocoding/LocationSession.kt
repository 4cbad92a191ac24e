/*
 * Builds a transition set that runs an optional fade, a bounds change and another optional fade,
 * with updateType passed to setOrdering.
 */
package app.geocoding

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet


internal class LocationSession(
    highAccuracy: Boolean = true,
    lowAccuracy: Boolean = true,
    updateType: Int = 1,
    timeForFrame: Long = 300
) : TransitionSet() {
    init {
        setOrdering(updateType)
        if (highAccuracy) {
            addTransition(Fade(2))
        }
        addTransition(ChangeBounds())
        if (lowAccuracy) {
            addTransition(Fade(1))
        }
        // This runs after all additions, so every child, including ChangeBounds, gets the same
        // interpolator and timeForFrame duration, 300 ms by default.
        for (request in (0 until transitionCount).map { getTransitionAt(it)!! }) {
            request.setInterpolator(FastOutSlowInInterpolator())
            request.setDuration(timeForFrame)
        }
    }
}
