package app.widget;

import android.content.Context;

import com.solvino.hurry.widgets.WidgetUpdateReceiver;

import java.util.List;

import reactive.ValueConsumer;

/**
 * Schedules widget updates from the emitted List. The value must be a List or the cast throws.
 */
public final class WidgetUpdateListConsumer implements ValueConsumer {
    public final Context context;

    public WidgetUpdateListConsumer(Context context) {
        this.context = context;
    }

    @Override // reactive.ValueConsumer
    public final void accept(Object obj) {
        WidgetUpdateReceiver.Companion.scheduleUpdate(this.context, (List) obj);
    }
}
