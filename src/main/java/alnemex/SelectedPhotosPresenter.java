/*
 * Keeps the GIFs chosen for one event in step with storage and the view. attachView loads the
 * event and its saved GIFs from EventDao. The event triggers an empty-query search, and the GIF
 * list becomes selectedPhotos and is shown. toggleSelection and removeAt edit that list in place
 * and report positions. saveSelection writes the list back on a new thread and then closes the
 * view.
 */
package alnemex;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import app.data.event.EventDao;
import app.events.GiphySearch;
import app.events.ui.TaskRunner;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.EventGIF;
import event.image.EventImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectedPhotosPresenter extends PhotoPresenter {
    /**
     * Set when the DAO emits the event in attachView; until then getEvent throws.
     */
    public Event event;
    private EventImageLoader imagery;
    private final TaskRunner executor;
    private final EventDao data;
    /**
     * Filled from the DAO's GIF list in applyImagery. Until then getSelectedPhotos throws, so
     * toggleSelection, removeAt and saving all depend on that load having finished.
     */
    public ArrayList<EventGIF> selectedPhotos;

    public static final void onSaveRequested(SelectedPhotosPresenter selectedPhotosPresenter) {
        persistSelection(selectedPhotosPresenter);
    }

    public static final void onEventLoaded(SelectedPhotosPresenter selectedPhotosPresenter, Event it) {
        applyEvent(selectedPhotosPresenter, it);
    }

    public static final void onImageryReceived(SelectedPhotosPresenter selectedPhotosPresenter, PhotoView view, List gifs) {
        applyImagery(selectedPhotosPresenter, view, gifs);
    }

    public SelectedPhotosPresenter(EventDao data, EventImageLoader imagery) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(imagery, "imagery");
        this.data = data;
        this.imagery = imagery;
        this.executor = new TaskRunner();
    }

    public final Event getEvent() {
        Event current = this.event;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("event");
        return null;
    }

    public final void setEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "<set-?>");
        this.event = event;
    }

    public final ArrayList<EventGIF> getSelectedPhotos() {
        ArrayList<EventGIF> photos = this.selectedPhotos;
        if (photos != null) {
            return photos;
        }
        Intrinsics.throwUninitializedPropertyAccessException("selectedPhotos");
        return null;
    }

    public final void setSelectedPhotos(ArrayList<EventGIF> photos) {
        Intrinsics.checkNotNullParameter(photos, "<set-?>");
        this.selectedPhotos = photos;
    }

    @Override
    public void attachView(PhotoView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.attachView(view);
        // The event query subscribes on the IO scheduler, and the GIF query sets no subscribeOn
        // here. Both deliver on the main thread, in no fixed order between them.
        this.data.getEvent(view.getEventId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this));
        this.data.getGifs(view.getEventId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ImageryConsumer(this, view));
    }

    private static final void applyEvent(SelectedPhotosPresenter this$0, Event it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "event");
        this$0.setEvent(it);
        this$0.search("");
    }

    private static final void applyImagery(SelectedPhotosPresenter this$0, PhotoView view, List it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(view, "$view");
        // Copying lets later add and remove calls change this list without altering the list the
        // DAO emitted.
        this$0.setSelectedPhotos(new ArrayList(it));
        view.showSelectedPhotos(this$0.getSelectedPhotos());
    }

    @Override
    public void saveSelection() {
        // Each call starts a new thread, so persistence and the view's close both run away from
        // the main thread.
        new Thread(new PresenterLoadTask(this)).start();
    }

    private static final void persistSelection(SelectedPhotosPresenter this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The steps run in this order: deleteEvent for the event id, then every selected GIF is
        // stamped with that id, then replaceGifs stores the list and the image loader receives it.
        this$0.data.deleteEvent(this$0.getEvent().getId());
        Iterator it = this$0.getSelectedPhotos().iterator();
        while (it.hasNext()) {
            ((EventGIF) it.next()).setEventId(this$0.getEvent().getId());
        }
        this$0.data.replaceGifs(this$0.getSelectedPhotos());
        this$0.imagery.setGifs(this$0.getEvent(), this$0.getSelectedPhotos());
        PhotoView view = this$0.getView();
        if (view != null) {
            view.close();
        }
    }

    @Override
    public void search(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        this.executor.execute(new GifSearchTask(query, this));
    }

    @Override
    public void toggleSelection(GiphySearch.Gif gif, boolean add) {
        Intrinsics.checkNotNullParameter(gif, "gif");
        // Removal scans for the first selected GIF with the same still URL. Example: with
        // selections [A, B, C] and the tapped GIF matching B, the scan stops at index 1, removes B
        // and reports onPhotoChanged(1, B, true).
        if (!add) {
            Iterator<EventGIF> it = getSelectedPhotos().iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    // -1 means no match: the list stays unchanged and the view is not told.
                    index = -1;
                    break;
                } else if (Intrinsics.areEqual(it.next().getStillUrl(), gif.getStillUrl())) {
                    break;
                } else {
                    index++;
                }
            }
            if (index != -1) {
                EventGIF selected = getSelectedPhotos().get(index);
                Intrinsics.checkNotNullExpressionValue(selected, "selectedPhotos[index]");
                EventGIF event = selected;
                getSelectedPhotos().remove(index);
                PhotoView view = getView();
                if (view != null) {
                    view.onPhotoChanged(index, event, true);
                    return;
                }
                return;
            }
            return;
        }
        // New GIFs always go to the front after conversion by EventGIF.fromGiphy, so the view is
        // told about position 0. Adding does not check for an existing copy.
        getSelectedPhotos().add(0, EventGIF.Companion.fromGiphy(gif));
        PhotoView view = getView();
        if (view != null) {
            view.showPhotoInserted(0);
        }
    }

    @Override
    public void removeAt(int position) {
        // Out-of-range positions, including negatives and any position on an empty list, are
        // ignored. Example: with three selected, removeAt(3) does nothing, while removeAt(2)
        // removes the last one and reports onPhotoChanged(2, photo, false).
        if (position >= 0 && position < getSelectedPhotos().size()) {
            EventGIF event = (EventGIF) getSelectedPhotos().remove(position);
            Intrinsics.checkNotNullExpressionValue(event, "selectedPhotos.removeAt(position)");
            EventGIF photo = event;
            PhotoView view = getView();
            if (view != null) {
                view.onPhotoChanged(position, photo, false);
            }
        }
    }
}
