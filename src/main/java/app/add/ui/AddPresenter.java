/*
 * Abstract presenter tied to an AddView that declares the two user outcomes of the add screen:
 * saving an event or discarding it.
 */
package app.add.ui;

import com.solvino.hurry.model.entity.Event;

import base.BasePresenter;

public abstract class AddPresenter extends BasePresenter<AddView> {

  public abstract void save(Event event);

  public abstract void discard();

}
