/*
 * View contract for the Discover screen, which receives the list of events to display.
 */
package app.discover.ui;

import java.util.List;

import base.BaseView;
import event.image.DiscoverRepository.DiscoverEvent;

public interface DiscoverView extends BaseView {
  void showEvents(List<DiscoverEvent> events);
}
