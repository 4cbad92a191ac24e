/*
 * RxJava success callback for a GIF search: it casts the emitted value to a List and passes it,
 * with the captured presenter, to GifSearchTask.deliverResults.
 */
package alnemex;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class GifListConsumer implements Consumer {
    public final SelectedPhotosPresenter presenter;

    public GifListConsumer(SelectedPhotosPresenter selectedPhotosPresenter) {
        this.presenter = selectedPhotosPresenter;
    }

    @Override
    public final void accept(Object obj) {
        GifSearchTask.deliverResults(this.presenter, (List) obj);
    }
}
