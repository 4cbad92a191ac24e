/*
 * A check-change listener tied to one event, one CheckState and a fragment. Each toggle goes, with
 * the button and the new value, to EventsFragment.handleCheckedChange. It differs from
 * EventCheckedListener only in which fragment method it calls.
 */
package events.controller;

import android.widget.CompoundButton;

import runtime.CheckState;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.events.EventsFragment;

public final class EventsFragmentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EventsFragment fragment;
    public final Event event;
    public final CheckState state;

    public EventsFragmentCheckedListener(Event event, CheckState state, EventsFragment fragment) {
        this.event = event;
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        EventsFragment.handleCheckedChange(this.event, this.state, this.fragment, compoundButton, value);
    }
}
