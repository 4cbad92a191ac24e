/*
 * Handles clicks on an event row in the widget list configuration screen. It captures the adapter,
 * the row's event and its view holder when created. On a click it forwards all three, plus the
 * clicked view, to the holder's static onEventClicked.
 */
package app.widget;

import android.view.View;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.widgets.WidgetListConfigurationActivity;

public final class EventsConfigClickListener implements View.OnClickListener {
    /**
     * Fields are final, so a listener stays tied to the event it was built for.
     */
    public final WidgetListConfigurationActivity.EventsConfigAdapter adapter;
    public final Event event;
    public final WidgetListConfigurationActivity.EventsConfigAdapter.Event_ViewHolder holder;

    public EventsConfigClickListener(WidgetListConfigurationActivity.EventsConfigAdapter eventsConfigAdapter, Event event, WidgetListConfigurationActivity.EventsConfigAdapter.Event_ViewHolder event_ViewHolder) {
        this.adapter = eventsConfigAdapter;
        this.event = event;
        this.holder = event_ViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WidgetListConfigurationActivity.EventsConfigAdapter.Event_ViewHolder.onEventClicked(this.adapter, this.event, this.holder, view);
    }
}
