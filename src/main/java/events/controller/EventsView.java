/*
 * The view contract for the events list: it reports history mode, shows events and prompts,
 * refreshes, and opens adding.
 */
package events.controller;

import com.solvino.hurry.model.entity.Event;

import java.util.List;

import base.BaseView;

public interface EventsView extends BaseView {

    boolean isHistory();

    void refreshView();

    void showPermissionPrompt();

    void showEvents(List<Event> result);

    void openAddEvent();
}
