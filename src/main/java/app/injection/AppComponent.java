/*
 * Builds the app's object graph from Dagger DoubleCheck providers, so each dependency is created
 * on its first get() and the same instance is returned after that. The outer component makes the
 * application-wide providers once, in the constructor, before newFragmentComponentBuilder can be
 * called. Each FragmentComponentImpl is built from an ActivityModule and adds its own memoized
 * presenters, inflater, activity, ticker, handler and storage, and it reads the outer providers
 * through AppComponent.this. The inject methods fill each target's fields through static injector
 * helpers, and the adapters and PurchaseManager are constructed new on every call.
 */
package app.injection;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import events.controller.CalendarPresenter;
import events.controller.EventsActivityInjector;
import events.controller.EventsFragmentInjector;
import events.controller.EventsPresenter;

import com.solvino.hurry.background.ActionReceiver;
import com.solvino.hurry.background.NotificationReceiver;
import com.solvino.hurry.background.SingleNotificationReceiver;
import com.solvino.hurry.background.StickyNotificationReceiver;
import com.solvino.hurry.background.SyncService;
import com.solvino.hurry.model.entity.EventsAndGifs;
import com.solvino.hurry.ui.add.AddFragment;
import com.solvino.hurry.ui.calendar.CalendarAdapter;
import com.solvino.hurry.ui.calendar.CalendarFragment;
import com.solvino.hurry.ui.details.DetailsContract;
import com.solvino.hurry.ui.details.DetailsFragment;
import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;
import com.solvino.hurry.ui.discover.explore.DiscoverFragment;
import com.solvino.hurry.ui.discover.list.DiscoverListAdapter;
import com.solvino.hurry.ui.discover.list.DiscoverListFragment;
import com.solvino.hurry.ui.events.EventsActivity;
import com.solvino.hurry.ui.events.EventsAdapter;
import com.solvino.hurry.ui.events.EventsFragment;
import com.solvino.hurry.ui.events.SelectedPhotoAdapter;
import com.solvino.hurry.ui.photo.PhotoAdapter;
import com.solvino.hurry.ui.photo.PhotoFragment;
import com.solvino.hurry.widgets.ListConfigurationSetters;
import com.solvino.hurry.widgets.WidgetConfigurationActivity;
import com.solvino.hurry.widgets.WidgetListConfigurationActivity;
import com.solvino.hurry.widgets.WidgetUpdateReceiver;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import app.injection.modules.ApplicationModule;
import app.injection.modules.EventDaoModule;
import app.injection.modules.RepositoryModule;

import app.widget.di.ActivityFactory;
import app.widget.di.AddPresenterFactory;
import app.widget.di.AppStorageFactory;
import app.widget.di.CalendarPresenterFactory;
import app.widget.di.DiscoverListPresenterFactory;
import app.widget.di.DiscoverPresenterFactory;
import app.widget.di.EventsPresenterFactory;
import app.widget.di.FragmentComponent;
import app.widget.di.HandlerFactory;
import app.widget.di.LayoutInflaterFactory;
import app.widget.di.PhotoPresenterFactory;
import app.widget.di.TickerFactory;
import app.widget.di.ActivityModule;

import app.background.ActionReceiverInjector;
import app.background.NotificationReceiverInjector;
import app.background.SingleNotificationReceiverInjector;
import app.background.StickyNotificationReceiverInjector;
import app.background.SyncServiceInjector;
import app.calendar.ui.CalendarFragmentInjector;

import app.discover.ui.DiscoverFragmentFields;
import app.discover.ui.DiscoverPresenter;
import app.discover.list.DiscoverListFragmentFields;
import app.discover.list.DiscoverListPresenter;

import app.events.ui.EventNotifier;
import app.events.ui.EventNotifierFactory;
import app.events.ui.FileLogger;
import app.events.ui.HurryDateFormatter;
import app.events.ui.HurryDateFormatterFactory;
import app.events.ui.PurchaseManager;
import app.events.ui.Ticker;

import alnemex.PhotoFragmentInjector;
import alnemex.PhotoPresenter;

