/*
 * An animator update listener that holds a ScrollOffset and an EventsAdapter. On every animation
 * frame it forwards both, with the animator, to EventsListViewHolder.onScrollAnimationUpdate.
 */
package events.controller;

import android.animation.ValueAnimator;

import a9.ScrollOffset;

import com.solvino.hurry.ui.events.EventsAdapter;

public final class EventsAdapterAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollOffset state;
    public final EventsAdapter adapter;

    public EventsAdapterAnimationListener(ScrollOffset state, EventsAdapter adapter) {
        this.state = state;
        this.adapter = adapter;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        EventsAdapter.EventsListViewHolder.onScrollAnimationUpdate(this.state, this.adapter, it);
    }
}
