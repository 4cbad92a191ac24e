/*
 * A shared, stateless completion listener, reached only through its single instance. It passes
 * every finished task handle to EventsActivity.logResult.
 */
package events.controller;

import com.solvino.hurry.ui.events.EventsActivity;

import tasks.CompletionListener;
import tasks.TaskHandle;

public final class EventsActivityResultCallback implements CompletionListener {
    public static final EventsActivityResultCallback instance = new EventsActivityResultCallback();

    private EventsActivityResultCallback() {
    }

    @Override
    public final void onComplete(TaskHandle it) {
        EventsActivity.logResult(it);
    }
}