import settings.SettingsFragment;
import settings.SettingsFragmentInjector;

import app.widget.CollectionFactoryFieldSetters;
import app.widget.CollectionRemoteViewsFactory;
import app.widget.EventWidgetProvider;
import app.widget.WidgetConfigFieldSetters;
import app.widget.WidgetFieldSetters;
import app.widget.WidgetUpdateReceiverFieldSetter;

import app.data.event.EventDao;
import event.image.EventImageLoader;
import event.image.DiscoverRepository;
import event.image.RepositoryProvider;

import app.drive.AppStorage;
import app.drive.SyncManager;
import app.drive.SyncManagerFactory;

import app.add.ui.AddFragmentInjector;
import app.add.ui.AddPresenter;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.util.Random;

/**
 * Application-wide object graph. Each field holds a provider for the type in its generic argument.
 */
public final class AppComponent implements ApplicationComponent {
  /**
   * Set inside the expression that builds dataProvider, not on its own line, and it stays null
   * until initialize reaches that statement.
   */
  private Provider<Context> contextProvider;

  /**
   * Memoized EventDao. Most presenter factories and injectors read it, so it is the first provider
   * initialize builds.
   */
  private Provider<EventDao> dataProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<Random> randomProvider;

  /**
   * Built from the context, EventDao, ContentResolver and Random providers, so all four must
   * already be assigned when initialize reaches it.
   */
  private Provider<DiscoverRepository> discoverRepositoryProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  /**
   * Set inline while eventNotifierProvider is built. Adapters and several injectors also read it
   * directly.
   */
  private Provider<HurryDateFormatter> hurryDateFormatterProvider;

  private Provider<EventNotifier> eventNotifierProvider;

  private Provider<EventImageLoader> eventImageLoaderProvider;

  private Provider<FileLogger> fileLoggerProvider;

  /**
   * Within this class it is read only as the input to the events JSON adapter module.
   */
  private Provider<Moshi> moshiProvider;

  private Provider<JsonAdapter<EventsAndGifs>> eventsJsonAdapterProvider;

  /**
   * EventsActivity and SyncService injection both read this provider, so after its first get()
   * they hold the same SyncManager.
   */
  private Provider<SyncManager> syncManagerProvider;

  /**
   * Handed only to EventsActivity and SyncService, together with the sync manager and JSON
   * factory.
   */
  private Provider<HttpTransport> httpTransportProvider;

  private Provider<JsonFactory> jsonFactoryProvider;

  /**
   * Private, so instances come only from Builder.build(), which makes both modules non-null before
   * initialize runs.
   */
  private AppComponent(ApplicationModule applicationModuleParam, DataModule dataModuleParam) {

    initialize(applicationModuleParam, dataModuleParam);

  }

