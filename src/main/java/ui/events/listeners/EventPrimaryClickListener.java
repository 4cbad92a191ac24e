package ui.events.listeners;

import android.view.View;

import com.solvino.hurry.ui.events.viewholders.Event_ViewHolder;

/**
 * Forwards each click to Event_ViewHolder.onPrimaryClick, passing the holder given at construction
 * and the clicked view.
 */
public final class EventPrimaryClickListener implements View.OnClickListener {
    public final Event_ViewHolder holder;

    public EventPrimaryClickListener(Event_ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Event_ViewHolder.onPrimaryClick(holder, it);
    }
}
