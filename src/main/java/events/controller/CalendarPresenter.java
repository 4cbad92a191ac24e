/*
 * Abstract presenter bound to CalendarView through BasePresenter; it declares no members of its
 * own.
 */
package events.controller;

import base.BasePresenter;

abstract public class CalendarPresenter extends BasePresenter<CalendarView> {
}
