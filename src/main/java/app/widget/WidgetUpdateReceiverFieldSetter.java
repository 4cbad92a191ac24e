/*
 * Static setter that stores an event DAO in a WidgetUpdateReceiver's data field.
 */
package app.widget;

import app.data.event.EventDao;
import com.solvino.hurry.widgets.WidgetUpdateReceiver;

public final class WidgetUpdateReceiverFieldSetter {
    public static void injectEventDao(WidgetUpdateReceiver receiver, EventDao value) {
        receiver.data = value;
    }
}
