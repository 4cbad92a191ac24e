/*
 * A dialog click listener fixed to one fragment and one event, so every press acts on the event
 * captured at construction. Presses go to EventsFragment.handleEventDialog with the dialog and the
 * button index.
 */
package events.controller;

import android.content.DialogInterface;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentEventDialogListener implements DialogInterface.OnClickListener {
    public final EventsFragment fragment;
    public final Event event;

    public EventsFragmentEventDialogListener(EventsFragment fragment, Event event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventsFragment.handleEventDialog(this.fragment, this.event, dialogInterface, i);
    }
}
