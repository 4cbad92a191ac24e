/*
 * Loads events from EventDao and pushes them to an attached EventsView. After each change to
 * stored events, it also refreshes widgets, alarms and notifications. attachView must run first:
 * it binds the view, shows a welcome prompt once, starts the discovery stream, and sets up
 * notification channels, alarms and widgets. loadEvents picks past or upcoming events from the
 * view's mode and delivers the sorted list through EventsListConsumer and deliverResult. Rx
 * subscriptions are kept through the base presenter's addDisposable.
 */
package events.controller;

import android.app.NotificationManager;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.solvino.hurry.background.NotificationReceiver;
import com.solvino.hurry.background.SingleNotificationReceiver;
import com.solvino.hurry.background.StickyNotificationReceiver;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.utils.App;
import com.solvino.hurry.widgets.WidgetStorage;
import com.solvino.hurry.widgets.WidgetUpdateReceiver;

import java.util.List;

import event.image.DiscoverRepository;
import event.image.EventHelper;
import event.image.EventRxUtilsKt;
import app.data.event.EventDao;
import app.events.ui.AppPreferences;
import app.events.ui.EventNotifier;
import io.reactivex.disposables.Disposable;

public final class EventsDataPresenter extends EventsPresenter {
    /**
     * Used for preferences, notification channels and widgets in attachView; completeEvent and
     * addEvent use App's context instead.
     */
    private final Context context;
    private final EventDao data;
    private final DiscoverRepository discoverer;
    /**
     * This field and notificationHelper are used only by the sticky notification refresh in
     * attachView.
     */
    private final NotificationManager notificationManager;
    private final EventNotifier notificationHelper;

    public EventsDataPresenter(Context context, EventDao data, DiscoverRepository discoverer, NotificationManager notificationManager,
            EventNotifier notificationHelper) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(discoverer, "discoverer");
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        Intrinsics.checkNotNullParameter(notificationHelper, "notificationHelper");
        this.context = context;
        this.data = data;
        this.discoverer = discoverer;
        this.notificationManager = notificationManager;
        this.notificationHelper = notificationHelper;
    }

    /**
     * A static bridge called by EventsListConsumer, which passes its presenter in explicitly.
     */
    public static void deliverResult(EventsDataPresenter presenter, List list) {
        deliverEventsToView(presenter, list);
    }

    /**
     * The entry point for EmptyListConsumer; discardResult has an empty body, so the list goes
     * unused.
     */
    public static void acceptResult(List list) {
        discardResult(list);
    }

    private static final void discardResult(List list) {
    }

    private static final void deliverEventsToView(EventsDataPresenter presenter, List events) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // If the view was detached before the query finished, the result is dropped without error.
        EventsView view = presenter.getView();
        if (view != null) {
            // This throws if the stream delivered a null list.
            Intrinsics.checkNotNullExpressionValue(events, "result");
            view.showEvents(events);
        }

    }

    @Override
    public void refresh() {
        // Only forwards to the view; no data is reloaded here.
        EventsView view = this.getView();
        if (view != null) {
            view.refreshView();
        }

    }

    @Override
    public void completeEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Completing an event deletes it. The widgets, the daily alarm and the sticky notification
        // are then updated before the list reloads.
        EventHelper.INSTANCE.deleteEvent(this.data, event);
        final App.Companion COMPANION = App.Companion;
        WidgetStorage.updateAllWidgets(COMPANION.getContext());
        NotificationReceiver.Companion.scheduleDailyAlarm(COMPANION.getContext());
        StickyNotificationReceiver.Companion.requestUpdate(COMPANION.getContext());
        this.loadEvents();
    }

    /**
     * Precondition: a view must be attached, because its mode picks the query. History mode uses
     * getEventsBefore sorted descending, otherwise getEventsAfter sorted ascending. Both filter
     * on the time of this call.
     */
    @Override
    public void loadEvents() {
        EventsView view = this.getView();

        Intrinsics.checkNotNull(view);
        // The time is read once, in whichever branch runs. Each call adds a new subscription, so
        // every load delivers its own result to the view.
        Disposable subscription = EventRxUtilsKt.ioMainMaybe(view.isHistory() ? EventRxUtilsKt.sortMaybeEventsDesc(this.data.getEventsBefore(System.currentTimeMillis())) :
                EventRxUtilsKt.sortMaybeEventsAsc(this.data.getEventsAfter(System.currentTimeMillis()))).subscribe(new EventsListConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscription, "events.threadMeUp().subs…wEvents(result)\n        }");
        this.addDisposable(subscription);
    }

    @Override
    public void addEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The add time is set to now on every call, so adding an existing event again overwrites
        // its earlier stamp.
        event.setAdded(System.currentTimeMillis());
        this.data.updateEvent(event);
        final App.Companion COMPANION = App.Companion;
        WidgetStorage.updateAllWidgets(COMPANION.getContext());
        NotificationReceiver.Companion.scheduleDailyAlarm(COMPANION.getContext());
        StickyNotificationReceiver.Companion.requestUpdate(COMPANION.getContext());
        // Unlike completeEvent, adding an event also schedules upcoming single notifications.
        SingleNotificationReceiver.Companion.scheduleUpcoming(COMPANION.getContext(), this.data, true);
        this.loadEvents();
    }

    @Override
    public void addEventWithNotes(Event event, String notes) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(notes, "notes");
        // Saves only the notes and the add time: unlike addEvent, it refreshes no widgets or
        // alarms and does not reload the list.
        event.setNotes(notes);
        event.setAdded(System.currentTimeMillis());
        this.data.updateEvent(event);
    }

    @Override
    public void attachView(EventsView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Attaching first means later getView calls, such as the one in loadEvents, return this
        // view.
        super.attachView(view);
        final AppPreferences preferences = AppPreferences.INSTANCE;
        // The flag is stored right after the prompt, so the prompt appears only while the stored
        // preference is unset.
        if (!preferences.getBooleanPref(this.context, preferences.getShownWelcome())) {
            view.showPermissionPrompt();
            preferences.setBooleanPref(this.context, preferences.getShownWelcome(), true);
        }

        // Subscribes to the discovery stream through EmptyListConsumer, so emitted lists are
        // dropped. The subscription is still kept with the others.
        Disposable subscription = EventRxUtilsKt.ioMainMaybe(this.discoverer.observeEvents()).subscribe(EmptyListConsumer.instance);
        Intrinsics.checkNotNullExpressionValue(subscription, "discoverer.getDiscoverEv…threadMeUp().subscribe {}");
        this.addDisposable(subscription);
        final NotificationReceiver.Companion receiverCompanion = NotificationReceiver.Companion;
        // Channels are created before the calls below that schedule and refresh notifications.
        receiverCompanion.createNotificationChannels(this.context);
        SingleNotificationReceiver.Companion.scheduleUpcoming(App.Companion.getContext(), this.data, true);
        WidgetUpdateReceiver.Companion.updateWidgets(this.context, this.data, true);
        receiverCompanion.scheduleDailyAlarm(this.context);
        StickyNotificationReceiver.Companion.refreshNotifications(this.context, this.data, this.notificationManager, this.notificationHelper);
    }

}
