/*
 * A RecyclerView adapter that shows one event as a row of pages: the event card, notes, an
 * optional location map, options and a game page. The caller stores the event with setEvent or
 * updateEvent before the adapter is bound, because getEvent throws while it is unset. getItemCount
 * and getItemViewType decide page count and order, and both may read the event's hasLocation.
 * onCreateViewHolder turns a view type into a layout and a holder, and onBindViewHolder pushes the
 * event and the display flags into that holder. Recycling and detaching stop the event card's
 * ticker through the EventsListener callback.
 */
package events.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.events.EventsAdapter;
import com.solvino.hurry.ui.events.viewholders.Event_ViewHolder;
import com.solvino.hurry.ui.events.viewholders.Game_ViewHolder;
import com.solvino.hurry.ui.events.viewholders.Location_ViewHolder;
import com.solvino.hurry.ui.events.viewholders.Notes_ViewHolder;
import com.solvino.hurry.ui.events.viewholders.Options_ViewHolder;

import base.BaseViewHolder;
import listeners.EventActionListener;
import listeners.EventsListener;
import ui.events.listeners.EventViewHolderBase;

public final class EventPagesAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Handed to each new event card holder, and asked to stop that holder's ticker when it is
     * recycled or detached.
     */
    private final EventsListener callback;
    /**
     * Used only to build event card holders.
     */
    private final EventActionListener outerCallback;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * A one-shot flag: onBindViewHolder copies it onto the event card and then resets it to false.
     */
    private boolean locationShown;
    private boolean optionsShown;
    /**
     * Read through getEvent, which throws while this field is still null.
     */
    public Event event;
    /**
     * Together with optionsShown, decides between a single page and the full set of pages.
     */
    private boolean pagerEnabled;

    public EventPagesAdapter(LayoutInflater layoutInflater, Activity context,
            EventsListener callback,
            EventActionListener outerCallback) {
        super();
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(outerCallback, "outerCallback");
        this.layoutInflater = layoutInflater;
        this.activity = context;
        this.callback = callback;
        this.outerCallback = outerCallback;
        // RecyclerView throws if stable ids are changed once observers are registered, so this is
        // set in the constructor; getItemId supplies the ids.
        setHasStableIds(true);
        // Options and pager start on and location starts off, so a fresh adapter shows the full
        // page set once an event is stored.
        this.optionsShown = true;
        this.pagerEnabled = true;
    }

    /**
     * Only event card holders own a ticker; any other page type is ignored.
     */
    private final void notifyHolderRecycled(BaseViewHolder receiver) {
        if (receiver instanceof Event_ViewHolder) {
            this.callback.stopTicker(((Event_ViewHolder) receiver).getTicker());
        }
    }

    private final void notifyHolderDetached(BaseViewHolder receiver) {
        if (receiver instanceof Event_ViewHolder) {
            this.callback.stopTicker(((Event_ViewHolder) receiver).getTicker());
        }
    }

    public final EventsListener getCallback() {
        return this.callback;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final Event getEvent() {
        final Event event = this.event;
        if (event != null) {
            return event;
        }

        // This throws UninitializedPropertyAccessException, so the null return is never reached
        // and callers always get a non-null event.
        Intrinsics.throwUninitializedPropertyAccessException("event");
        return null;
    }

    public final boolean isLocationShown() {
        return this.locationShown;
    }

    public final EventActionListener getOuterCallback() {
        return this.outerCallback;
    }

    public final boolean isOptionsShown() {
        return this.optionsShown;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Event_ViewHolder eventHolder;
        if (holder instanceof Event_ViewHolder) {
            eventHolder = (Event_ViewHolder) holder;
        } else {
            eventHolder = null;
        }

        if (eventHolder != null) {
            // The event card is reset on every bind: notes are hidden and the pager is turned on
            // whatever the adapter state, while options and location follow the adapter flags.
            eventHolder.bindEvent(this.getEvent());
            eventHolder.setOptionsShown(this.isOptionsShown());
            eventHolder.setNotesShown(false);
            eventHolder.setPagerEnabled(true);
            eventHolder.setLocationShown(this.isLocationShown());
            // Clearing the flag after the copy makes a location request apply to one bind only; a
            // later rebind passes false unless setLocationShown(true) is called again first.
            this.setLocationShown(false);
        }

        // Every holder then gets one more pass: an EventViewHolderBase receives the event and this
        // adapter, and any other holder only refreshes.
        if (holder instanceof EventViewHolderBase) {
            ((EventViewHolderBase) holder).bind(this.getEvent(), this);
        } else {
            holder.refresh();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // View types come from EventsAdapter.Companion, so this adapter and EventsAdapter compare
        // against the same type ids.
        final EventsAdapter.Companion COMPANION = EventsAdapter.Companion;
        View view;
        BaseViewHolder viewHolder;
        if (viewType == COMPANION.getTypeNotes()) {
            view = this.layoutInflater.inflate(R.layout.notes_page, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…otes_page, parent, false)");
            viewHolder = new Notes_ViewHolder(view);
        } else if (viewType == COMPANION.getTypeLocation()) {
            view = this.layoutInflater.inflate(R.layout.location_page, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…tion_page, parent, false)");
            viewHolder = new Location_ViewHolder(view);
        } else if (viewType == COMPANION.getTypeOptions()) {
            view = this.layoutInflater.inflate(R.layout.options_page, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…ions_page, parent, false)");
            viewHolder = new Options_ViewHolder(view);
        } else if (viewType == COMPANION.getTypeGame()) {
            view = this.layoutInflater.inflate(R.layout.game_page, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…game_page, parent, false)");
            viewHolder = new Game_ViewHolder(view);
        } else {
            view = this.layoutInflater.inflate(R.layout.event_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…vent_item, parent, false)");
            EventsListener callback = this.callback;
            EventActionListener outerCallback = this.outerCallback;
            viewHolder = new Event_ViewHolder(view, callback, outerCallback);
        }

        return viewHolder;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        // The ticker is stopped directly on the holder, and then notifyHolderRecycled also asks
        // the callback to stop it.
        if (holder instanceof Event_ViewHolder) {
            ((Event_ViewHolder) holder).getTicker().stop();
        }

        this.notifyHolderRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewDetachedFromWindow(holder);
        // A detached notes page drops its event reference. The event card's ticker is stopped only
        // through the callback, not on the holder as in recycling.
        if (holder instanceof Notes_ViewHolder) {
            ((Notes_ViewHolder) holder).setBoundEvent(null);
        }

        this.notifyHolderDetached(holder);
    }

    /**
     * Does not call notifyDataSetChanged(); the new value is read at the next count and bind.
     */
    public final void setOptionsShown(boolean optionsShown) {
        this.optionsShown = optionsShown;
    }

    /**
     * Stores the event and then calls notifyDataSetChanged(), unlike setEvent, which only stores
     * it.
     */
    public final void updateEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.setEvent(event);
        this.notifyDataSetChanged();
    }

    public final void setEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "<set-?>");
        this.event = event;
    }

    /**
     * Read and cleared by the next event card bind; does not call notifyDataSetChanged().
     */
    public final void setLocationShown(boolean locationShown) {
        this.locationShown = locationShown;
    }

    /**
     * Unlike the other flag setters, this one also calls notifyDataSetChanged().
     */
    public final void setPagerEnabled(boolean pagerEnabled) {
        this.pagerEnabled = pagerEnabled;
        this.notifyDataSetChanged();
    }

    /**
     * Count is 1 when the pager is disabled or options are hidden, otherwise 4, or 5 when the
     * event has a location. Example: pager on, options on and no location gives 4 pages: event,
     * notes, options, game; with a location the map comes before options and game.
     */
    @Override
    public int getItemCount() {
        int count;
        // With the pager on and options off, the grouped clause is true before hasLocation runs,
        // so no event is needed to count. With both on, getEvent is called and throws if no event
        // was set. Example: pager on, options on and a location present gives 5.
        if (!this.pagerEnabled || (!this.optionsShown || !this.getEvent().hasLocation()) && !this.optionsShown) {
            count = 1;
        } else {
            count = this.getEvent().hasLocation() ? 5 : 4;
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        // Only the event card's id comes from data: the hashCode of the event id, widened to long.
        // Every other page reports -1.
        if (position == 0) {
            Event event = this.getEvent();
            itemId = (long) event.getId().hashCode();
        } else {
            itemId = -1L;
        }

        return itemId;
    }

    /**
     * With a location: 0 event, 1 notes, 2 location, 3 options. Without one: 0 event, 1 notes,
     * 2 options, 3 game. Position 4 maps to game, and anything else to event.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = EventsAdapter.Companion.getTypeEvent();
        } else if (position == 1) {
            viewType = EventsAdapter.Companion.getTypeNotes();
        } else if (position == 2 && this.getEvent().hasLocation()) {
            viewType = EventsAdapter.Companion.getTypeLocation();
        } else if (position == 2 && !this.getEvent().hasLocation()) {
            viewType = EventsAdapter.Companion.getTypeOptions();
        } else if (position == 3 && this.getEvent().hasLocation()) {
            viewType = EventsAdapter.Companion.getTypeOptions();
        } else if (position == 3 && !this.getEvent().hasLocation()) {
            viewType = EventsAdapter.Companion.getTypeGame();
        } else if (position == 4) {
            viewType = EventsAdapter.Companion.getTypeGame();
        } else {
            viewType = EventsAdapter.Companion.getTypeEvent();
        }

        return viewType;
    }
}
