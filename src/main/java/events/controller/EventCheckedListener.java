/*
 * A check-change listener that holds one event, one CheckState and a fragment. On each toggle it
 * forwards them, together with the button and its new checked value, to
 * EventsFragment.handleChecked. All three fields are final, so an instance stays tied to the event
 * it was built with.
 */
package events.controller;

import android.widget.CompoundButton;

import runtime.CheckState;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.events.EventsFragment;

public final class EventCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EventsFragment fragment;
    public final Event event;
    public final CheckState state;

    public EventCheckedListener(Event event, CheckState state, EventsFragment fragment) {
        this.event = event;
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EventsFragment.handleChecked(this.event, this.state, this.fragment, compoundButton, isChecked);
    }
}
