/*
 * RxJava callback that casts each emitted value to a List and passes it to
 * SelectedPhotosPresenter.onImageryReceived, together with the presenter and view captured at
 * construction.
 */
package alnemex;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ImageryConsumer implements Consumer {
    public final SelectedPhotosPresenter presenter;
    public final PhotoView view;

    public ImageryConsumer(SelectedPhotosPresenter selectedPhotosPresenter, PhotoView photoView) {
        this.presenter = selectedPhotosPresenter;
        this.view = photoView;
    }

    @Override
    public final void accept(Object obj) {
        SelectedPhotosPresenter.onImageryReceived(this.presenter, this.view, (List) obj);
    }
}
