package com.solvino.hurry.ui.views

import android.view.animation.OvershootInterpolator
import android.widget.TextView

/**
 * Worker class that takes in a view and new text, updates the text inside the TextView, then
 * animates it back in.

 * @property textView The view we want to animate and then change the text
 * @property text The text we're changing to
 */
internal class TextSwapRunnable(private val textView: TextView,
                                private val text: String) : Runnable {
    /**
     * This runs at the end of the shrink, so the text changes while the view is small and faded.
     */
    override fun run() {
        textView.text = text
        // The overshoot makes the digit bounce back to full size.
        textView.animate().scaleX(1f).scaleY(1f).alpha(1f)
                .setInterpolator(OvershootInterpolator(5f))
                .setDuration(150).start()
    }
}