  /**
   * builder().build() gives a component made with a default ApplicationModule and DataModule when
   * none is set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order. Each create call receives the current value of a field,
   * not the field itself, so a field that is still null at that point would be handed over as
   * null. DoubleCheck only postpones creating the object; it does not postpone reading the field.
   */
  private void initialize(final ApplicationModule applicationModuleParam,
      final DataModule dataModuleParam) {
    // Java evaluates the nested assignment first, so contextProvider is set and then passed with
    // applicationModuleParam to EventDaoModule. Both fields exist once this statement ends.
    this.dataProvider = DoubleCheck.provider(
        EventDaoModule.create(applicationModuleParam, contextProvider = DoubleCheck.provider(
            ContextModule.create(dataModuleParam))));
    this.contentResolverProvider = DoubleCheck.provider(ContentResolverModule.create(dataModuleParam));
    this.randomProvider = DoubleCheck.provider(RandomModule.create(dataModuleParam));
    // All four inputs were assigned on the preceding lines. Moving this statement above any of
    // them would pass null into the repository module.
    this.discoverRepositoryProvider = DoubleCheck.provider(
        RepositoryModule.create(applicationModuleParam, contextProvider, dataProvider,
            contentResolverProvider, randomProvider));
    // Needs only contextProvider, which was set together with dataProvider.
    this.notificationManagerProvider = DoubleCheck.provider(
        NotificationManagerModule.create(dataModuleParam, contextProvider));
    // hurryDateFormatterProvider is assigned inline here and then reused by the fragment-level
    // adapters and injectors. This line must stay ahead of any use of that field.
    this.eventNotifierProvider = DoubleCheck.provider(
        EventNotifierFactory.create(
            hurryDateFormatterProvider = DoubleCheck.provider(HurryDateFormatterFactory.create())));
    // eventImageLoaderProvider is built from dataProvider, so it has to come after that line.
    this.eventImageLoaderProvider = DoubleCheck.provider(RepositoryProvider.create(dataProvider));
    // Comes from DataModule alone. Receivers, widgets, settings and sync injection all share this
    // one logger.
    this.fileLoggerProvider = DoubleCheck.provider(FileLoggerModule.create(dataModuleParam));
    // moshiProvider is assigned inline so the JSON adapter module gets it in the same step.
    this.eventsJsonAdapterProvider = DoubleCheck.provider(
        EventsJsonAdapterModule.create(dataModuleParam, moshiProvider = DoubleCheck.provider(
            MoshiModule.create(dataModuleParam))));
    // The SyncManager's inputs include eventsJsonAdapterProvider and fileLoggerProvider, so both
    // must already be set.
    this.syncManagerProvider = DoubleCheck.provider(
        SyncManagerFactory.create(contextProvider, dataProvider, eventsJsonAdapterProvider,
            fileLoggerProvider));
    // The transport and JSON factory depend only on DataModule, so their place within initialize
    // does not matter.
    this.httpTransportProvider = DoubleCheck.provider(HttpTransportModule.create(dataModuleParam));
    this.jsonFactoryProvider = DoubleCheck.provider(JsonFactoryModule.create(dataModuleParam));
  }

  /**
   * Returns a new builder on each call. Because the builder is an inner class, every component it
   * builds uses this AppComponent's providers, and so all fragment components share the same
   * application-level instances.
   */
  @Override
  public FragmentComponent.Builder newFragmentComponentBuilder() {
    return new FragmentComponentBuilder();
  }

  /**
   * Per-screen child graph whose DoubleCheck providers belong to one instance of this class. Two
   * fragments injected through one component get the same EventsPresenter, while components from
   * two builders give two presenters. The outer providers stay shared across both.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    private Provider<EventsPresenter> eventsPresenterProvider;

    private Provider<LayoutInflater> layoutInflaterProvider;

    /**
     * Read by the discover, events and events-config adapters, which take the Activity instead of
     * the application Context.
     */
    private Provider<Activity> activityProvider;

    /**
     * One ticker per component. EventsFragment and DiscoverListFragment receive it, and so do the
     * adapters built for them, so each fragment and its adapter hold the same object.
     */
    private Provider<Ticker> tickerProvider;

    private Provider<PhotoPresenter> photoPresenterProvider;

    private Provider<AddPresenter> addPresenterProvider;

    private Provider<CalendarPresenter> calendarPresenterProvider;

    private Provider<DiscoverPresenter> discoverPresenterProvider;

    private Provider<Handler> handlerProvider;

    private Provider<DiscoverListPresenter> discoverListPresenterProvider;

    /**
     * Read only when EventsActivity and SyncService are injected.
     */
    private Provider<AppStorage> appStorageProvider;

    /**
     * The module comes from FragmentComponentBuilder.build(), which never passes null.
     */
    private FragmentComponentImpl(ActivityModule builderParam) {
      initialize(builderParam);

    }

    /**
     * Makes a new adapter on each call. The inflater comes from this component, and the context
     * and image loader come from the outer component.
     */
    private PhotoAdapter createPhotoAdapter() {
      return new PhotoAdapter(layoutInflaterProvider.get(), AppComponent.this.contextProvider.get(),
          AppComponent.this.eventImageLoaderProvider.get());
    }

