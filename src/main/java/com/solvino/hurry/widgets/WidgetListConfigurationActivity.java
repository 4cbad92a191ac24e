/*
 * Configures one list widget. onCreate binds views, injects the DAO and adapter, reads the widget
 * id and restores its saved mode and chosen ids, then loads either upcoming events sorted
 * ascending or past events sorted descending. The RxJava consumers call back into the static
 * on...Loaded methods, which fill the adapter; taps toggle ids in the adapter's selectedIds, and
 * doneClick writes the ids and mode to WidgetStorage, returns the id as the result and redraws all
 * widgets.
 */
package com.solvino.hurry.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.utils.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data.event.EventDao;
import app.events.ui.HurryDateFormatter;
import app.widget.EventsConfigClickListener;
import app.widget.WidgetListConfigEventsConsumer;
import app.widget.WidgetListConfigUpcomingConsumer;
import app.widget.WidgetListConfigPastConsumer;
import app.widget.di.ActivityModule;
import base.BaseActivity;
import base.BaseViewHolder;
import butterknife.BindView;
import event.image.EventImageLoader;
import event.image.EventRxUtilsKt;

/**
 * The configuration screen of the list and stack widgets: the user picks the events the widget
 * lists, upcoming or past. Picking none lists them all.
 */
public final class WidgetListConfigurationActivity extends BaseActivity {
    @BindView(R.id.pageLink) public TextView pageLink;
    @BindView(R.id.selectAll) public TextView selectAll;
    @BindView(R.id.done) public FrameLayout done;
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;

