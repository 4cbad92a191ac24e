/*
 * Runnable that calls SelectedPhotosPresenter.onSaveRequested; saveSelection runs it on a new
 * Thread, so persisting the selection leaves the calling thread.
 */
package alnemex;

public final class PresenterLoadTask implements Runnable {
    public final SelectedPhotosPresenter presenter;

    public PresenterLoadTask(SelectedPhotosPresenter selectedPhotosPresenter) {
        this.presenter = selectedPhotosPresenter;
    }

    @Override
    public final void run() {
        SelectedPhotosPresenter.onSaveRequested(this.presenter);
    }
}
