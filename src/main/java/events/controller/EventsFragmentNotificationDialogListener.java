/*
 * A dialog click listener that holds a NotificationType array, an event and a fragment. Each press
 * passes them, with the dialog and the index, to EventsFragment.handleNotificationDialog. The
 * array is held by reference, so changes made to it after construction are seen on the next press.
 */
package events.controller;

import android.content.DialogInterface;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.NotificationType;
import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentNotificationDialogListener implements DialogInterface.OnClickListener {
    public final EventsFragment fragment;
    public final NotificationType[] types;
    public final Event event;

    public EventsFragmentNotificationDialogListener(NotificationType[] types, Event event, EventsFragment fragment) {
        this.types = types;
        this.event = event;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventsFragment.handleNotificationDialog(this.types, this.event, this.fragment, dialogInterface, i);
    }
}
