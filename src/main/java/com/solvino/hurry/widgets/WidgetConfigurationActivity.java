/*
 * Lets the user choose what an app widget shows, either one chosen event or the next one, and
 * stores that choice per widget id through WidgetStorage. onCreate injects the EventDao and
 * adapter and reads the widget id. It then subscribes to upcoming events, oldest first, to fill
 * the list, and to past events to decide whether the page link appears. Tapping the page link
 * switches between the upcoming and past lists, and the history field tracks which list is
 * showing. Every path that picks an event ends in saveAndFinish, which returns RESULT_OK and
 * refreshes all widgets.
 */
package com.solvino.hurry.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.add.AddActivity;
import com.solvino.hurry.ui.events.EventsAdapter;
import com.solvino.hurry.ui.events.EventsFragment;
import com.solvino.hurry.utils.App;

import app.events.ui.AppPreferences;
import app.events.ui.MiscUtilsKt;
import app.data.event.EventDao;
import app.widget.di.ActivityModule;
import listeners.EventActionListener;
import event.image.EventRxUtilsKt;
import app.widget.WidgetConfigPastConsumer;
import app.widget.WidgetConfigPageLinkConsumer;
import app.widget.WidgetConfigUpcomingConsumer;

import java.util.List;

/**
 * The configuration screen for the event widget.
 */
public final class WidgetConfigurationActivity extends base.BaseActivity {

