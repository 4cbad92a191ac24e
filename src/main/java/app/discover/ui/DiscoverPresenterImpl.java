package app.discover.ui;

import java.util.List;

import app.data.event.EventDao;
import event.image.DiscoverRepository;
import event.image.EventRxUtilsKt;
import a9.Checks;
import rx.Disposable;

public final class DiscoverPresenterImpl extends DiscoverPresenter {
  private final EventDao data;

  private final DiscoverRepository discoverer;

  public static void notifyEvents(DiscoverPresenterImpl presenter, List events) {
    deliverEvents(presenter, events);
  }

  private static final void deliverEvents(DiscoverPresenterImpl this$0, List events) {
    Checks.checkNotNullParameter(this$0, "this$0");
    DiscoverView view = this$0.getView();

    // With no view attached the result is dropped instead of delivered.
    if (view != null) {
      Checks.checkNotNull(events);
      view.showEvents(events);
    }
  }

  @Override
  public void refresh() {
    // Clears cached events only; the subscription opened by loadEvents stays in place.
    discoverer.clearCache();
  }

  @Override
  public void loadEvents() {
    Disposable disposable = EventRxUtilsKt.ioMainMaybe(this.discoverer.observeEvents()).subscribe(new EventsConsumer(this));

    Checks.checkNotNullExpressionValue(disposable, "discoverer.getDiscoverEv…verEvents(it!!)\n        }");

    // Kept with the presenter's disposables so the subscription is released along with them.
    addDisposable(disposable);
  }

  public DiscoverPresenterImpl(EventDao data, DiscoverRepository discoverer) {
    super();

    Checks.checkNotNullParameter(data, "data");
    Checks.checkNotNullParameter(discoverer, "discoverer");
    this.data = data;
    this.discoverer = discoverer;
  }

  @Override
  public void attachView(DiscoverView view) {
    Checks.checkNotNullParameter(view, "view");
    super.attachView(view);

    // Each attach starts a new load, so the view receives events as soon as it is bound.
    loadEvents();
  }
}
