/*
 * Declares the injection graph for screens, broadcast receivers, services and widgets, together
 * with the Provider factories that feed it. A component is built through Builder with one
 * ActivityModule, whose activity may be absent; the module supplies the Activity and a Context,
 * and the factories turn DAOs, repositories and other providers into presenters, inflaters,
 * handlers and storage. Every factory returns a Provider that builds a fresh object on each get(),
 * and nothing here caches those objects.
 */
package app.widget.di

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import alnemex.PhotoPresenter
import alnemex.SelectedPhotosPresenter
import app.add.ui.AddPresenter
import app.add.ui.DefaultAddPresenter
import app.data.event.EventDao
import app.discover.list.DiscoverListPresenter
import app.discover.ui.DiscoverPresenter
import app.discover.ui.DiscoverPresenterImpl
import app.drive.AppStorage
import app.drive.DriveAppDataStorage
import app.events.ui.EventNotifier
import app.events.ui.Ticker
import app.widget.CollectionRemoteViewsFactory
import app.widget.EventWidgetProvider
import com.solvino.hurry.background.ActionReceiver
import com.solvino.hurry.background.NotificationReceiver
import com.solvino.hurry.background.SingleNotificationReceiver
import com.solvino.hurry.background.StickyNotificationReceiver
import com.solvino.hurry.background.SyncService
import com.solvino.hurry.ui.add.AddFragment
import com.solvino.hurry.ui.calendar.CalendarFragment
import com.solvino.hurry.ui.details.DetailsFragment
import com.solvino.hurry.ui.discover.explore.DiscoverFragment
import com.solvino.hurry.ui.discover.list.DiscoverListFragment
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.ui.events.EventsFragment
import com.solvino.hurry.ui.photo.PhotoFragment
import com.solvino.hurry.utils.App
import com.solvino.hurry.widgets.WidgetConfigurationActivity
import com.solvino.hurry.widgets.WidgetListConfigurationActivity
import com.solvino.hurry.widgets.WidgetUpdateReceiver
import event.image.DiscoverRepository
import event.image.EventImageLoader
import events.controller.CalendarPresenter
import events.controller.DeviceCalendarPresenter
import events.controller.EventsDataPresenter
import events.controller.EventsPresenter
import javax.inject.Provider
import settings.SettingsFragment

/** Injects the screens, receivers and widgets; one is built per module. */
interface FragmentComponent {
  /**
   * Both calls are needed: module supplies the ActivityModule that the factories read, then build
   * returns the component; module returns the builder so the two calls can be chained.
   */
  interface Builder {
    fun build(): FragmentComponent

    fun module(module: ActivityModule): Builder
  }

  /**
   * Callers such as WidgetListConfigurationActivity build a component with their own
   * ActivityModule and call inject on themselves before using any injected field.
   */
  fun inject(widgetUpdateReceiver: WidgetUpdateReceiver)
  fun inject(widgetListConfigurationActivity: WidgetListConfigurationActivity)
  fun inject(actionReceiver: ActionReceiver)
  fun inject(addFragment: AddFragment)
  fun inject(widgetConfigurationActivity: WidgetConfigurationActivity)
  fun inject(settingsFragment: SettingsFragment)
  fun inject(singleNotificationReceiver: SingleNotificationReceiver)
  fun inject(stickyNotificationReceiver: StickyNotificationReceiver)
  fun inject(eventsActivity: EventsActivity)
  fun inject(eventWidgetProvider: EventWidgetProvider)
  fun inject(syncService: SyncService)
  fun inject(discoverListFragment: DiscoverListFragment)
  fun inject(calendarFragment: CalendarFragment)
  fun inject(photoFragment: PhotoFragment)
  fun inject(notificationReceiver: NotificationReceiver)
  fun inject(factory: CollectionRemoteViewsFactory)
  fun inject(discoverFragment: DiscoverFragment)
  fun inject(eventsFragment: EventsFragment)
  fun inject(detailsFragment: DetailsFragment)
}