    /**
     * Set by inject in onCreate; both are null before that call.
     */
    public EventDao data;
    public EventsConfigAdapter eventAdapter;
    /** True while the list shows past events. */
    private boolean history;
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_list_config);
        // Injection comes after setContentView, so the views are bound, and before every use of
        // data and eventAdapter below.
        App.Companion.getAppComponent().newFragmentComponentBuilder().module(new ActivityModule(this)).build().inject(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without the extra, widgetId stays 0, which is AppWidgetManager.INVALID_APPWIDGET_ID;
            // the stored settings are then read and written under 0.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }
        // The saved mode decides which list opens first; historyClick flips it afterwards.
        history = WidgetStorage.isShowingTimeSince(this, widgetId);
        // Restores the saved picks before any event loads, so the first bind already shows them.
        eventAdapter.selectedIds.addAll(WidgetStorage.getEventIds(this, widgetId));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(eventAdapter);
        // The history link shows only when there are past events to switch to.
        EventRxUtilsKt.ioMainMaybe(data.getEventsBefore(System.currentTimeMillis()))
                .subscribe(new WidgetListConfigEventsConsumer(this));
        loadEvents();
    }

    private void loadEvents() {
        long now = System.currentTimeMillis();
        // The link names the list the user would switch to, the opposite of the one shown.
        pageLink.setText(history ? R.string.upcoming : R.string.history);
        if (history) {
            // Past events come newest first and upcoming ones soonest first, both split at the
            // single now read above.
            EventRxUtilsKt.ioMainMaybe(EventRxUtilsKt.sortMaybeEventsDesc(data.getEventsBefore(now)))
                    .subscribe(new WidgetListConfigPastConsumer(this));
        } else {
            EventRxUtilsKt.ioMainMaybe(EventRxUtilsKt.sortMaybeEventsAsc(data.getEventsAfter(now)))
                    .subscribe(new WidgetListConfigUpcomingConsumer(this));
        }
    }

    public static void onEventsLoaded(WidgetListConfigurationActivity activity, List<Event> pastEvents) {
        // Hides the link when the given list is empty and shows it otherwise.
        activity.pageLink.setVisibility(pastEvents.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the adapter's list; picks survive the swap because they are kept by id, not by
     * position.
     */
    public static void onUpcomingEventsLoaded(WidgetListConfigurationActivity activity, List<Event> events) {
        activity.eventAdapter.setEvents(events);
    }

    public static void onPastEventsLoaded(WidgetListConfigurationActivity activity, List<Event> events) {
        activity.eventAdapter.setEvents(events);
    }

    public void historyClick() {
        history = !history;
        // The choice holds events of one list only.
        eventAdapter.selectedIds.clear();
        loadEvents();
    }

    public void selectAllClick() {
        // Adds only ids not yet present, since selectedIds is a list and this contains check is
        // what keeps it free of duplicates; one notify then redraws every row.
        for (Event event : eventAdapter.events) {
            if (!eventAdapter.selectedIds.contains(event.getId())) {
                eventAdapter.selectedIds.add(event.getId());
            }
        }
        eventAdapter.notifyDataSetChanged();
    }

    public void doneClick() {
        // Saves before updateAllWidgets so the redraw reads the new ids and mode; the result
        // intent carries the widget id, as the widget host expects from a configuration screen.
        WidgetStorage.setEventIds(this, widgetId, eventAdapter.selectedIds);
        WidgetStorage.setShowHistory(this, widgetId, history);
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        WidgetStorage.updateAllWidgets(this);
        finish();
    }

    /** The events, each with its name, date and image; a tap picks or unpicks it. */
    public static class EventsConfigAdapter extends RecyclerView.Adapter<EventsConfigAdapter.Event_ViewHolder> {
        private final LayoutInflater layoutInflater;
        private final Activity activity;
        private final EventImageLoader imageLoader;
        private final HurryDateFormatter hurryDateFormatter;
        /**
         * Replaced whole by setEvents and never edited in place here.
         */
        public List<Event> events = new ArrayList<>();
        /**
         * Ids of the picked events in pick order; final, so the activity's clear and addAll act on
         * the same list the rows check.
         */
        public final ArrayList<String> selectedIds = new ArrayList<>();

        public EventsConfigAdapter(LayoutInflater layoutInflater, Activity activity, EventImageLoader imageLoader,
                HurryDateFormatter hurryDateFormatter) {
            this.layoutInflater = layoutInflater;
            this.activity = activity;
            this.imageLoader = imageLoader;
            this.hurryDateFormatter = hurryDateFormatter;
        }

        public void setEvents(List<Event> events) {
            this.events = events;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        @Override
        public Event_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Event_ViewHolder(layoutInflater.inflate(R.layout.widget_list_config_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Event_ViewHolder holder, int position) {
            Event event = events.get(position);
            holder.name.setText(event.getName());
            holder.date.setText(hurryDateFormatter.format(new Date(event.getNextTime())));
            // INVISIBLE keeps the check mark's space, so a row has the same layout whether picked
            // or not.
            holder.selected.setVisibility(selectedIds.contains(event.getId()) ? View.VISIBLE : View.INVISIBLE);
            imageLoader.bindEventImage(activity, holder.image, event, true, false);
            // A new listener on every bind carries this row's event and holder.
            holder.itemView.setOnClickListener(new EventsConfigClickListener(this, event, holder));
        }

        public static final class Event_ViewHolder extends BaseViewHolder {
            public final TextView name;
            public final TextView date;
            public final SimpleDraweeView image;
            public final ImageView selected;

            /**
             * Views are looked up by id once per holder.
             */
            public Event_ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                date = itemView.findViewById(R.id.date);
                image = itemView.findViewById(R.id.image);
                selected = itemView.findViewById(R.id.selected);
            }

            public static void onEventClicked(EventsConfigAdapter adapter, Event event, Event_ViewHolder holder, View view) {
                // Toggles the pick: remove returns false when the id was absent, and only then is
                // it added, so each tap flips one event.
                if (!adapter.selectedIds.remove(event.getId())) {
                    adapter.selectedIds.add(event.getId());
                }
                // Redraws just this row, at its current position.
                adapter.notifyItemChanged(holder.getAdapterPosition());
            }
        }
    }
}
