/*
 * Top-level Kotlin wrappers that forward to MiscUtilsKt unchanged. dpToPx exists as a function, an
 * Int property and an Int extension function.
 */
package app.events.ui

import androidx.appcompat.widget.Toolbar

// Kotlin forms of the helpers in MiscUtilsKt, as the Kotlin callers name them.

fun dpToPx(dp: Int): Float = MiscUtilsKt.dpToPx(dp)

val Int.dpToPx: Float get() = MiscUtilsKt.dpToPx(this)

fun randomInRange(min: Double, max: Double): Double = MiscUtilsKt.randomInRange(min, max)

fun runDelayed(delay: Long, runnable: () -> Unit) = MiscUtilsKt.runDelayed(delay, runnable)

fun Toolbar.tintToolbar(color: Int) = MiscUtilsKt.tintToolbar(this, color)

/**
 * Without the JvmName, the extension would compile to the same static dpToPx(int) signature as the
 * top-level function above, and the two would clash.
 */
@JvmName("intDpToPx")
fun Int.dpToPx(): Float = MiscUtilsKt.dpToPx(this)

fun truncateAtChar(text: String, vararg chars: Char): String = MiscUtilsKt.truncateAtChar(text, *chars)
