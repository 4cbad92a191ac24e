/*
 * A Runnable bound to one activity. When run, it calls
 * EventsActivity.AnimationEndListener.onAnimationEnd for that activity.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsActivity;

public final class EventsActivityRunnable implements Runnable {
    public final EventsActivity activity;

    public EventsActivityRunnable(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventsActivity.AnimationEndListener.onAnimationEnd(this.activity);
    }
}
