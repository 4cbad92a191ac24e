package ui.events.listeners;

import android.view.View;

import com.solvino.hurry.ui.events.viewholders.Event_ViewHolder;

/**
 * Forwards each click to Event_ViewHolder.onTertiaryClick, passing the holder given at
 * construction and the clicked view.
 */
public final class EventTertiaryClickListener implements View.OnClickListener {
    public final Event_ViewHolder holder;

    public EventTertiaryClickListener(Event_ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Event_ViewHolder.onTertiaryClick(holder, it);
    }
}
