/*
 * A dialog click listener bound to one fragment. Every press goes to
 * EventsFragment.handleDialogClick with the dialog and the button index, unchanged.
 */
package events.controller;

import android.content.DialogInterface;

import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentDialogClickListener implements DialogInterface.OnClickListener {
    public final EventsFragment fragment;

    public EventsFragmentDialogClickListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventsFragment.handleDialogClick(this.fragment, dialogInterface, i);
    }
}
