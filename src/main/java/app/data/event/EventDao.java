package app.data.event;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.EventGIF;

import java.util.List;

import u7.d_2;
import u7.h_2;

/**
 * Event ids are strings. The 11 to 12 migration replaced the old numeric ids and rewrote gif
 * eventId values to match.
 */
public interface EventDao {

  d_2<List<Event>> observeAllEvents();

  d_2<List<Event>> getAllEvents();

  void insertEvent(Event event);

  void updateEvent(Event event);

  void insertGif(EventGIF event);

  void deleteEvent(String eventId);

  h_2<List<Event>> observeEventsAfter(long before);

  d_2<List<Event>> getEventsAfter(long before);

  h_2<List<Event>> observeEventsBefore(long after);

  d_2<List<Event>> getEventsBefore(long after);

  h_2<Event> getEvent(String id);

  h_2<List<EventGIF>> getGifs(String eventId);

  d_2<List<EventGIF>> observeAllGifs();

  void replaceGifs(List<EventGIF> gifs);

}
