/*
 * A dialog button listener that holds an event, the notes EditText and a fragment. On any press it
 * passes them, with the dialog and the button index, to EventsFragment.saveNotes. The index is not
 * inspected here; it is forwarded unchanged.
 */
package events.controller;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.events.EventsFragment;

public final class EventNotesDialogListener implements DialogInterface.OnClickListener {
    public final EventsFragment fragment;
    public final Event event;
    public final EditText notesInput;

    public EventNotesDialogListener(Event event, EditText notesInput, EventsFragment fragment) {
        this.event = event;
        this.notesInput = notesInput;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventsFragment.saveNotes(this.event, this.notesInput, this.fragment, dialogInterface, i);
    }

}
