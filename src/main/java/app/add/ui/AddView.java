/*
 * Contract the add screen offers its presenter: showing an event, closing, and reporting its event
 * id and load state.
 */
package app.add.ui;

import com.solvino.hurry.model.entity.Event;

import base.BaseView;

public interface AddView extends BaseView {

  void showEvent(Event event);

  void showWebPhoto(Event event);

  void close();

  /**
   * Null means a new event, which DefaultAddPresenter inserts instead of updating.
   */
  String getEventId();

  boolean isLoaded();
}
