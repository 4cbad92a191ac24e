/*
 * When a view attaches, subscribes to the repository's calendar events on the I/O scheduler and
 * hands each result to the view on the main thread. The subscription is registered through
 * addDisposable.
 */
package events.controller

import event.image.DiscoverRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Shows the device calendar's events, read by the repository, to the attached view. */
class DeviceCalendarPresenter(private val repository: DiscoverRepository) : CalendarPresenter() {
  override fun attachView(view: CalendarView) {
    super.attachView(view)
    addDisposable(repository.calendarEvents()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { this.view?.showCalendarItems(it) })
  }
}