/** The activity a component serves, if any: receivers, services and widgets have none. */
class ActivityModule @JvmOverloads constructor(val activity: Activity? = null) {
  /**
   * Falls back to the application context when no activity was given, so receivers and services
   * still get a usable Context; the choice is made again on every access.
   */
  val context: Context get() = activity ?: App.context
}

object EventsPresenterFactory {
  /**
   * Each get() resolves the five providers and builds a new EventsDataPresenter, exposed only
   * through the EventsPresenter type.
   */
  @JvmStatic fun create(module: ActivityModule, context: Provider<Context>, dao: Provider<EventDao>,
      repository: Provider<DiscoverRepository>, notificationManager: Provider<NotificationManager>,
      notifier: Provider<EventNotifier>): Provider<EventsPresenter> =
      Provider { EventsDataPresenter(context.get(), dao.get(), repository.get(), notificationManager.get(), notifier.get()) }
}

object LayoutInflaterFactory {
  /**
   * Inflates with the activity when one is set, otherwise with the application context, so views
   * inflated for receivers or widgets carry no activity theme.
   */
  @JvmStatic fun create(module: ActivityModule): Provider<LayoutInflater> = Provider { LayoutInflater.from(module.context) }
}

object ActivityFactory {
  /**
   * Yields null for components built without an activity, so anything injected with this Activity
   * must cope with its absence.
   */
  @JvmStatic fun create(module: ActivityModule): Provider<Activity?> = Provider { module.activity }
}

object TickerFactory {
  /**
   * A new Ticker on every get(), so two gets from this provider never share one.
   */
  @JvmStatic fun create(module: ActivityModule): Provider<Ticker> = Provider { Ticker() }
}

object PhotoPresenterFactory {
  /**
   * Exposes SelectedPhotosPresenter under the PhotoPresenter type, built from the DAO and image
   * loader on each get().
   */
  @JvmStatic fun create(module: ActivityModule, dao: Provider<EventDao>, loader: Provider<EventImageLoader>): Provider<PhotoPresenter> =
      Provider { SelectedPhotosPresenter(dao.get(), loader.get()) }
}

object AddPresenterFactory {
  /**
   * Each get() gives a new DefaultAddPresenter over the current DAO.
   */
  @JvmStatic fun create(module: ActivityModule, dao: Provider<EventDao>): Provider<AddPresenter> =
      Provider { DefaultAddPresenter(dao.get()) }
}

object CalendarPresenterFactory {
  /**
   * The presenter is built from the repository provider, resolved on each get().
   */
  @JvmStatic fun create(module: ActivityModule, dao: Provider<EventDao>, repository: Provider<DiscoverRepository>): Provider<CalendarPresenter> =
      Provider { DeviceCalendarPresenter(repository.get()) }
}

object DiscoverPresenterFactory {
  /**
   * Each get() pairs the DAO and repository in a new DiscoverPresenterImpl.
   */
  @JvmStatic fun create(module: ActivityModule, dao: Provider<EventDao>, repository: Provider<DiscoverRepository>): Provider<DiscoverPresenter> =
      Provider { DiscoverPresenterImpl(dao.get(), repository.get()) }
}

object HandlerFactory {
  /**
   * Bound to the main looper whatever thread calls get(), so work posted to it runs on the UI
   * thread.
   */
  @JvmStatic fun create(module: ActivityModule): Provider<Handler> = Provider { Handler(Looper.getMainLooper()) }
}

object DiscoverListPresenterFactory {
  @JvmStatic fun create(module: ActivityModule, dao: Provider<EventDao>): Provider<DiscoverListPresenter> =
      Provider { DiscoverListPresenter(dao.get()) }
}

object AppStorageFactory {
  /**
   * Always a new DriveAppDataStorage, seen by callers only as AppStorage.
   */
  @JvmStatic fun create(module: ActivityModule): Provider<AppStorage> = Provider { DriveAppDataStorage() }
}
