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
        q0(updateType)
        if (highAccuracy) {
            j0(Fade(2))
        }
        j0(ChangeBounds())
        if (lowAccuracy) {
            j0(Fade(1))
        }
        // Runs after all additions, so every added entry, including the unconditional one, gets
        // the same timeForFrame.
        for (request in (0 until l0()).map { k0(it) }) {
            request.a0(FastOutSlowInInterpolator())
            request.Y(timeForFrame)
        }
    }
}
