/*
 * Finishes a digit flip: it runs as the end action of ClockView's shrink animation, sets the new
 * text and springs the cell back.
 */
package com.solvino.hurry.ui.views;

import android.animation.TimeInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

final class TextFlipRunnable implements Runnable {
    final TextView view;
    final String text;

    @Override
    public final void run() {
        this.view.setText((CharSequence)this.text);
        // An overshoot tension of 5 makes the 150 ms return bounce past full size before settling.
        this.view.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setInterpolator((TimeInterpolator)(new OvershootInterpolator(5.0F))).setDuration(150L).start();
    }

    TextFlipRunnable(TextView view, String text) {
        this.view = view;
        this.text = text;
    }
}
