/*
 * A shared, stateless touch listener. It returns the result of EventsAdapter.consumeTouchFor, so
 * that method decides whether the touch is consumed.
 */
package events.controller;

import android.view.MotionEvent;
import android.view.View;

import com.solvino.hurry.ui.events.EventsAdapter;

public final class EventsAdapterTouchListener implements View.OnTouchListener {
    public static final EventsAdapterTouchListener instance = new EventsAdapterTouchListener();

    private EventsAdapterTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return EventsAdapter.consumeTouchFor(view, motionEvent);
    }
}
