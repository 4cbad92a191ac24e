/*
 * Declares the event and GIF storage operations. Flowable methods emit lists, Maybe methods
 * deliver at most one result, and void methods write. Time bounds are long values, and events are
 * addressed by a String id.
 */
package app.data.event;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.EventGIF;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public interface EventDao {

  Flowable<List<Event>> observeAllEvents();

  Flowable<List<Event>> getAllEvents();

  void insertEvent(Event event);

  void updateEvent(Event event);

  void insertGif(EventGIF event);

  void deleteEvent(String eventId);

  Maybe<List<Event>> getEventsBefore(long before);

  Maybe<List<Event>> getEventsAfter(long after);

  Flowable<List<Event>> observeEventsBefore(long before);

  Flowable<List<Event>> observeEventsAfter(long after);

  Maybe<Event> getEvent(String id);

  Maybe<List<EventGIF>> getGifs(String eventId);

  Flowable<List<EventGIF>> observeAllGifs();

  void replaceGifs(List<EventGIF> gifs);

}
