/*
 * Presents Discover events. Attaching a view starts a load at once: it subscribes to the
 * repository's event stream through ioMainMaybe and keeps the subscription with addDisposable.
 * Each emitted list travels through EventsConsumer and notifyEvents to deliverEvents. It is shown
 * only if getView returns a view at that moment, otherwise it is dropped.
 */
package app.discover.ui;

import java.util.List;

import app.data.event.EventDao;
import event.image.DiscoverRepository;
import event.image.EventRxUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;

public final class DiscoverPresenterImpl extends DiscoverPresenter {
  private final EventDao data;

  private final DiscoverRepository discoverer;

  public static void notifyEvents(DiscoverPresenterImpl presenter, List events) {
    deliverEvents(presenter, events);
  }

  private static final void deliverEvents(DiscoverPresenterImpl this$0, List events) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    DiscoverView view = this$0.getView();

    if (view != null) {
      // A null list throws here instead of reaching the view.
      Intrinsics.checkNotNull(events);
      view.showEvents(events);
    }
  }

  @Override
  public void refresh() {
    // Clears the repository cache only; no new load starts from here.
    discoverer.clearCache();
  }

  @Override
  public void loadEvents() {
    Disposable disposable = EventRxUtilsKt.ioMainMaybe(this.discoverer.observeEvents()).subscribe(new EventsConsumer(this));

    Intrinsics.checkNotNullExpressionValue(disposable, "discoverer.getDiscoverEv…verEvents(it!!)\n        }");

    addDisposable(disposable);
  }

  public DiscoverPresenterImpl(EventDao data, DiscoverRepository discoverer) {
    super();

    Intrinsics.checkNotNullParameter(data, "data");
    Intrinsics.checkNotNullParameter(discoverer, "discoverer");
    this.data = data;
    this.discoverer = discoverer;
  }

  @Override
  public void attachView(DiscoverView view) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.attachView(view);

    loadEvents();
  }
}
