/*
 * A completion listener bound to one activity. When a task finishes, its handle goes to
 * EventsActivity.handleSignInTask along with that activity.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsActivity;

import tasks.CompletionListener;
import tasks.TaskHandle;

public final class EventsActivityResultListener implements CompletionListener {
    public final EventsActivity activity;

    public EventsActivityResultListener(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(TaskHandle result) {
        EventsActivity.handleSignInTask(this.activity, result);
    }

}