    @BindView(R.id.pageLink) public TextView pageLink;
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.addButton) public FloatingActionButton addButton;
    @BindView(R.id.nextEvent) public TextView nextEvent;

    public EventsAdapter eventAdapter;
    private AppWidgetManager appWidgetManager;
    public EventDao data;
    /**
     * True while the past-events list is shown. It is saved through setShowHistory when an event
     * is picked.
     */
    private boolean history;
    /**
     * Stays 0 when the launching intent carries no extras or no widget id.
     */
    private int widgetId;

    /**
     * Public static entry points that forward a loaded event list to the private handlers below,
     * which change private state.
     */
    public static void onPageLinkLoaded(WidgetConfigurationActivity widgetConfigurationActivity, List list) {
        revealPageLink(widgetConfigurationActivity, list);
    }

    public static void onUpcomingEventsLoaded(WidgetConfigurationActivity widgetConfigurationActivity, List list) {
        showUpcomingEvents(widgetConfigurationActivity, list);
    }

    public static void onPastEventsLoaded(WidgetConfigurationActivity widgetConfigurationActivity, List list) {
        showPastEvents(widgetConfigurationActivity, list);
    }

    public static final void finishFromActivity(WidgetConfigurationActivity widgetConfigurationActivity) {
        widgetConfigurationActivity.saveAndFinish();
    }

    public static final int getWidgetId(WidgetConfigurationActivity widgetConfigurationActivity) {
        return widgetConfigurationActivity.widgetId;
    }

    /**
     * Sets the result for the intent and finishes the activity
     */
    private void saveAndFinish() {
        // The widget host keeps a newly placed widget only when its configuration activity
        // finishes with RESULT_OK and a result carrying EXTRA_APPWIDGET_ID for that widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        // Refreshes every widget before finishing, so the choice just stored is drawn.
        WidgetStorage.updateAllWidgets(this);
        finish();
    }

    @OnClick
    public void addClick() {
        startActivity(new Intent(this, AddActivity.class));
    }

    private static final void showPastEvents(WidgetConfigurationActivity activity, List result) {
        // Unlike showUpcomingEvents, this one turns history mode and the history flag on.
        activity.getEventAdapter().setHistoryMode(true);
        activity.history = true;
        EventsAdapter adapter = activity.getEventAdapter();
        adapter.setEvents(result);
    }

    private static final void showUpcomingEvents(WidgetConfigurationActivity activity, List result) {
        activity.getEventAdapter().setHistoryMode(false);
        activity.history = false;
        EventsAdapter adapter = activity.getEventAdapter();
        adapter.setEvents(result);
    }

    @OnClick
    public void historyClick() {
        // The flag is toggled before the label and icon are set, so the label names the page
        // another tap would open: while history shows, it reads upcoming.
        history = !history;
        pageLink.setText(getResources().getString(history ? R.string.upcoming : R.string.history));
        pageLink.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            getResources().getDrawable(history ? R.drawable.ic_hourglass_empty_white_24dp : R.drawable.ic_history_white_24dp),
            null,
            null
        );
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon set
        // just above.
        Drawable compoundTop = pageLink.getCompoundDrawables()[1];
        if (compoundTop != null) {
            // Translucent white tint
            compoundTop.setColorFilter(0x90FFFFFF, PorterDuff.Mode.SRC_IN);
        }

        // Both queries take the current time at the tap. Past events come newest first and
        // upcoming ones oldest first, and each list goes to the consumer for that list.
        if (history) {
            EventRxUtilsKt.subscribeOnIoObserveMain(EventRxUtilsKt.sortEventsDesc(getData().observeEventsBefore(System.currentTimeMillis()))).subscribe(new WidgetConfigPastConsumer(this));
        } else {
            EventRxUtilsKt.subscribeOnIoObserveMain(EventRxUtilsKt.sortEventsAsc(getData().observeEventsAfter(System.currentTimeMillis()))).subscribe(new WidgetConfigUpcomingConsumer(this));
        }

    }

    private static final void revealPageLink(WidgetConfigurationActivity activity, List it) {
        // This only ever shows the link and never hides it, so an empty list leaves the visibility
        // the layout set.
        if (!it.isEmpty()) {
            activity.getPageLink().setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void nextEventClick() {
        // Clears any chosen event and the history flag for this widget before finishing.
        WidgetStorage.setEventId(this, widgetId, null);
        WidgetStorage.setShowHistory(this, widgetId, false);
        saveAndFinish();
    }

    public final void setupDependencies() {
        // Runs in onCreate before the first getData or getEventAdapter call, since nothing in this
        // class assigns data or eventAdapter.
        App.Companion.getAppComponent().newFragmentComponentBuilder().module(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_config);
        setupDependencies();
        // Find the widget id from the intent.
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            // appWidgetId is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, the extra the host
            // puts on a configuration intent.
            widgetId = intentData.getInt("appWidgetId", 0);
        }

        // Without a purchase, the add button is hidden once 10 or more events are listed. The
        // check runs once, before the subscriptions below are made, so it sees only the events the
        // adapter holds at this point.
        if (!AppPreferences.INSTANCE.getBooleanPref(this, AppPreferences.INSTANCE.getPurchased())
                && getEventAdapter().getEvents().size() >= 10)
        {
            getAddButton().setVisibility(View.INVISIBLE);
        }

        appWidgetManager = AppWidgetManager.getInstance(this);
        // Select-widget mode on the adapter pairs with the callback set below, where tapping an
        // event picks it for this widget.
        getEventAdapter().setSelectWidgetMode(true);
        getRecyclerView().setAdapter(getEventAdapter());
        getRecyclerView().setLayoutManager(EventsFragment.Companion.createGridLayoutManager(getRecyclerView(), -MiscUtilsKt.dpToPx(55)));

        // Past events, newest first: the page link shows when there are any.
        EventRxUtilsKt.observeOnMainMaybe(EventRxUtilsKt.sortMaybeEventsDesc(getData().getEventsBefore(System.currentTimeMillis())))
                .subscribe(new WidgetConfigPageLinkConsumer(this));

        // Upcoming events, oldest first.
        EventRxUtilsKt.subscribeOnIoObserveMain(EventRxUtilsKt.sortEventsAsc(getData().observeEventsAfter(System.currentTimeMillis())))
                .subscribe(new WidgetConfigUpcomingConsumer(this));

        getEventAdapter().setCallback(new EventActionListener() {
            @Override
            public void onEventClicked(Event event) {
                // Stores the picked event and whether it came from the past list, then finishes
                // through the same path as nextEventClick.
                WidgetStorage.setEventId(WidgetConfigurationActivity.this, getWidgetId(WidgetConfigurationActivity.this), event.getId());
                WidgetStorage.setShowHistory(WidgetConfigurationActivity.this, getWidgetId(WidgetConfigurationActivity.this), isHistory());
                WidgetConfigurationActivity.finishFromActivity(WidgetConfigurationActivity.this);
            }

            // The other actions are empty and hasSelection returns false, so this screen offers
            // only picking.
            @Override
            public void deleteEvent(Event event) {
            }

            @Override
            public boolean hasSelection() {
                return false;
            }

            @Override
            public void selectEvent(Event event) {

            }

            @Override
            public void shareEventOptions(Event event) {
            }

            @Override
            public void edit(Event event) {
            }

            @Override
            public void addEventWithNotes(Event event, String text) {
            }

            @Override
            public void showNotificationOptions(Event event) {
            }

            @Override
            public void skipEvent(Event event) {
            }
        });
    }

    public final FloatingActionButton getAddButton() {
        return addButton;
    }

    public final EventDao getData() {
        return data;
    }

    public final EventsAdapter getEventAdapter() {
        return eventAdapter;
    }

    public final TextView getPageLink() {
        return pageLink;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final boolean isHistory() {
        return history;
    }
}
