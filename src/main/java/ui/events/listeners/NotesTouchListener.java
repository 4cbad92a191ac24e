/*
 * Forwards each touch to Notes_ViewHolder.handleTouch with the stored holder, view and
 * MotionEvent, and returns its boolean, which tells Android whether the touch was consumed.
 */
package ui.events.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.solvino.hurry.ui.events.viewholders.Notes_ViewHolder;

public final class NotesTouchListener implements View.OnTouchListener {
    public final Notes_ViewHolder holder;

    public NotesTouchListener(Notes_ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        return Notes_ViewHolder.handleTouch(holder, v, ev);
    }
}