    /**
     * Built the same way as createPhotoAdapter but without the image loader.
     */
    private SelectedPhotoAdapter createSelectedPhotoAdapter() {
      return new SelectedPhotoAdapter(layoutInflaterProvider.get(),
          AppComponent.this.contextProvider.get());
    }

    /**
     * Each factory here takes only builderParam and outer providers, never a field set in this
     * method. The statements can therefore be reordered without passing null, as long as the outer
     * initialize has finished.
     */
    private void initialize(final ActivityModule builderParam) {
      // The EventsPresenter depends on five application-level providers, which must already be set
      // by the outer initialize.
      this.eventsPresenterProvider = DoubleCheck.provider(
          EventsPresenterFactory.create(builderParam, AppComponent.this.contextProvider,
              AppComponent.this.dataProvider, AppComponent.this.discoverRepositoryProvider,
              AppComponent.this.notificationManagerProvider,
              AppComponent.this.eventNotifierProvider));
      // Every adapter-building method below reads this memoized inflater, so all adapters made by
      // one component share it.
      this.layoutInflaterProvider = DoubleCheck.provider(LayoutInflaterFactory.create(builderParam));
      this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builderParam));
      this.tickerProvider = DoubleCheck.provider(TickerFactory.create(builderParam));
      // Shares the outer DAO and image loader, so a photo presenter sees the same data objects as
      // other screens.
      this.photoPresenterProvider = DoubleCheck.provider(
          PhotoPresenterFactory.create(builderParam, AppComponent.this.dataProvider,
              AppComponent.this.eventImageLoaderProvider));
      this.addPresenterProvider = DoubleCheck.provider(
          AddPresenterFactory.create(builderParam, AppComponent.this.dataProvider));
      this.calendarPresenterProvider = DoubleCheck.provider(
          CalendarPresenterFactory.create(builderParam, AppComponent.this.dataProvider,
              AppComponent.this.discoverRepositoryProvider));
      this.discoverPresenterProvider = DoubleCheck.provider(
          DiscoverPresenterFactory.create(builderParam, AppComponent.this.dataProvider,
              AppComponent.this.discoverRepositoryProvider));
      // Only DiscoverFragment receives this handler.
      this.handlerProvider = DoubleCheck.provider(HandlerFactory.create(builderParam));
      this.discoverListPresenterProvider = DoubleCheck.provider(
          DiscoverListPresenterFactory.create(builderParam, AppComponent.this.dataProvider));
      this.appStorageProvider = DoubleCheck.provider(AppStorageFactory.create(builderParam));
    }

    /**
     * Fills four fields from outer providers only, so every ActionReceiver shares the same DAO,
     * loader, logger and notifier. The instance is returned only so the public inject can call
     * this.
     */
    private ActionReceiver injectActionReceiver(ActionReceiver instance) {
      ActionReceiverInjector.injectEventDao(instance, AppComponent.this.dataProvider.get());
      ActionReceiverInjector.injectEventImageLoader(instance, AppComponent.this.eventImageLoaderProvider.get());
      ActionReceiverInjector.injectFileLogger(instance, AppComponent.this.fileLoggerProvider.get());
      ActionReceiverInjector.injectEventNotifier(instance, AppComponent.this.eventNotifierProvider.get());
      return instance;
    }

    /**
     * The presenter belongs to this component, and the formatter is the application-wide one.
     */
    private AddFragment injectAddFragment(AddFragment instance) {
      AddFragmentInjector.injectAddPresenter(instance, addPresenterProvider.get());
      AddFragmentInjector.injectHurryDateFormatter(instance, AppComponent.this.hurryDateFormatterProvider.get());
      return instance;
    }

    /**
     * Uses only application-level providers. Nothing from this component's ActivityModule reaches
     * the widget provider, even though it is injected through this component.
     */
    private EventWidgetProvider injectEventWidgetProvider(EventWidgetProvider instance) {
      WidgetFieldSetters.injectEventDao(instance, AppComponent.this.dataProvider.get());
      WidgetFieldSetters.injectEventImageLoader(instance, AppComponent.this.eventImageLoaderProvider.get());
      WidgetFieldSetters.injectFileLogger(instance, AppComponent.this.fileLoggerProvider.get());
      WidgetFieldSetters.injectHurryDateFormatter(instance, AppComponent.this.hurryDateFormatterProvider.get());
      return instance;
    }

    private CalendarFragment injectCalendarFragment(CalendarFragment instance) {
      // calendarPresenterProvider is memoized, so injecting a fragment again through the same
      // component hands back the same presenter.
      CalendarFragmentInjector.injectCalendarPresenter(instance, calendarPresenterProvider.get());
      // The adapter is created fresh for each injected fragment, while the presenter comes from
      // calendarPresenterProvider.
      CalendarFragmentInjector.injectCalendarAdapter(instance, createCalendarAdapter());
      return instance;
    }



    /**
     * Writes the fields directly, with no injector helper. A new EventPresenter is built around
     * the shared EventDao on each call, so injecting again replaces the presenter with a fresh
     * one.
     */
    private DetailsFragment injectDetailsFragment(DetailsFragment instance) {
      instance.photoLoader = AppComponent.this.eventImageLoaderProvider.get();
      instance.presenter = new DetailsContract.EventPresenter(AppComponent.this.dataProvider.get());
      return instance;
    }

    /**
     * A new adapter on each call. The presenter and handler are the single instances this
     * component keeps.
     */
    private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
      DiscoverFragmentFields.injectDiscoverPresenter(instance, discoverPresenterProvider.get());
      DiscoverFragmentFields.injectDiscoverAdapter(instance, createDiscoverAdapter());
      DiscoverFragmentFields.injectHandler(instance, handlerProvider.get());
      return instance;
    }

    /**
     * The ticker passed at the end is the same object the new DiscoverListAdapter received,
     * because both come from this component's tickerProvider.
     */
    private DiscoverListFragment injectDiscoverListFragment(DiscoverListFragment instance) {
      DiscoverListFragmentFields.injectDiscoverListPresenter(instance, discoverListPresenterProvider.get());
      DiscoverListFragmentFields.injectDiscoverListAdapter(instance, createDiscoverListAdapter());
      DiscoverListFragmentFields.injectTicker(instance, tickerProvider.get());
      return instance;
    }

    /**
     * SyncService is given the same four dependencies through its own injector.
     */
    private EventsActivity injectEventsActivity(EventsActivity instance) {
      // AppStorage belongs to this component, and the sync manager, transport and JSON factory are
      // shared application-wide.
      EventsActivityInjector.injectAppStorage(instance, appStorageProvider.get());
      EventsActivityInjector.injectSyncManager(instance, AppComponent.this.syncManagerProvider.get());
      EventsActivityInjector.injectHttpTransport(instance, AppComponent.this.httpTransportProvider.get());
      EventsActivityInjector.injectJsonFactory(instance, AppComponent.this.jsonFactoryProvider.get());
      return instance;
    }

    /**
     * The adapter and PurchaseManager are new objects for this fragment.
     */
    private EventsFragment injectEventsFragment(EventsFragment instance) {
      EventsFragmentInjector.injectEventsPresenter(instance, eventsPresenterProvider.get());
      EventsFragmentInjector.injectEventsAdapter(instance, createEventsAdapter());
      // createPurchaseManager returns a new PurchaseManager on each call. EventsFragment and
      // SettingsFragment therefore never hold the same instance.
      EventsFragmentInjector.injectPurchaseManager(instance, createPurchaseManager());
      // The loader and ticker given here are the same instances used inside the adapter from
      // createEventsAdapter, because both read the same memoized providers.
      EventsFragmentInjector.injectEventImageLoader(instance, AppComponent.this.eventImageLoaderProvider.get());
      EventsFragmentInjector.injectTicker(instance, tickerProvider.get());
      return instance;
    }

    /**
     * Gets the same four dependencies as the single and sticky notification receivers, all from
     * outer providers, so all three kinds of receiver share them.
     */
    private NotificationReceiver injectNotificationReceiver(NotificationReceiver instance) {
      NotificationReceiverInjector.injectEventDao(instance, AppComponent.this.dataProvider.get());
      NotificationReceiverInjector.injectNotificationManager(instance, AppComponent.this.notificationManagerProvider.get());
      NotificationReceiverInjector.injectFileLogger(instance, AppComponent.this.fileLoggerProvider.get());
      NotificationReceiverInjector.injectEventNotifier(instance, AppComponent.this.eventNotifierProvider.get());
      return instance;
    }

    /**
     * Two new adapters per injection. The image loader set on the fragment is the same instance
     * the new PhotoAdapter holds.
     */
    private PhotoFragment injectPhotoFragment(PhotoFragment instance) {
      PhotoFragmentInjector.injectSelectedPhotoAdapter(instance, createSelectedPhotoAdapter());
      PhotoFragmentInjector.injectPhotoAdapter(instance, createPhotoAdapter());
      PhotoFragmentInjector.injectEventImageLoader(instance, AppComponent.this.eventImageLoaderProvider.get());
      PhotoFragmentInjector.injectPhotoPresenter(instance, photoPresenterProvider.get());
      return instance;
    }

    /**
     * Only the PurchaseManager is new here. The logger, DAO and formatter are the application-wide
     * instances.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragmentInjector.injectPurchaseManager(instance, createPurchaseManager());
      SettingsFragmentInjector.injectFileLogger(instance, AppComponent.this.fileLoggerProvider.get());
      SettingsFragmentInjector.injectEventDao(instance, AppComponent.this.dataProvider.get());
      SettingsFragmentInjector.injectHurryDateFormatter(instance, AppComponent.this.hurryDateFormatterProvider.get());
      return instance;
    }

    /**
     * The four values come from outer providers and match those given to NotificationReceiver.
     */
    private SingleNotificationReceiver injectSingleNotificationReceiver(
        SingleNotificationReceiver instance) {
      SingleNotificationReceiverInjector.injectEventDao(instance, AppComponent.this.dataProvider.get());
      SingleNotificationReceiverInjector.injectNotificationManager(instance, AppComponent.this.notificationManagerProvider.get());
      SingleNotificationReceiverInjector.injectFileLogger(instance, AppComponent.this.fileLoggerProvider.get());
      SingleNotificationReceiverInjector.injectEventNotifier(instance, AppComponent.this.eventNotifierProvider.get());
      return instance;
    }

    /**
     * Receives the same four shared objects as the other notification receivers, set in a
     * different order.
     */
    private StickyNotificationReceiver injectStickyNotificationReceiver(
        StickyNotificationReceiver instance) {
      StickyNotificationReceiverInjector.injectFileLogger(instance, AppComponent.this.fileLoggerProvider.get());
      StickyNotificationReceiverInjector.injectEventDao(instance, AppComponent.this.dataProvider.get());
      StickyNotificationReceiverInjector.injectNotificationManager(instance, AppComponent.this.notificationManagerProvider.get());
      StickyNotificationReceiverInjector.injectEventNotifier(instance, AppComponent.this.eventNotifierProvider.get());
      return instance;
    }

    /**
     * Besides the four values EventsActivity gets, this also receives the shared FileLogger. Its
     * AppStorage matches EventsActivity's only when both are injected through the same component.
     */
    private SyncService injectSyncService(SyncService instance) {
      SyncServiceInjector.injectSyncManager(instance, AppComponent.this.syncManagerProvider.get());
      SyncServiceInjector.injectAppStorage(instance, appStorageProvider.get());
      SyncServiceInjector.injectFileLogger(instance, AppComponent.this.fileLoggerProvider.get());
      SyncServiceInjector.injectHttpTransport(instance, AppComponent.this.httpTransportProvider.get());
      SyncServiceInjector.injectJsonFactory(instance, AppComponent.this.jsonFactoryProvider.get());
      return instance;
    }

    /**
     * Each call builds a fresh EventsAdapter, which needs this component's activity and ticker.
     */
    private WidgetConfigurationActivity injectWidgetConfigurationActivity(
        WidgetConfigurationActivity instance) {
      WidgetConfigFieldSetters.injectEventDao(instance, AppComponent.this.dataProvider.get());
      WidgetConfigFieldSetters.injectEventsAdapter(instance, createEventsAdapter());
      return instance;
    }

    /**
     * Uses createEventsConfigAdapter, which takes no ticker, unlike createEventsAdapter.
     */
    private WidgetListConfigurationActivity injectWidgetListConfigurationActivity(
        WidgetListConfigurationActivity instance) {
      ListConfigurationSetters.injectEventDao(instance, AppComponent.this.dataProvider.get());
      ListConfigurationSetters.injectEventsConfigAdapter(instance, createEventsConfigAdapter());
      return instance;
    }

    /**
     * Reads application-level providers only, as EventWidgetProvider does.
     */
    private CollectionRemoteViewsFactory injectCollectionRemoteViewsFactory(
        CollectionRemoteViewsFactory instance) {
      CollectionFactoryFieldSetters.injectEventDao(instance, AppComponent.this.dataProvider.get());
      CollectionFactoryFieldSetters.injectEventImageLoader(instance, AppComponent.this.eventImageLoaderProvider.get());
      CollectionFactoryFieldSetters.injectHurryDateFormatter(instance, AppComponent.this.hurryDateFormatterProvider.get());
      return instance;
    }

    /**
     * Only the EventDao is injected.
     */
    private WidgetUpdateReceiver injectWidgetUpdateReceiver(WidgetUpdateReceiver instance) {
      WidgetUpdateReceiverFieldSetter.injectEventDao(instance, AppComponent.this.dataProvider.get());
      return instance;
    }

    /**
     * Takes the application Context from the outer component, not this component's Activity.
     */
    private CalendarAdapter createCalendarAdapter() {
      return new CalendarAdapter(layoutInflaterProvider.get(),
          AppComponent.this.contextProvider.get(),
          AppComponent.this.hurryDateFormatterProvider.get());
    }

    /**
     * Takes the Activity from this component instead of the application Context.
     */
    private DiscoverAdapter createDiscoverAdapter() {
      return new DiscoverAdapter(layoutInflaterProvider.get(), activityProvider.get(),
          AppComponent.this.hurryDateFormatterProvider.get());
    }

    /**
     * Four inputs: the inflater and ticker come from this component, and the context and formatter
     * come from the outer one.
     */
    private DiscoverListAdapter createDiscoverListAdapter() {
      return new DiscoverListAdapter(layoutInflaterProvider.get(),
          AppComponent.this.contextProvider.get(), tickerProvider.get(),
          AppComponent.this.hurryDateFormatterProvider.get());
    }

    /**
     * Needs activityProvider and tickerProvider from this fragment component's module, so one
     * adapter is tied to the component that built it.
     */
    private EventsAdapter createEventsAdapter() {
      // Each call returns a new adapter, so EventsFragment and WidgetConfigurationActivity never
      // share one.
      return new EventsAdapter(layoutInflaterProvider.get(), activityProvider.get(),
          AppComponent.this.eventImageLoaderProvider.get(), tickerProvider.get(),
          AppComponent.this.hurryDateFormatterProvider.get());
    }

    /**
     * Same inputs as createEventsAdapter except the ticker.
     */
    private WidgetListConfigurationActivity.EventsConfigAdapter createEventsConfigAdapter() {
      return new WidgetListConfigurationActivity.EventsConfigAdapter(layoutInflaterProvider.get(),
          activityProvider.get(), AppComponent.this.eventImageLoaderProvider.get(),
          AppComponent.this.hurryDateFormatterProvider.get());
    }

    /**
     * Built on the application Context, not the Activity, and not memoized, so every call creates
     * a separate manager.
     */
    private PurchaseManager createPurchaseManager() {
      return new PurchaseManager(AppComponent.this.contextProvider.get());
    }

    /**
     * Each public inject hands off to its private helper and ignores the returned value. Callers
     * depend only on the fields written into the object they pass in.
     */
    @Override
    public void inject(WidgetUpdateReceiver widgetUpdateReceiver) {
      injectWidgetUpdateReceiver(widgetUpdateReceiver);

    }

    @Override
    public void inject(WidgetListConfigurationActivity widgetListConfigurationActivity) {
      injectWidgetListConfigurationActivity(widgetListConfigurationActivity);

    }

    @Override
    public void inject(ActionReceiver actionReceiver) {
      injectActionReceiver(actionReceiver);

    }

    @Override
    public void inject(AddFragment addFragment) {
      injectAddFragment(addFragment);

    }

    @Override
    public void inject(WidgetConfigurationActivity widgetConfigurationActivity) {
      injectWidgetConfigurationActivity(widgetConfigurationActivity);

    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);

    }

    @Override
    public void inject(SingleNotificationReceiver singleNotificationReceiver) {
      injectSingleNotificationReceiver(singleNotificationReceiver);

    }

    @Override
    public void inject(StickyNotificationReceiver stickyNotificationReceiver) {
      injectStickyNotificationReceiver(stickyNotificationReceiver);

    }

    @Override
    public void inject(EventsActivity eventsActivity) {
      injectEventsActivity(eventsActivity);

    }

    @Override
    public void inject(EventWidgetProvider eventWidgetProvider) {
      injectEventWidgetProvider(eventWidgetProvider);

    }

    @Override
    public void inject(SyncService syncService) {
      injectSyncService(syncService);

    }


    @Override
    public void inject(DiscoverListFragment discoverListFragment) {
      injectDiscoverListFragment(discoverListFragment);

    }

    @Override
    public void inject(CalendarFragment calendarFragment) {
      injectCalendarFragment(calendarFragment);

    }

    @Override
    public void inject(PhotoFragment photoFragment) {
      injectPhotoFragment(photoFragment);

    }

    @Override
    public void inject(NotificationReceiver notificationReceiver) {
      injectNotificationReceiver(notificationReceiver);

    }


    @Override
    public void inject(CollectionRemoteViewsFactory factory) {
      injectCollectionRemoteViewsFactory(factory);

    }

    /**
     * The only target whose fields are written directly, through injectDetailsFragment.
     */
    @Override
    public void inject(DetailsFragment detailsFragment) {
      injectDetailsFragment(detailsFragment);
    }

    @Override
    public void inject(DiscoverFragment discoverFragment) {
      injectDiscoverFragment(discoverFragment);

    }

    @Override
    public void inject(EventsFragment eventsFragment) {
      injectEventsFragment(eventsFragment);

    }
  }

  /**
   * An inner, non-static class, so the component it builds can reach the outer providers. Calling
   * build twice gives two components that share one ActivityModule but keep separate memoized
   * presenters.
   */
  private final class FragmentComponentBuilder implements FragmentComponent.Builder {
    /**
     * Holds the ActivityModule despite its name. It is null until module() or build() sets it.
     */
    private ActivityModule builder;

    @Override
    public FragmentComponent build() {
      // When no module was supplied, a default ActivityModule is used. build() never passes null to
      // the component.
      if (builder == null) {
        this.builder = new ActivityModule();
      }
      return new FragmentComponentImpl(builder);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException on null, so the default module is
     * chosen only in build(). Returns this for chaining.
     */
    @Override
    public FragmentComponentBuilder module(ActivityModule builder) {
      this.builder = Preconditions.checkNotNull(builder);
      return this;
    }
  }

  /**
   * Public and static so callers reach it through builder(). Its two fields start null, and
   * build() fills any that are still null before the component is made.
   */
  public static final class Builder {
    private ApplicationModule applicationModuleParam;

    private DataModule dataModuleParam;

    private Builder() {
    }

    /**
     * Each call creates a separate AppComponent with its own memoized providers, so two builds
     * would produce two distinct EventDao instances.
     */
    public ApplicationComponent build() {
      if (applicationModuleParam == null) {
        this.applicationModuleParam = new ApplicationModule();
      }
      if (dataModuleParam == null) {
        this.dataModuleParam = new DataModule();
      }
      return new AppComponent(applicationModuleParam, dataModuleParam);
    }
  }
}
