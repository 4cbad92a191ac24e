/*
 * View contract that takes a list of calendar entries to display.
 */
package events.controller;

import com.solvino.hurry.ui.calendar.CalendarFragment;

import java.util.List;

import base.BaseView;

public interface CalendarView extends BaseView {
    void showCalendarItems(List<CalendarFragment.CalendarEntry> items);
}
