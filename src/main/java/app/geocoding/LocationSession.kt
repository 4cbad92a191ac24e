package app.geocoding

import i0.b_2
import s0.c_2
import s0.d_2
import s0.p_2

internal class LocationSession(
    highAccuracy: Boolean = true,
    lowAccuracy: Boolean = true,
    updateType: Int = 1,
    timeForFrame: Long = 300
) : p_2() {
    init {
        q0(updateType)
        if (highAccuracy) {
            j0(d_2(2))
        }
        j0(c_2())
        if (lowAccuracy) {
            j0(s0.d_2(1))
        }
        // Runs after all additions, so every added entry, including the unconditional one, gets
        // the same timeForFrame.
        for (request in (0 until l0()).map { k0(it) }) {
            request.a0(b_2())
            request.Y(timeForFrame)
        }
    }
}
