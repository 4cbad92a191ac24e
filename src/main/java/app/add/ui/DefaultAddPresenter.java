/*
 * Presenter for the add screen that saves or deletes events through EventDao and refreshes
 * scheduled notifications after each save. The view's event id decides the path: null means insert
 * under a freshly generated id, and non-null means update. On attach, an existing event that the
 * view has not loaded yet is read off the main thread and handed back to the view through
 * EventLoadConsumer and displayEvent.
 */
package app.add.ui;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.data.event.EventDao;
import app.events.ui.ColorUtils;
import event.image.EventHelper;

import com.solvino.hurry.background.NotificationReceiver;
import com.solvino.hurry.background.SingleNotificationReceiver;
import com.solvino.hurry.background.StickyNotificationReceiver;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.PhotoType;
import com.solvino.hurry.utils.App;

public final class DefaultAddPresenter extends AddPresenter {
    private final EventDao repository;

    public DefaultAddPresenter(EventDao data) {
        super();
        repository = data;
    }

    @Override
    public void save(Event event) {
     AddView view = getView();
     String id = (view == null) ? null : view.getEventId();
     String eventId;
     // An id on the view marks an existing event: update it, then read its id back from the view,
     // using an empty string if the view has detached meanwhile.
     if (id != null) {
       repository.updateEvent(event);
       view = getView();
       eventId = (view == null) ? null : view.getEventId();
       if (eventId == null) {
         eventId = "";
       }
     } else {
       // A new event gets an id from EventHelper, unique against the repository, before it is
       // inserted.
       eventId = EventHelper.INSTANCE.generateUniqueId(repository);
       event.setId(eventId);
       repository.insertEvent(event);
     }

     // Ensures the event carries the final id on both paths before the background is derived from
     // it.
     event.setId(eventId);

     // An event without a background gets one derived from its id and is written again, so a new
     // event is stored twice.
     if (event.getBackground() == null) {
       event.setBackground(ColorUtils.INSTANCE.backgroundFor(event.getId()));
       repository.updateEvent(event);
     }

       // After the write, the upcoming single alarms, the daily alarm and the sticky notification
       // are rescheduled.
       SingleNotificationReceiver.Companion.scheduleUpcoming(App.Companion.getContext(), repository, false);
       NotificationReceiver.Companion.scheduleDailyAlarm(App.Companion.getContext());
       StickyNotificationReceiver.Companion.requestUpdate(App.Companion.getContext());

     // The view is closed first; for a WEB photo event, the view is still asked to show the web
     // photo if it is attached.
     view = getView();
     if (view != null) {
       view.close();
     }

     PhotoType photoType = event.getPhotos()  ;
     if (photoType == PhotoType.WEB) {
       view = getView();
       if (view != null) {
         view.showWebPhoto(event) ;
       }
     }
    }

    @Override
    public void discard() {
        AddView view = getView();
        // Only an existing event is deleted and the view closed; with no event id, nothing
        // happens.
        if ((view == null ? null : view.getEventId()) != null) {
          // blockingGet waits on the calling thread for the stored event before it is deleted.
          EventHelper.INSTANCE.deleteEvent(repository, repository.getEvent(getView().getEventId()).blockingGet());

          view = getView();
          if (view != null) {
            view.close();
          }
        }
    }

    /**
     * Static entry point EventLoadConsumer uses to push a loaded event into the view.
     */
    public static void displayEvent(AddView view, Event event) {
        renderEvent(view, event);
    }

    private static final void renderEvent(AddView view, Event event) {
        view.showEvent(event);
    }

    @Override
    public void attachView(AddView view) {
        super.attachView(view);
        // Load the stored event only once for an existing event
        if (view.getEventId() != null && !view.isLoaded()) {
            String eventId = view.getEventId();
            // The read runs on the io scheduler and is delivered on the main thread, where
            // EventLoadConsumer shows the event.
            repository.getEvent(eventId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventLoadConsumer(view));
        }
    }
}
