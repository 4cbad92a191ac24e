/*
 * Abstract presenter for a DiscoverView that adds refresh and event-loading operations.
 */
package app.discover.ui;

import base.BasePresenter;

public abstract class DiscoverPresenter extends BasePresenter<DiscoverView> {
  public abstract void refresh();

  public abstract void loadEvents();
}
