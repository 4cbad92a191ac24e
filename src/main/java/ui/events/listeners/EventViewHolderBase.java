/*
 * Holds the event, the adapter and two callbacks for an event page view holder, all filled in by
 * bind. bind(Event, EventPagesAdapter) stores the adapter, takes the inner and outer callbacks
 * from it, stores the event, then calls the no-argument bind and onBindExtras in that order. Each
 * getter returns its field, or goes through Intrinsics.throwUninitializedPropertyAccessException
 * with the field's name while it is still null. Each setter rejects null through
 * Intrinsics.checkNotNullParameter.
 */
package ui.events.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import events.controller.EventPagesAdapter;
import base.BaseViewHolder;
import listeners.EventActionListener;
import listeners.EventsListener;
import com.solvino.hurry.model.entity.Event;

abstract public class EventViewHolderBase extends BaseViewHolder {

    public EventViewHolderBase(View itemView) {
        super(itemView);
        // itemView reaches super before this null check, because a Java constructor must call
        // super first.
        Intrinsics.checkNotNullParameter(itemView, "itemView");

    }

    public EventPagesAdapter adapter;
    public EventsListener innerCallback;
    public EventActionListener outerCallback;
    public Event event;

    /**
     * Before bind, the field is null, so this goes through
     * Intrinsics.throwUninitializedPropertyAccessException and then returns null.
     */
    public final EventPagesAdapter getAdapter() {
        EventPagesAdapter eventPagesAdapter = this.adapter;
        if (eventPagesAdapter != null) {
            return eventPagesAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        return null;
    }

    public final void setAdapter(EventPagesAdapter eventPagesAdapter) {
        Intrinsics.checkNotNullParameter(eventPagesAdapter, "<set-?>");
        this.adapter = eventPagesAdapter;
    }

    /**
     * Same pattern as getAdapter, reporting the name innerCallback when the field is null.
     */
    public final EventsListener getInnerCallback() {
        EventsListener eventsListener = this.innerCallback;
        if (eventsListener != null) {
            return eventsListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("innerCallback");
        return null;
    }

    public final void setInnerCallback(EventsListener eventsListener) {
        Intrinsics.checkNotNullParameter(eventsListener, "<set-?>");
        this.innerCallback = eventsListener;
    }

    public final EventActionListener getOuterCallback() {
        EventActionListener eventActionListener = this.outerCallback;
        if (eventActionListener != null) {
            return eventActionListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("outerCallback");
        return null;
    }

    public final void setOuterCallback(EventActionListener eventActionListener) {
        Intrinsics.checkNotNullParameter(eventActionListener, "<set-?>");
        this.outerCallback = eventActionListener;
    }

    public final void bind(Event event, EventPagesAdapter adapter) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        setAdapter(adapter);
        // If adapter.getCallback or getOuterCallback returns null, the setter's null check fails
        // here, after the adapter is already stored but before the event is.
        setInnerCallback(adapter.getCallback());
        setOuterCallback(adapter.getOuterCallback());
        setEvent(event);
        // bind() runs only after all four fields are set, so it can use the getters without
        // reaching the uninitialized path.
        bind();
        onBindExtras();
    }

    /**
     * Does nothing by default; runs after bind.
     */
    public void onBindExtras() {
    }

    /**
     * Before the first bind, event is null and this reports the name event.
     */
    public final Event getEvent() {
        Event event = this.event;
        if (event != null) {
            return event;
        }
        Intrinsics.throwUninitializedPropertyAccessException("event");
        return null;
    }

    public final void setEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "<set-?>");
        this.event = event;
    }
}
