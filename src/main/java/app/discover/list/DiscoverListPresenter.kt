/*
 * Turns a chosen discovered event into a stored countdown. select builds an Event from the item's
 * name, time and type, gives it an id that EventHelper picks by consulting the DAO, stamps the
 * current time as added, and inserts it through the same DAO.
 */
package app.discover.list

import app.data.event.EventDao
import base.BasePresenter
import base.BaseView
import com.solvino.hurry.model.entity.Event
import event.image.DiscoverRepository.DiscoverEvent
import event.image.EventHelper

/** What the discovered-event screen shows. */
interface DiscoverListView : BaseView {
  fun close()
}

/** Stores a discovered date as a countdown event. */
class DiscoverListPresenter(private val data: EventDao) : BasePresenter<DiscoverListView>() {
  fun select(item: DiscoverEvent) {
    data.insertEvent(Event(
        id = EventHelper.INSTANCE.generateUniqueId(data),
        name = item.name,
        time = item.time,
        added = System.currentTimeMillis(),
        type = item.getType()))
  }
}
