/*
 * A failure listener bound to one activity. It passes any exception to
 * EventsActivity.handleSignInError together with that activity.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsActivity;

import tasks.FailureListener;

public final class EventsActivityFailureListener implements FailureListener {
    public final EventsActivity activity;

    public EventsActivityFailureListener(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        EventsActivity.handleSignInError(this.activity, exception);
    }
}
