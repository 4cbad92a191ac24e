/*
 * An abstract presenter for an EventsView. It declares the refresh, load, add and complete
 * operations that EventsDataPresenter implements.
 */
package events.controller;

import com.solvino.hurry.model.entity.Event;

import base.BasePresenter;

abstract public class EventsPresenter extends BasePresenter<EventsView> {

    public abstract void refresh();

    public abstract void completeEvent(Event event);

    public abstract void loadEvents();

    public abstract void addEvent(Event event);

    public abstract void addEventWithNotes(Event event, String notes);
}
