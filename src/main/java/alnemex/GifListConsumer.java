package alnemex;

import java.util.List;

/**
 * Passes each emitted result list to GifSearchTask.deliverResults for the captured presenter.
 */
public final class GifListConsumer implements z7.e_2 {
    public final SelectedPhotosPresenter presenter;

    public GifListConsumer(SelectedPhotosPresenter selectedPhotosPresenter) {
        this.presenter = selectedPhotosPresenter;
    }

    @Override
    public final void accept(Object obj) {
        GifSearchTask.deliverResults(this.presenter, (List) obj);
    }
}
