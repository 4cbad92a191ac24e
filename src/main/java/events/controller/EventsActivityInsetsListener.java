/*
 * A window insets listener that calls EventsActivity.applyWindowInsets with its stored activity.
 * It returns whatever insets that method gives back, so consumption of the insets is decided
 * there.
 */
package events.controller;

import android.view.View;
import android.view.WindowInsets;

import com.solvino.hurry.ui.events.EventsActivity;

public final class EventsActivityInsetsListener implements View.OnApplyWindowInsetsListener {
    public final EventsActivity activity;

    public EventsActivityInsetsListener(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return EventsActivity.applyWindowInsets(this.activity, view, windowInsets);
    }
}
