/*
 * A result consumer bound to one activity. It casts each value to GoogleSignInAccount, so a value
 * of another type throws ClassCastException, and passes it to EventsActivity.onSignedIn.
 */
package events.controller;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.solvino.hurry.ui.events.EventsActivity;

import tasks.ResultConsumer;

public final class EventsActivitySignInListener implements ResultConsumer {
    public final EventsActivity activity;

    public EventsActivitySignInListener(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        EventsActivity.onSignedIn(this.activity, (GoogleSignInAccount) value);
    }
}
