/*
 * Event_ViewHolder.onCardClick is static, so this listener keeps its own holder. The holder is set
 * once and never changed, which ties each listener to exactly one holder.
 */
package ui.events.listeners;

import android.view.View;

import com.solvino.hurry.ui.events.viewholders.Event_ViewHolder;

/**
 * Forwards each click to Event_ViewHolder.onCardClick, passing the holder given at construction
 * and the clicked view.
 */
public final class EventCardClickListener implements View.OnClickListener {
    public final Event_ViewHolder holder;

    public EventCardClickListener(Event_ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Event_ViewHolder.onCardClick(holder, it);
    }
}
