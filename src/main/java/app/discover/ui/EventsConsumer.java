/*
 * RxJava consumer that casts each emitted value to a List and passes it, with its presenter, to
 * DiscoverPresenterImpl.notifyEvents.
 */
package app.discover.ui;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class EventsConsumer implements Consumer {
  public final DiscoverPresenterImpl presenter;

  public EventsConsumer(DiscoverPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object list) {
    DiscoverPresenterImpl.notifyEvents(presenter, (List) list);
  }
}
