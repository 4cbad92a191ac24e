/*
 * RxJava callback that takes each received list and, using the context captured at construction,
 * asks WidgetUpdateReceiver to schedule widget updates from it.
 */
package app.widget;

import android.content.Context;

import com.solvino.hurry.widgets.WidgetUpdateReceiver;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class WidgetUpdateListConsumer implements Consumer {
    public final Context context;

    public WidgetUpdateListConsumer(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        WidgetUpdateReceiver.Companion.scheduleUpdate(this.context, (List) obj);
    }
}
